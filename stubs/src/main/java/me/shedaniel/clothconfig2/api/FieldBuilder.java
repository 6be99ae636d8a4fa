// Stand-in for Cloth Config's field builders (boolean toggle, string field, colour field).
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public class FieldBuilder<T> {
    private final class_2561 fieldName;
    private final T value;
    private Consumer<T> saveConsumer;

    FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    /**
     * This stub ignores the default value and, below, the tooltip, which Cloth Config keeps for
     * the entry.
     */
    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldName, value, saveConsumer);
    }
}
