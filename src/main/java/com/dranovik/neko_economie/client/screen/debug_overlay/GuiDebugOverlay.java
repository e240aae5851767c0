/*
 * Writes the cursor position relative to leftPos and topPos in white, 8 pixels right of and below
 * the cursor; mouse 150,90 with origin 100,60 shows "X: 50 Y: 30".
 */
package com.dranovik.neko_economie.client.screen.debug_overlay;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class GuiDebugOverlay {
    private static final boolean ENABLED = true;

    private GuiDebugOverlay() {
    }

    public static void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, int leftPos, int topPos) {
        int relX = mouseX - leftPos;
        int relY = mouseY - topPos;
        String text = "X: " + relX + " Y: " + relY;
        graphics.m_280488_(font, text, mouseX + 8, mouseY + 8, 0xFFFFFF);
    }
}
