// Stand-in for Minecraft's Style (intermediary name class_2583): a colour and a bold flag.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, false);

    private final Integer color;
    private final boolean bold;

    private class_2583(Integer color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withColor(int) */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold);
    }

    class_2583 withFormatting(class_124 formatting) {
        Integer value = formatting.method_532();
        return value != null ? new class_2583(value, bold) : new class_2583(color, true);
    }

    @Override
    public String toString() {
        // The tag form, such as <#FFAA00 bold>, is this stub's own, since Minecraft's Style prints
        // differently.
        String colorText = color == null ? "" : String.format("#%06X", color);
        return color == null && !bold ? "" : "<" + colorText + (bold ? " bold" : "") + ">";
    }
}
