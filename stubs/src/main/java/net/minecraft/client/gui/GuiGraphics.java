// Stand-in for net.minecraft.client.gui.GuiGraphics: records each draw call (blit, text, fill, tooltip, item) as one text line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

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

    public void m_280677_(Font font, List<Component> tooltip, Optional<TooltipComponent> image, int x, int y) {
        List<String> texts = new ArrayList<>();
        for (Component line : tooltip) {
            texts.add(line.getString());
        }
        lines.add("tooltip at " + at(x, y) + ": " + String.join(" | ", texts));
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        lines.add("tooltip at " + at(x, y) + ": " + text.getString());
    }

    public void renderItem(ItemStack stack, int x, int y) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        lines.add("item " + id + " x" + stack.m_41613_() + " at " + at(x, y));
    }

    private String at(int x, int y) {
        return (x + offsetX) + "," + (y + offsetY);
    }
}
