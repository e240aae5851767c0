// Stand-in for com.mojang.brigadier.suggestion.Suggestions: the words offered for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
