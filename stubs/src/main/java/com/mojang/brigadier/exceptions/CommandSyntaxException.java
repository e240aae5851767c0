// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException: a command's input or use was wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    // Thrown by a command or an argument type, without a place in the input.
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    // Thrown by the parser, pointing at the place in the input where it stopped.
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    // Where the parser stopped: "read up to: " and the input up to that place; null when there is no place.
    public String getContext() {
        if (input == null) {
            return null;
        }
        return "read up to: " + input.substring(0, Math.min(cursor, input.length()));
    }
}
