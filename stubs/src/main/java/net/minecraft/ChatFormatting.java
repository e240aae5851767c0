// Stand-in for net.minecraft.ChatFormatting: the 16 chat colours, the text effects and RESET.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    // The 16 colours come first: isColor relies on it.
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE,
    OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    // getName: "dark_blue", "underline"
    public String m_126666_() {
        return name().toLowerCase(Locale.ROOT);
    }

    // getByName: case and non-letters are ignored; null when unknown
    public static ChatFormatting m_126657_(String name) {
        if (name == null) {
            return null;
        }
        String wanted = lettersOnly(name);
        for (ChatFormatting format : values()) {
            if (lettersOnly(format.name()).equals(wanted)) {
                return format;
            }
        }
        return null;
    }

    private static String lettersOnly(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    // isColor
    public boolean m_126664_() {
        return ordinal() <= WHITE.ordinal();
    }

    // isFormat: the effects (not the colours, not RESET)
    public boolean m_126661_() {
        return !m_126664_() && this != RESET;
    }
}
