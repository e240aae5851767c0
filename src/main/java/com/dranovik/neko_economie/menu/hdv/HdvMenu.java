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
 * Menu principal HDV : affiche une page d'items en vente, gère l'inventaire joueur,
 * la navigation de pages et synchronise le solde joueur vers l'écran.
 * Invariants (IMPORTANT) :
 * - Les slots d'affichage sont non modifiables (extract/insert interdits).
 * - L'achat passe par le menu de validation et HdvListings.
 */
public class HdvMenu extends AbstractContainerMenu {

    public static final int IMAGE_WIDTH = 256;
    public static final int IMAGE_HEIGHT = 256;
    /**
     * Page size, display container size and grid cell count (7 columns by 4 rows).
     */
    public static final int LISTING_SLOT_COUNT = HdvListings.PAGE_SIZE;

    public static final int BUTTON_ACCOUNT = 10;
    public static final int BUTTON_PAGE_PREV = 11;
    public static final int BUTTON_PAGE_NEXT = 12;
    private static final int PLAYER_INV_START_Y = 170;
    private static final int HOTBAR_Y = 228;
    public static final int SLOT_OFFSET_X = 4;
    public static final int SLOT_OFFSET_Y = 4;
    private final Player player;
    private final SimpleContainer display = new SimpleContainer(LISTING_SLOT_COUNT);
    private final int[] listingSlots = new int[LISTING_SLOT_COUNT];
    private long clientBalance;
    private int page;

    private static final int[][] LISTING_POSITIONS = buildListingPositions();
    /**
     * Must be declared after LISTING_POSITIONS because static initializers run in order. Cell 24
     * is row 3, column 3: x = 66 + 3*18 = 120, y = 72 + 54 + 16 = 142.
     */
    public static final int ACCOUNT_BUTTON_X = LISTING_POSITIONS[24][0];
    public static final int ACCOUNT_BUTTON_Y = LISTING_POSITIONS[24][1] + 16;
    /**
     * Shared with HdvAccountMenu and HdvValidationMenu, so layout changes here move the inventory
     * slots in all three menus.
     */
    public static final int[][] PLAYER_INV_POSITIONS = buildPlayerInventoryPositions();
    public static final int[][] HOTBAR_POSITIONS = buildHotbarPositions();
    /**
     * 44 + 4 = 48 and 170 + 4 = 174.
     */
    public static final int PLAYER_INV_FIRST_X = PLAYER_INV_POSITIONS[0][0] + SLOT_OFFSET_X;
    public static final int PLAYER_INV_FIRST_Y = PLAYER_INV_POSITIONS[0][1] + SLOT_OFFSET_Y;

    public HdvMenu(int containerId, Inventory playerInventory) {
        super(ModMenus.HDV_MENU.get(), containerId);
        this.player = playerInventory.f_35978_;
        this.page = 0;

        // Charge la page courante depuis HdvListings, puis construit les slots.
        refreshDisplay();
        // Listing slots must come first so menu ids 0..27 equal display indices for the click
        // handler.
        addListingSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        addBalanceDataSlots();
        addPageDataSlot();
    }

    /**
     * The buffer is ignored; callers open this menu without writing extra data.
     */
    public HdvMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(containerId, playerInventory);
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

    // ==================== Inventaire joueur ====================

    // Positionne l'inventaire principal avec l'offset d'alignement sur le GUI.
    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < PLAYER_INV_POSITIONS.length; ++i) {
            // Indices 9..35 are the main grid; the hotbar adds 0..8.
            int slotIndex = i + 9;
            int x = PLAYER_INV_POSITIONS[i][0] + SLOT_OFFSET_X;
            int y = PLAYER_INV_POSITIONS[i][1] + SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    // Positionne la hotbar avec l'offset d'alignement sur le GUI.
    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < HOTBAR_POSITIONS.length; ++i) {
            int x = HOTBAR_POSITIONS[i][0] + SLOT_OFFSET_X;
            int y = HOTBAR_POSITIONS[i][1] + SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, i, x, y));
        }
    }

    // ==================== Listing HDV ====================

    // Crée les slots d'affichage en lecture seule (pas d'échange direct).
    private void addListingSlots() {
        for (int i = 0; i < LISTING_POSITIONS.length; ++i) {
            int x = LISTING_POSITIONS[i][0];
            int y = LISTING_POSITIONS[i][1];
            this.m_38897_(new ListingSlot(display, i, x, y));
        }
    }

    // The balance's four 16-bit pieces, lowest first.
    private void addBalanceDataSlots() {
        BalanceDataSlots.add(this::m_38895_, player, () -> clientBalance, value -> clientBalance = value);
    }

    public long getClientBalance() {
        return clientBalance;
    }

    public int getPage() {
        return page;
    }

    // Ouvre la confirmation d'achat quand un joueur clique un item en vente.
    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // Only listing ids 0..27 on the server are intercepted.
        if (slotId >= 0 && slotId < LISTING_SLOT_COUNT && player instanceof ServerPlayer serverPlayer) {
            int listingSlot = listingSlots[slotId];
            Slot slot = this.f_38839_.get(slotId);
            // listingSlots fills every cell, even past the end of HdvListings, so only a slot
            // that holds an item opens a confirmation.
            if (listingSlot >= 0 && slot != null && slot.m_6657_()) {
                // The int written here is read back by HdvValidationMenu's buffer constructor.
                NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                        (id, inv, p) -> new HdvValidationMenu(id, inv, listingSlot),
                        Component.m_237119_()
                ), buf -> buf.writeInt(listingSlot));
                return;
            }
        }
        super.m_150399_(slotId, dragType, clickType, player);
    }

    // Traite les boutons externes (compte/pagination) en déclenchant un relisting.
    @Override
    public boolean m_6366_(Player player, int id) {
        // Opened without extra data; HdvAccountMenu ignores its buffer.
        if (id == BUTTON_ACCOUNT && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (cid, inv, p) -> new HdvAccountMenu(cid, inv),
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

    // Slot synchronisé sur le numéro de page courant (serveur -> client).
    private void addPageDataSlot() {
        this.m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return page;
            }

            @Override
            public void m_6422_(int value) {
                page = value;
            }
        });
    }

    // Change de page, relance le relisting et synchronise l'affichage.
    private void setPage(int value) {
        // Out-of-range requests clamp to the current page and do nothing.
        int next = clampPage(value);
        if (next != page) {
            page = next;
            refreshDisplay();
            this.m_38946_();
        }
    }

    // Borne la navigation de pages pour éviter de lire hors du registre HDV.
    private int clampPage(int value) {
        int max = getMaxPage();
        return Math.max(0, Math.min(value, max));
    }

    // Calcule le numéro de page maximal selon la dernière case occupée.
    private int getMaxPage() {
        // Based on the highest used global cell, not a count, so gaps still take room. Last 27
        // gives max page 0, 28 gives 1, and -1 gives 0.
        int last = HdvListings.getLastUsedSlot();
        if (last < 0) {
            return 0;
        }
        return last / LISTING_SLOT_COUNT;
    }

    // Reconstruit un snapshot d'affichage depuis HdvListings (source de vérité).
    private void refreshDisplay() {
        // Skipped on the client side. listingSlots then keeps Java's default zeros.
        if (player.m_9236_().f_46443_) {
            return;
        }
        Arrays.fill(listingSlots, -1);
        // Example: page 1 covers global cells 28..55.
        int base = page * LISTING_SLOT_COUNT;
        for (int i = 0; i < LISTING_SLOT_COUNT; i++) {
            int slot = base + i;
            // Set even past getTotalSize; those cells show empty.
            listingSlots[i] = slot;
            ItemStack stack = slot < HdvListings.getTotalSize() ? HdvListings.getItem(slot) : ItemStack.f_41583_;
            display.m_6836_(i, stack.m_41777_());
        }
        display.m_6596_();
    }

    @Override
    public void m_38946_() {
        // Refill first so the base call sends the current listing state.
        refreshDisplay();
        super.m_38946_();
    }

    private static final class ListingSlot extends Slot {
        private ListingSlot(Container container, int slot, int x, int y) {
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

    // Construit la grille de listing 7x4 avec espacement fixe.
    private static int[][] buildListingPositions() {
        int startX = 66;
        int startY = 72;
        int spacing = 18;
        int rows = 4;
        // 28 / 4 = 7 columns. If LISTING_SLOT_COUNT stops dividing by 4, the leftover cells keep
        // position {0, 0}.
        int cols = LISTING_SLOT_COUNT / rows;
        int[][] positions = new int[LISTING_SLOT_COUNT][2];
        int index = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                positions[index][0] = startX + col * spacing;
                positions[index][1] = startY + row * spacing;
                index++;
            }
        }
        return positions;
    }

    // Inventaire principal 9x3 à partir de PLAYER_INV_START_Y.
    private static int[][] buildPlayerInventoryPositions() {
        int[][] positions = new int[27][2];
        int startY = PLAYER_INV_START_Y;
        int index = 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // x runs 44 to 188; the rows sit at y 170, 188 and 206.
                positions[index][0] = 44 + col * 18;
                positions[index][1] = startY + row * 18;
                index++;
            }
        }
        return positions;
    }

    private static int[][] buildHotbarPositions() {
        int[][] positions = new int[9][2];
        int y = HOTBAR_Y;
        for (int col = 0; col < 9; col++) {
            positions[col][0] = 44 + col * 18;
            // 228 is 4 px below the bottom of the third inventory row (206 + 18 = 224).
            positions[col][1] = y;
        }
        return positions;
    }
}
