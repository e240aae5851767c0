// Stand-in for com.mojang.brigadier.suggestion.SuggestionsBuilder: collects suggestions for the typed word.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    // remaining: what has been typed of the current word (may be empty).
    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    // Suggests the candidates that start with the typed word, case ignored.
    public SuggestionsBuilder suggestMatching(Iterable<String> candidates) {
        String typed = remaining.toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) {
                result.add(candidate);
            }
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(List.copyOf(result));
    }
}
