package com.dranovik.neko_economie.menu.hdv;

import com.dranovik.neko_economie.hdv.HdvListings;
import com.dranovik.neko_economie.menu.BalanceDataSlots;
import com.dranovik.neko_economie.registry.ModMenus;

import java.util.Arrays;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

/**
 * Menu compte HDV : liste des items en vente du joueur.
 * Invariants (IMPORTANT) :
 * - Les slots d'affichage sont non modifiables (extract/insert interdits).
 */
public class HdvAccountMenu extends AbstractContainerMenu {

    /**
     * Ids read only by the button handler below. HdvMenu uses 10 to 12 for its own buttons, and
     * HdvValidationMenu reuses 1 and 2.
     */
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_PAGE_PREV = 2;
    public static final int BUTTON_PAGE_NEXT = 3;

    private static final int ACCOUNT_SLOT_COUNT = 15;

    /**
     * display and listingSlots run in parallel: display cell i shows listing listingSlots[i], and
     * -1 marks an empty cell.
     */
    private final SimpleContainer display = new SimpleContainer(ACCOUNT_SLOT_COUNT);
    private final int[] listingSlots = new int[ACCOUNT_SLOT_COUNT];
    private final Player player;
    private long clientBalance;
    private int page;

    /**
     * Must hold exactly ACCOUNT_SLOT_COUNT entries, because addAccountSlots makes one slot per
     * entry in the 15-cell display.
     */
    private static final int[][] ACCOUNT_POSITIONS = buildAccountPositions();

    public HdvAccountMenu(int containerId, Inventory playerInventory) {
        super(ModMenus.HDV_ACCOUNT_MENU.get(), containerId);
        this.player = playerInventory.f_35978_;
        this.page = 0;
        // Order matters. The 15 account slots are added first, so their menu ids are 0..14 and the
        // click handler uses them directly as display indices. The 27 inventory slots and 9 hotbar
        // slots follow as ids 15..50.
        fillListings();
        addAccountSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        // Data slots register in a fixed order: the balance's four 16-bit pieces, then page.
        addBalanceDataSlots();
        addPageDataSlot();
    }

    public HdvAccountMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer carries nothing for this menu; both constructors build the same state.
        this(containerId, playerInventory);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    // Traite les boutons (retour vers la HDV et navigation de pages).
    @Override
    public boolean m_6366_(Player player, int id) {
        // Only the server reopens HdvMenu. Page buttons run on either side, but without a
        // ServerPlayer the max page is 0.
        if (id == BUTTON_BACK && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (cid, inv, p) -> new HdvMenu(cid, inv),
                    Component.m_237119_()
            ));
            return true;
        }
        if (id == BUTTON_PAGE_PREV) {
            setPage(page - 1);
            return true;
        }
        if (id == BUTTON_PAGE_NEXT) {
            setPage(page + 1);
            return true;
        }
        return super.m_6366_(player, id);
    }

    // Expose le solde client (synchronisé via DataSlot).
    public long getClientBalance() {
        return clientBalance;
    }

    public int getPage() {
        return page;
    }

    // Convertit un slot d'affichage en slot global de HdvListings.
    public int getListingSlotForAccountIndex(int index) {
        // Out-of-range indices give -1, the same as an empty cell.
        if (index < 0 || index >= listingSlots.length) {
            return -1;
        }
        return listingSlots[index];
    }

    // Clique sur un item en vente => ouvre la confirmation de retrait.
    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // Only account ids 0..14 on the server are intercepted; every other click gets the default
        // handling.
        if (slotId >= 0 && slotId < ACCOUNT_SLOT_COUNT && player instanceof ServerPlayer serverPlayer) {
            int listingSlot = getListingSlotForAccountIndex(slotId);
            Slot slot = this.f_38839_.get(slotId);
            // Needs both a listing and an item in the slot before the withdraw menu opens.
            if (listingSlot >= 0 && slot != null && slot.m_6657_()) {
                // The listing slot travels as one int so the client can build the matching menu.
                NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                        (id, inv, p) -> new HdvWithdrawMenu(id, inv, listingSlot),
                        Component.m_237119_()
                ), buf -> buf.writeInt(listingSlot));
                return;
            }
        }
        super.m_150399_(slotId, dragType, clickType, player);
    }

    // Slots d'affichage: ajoute uniquement les slots compte (inventaire exclu).
    private void addAccountSlots() {
        for (int i = 0; i < ACCOUNT_POSITIONS.length; i++) {
            int x = ACCOUNT_POSITIONS[i][0];
            int y = ACCOUNT_POSITIONS[i][1];
            this.m_38897_(new DisplaySlot(display, i, x, y));
        }
    }

    // Remplit l'affichage côté serveur à partir de HdvListings (source de vérité).
    private void fillListings() {
        // Skipped on the client side. listingSlots then keeps Java's default zeros rather than
        // -1.
        if (player.m_9236_().f_46443_) {
            return;
        }
        // Reset first, so a call without a ServerPlayer leaves every cell at -1.
        Arrays.fill(listingSlots, -1);
        if (player instanceof ServerPlayer serverPlayer) {
            // Example: page 2 starts at offset 30, the player's 31st listing.
            int offset = page * ACCOUNT_SLOT_COUNT;
            // The returned array must have at least 15 entries; -1 in it marks an empty cell.
            int[] slots = HdvListings.getListingSlotsFor(serverPlayer.m_20148_(), ACCOUNT_SLOT_COUNT, offset);
            for (int i = 0; i < ACCOUNT_SLOT_COUNT; i++) {
                int listing = slots[i];
                listingSlots[i] = listing;
                ItemStack stack = (listing >= 0) ? HdvListings.getItem(listing) : ItemStack.f_41583_;
                display.m_6836_(i, stack.m_41777_());
            }
        }
    }

    // Inventaire joueur: liaison serveur <-> client.
    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < HdvMenu.PLAYER_INV_POSITIONS.length; ++i) {
            // Inventory indices 9..35 are the main grid; 0..8 are added by addPlayerHotbar.
            int slotIndex = i + 9;
            int x = HdvMenu.PLAYER_INV_POSITIONS[i][0] + HdvMenu.SLOT_OFFSET_X;
            int y = HdvMenu.PLAYER_INV_POSITIONS[i][1] + HdvMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    // Hotbar: liaison serveur <-> client.
    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < HdvMenu.HOTBAR_POSITIONS.length; ++i) {
            int x = HdvMenu.HOTBAR_POSITIONS[i][0] + HdvMenu.SLOT_OFFSET_X;
            int y = HdvMenu.HOTBAR_POSITIONS[i][1] + HdvMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, i, x, y));
        }
    }

    // The balance's four 16-bit pieces, lowest first.
    private void addBalanceDataSlots() {
        BalanceDataSlots.add(this::m_38895_, player, () -> clientBalance, value -> clientBalance = value);
    }

    private void addPageDataSlot() {
        this.m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return page;
            }

            @Override
            public void m_6422_(int value) {
                // Only stores the number; no refill happens here.
                page = value;
            }
        });
    }

    private void setPage(int value) {
        // Clamping makes PREV on page 0 and NEXT on the last page no-ops, with no refill or
        // broadcast.
        int next = clampPage(value);
        if (next != page) {
            page = next;
            fillListings();
            // The override below refills again before the base call.
            this.m_38946_();
        }
    }

    private int clampPage(int value) {
        int max = getMaxPage();
        return Math.max(0, Math.min(value, max));
    }

    private int getMaxPage() {
        if (player instanceof ServerPlayer serverPlayer) {
            int count = HdvListings.countListingsFor(serverPlayer.m_20148_());
            if (count <= 0) {
                return 0;
            }
            // Example: 15 listings give max page 0, 16 give 1, and 30 give 1.
            return (count - 1) / ACCOUNT_SLOT_COUNT;
        }
        return 0;
    }

    @Override
    public void m_38946_() {
        // Refill before the base call so the current HdvListings state is what goes out.
        fillListings();
        super.m_38946_();
    }

    private static final class DisplaySlot extends Slot {
        private DisplaySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        /**
         * Both checks return false for every player and stack, which keeps the display read-only.
         */
        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }

    // Positions fixes pour un affichage compact en 5x3 (hors inventaire).
    private static int[][] buildAccountPositions() {
        // Five columns 18 px apart starting at x 84, with rows at y 89, 107 and 125. Entries run
        // row by row in display-index order.
        return new int[][] {
                {84, 89},
                {102, 89},
                {120, 89},
                {138, 89},
                {156, 89},
                {84, 107},
                {102, 107},
                {120, 107},
                {138, 107},
                {156, 107},
                {84, 125},
                {102, 125},
                {120, 125},
                {138, 125},
                {156, 125}
        };
    }
}
