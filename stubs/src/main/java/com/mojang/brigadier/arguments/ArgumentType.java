// Stand-in for com.mojang.brigadier.arguments.ArgumentType: turns one typed word into an argument value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface ArgumentType<T> {
    // word is never empty; a bad word is a syntax error.
    T parse(String word) throws CommandSyntaxException;

    // What to offer when no custom provider is set on the node; nothing by default.
    default <S> Suggestions listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return builder.build();
    }
}
