// Stand-in for net.minecraft.client.gui.GuiGraphics: records each draw call (blit, text, fill, tooltip, item) as one text line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Records each draw call as one text line, shifted by the offsets that translate adds up, instead
 * of rendering it as Minecraft's GuiGraphics does.
 */
public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();
    // Added to every recorded position (the pose translation).
    private int offsetX;
    private int offsetY;

    public List<String> lines() {
        return lines;
    }

    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    // Draws part of a texture; says whether the texture is on the classpath at /assets/<ns>/<path>.
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // Nothing is drawn; the texture only counts as found when its file is on the classpath.
        String path = "/assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = GuiGraphics.class.getResource(path) != null;
        lines.add("blit " + texture + " at " + at(x, y) + " uv " + u + "," + v + " size " + width + "x" + height
                + (found ? " (found)" : " (missing: " + path + ")"));
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        lines.add("text \"" + text + "\" at " + at(x, y) + " color " + String.format("#%06X", color & 0xFFFFFF));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + at(x1, y1) + " to " + at(x2, y2) + " color " + String.format("#%08X", color));
    }

    public void m_280677_(Font font, List<Component> tooltip, Optional<?> image, int x, int y) {
        List<String> texts = new ArrayList<>();
        for (Component line : tooltip) {
            texts.add(styled(line));
        }
        lines.add("tooltip at " + at(x, y) + ": " + String.join(" | ", texts));
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        lines.add("tooltip at " + at(x, y) + ": " + styled(text));
    }

    // The text, then its style when it has one: "minerais {red, underline}" (italic false left out).
    private static String styled(Component line) {
        Style style = line.getStyle();
        List<String> parts = new ArrayList<>();
        if (style.getColor() != null) {
            parts.add(style.getColor().m_126666_());
        }
        if (style.isBold()) {
            parts.add(ChatFormatting.BOLD.m_126666_());
        }
        if (Boolean.TRUE.equals(style.isItalic())) {
            parts.add(ChatFormatting.ITALIC.m_126666_());
        }
        if (style.isUnderlined()) {
            parts.add(ChatFormatting.UNDERLINE.m_126666_());
        }
        if (style.isStrikethrough()) {
            parts.add(ChatFormatting.STRIKETHROUGH.m_126666_());
        }
        if (style.isObfuscated()) {
            parts.add(ChatFormatting.OBFUSCATED.m_126666_());
        }
        return parts.isEmpty() ? line.getString() : line.getString() + " {" + String.join(", ", parts) + "}";
    }

    public void renderItem(ItemStack stack, int x, int y) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        lines.add("item " + id + " x" + stack.m_41613_() + " at " + at(x, y));
    }

    private String at(int x, int y) {
        return (x + offsetX) + "," + (y + offsetY);
    }
}
