// Stand-in for com.mojang.brigadier.tree.CommandNode: one node of a command tree (a literal or an argument).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement, Collection<CommandNode<S>> children) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
        for (CommandNode<S> child : children) {
            addChild(child);
        }
    }

    public String getName() {
        return name;
    }

    // Null when the input may not end on this node.
    public Command<S> getCommand() {
        return command;
    }

    // A node whose requirement fails is invisible to that source.
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    // A child with the same name replaces the old one.
    public void addChild(CommandNode<S> child) {
        children.put(child.getName(), child);
    }

    public abstract Suggestions listSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
