// Stand-in for com.mojang.brigadier.tree.LiteralCommandNode: a node matched by its exact name.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, Collection<CommandNode<S>> children) {
        super(literal, command, requirement, children);
    }

    /**
     * Returns the Suggestions directly in this stub, where Brigadier's LiteralCommandNode returns
     * a CompletableFuture of them.
     */
    @Override
    public Suggestions listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return builder.suggestMatching(List.of(getName())).build();
    }
}
