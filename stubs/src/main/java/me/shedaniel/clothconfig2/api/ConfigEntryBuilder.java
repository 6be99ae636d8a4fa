// Stand-in for Cloth Config's ConfigEntryBuilder: starts the fields the mod's screen uses.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<String> startStrField(class_2561 fieldName, String value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<Integer> startColorField(class_2561 fieldName, int value) {
        return new FieldBuilder<>(fieldName, value);
    }
}
