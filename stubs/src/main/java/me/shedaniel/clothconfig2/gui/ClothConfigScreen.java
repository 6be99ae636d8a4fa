// Stand-in for Cloth Config's config screen: its entries, and Save.
package me.shedaniel.clothconfig2.gui;

import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final List<AbstractConfigListEntry<?>> entries;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Collection<ConfigCategory> categories, Runnable savingRunnable) {
        this.entries = categories.stream().flatMap(category -> category.getEntries().stream()).toList();
        this.savingRunnable = savingRunnable;
    }

    /** The entry shown under this title. */
    @SuppressWarnings("unchecked")
    public <T> AbstractConfigListEntry<T> getEntry(String title) {
        return (AbstractConfigListEntry<T>) entries.stream()
                .filter(entry -> entry.getFieldName().getString().equals(title)).findFirst().orElseThrow();
    }

    /** The Save button: every entry's save consumer, then the saving runnable. */
    public void saveAll() {
        entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
    }
}
