// Stand-in for com.mojang.brigadier.CommandDispatcher: holds the command trees, parses, runs and completes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "no command reads this, or words are missing";

    // The root is a nameless literal whose children are the registered commands.
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true, List.of());

    // How far one branch of the parse got: the last node reached, its arguments, the words read
    // and, when it stopped early, why.
    private record Parse<S>(CommandNode<S> node, CommandContext<S> context, int words, CommandSyntaxException error) {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Parses the whole input (words split by single spaces, no leading "/") and runs the command of
    // the node it ends on.
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(input, source);
        if (parse.error() != null) {
            throw parse.error();
        }
        Command<S> command = parse.node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return command.run(parse.context());
    }

    // Parses everything before the last word, then asks the visible children of the node reached what
    // they offer for that (possibly empty) last word.
    public List<String> getCompletionSuggestions(String input, S source) {
        int lastSpace = input.lastIndexOf(' ');
        Parse<S> parse = lastSpace < 0
                ? new Parse<>(root, new CommandContext<>(source), 0, null)
                : parse(input.substring(0, lastSpace), source);
        if (parse.error() != null) {
            return List.of();
        }
        String typed = input.substring(lastSpace + 1);
        Set<String> result = new LinkedHashSet<>();
        for (CommandNode<S> child : parse.node().getChildren()) {
            if (child.canUse(source)) {
                result.addAll(child.listSuggestions(parse.context(), new SuggestionsBuilder(typed)).list());
            }
        }
        return new ArrayList<>(result);
    }

    private Parse<S> parse(String input, S source) {
        return parseFrom(root, new CommandContext<>(source), input, input.split(" ", -1), 0, 0);
    }

    // Reads words[index] (starting at offset in the input) with each candidate child of node and goes
    // on from there. The first branch that reads every word wins, else the one that got furthest.
    private Parse<S> parseFrom(CommandNode<S> node, CommandContext<S> context, String input, String[] words,
                               int index, int offset) {
        if (index == words.length) {
            return new Parse<>(node, context, index, null);
        }
        String word = words[index];
        int end = offset + word.length();
        CommandSyntaxException argumentError = null;
        Parse<S> best = null;
        for (CommandNode<S> child : candidates(node, word, context.getSource())) {
            CommandContext<S> next = context;
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    next = context.withArgument(child.getName(), argument.parse(word));
                } catch (CommandSyntaxException e) {
                    if (argumentError == null) {
                        argumentError = new CommandSyntaxException(e.getMessage(), input, end);
                    }
                    continue;
                }
            }
            Parse<S> result = parseFrom(child, next, input, words, index + 1, end + 1);
            if (result.error() == null) {
                return result;
            }
            if (best == null || result.words() > best.words()) {
                best = result;
            }
        }
        if (best != null) {
            return best;
        }
        CommandSyntaxException error = argumentError != null
                ? argumentError
                : new CommandSyntaxException(UNKNOWN, input, end);
        return new Parse<>(node, context, index, error);
    }

    // The children that may read this word: only the literal of that name when there is one, else the
    // argument children. Children the source may not use are skipped; an empty word matches nothing.
    private List<CommandNode<S>> candidates(CommandNode<S> node, String word, S source) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        if (word.isEmpty()) {
            return arguments;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode) {
                if (child.getName().equals(word)) {
                    return List.of(child);
                }
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
