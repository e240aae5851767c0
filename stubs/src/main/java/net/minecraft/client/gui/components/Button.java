// Stand-in for net.minecraft.client.gui.components.Button: a widget that runs an action when pressed.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    // What a screen reader says for the button, given its default text.
    @FunctionalInterface
    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> defaultNarration);
    }

    public static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
            CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public void m_5691_() {
        onPress.onPress(this);
    }

    @Override
    protected void onClick() {
        m_5691_();
    }

    // A grey box (lighter when hovered) with the message on it.
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), m_274382_() ? 0xFFA0A0A0 : 0xFF707070);
        graphics.m_280488_(Minecraft.m_91087_().f_91062_, getMessage().getString(), x + 4, y + (m_93694_() - 8) / 2,
                0xFFFFFF);
    }
}
