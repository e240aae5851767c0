// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen showing a client menu, with slot clicks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * Draws slot items but not the hovered-slot highlight or the carried stack, which Minecraft's
 * screen draws.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int SLOT_SIZE = 16;

    protected int f_97726_;
    protected int f_97727_;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected Slot f_97734_;

    // The screens set their own size and draw their own title and tooltips.
    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        // The inventory and title are ignored, and the size stays 0 unless a subclass sets it;
        // Minecraft's constructor defaults it to 176x166.
        this.f_97732_ = menu;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    // Centres the image in the window.
    @Override
    protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_()) {
                graphics.renderItem(slot.m_7993_(), f_97735_ + slot.x, f_97736_ + slot.y);
            }
            if (isOver(slot, mouseX, mouseY)) {
                f_97734_ = slot;
            }
        }
        // Labels are drawn relative to leftPos/topPos.
        graphics.translate(f_97735_, f_97736_);
        m_280003_(graphics, mouseX, mouseY);
        graphics.translate(-f_97735_, -f_97736_);
        m_280072_(graphics, mouseX, mouseY);
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    // renderLabels
    protected abstract void m_280003_(GuiGraphics graphics, int mouseX, int mouseY);

    // renderTooltip
    protected abstract void m_280072_(GuiGraphics graphics, int mouseX, int mouseY);

    // Widgets first; else the slot under the mouse: left PICKUP 0, right PICKUP 1, shift QUICK_MOVE 0.
    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button, boolean shift) {
        if (super.mouseClicked(mouseX, mouseY, button, shift)) {
            return true;
        }
        // Only plain slot clicks are handled; drags, double clicks and clicks outside the image,
        // which Minecraft's screen handles, do nothing.
        for (Slot slot : f_97732_.f_38839_) {
            if (isOver(slot, mouseX, mouseY)) {
                ClickType type = shift ? ClickType.QUICK_MOVE : ClickType.PICKUP;
                f_96541_.f_91072_.handleInventoryMouseClick(f_97732_.f_38840_, slot.index, shift ? 0 : button, type);
                return true;
            }
        }
        return false;
    }

    private boolean isOver(Slot slot, int mouseX, int mouseY) {
        int x = f_97735_ + slot.x;
        int y = f_97736_ + slot.y;
        return mouseX >= x && mouseY >= y && mouseX < x + SLOT_SIZE && mouseY < y + SLOT_SIZE;
    }
}
