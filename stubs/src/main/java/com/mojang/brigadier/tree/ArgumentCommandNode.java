// Stand-in for com.mojang.brigadier.tree.ArgumentCommandNode: a node that reads one word as a typed value.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
                               SuggestionProvider<S> customSuggestions, Collection<CommandNode<S>> children) {
        super(name, command, requirement, children);
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    public T parse(String word) throws CommandSyntaxException {
        return type.parse(word);
    }

    // The node's own suggests(...) provider when it has one, else nothing.
    @Override
    public Suggestions listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (customSuggestions != null) {
            return customSuggestions.getSuggestions(context, builder);
        }
        // With no suggests(...) provider this offers nothing, unlike Brigadier, which then asks
        // the argument type for its suggestions.
        return builder.build();
    }
}
