// Stand-in for net.minecraft.commands.SharedSuggestionProvider: suggestion helpers for command arguments.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    // suggest: the names that start with what was typed, case ignored.
    static Suggestions m_82970_(Iterable<String> names, SuggestionsBuilder builder) {
        return builder.suggestMatching(names).build();
    }
}
