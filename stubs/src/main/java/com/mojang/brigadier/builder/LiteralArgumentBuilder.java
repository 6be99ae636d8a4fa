// Stand-in for Brigadier's LiteralArgumentBuilder: a node matching one fixed word.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * Unlike Brigadier, where the built LiteralCommandNode matches words, this stub's builder
     * matches them itself.
     */
    @Override
    public Object parse(String word) {
        return literal.equals(word) ? word : null;
    }

    @Override
    public String getArgumentName() {
        return null;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
