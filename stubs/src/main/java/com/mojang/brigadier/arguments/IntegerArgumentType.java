// Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType: a whole number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    // Anything but a whole number within the bounds fails, e.g. "not a whole number from 1 to 7: 99".
    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        // Brigadier reports a non-number, a value too low and a value too high as three separate
        // errors, while this stub gives one message for all.
        try {
            int value = Integer.parseInt(word);
            if (value >= minimum && value <= maximum) {
                return value;
            }
        } catch (NumberFormatException e) {
            // fails below
        }
        String bounds = maximum == Integer.MAX_VALUE ? "from " + minimum : "from " + minimum + " to " + maximum;
        throw new CommandSyntaxException("not a whole number " + bounds + ": " + word);
    }
}
