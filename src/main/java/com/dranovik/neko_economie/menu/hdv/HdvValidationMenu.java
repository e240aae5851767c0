/*
 * Shows one HdvListings item in a single read-only slot so the player can confirm or cancel buying
 * it, then reopens the main HdvMenu either way. HdvMenu opens this menu with the listing index, on
 * the server through the constructor argument and on the client through the network buffer. The
 * menu's slots are the display slot first, then the 27 main inventory slots, then the 9 hotbar
 * slots, with positions taken from HdvMenu. The player's balance reaches the client through the
 * data slots that BalanceDataSlots registers.
 */
package com.dranovik.neko_economie.menu.hdv;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.hdv.HdvListings;
import com.dranovik.neko_economie.menu.BalanceDataSlots;
import com.dranovik.neko_economie.registry.ModMenus;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

/**
 * Menu de validation d'achat HDV : montre l'item sélectionné,
 * gère la confirmation/annulation et affiche les feedbacks.
 * Invariants (IMPORTANT) :
 * - Le slot d'item est non modifiable (extract/insert interdits).
 * - L'achat passe toujours par HdvListings.
 */
public class HdvValidationMenu extends AbstractContainerMenu {

    public static final int ITEM_SLOT_X = 120;
    public static final int ITEM_SLOT_Y = 107;
    /**
     * Only this menu's button handler reads these ids, so they may equal ids used by other HDV
     * menus.
     */
    public static final int BUTTON_CONFIRM = 1;
    public static final int BUTTON_CANCEL = 2;

    /**
     * A global index into HdvListings. Confirm passes only this index to purchase, not the stack
     * shown in the slot.
     */
    private final int listingSlot;
    private final SimpleContainer display = new SimpleContainer(1);
    private long clientBalance;
    private final Player player;

    public HdvValidationMenu(int containerId, Inventory playerInventory, int listingSlot) {
        super(ModMenus.HDV_VALIDATION_MENU.get(), containerId);

        this.listingSlot = listingSlot;
        this.player = playerInventory.f_35978_;

        // Affiche uniquement l'item concerné, sans le laisser bouger.
        ItemStack item = ItemStack.f_41583_;
        // An index of -1 or one past the end of the listings leaves the slot showing an empty
        // stack instead of reading outside the container.
        if (listingSlot >= 0 && listingSlot < HdvListings.getTotalSize()) {
            item = HdvListings.getContainer().m_8020_(listingSlot);
        }
        display.m_6836_(0, item.m_41777_());
        // This is menu slot 0, so the player inventory slots added next start at index 1.
        this.m_38897_(new DisplaySlot(display, 0, ITEM_SLOT_X, ITEM_SLOT_Y));

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        addBalanceDataSlots();
    }

    public HdvValidationMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The client reads back the int that HdvMenu wrote with buf.writeInt(listingSlot), so both
        // sides must keep a single int in this position.
        this(containerId, playerInventory, buf.readInt());
    }

    public int getListingSlot() {
        return listingSlot;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Pas de shift-click dans ce menu.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only the server handles buttons; a client-side call does nothing and returns false.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        if (id == BUTTON_CONFIRM) {
            // Buying is left entirely to HdvListings.purchase. This method adds nothing on success
            // and only gives feedback on failure.
            boolean ok = HdvListings.purchase(serverPlayer.m_20194_(), serverPlayer, listingSlot);
            if (!ok) {
                // Feedback d'échec : message et son configurables.
                String message = ModConfigs.msgPurchaseFailHdv();
                // An empty configured message turns off the chat line but still allows the sound.
                if (!message.isEmpty()) {
                    serverPlayer.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
                }
                if (ModConfigs.purchaseFailSoundEnabled()) {
                    serverPlayer.m_6330_(ModConfigs.purchaseFailSound(), SoundSource.PLAYERS, 0.8f, 1.0f);
                }
            }
            // Runs whether or not the purchase worked. The new HdvMenu always starts again at page
            // 0.
            openHdv(serverPlayer);
            return true;
        }
        if (id == BUTTON_CANCEL) {
            openHdv(serverPlayer);
            return true;
        }
        // Unknown ids return false without calling the superclass.
        return false;
    }

    // Retour vers le GUI principal après confirmation/annulation.
    private void openHdv(ServerPlayer serverPlayer) {
        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (id, inv, p) -> new HdvMenu(id, inv),
                Component.m_237119_()
        ));
    }

    // ==================== Inventaire joueur ====================

    // Positionne l'inventaire principal avec l'offset d'alignement sur le GUI.
    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < HdvMenu.PLAYER_INV_POSITIONS.length; ++i) {
            // Inventory indices 0 to 8 are the hotbar, so the 27 main slots start at 9.
            int slotIndex = i + 9;
            int x = HdvMenu.PLAYER_INV_POSITIONS[i][0] + HdvMenu.SLOT_OFFSET_X;
            int y = HdvMenu.PLAYER_INV_POSITIONS[i][1] + HdvMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    // Positionne la hotbar avec l'offset d'alignement sur le GUI.
    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < HdvMenu.HOTBAR_POSITIONS.length; ++i) {
            int x = HdvMenu.HOTBAR_POSITIONS[i][0] + HdvMenu.SLOT_OFFSET_X;
            int y = HdvMenu.HOTBAR_POSITIONS[i][1] + HdvMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, i, x, y));
        }
    }

    // ==================== Datas ====================

    // The balance's four 16-bit pieces, lowest first.
    private void addBalanceDataSlots() {
        // The getter and setter connect the synced pieces to clientBalance, which getClientBalance
        // then exposes to the screen.
        BalanceDataSlots.add(this::m_38895_, player, () -> clientBalance, value -> clientBalance = value);
    }

    public long getClientBalance() {
        return clientBalance;
    }

    /**
     * Refuses both taking and placing. Together with the empty shift-click result, this keeps the
     * shown item from ever moving.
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
