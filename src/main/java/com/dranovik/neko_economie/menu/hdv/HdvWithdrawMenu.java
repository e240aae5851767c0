/*
 * Shows one auction listing's item in a single display slot and lets the player confirm or cancel
 * withdrawing it. The int constructor looks the item up in HdvListings only when the listing index
 * is in range; otherwise the display stays empty. The buffer constructor reads that index from the
 * network, so whoever opens this menu must write it as one int. On the server, the confirm button
 * calls HdvListings.withdrawListing with the stored index and reports a failure in red. Both
 * buttons then reopen HdvAccountMenu.
 */
package com.dranovik.neko_economie.menu.hdv;

import com.dranovik.neko_economie.hdv.HdvListings;
import com.dranovik.neko_economie.registry.ModMenus;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class HdvWithdrawMenu extends AbstractContainerMenu {
    /**
     * Button ids compared in m_6366_; the client screen has to send these exact values.
     */
    public static final int BUTTON_CONFIRM = 1;
    public static final int BUTTON_CANCEL = 2;

    /**
     * Listing index, passed as-is to withdrawListing on confirm; it is not re-checked against the
     * current listing count there.
     */
    private final int listingSlot;
    /**
     * One-slot container that only holds the item being displayed.
     */
    private final SimpleContainer display = new SimpleContainer(1);

    public HdvWithdrawMenu(int containerId, Inventory playerInventory, int listingSlot) {
        super(ModMenus.HDV_WITHDRAW_MENU.get(), containerId);
        this.listingSlot = listingSlot;

        // An index such as -1, or one equal to getTotalSize(), leaves the display empty instead of
        // reading HdvListings out of range.
        ItemStack item = ItemStack.f_41583_;
        if (listingSlot >= 0 && listingSlot < HdvListings.getTotalSize()) {
            item = HdvListings.getItem(listingSlot);
        }
        display.m_6836_(0, item.m_41777_());

        // The display slot is added first, so it is menu index 0 and the player inventory and
        // hotbar slots follow it.
        this.m_38897_(new DisplaySlot(display, 0, HdvValidationMenu.ITEM_SLOT_X, HdvValidationMenu.ITEM_SLOT_Y));
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public HdvWithdrawMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The single int read here is the listing index.
        this(containerId, playerInventory, buf.readInt());
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns an empty stack for every index, so this override moves nothing between slots.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only a ServerPlayer is handled; on the client, and for unknown ids, this returns false.
        if (player instanceof ServerPlayer serverPlayer) {
            if (id == BUTTON_CONFIRM) {
                boolean ok = HdvListings.withdrawListing(serverPlayer.m_20194_(), serverPlayer, listingSlot);
                if (!ok) {
                    serverPlayer.m_213846_(Component.m_237113_("Retrait impossible. L'objet n'est plus disponible.")
                            .m_130940_(ChatFormatting.RED));
                }
                // Reached whether or not the withdrawal succeeded, so the player always lands back
                // on the account screen.
                openAccount(serverPlayer);
                return true;
            }
            if (id == BUTTON_CANCEL) {
                openAccount(serverPlayer);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a fresh HdvAccountMenu with an empty title through NetworkHooks.
     */
    private void openAccount(ServerPlayer serverPlayer) {
        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (id, inv, p) -> new HdvAccountMenu(id, inv),
                Component.m_237119_()
        ));
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < HdvMenu.PLAYER_INV_POSITIONS.length; i++) {
            // Inventory indices start at 9 here because addPlayerHotbar registers indices from 0.
            int slotIndex = i + 9;
            // Screen position is the shared HdvMenu layout plus its offset, so these slots line up
            // with HdvMenu's.
            int x = HdvMenu.PLAYER_INV_POSITIONS[i][0] + HdvMenu.SLOT_OFFSET_X;
            int y = HdvMenu.PLAYER_INV_POSITIONS[i][1] + HdvMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < HdvMenu.HOTBAR_POSITIONS.length; i++) {
            int x = HdvMenu.HOTBAR_POSITIONS[i][0] + HdvMenu.SLOT_OFFSET_X;
            int y = HdvMenu.HOTBAR_POSITIONS[i][1] + HdvMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, i, x, y));
        }
    }

    /**
     * Slot whose two overridden checks answer false for every player and every stack.
     */
    private static final class DisplaySlot extends Slot {
        private DisplaySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
