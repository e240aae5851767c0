// Stand-in for net.minecraft.client.gui.Font: the text renderer handed to GuiGraphics, which records text instead of drawing it.
package net.minecraft.client.gui;

public class Font {
}
