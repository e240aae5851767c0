// Stand-in for net.minecraft.world.entity.player.Inventory: a player's 36 slots (0-8 hotbar, 9-35 main).
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    private static final int SIZE = 36;

    // player
    public final Player f_35978_;
    // selected: the hotbar slot in the main hand.
    public int f_35977_;

    public Inventory(Player player) {
        super(SIZE);
        this.f_35978_ = player;
    }

    // add: merges into equal stacks, then fills empty slots; the stack keeps what did not fit.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return true;
        }
        int max = stack.m_41741_();
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack here = m_8020_(i);
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack) && here.m_41613_() < max) {
                int moved = Math.min(max - here.m_41613_(), stack.m_41613_());
                here.m_41764_(here.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (m_8020_(i).m_41619_()) {
                ItemStack placed = stack.m_41777_();
                int moved = Math.min(max, stack.m_41613_());
                placed.m_41764_(moved);
                m_6836_(i, placed);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41619_();
    }
}
