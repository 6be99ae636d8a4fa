// Stand-in for Minecraft's Text (intermediary name class_2561): only the members the mod calls.
package net.minecraft;

public interface class_2561 {
    /** literal(String) */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** empty() */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** of(String) */
    static class_2561 method_30163(String text) {
        return new class_5250(text);
    }

    /** copy() */
    class_5250 method_27661();

    String getString();
}
