// Stand-in for Minecraft's PlayerEntity (intermediary name class_1657): a name and a UUID.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    private final String name;
    private final UUID uuid;

    public class_1657(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    /** The player's name. */
    public String method_5820() {
        return name;
    }

    /** getUuid() */
    public UUID method_5667() {
        return uuid;
    }

    /** getDisplayName(): the name as text; the mod's mixin prefixes it. */
    public class_2561 method_5476() {
        return class_2561.method_43470(name);
    }
}
