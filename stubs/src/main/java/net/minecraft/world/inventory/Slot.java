// Stand-in for net.minecraft.world.inventory.Slot: one container index shown at x,y in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int containerIndex;
    // Position relative to the screen's leftPos/topPos.
    public final int x;
    public final int y;
    // Index in the menu's slot list, set by addSlot.
    public int index;

    public Slot(Container container, int containerIndex, int x, int y) {
        this.f_40218_ = container;
        this.containerIndex = containerIndex;
        this.x = x;
        this.y = y;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(containerIndex);
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(containerIndex, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    // How many of this stack the slot holds at most (containers hold 64).
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(64, stack.m_41741_());
    }
}
