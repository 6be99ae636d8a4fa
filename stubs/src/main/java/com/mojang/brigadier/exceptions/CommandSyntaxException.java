// Stand-in for Brigadier's CommandSyntaxException: a line the dispatcher can't parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
