// Stand-in for net.minecraft.world.entity.player.Inventory: a player's 36 slots (0-8 hotbar, 9-35 main).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final int SIZE = 36;

    // player
    public final Player f_35978_;
    // selected: the hotbar slot in the main hand.
    public int f_35977_;
    private final ItemStack[] items = new ItemStack[SIZE];

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return SIZE;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < SIZE) {
            items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        }
    }

    @Override
    public void m_6596_() {
        // Nothing listens; open menus pick changes up when they broadcast.
    }

    // add: merges into equal stacks, then fills empty slots; the stack keeps what did not fit.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return true;
        }
        int max = stack.m_41741_();
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack here = items[i];
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack) && here.m_41613_() < max) {
                int moved = Math.min(max - here.m_41613_(), stack.m_41613_());
                here.m_41764_(here.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                ItemStack placed = stack.m_41777_();
                int moved = Math.min(max, stack.m_41613_());
                placed.m_41764_(moved);
                items[i] = placed;
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41619_();
    }
}
