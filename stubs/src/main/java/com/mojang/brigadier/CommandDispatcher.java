// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed
// line through them, word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs a line such as "axolot Steve" (no leading slash) and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        List<ArgumentBuilder<S, ?>> candidates = roots;
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        // This stub splits on single spaces, keeps the first child that accepts a word and lets a
        // rejecting argument type's exception end the run, where Brigadier tries every child and
        // keeps the best parse.
        for (String word : words) {
            ArgumentBuilder<S, ?> matched = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                Object value = candidate.parse(word);
                if (value != null) {
                    matched = candidate;
                    if (candidate.getArgumentName() != null) {
                        arguments.put(candidate.getArgumentName(), value);
                    }
                    break;
                }
            }
            if (matched == null) {
                throw new CommandSyntaxException(node == null ? "Unknown command" : "Incorrect argument for command");
            }
            node = matched;
            candidates = node.getArguments();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
