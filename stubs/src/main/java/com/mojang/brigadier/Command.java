// Stand-in for com.mojang.brigadier.Command: what a command node runs when the input ends on it.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    // Runs with the parsed arguments; the result is the command's own count (1 success, 0 failure).
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
