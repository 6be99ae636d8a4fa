// Stand-in for Minecraft's PlayerListHud (intermediary name class_355), the tab list.
package net.minecraft;

public class class_355 {
    /** getPlayerName(PlayerListEntry): the row's text; the mod's mixin prefixes it. */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().getName());
    }
}
