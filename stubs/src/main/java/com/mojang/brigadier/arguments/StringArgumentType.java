// Stand-in for com.mojang.brigadier.arguments.StringArgumentType: a single word taken as typed.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) {
        // Any word passes here, whereas Brigadier's word() accepts only letters, digits and _-.+
        return word;
    }
}
