// Stand-in for Minecraft's MutableText (intermediary name class_5250): a literal part with a style
// and child parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 child) {
        siblings.add(child);
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    /** styled(UnaryOperator<Style>) */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(child -> builder.append(child.getString()));
        return builder.toString();
    }

    /** Each part in its style, such as {@code <#AAAAAA> | </>}, for reading colours in tests and runs. */
    @Override
    public String toString() {
        // This tag rendering is this stub's own, and each sibling shows only its own style, though
        // Minecraft draws a sibling with the parent's style beneath its own.
        StringBuilder builder = new StringBuilder(style.toString().isEmpty() ? text : style + text + "</>");
        siblings.forEach(builder::append);
        return builder.toString();
    }
}
