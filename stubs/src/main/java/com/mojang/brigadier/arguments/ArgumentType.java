// Stand-in for com.mojang.brigadier.arguments.ArgumentType: turns one typed word into an argument value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // word is never empty; a bad word is a syntax error.
    T parse(String word) throws CommandSyntaxException;
}
