// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: slots, data slots, carried stack, clicks and client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> type;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    // The client's copy of this server menu, and what it was last sent (null: never sent).
    private AbstractContainerMenu remote;
    private final List<ItemStack> sentSlots = new ArrayList<>();
    private final List<Integer> sentData = new ArrayList<>();
    private ItemStack sentCarried;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        return type;
    }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public ItemStack m_142621_() {
        return carried;
    }

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    // Closing: the carried stack goes back to the inventory, what does not fit is dropped.
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            ItemStack stack = carried;
            carried = ItemStack.f_41583_;
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }

    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            pickup(slot, button, player);
        } else if (clickType == ClickType.QUICK_MOVE) {
            quickMove(slot, player);
        }
    }

    // Left click moves the whole stack, right click half of it (taking) or one item (placing).
    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (inSlot.m_41619_() || !slot.m_8010_(player)) {
                return;
            }
            int take = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
            carried = withCount(inSlot, take);
            slot.m_5852_(withCount(inSlot, inSlot.m_41613_() - take));
        } else if (inSlot.m_41619_()) {
            if (!slot.m_5857_(carried)) {
                return;
            }
            int put = Math.min(button == 0 ? carried.m_41613_() : 1, slot.getMaxStackSize(carried));
            slot.m_5852_(withCount(carried, put));
            carried = withCount(carried, carried.m_41613_() - put);
        } else if (ItemStack.m_150942_(carried, inSlot) && slot.m_5857_(carried)) {
            // The same item merges into the slot (mod slots allow both placing and taking, or neither).
            int room = slot.getMaxStackSize(inSlot) - inSlot.m_41613_();
            int put = Math.min(button == 0 ? carried.m_41613_() : 1, room);
            if (put > 0) {
                slot.m_5852_(withCount(inSlot, inSlot.m_41613_() + put));
                carried = withCount(carried, carried.m_41613_() - put);
            }
        } else if (slot.m_5857_(carried) && slot.m_8010_(player)
                && carried.m_41613_() <= slot.getMaxStackSize(carried)) {
            ItemStack taken = inSlot;
            slot.m_5852_(carried);
            carried = taken;
        }
    }

    // Repeats quickMoveStack while it moves something out of the slot.
    private void quickMove(Slot slot, Player player) {
        if (!slot.m_8010_(player)) {
            return;
        }
        while (slot.m_6657_()) {
            ItemStack before = slot.m_7993_().m_41777_();
            ItemStack moved = m_7648_(player, slot.index);
            if (moved.m_41619_() || !slot.m_6657_()) {
                return;
            }
            ItemStack after = slot.m_7993_();
            if (!ItemStack.m_41656_(after, before) || after.m_41613_() >= before.m_41613_()) {
                return;
            }
        }
    }

    // Merges the stack into equal stacks of slots start..end-1, then into empty slots that accept it.
    // The stack shrinks by what moved; true when something moved.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            ItemStack inSlot = slot.m_7993_();
            if (!inSlot.m_41619_() && ItemStack.m_150942_(stack, inSlot)) {
                int put = Math.min(stack.m_41613_(), slot.getMaxStackSize(inSlot) - inSlot.m_41613_());
                if (put > 0) {
                    slot.m_5852_(withCount(inSlot, inSlot.m_41613_() + put));
                    stack.m_41764_(stack.m_41613_() - put);
                    moved = true;
                }
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (!slot.m_6657_() && slot.m_5857_(stack)) {
                int put = Math.min(stack.m_41613_(), slot.getMaxStackSize(stack));
                slot.m_5852_(withCount(stack, put));
                stack.m_41764_(stack.m_41613_() - put);
                moved = true;
            }
        }
        return moved;
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        if (count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    // Links the client's copy of this menu and sends it every slot, the carried stack and data slots.
    public void linkRemote(AbstractContainerMenu clientMenu) {
        remote = clientMenu;
        sentSlots.clear();
        sentData.clear();
        sentCarried = null;
        sendChanges();
    }

    public void m_38946_() {
        sendChanges();
    }

    // Sends the client copy what changed since it was last sent.
    private void sendChanges() {
        if (remote == null) {
            return;
        }
        for (int i = 0; i < f_38839_.size() && i < remote.f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (i >= sentSlots.size()) {
                sentSlots.add(null);
            }
            if (!sameStack(sentSlots.get(i), now)) {
                sentSlots.set(i, now.m_41777_());
                remote.f_38839_.get(i).m_5852_(now.m_41777_());
            }
        }
        if (!sameStack(sentCarried, carried)) {
            sentCarried = carried.m_41777_();
            remote.carried = carried.m_41777_();
        }
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++) {
            int value = dataSlots.get(i).m_6501_();
            if (i >= sentData.size()) {
                sentData.add(null);
            }
            Integer sent = sentData.get(i);
            if (sent == null || sent != value) {
                sentData.set(i, value);
                // The host's container data packet carries a 16-bit short, sign-extended on arrival.
                remote.dataSlots.get(i).m_6422_((short) value);
            }
        }
    }

    private static boolean sameStack(ItemStack sent, ItemStack now) {
        if (sent == null) {
            return false;
        }
        if (sent.m_41619_() || now.m_41619_()) {
            return sent.m_41619_() && now.m_41619_();
        }
        return ItemStack.m_150942_(sent, now) && sent.m_41613_() == now.m_41613_();
    }
}
