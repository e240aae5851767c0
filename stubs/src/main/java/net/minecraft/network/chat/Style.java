// Stand-in for net.minecraft.network.chat.Style: the colour and effects of a chat text (null = not set).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    final ChatFormatting color;
    final Boolean bold;
    final Boolean italic;
    final Boolean underlined;
    final Boolean strikethrough;
    final Boolean obfuscated;

    Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    // withColor: a non-colour format clears the colour
    public Style m_131140_(ChatFormatting format) {
        ChatFormatting newColor = format != null && format.m_126664_() ? format : null;
        return new Style(newColor, bold, italic, underlined, strikethrough, obfuscated);
    }

    // withItalic
    public Style m_131155_(Boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated);
    }

    // applyFormat: a colour sets the colour, an effect turns itself on, RESET clears everything
    public Style m_131157_(ChatFormatting format) {
        if (format.m_126664_()) {
            return m_131140_(format);
        }
        return switch (format) {
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            default -> EMPTY;
        };
    }

    /**
     * This gives the ChatFormatting itself, where Minecraft's getColor returns a TextColor.
     */
    public ChatFormatting getColor() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    /**
     * This gives the stored Boolean, so null when italic is not set, unlike Minecraft's isItalic,
     * which returns a plain boolean that is false when unset.
     */
    public Boolean isItalic() {
        return italic;
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    public boolean isStrikethrough() {
        return Boolean.TRUE.equals(strikethrough);
    }

    public boolean isObfuscated() {
        return Boolean.TRUE.equals(obfuscated);
    }
}
