/*
 * A container menu that lists one shop category a page at a time: a grid of read-only listing
 * slots over a display container, then the player's inventory and hotbar, plus synced balance and
 * page data slots. On the server, refreshDisplay copies the current page of ShopListings for the
 * category into the display and records each slot's listing index in listingSlots, and m_38946_
 * runs it before every broadcast. A server-side click on a listing slot opens ShopValidationMenu
 * for that listing, with the mode taken from the click. The buttons either return to ShopMenu or
 * move the page within the range getMaxPage allows.
 */
package com.dranovik.neko_economie.menu.shop;

import com.dranovik.neko_economie.menu.BalanceDataSlots;
import com.dranovik.neko_economie.registry.ModMenus;
import com.dranovik.neko_economie.shop.ShopListings;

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

public class ShopCategoryMenu extends AbstractContainerMenu {
    public static final int IMAGE_WIDTH = 256;
    public static final int IMAGE_HEIGHT = 256;
    /**
     * Button ids matched in m_6366_; any other id goes to the superclass.
     */
    public static final int BUTTON_BACK = 20;
    public static final int BUTTON_PAGE_PREV = 21;
    public static final int BUTTON_PAGE_NEXT = 22;

    private static final int PLAYER_INV_START_Y = 170;
    private static final int HOTBAR_Y = 228;
    /**
     * Added to every table coordinate when slots are placed, so PLAYER_INV_FIRST_X is 44 + 4 = 48
     * and PLAYER_INV_FIRST_Y is 170 + 4 = 174.
     */
    static final int SLOT_OFFSET_X = 4;
    static final int SLOT_OFFSET_Y = 4;

    /**
     * Fixed for the life of the menu; refreshDisplay, getMaxPage and the validation menu opened by
     * a click all use it.
     */
    private final String category;
    private final SimpleContainer display = new SimpleContainer(ShopListings.PAGE_SIZE);
    /**
     * Maps a listing slot's position on the page to its index in ShopListings, page * PAGE_SIZE +
     * i; filled by refreshDisplay on the server and read by the click handler.
     */
    private final int[] listingSlots = new int[ShopListings.PAGE_SIZE];
    private final Player player;
    private long clientBalance;
    /**
     * setPage keeps it between 0 and getMaxPage; the page data slot's setter stores synced values
     * as given.
     */
    private int page;

    /**
     * Five by three grid, 18 pixels apart; addListingSlots makes one slot per entry, each using
     * the display index equal to its menu slot id.
     */
    private static final int[][] LISTING_POSITIONS = {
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

    /**
     * Three rows of nine, 18 pixels apart, for main-inventory indices 9–35 in order.
     */
    static final int[][] PLAYER_INV_POSITIONS = {
        {44, PLAYER_INV_START_Y},
        {62, PLAYER_INV_START_Y},
        {80, PLAYER_INV_START_Y},
        {98, PLAYER_INV_START_Y},
        {116, PLAYER_INV_START_Y},
        {134, PLAYER_INV_START_Y},
        {152, PLAYER_INV_START_Y},
        {170, PLAYER_INV_START_Y},
        {188, PLAYER_INV_START_Y},
        {44, 188},
        {62, 188},
        {80, 188},
        {98, 188},
        {116, 188},
        {134, 188},
        {152, 188},
        {170, 188},
        {188, 188},
        {44, 206},
        {62, 206},
        {80, 206},
        {98, 206},
        {116, 206},
        {134, 206},
        {152, 206},
        {170, 206},
        {188, 206}
    };

    static final int[][] HOTBAR_POSITIONS = {
        {44, HOTBAR_Y},
        {62, HOTBAR_Y},
        {80, HOTBAR_Y},
        {98, HOTBAR_Y},
        {116, HOTBAR_Y},
        {134, HOTBAR_Y},
        {152, HOTBAR_Y},
        {170, HOTBAR_Y},
        {188, HOTBAR_Y}
    };

    public static final int PLAYER_INV_FIRST_X = PLAYER_INV_POSITIONS[0][0] + SLOT_OFFSET_X;
    public static final int PLAYER_INV_FIRST_Y = PLAYER_INV_POSITIONS[0][1] + SLOT_OFFSET_Y;

    /**
     * category and player are set before refreshDisplay, which reads both. Listing slots are added
     * first so their menu slot ids start at 0 and line up with listingSlots, which the click
     * handler relies on. The balance data slots are registered before the page slot, fixing their
     * indices.
     */
    public ShopCategoryMenu(int containerId, Inventory playerInventory, String category) {
        super(ModMenus.SHOP_CATEGORY_MENU.get(), containerId);
        this.category = category;
        this.player = playerInventory.f_35978_;
        this.page = 0;

        refreshDisplay();
        addListingSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        addBalanceDataSlots();
        addPageDataSlot();
    }

    public ShopCategoryMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The category is read back from the buffer that ShopMenu's click handler fills with the
        // same category string.
        this(containerId, playerInventory, buf.m_130277_());
    }

    public String getCategory() {
        return category;
    }

    public int getPage() {
        return page;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public long getClientBalance() {
        return clientBalance;
    }

    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // Only server-side clicks on the first listingSlots.length menu slots are intercepted;
        // other slots, and every client-side click, go to the superclass.
        if (slotId >= 0
                && slotId < listingSlots.length
                && player instanceof ServerPlayer serverPlayer) {
            int listingSlot = listingSlots[slotId];
            Slot slot = this.f_38839_.get(slotId);
            // A slot whose listing index is negative or that fails m_6657_ falls through to the
            // superclass handler.
            if (listingSlot >= 0 && slot != null && slot.m_6657_()) {
                // Every click opens validation with quantity 1. A right click opens it in
                // sell-only mode; every other click, shift-clicks included, does not.
                int startQuantity = 1;
                boolean showSellOnly = clickType == ClickType.PICKUP && dragType == 1;
                NetworkHooks.openScreen(
                        serverPlayer,
                        new SimpleMenuProvider(
                                (containerId, inventory, p) -> new ShopValidationMenu(
                                        containerId,
                                        inventory,
                                        category,
                                        listingSlot,
                                        startQuantity,
                                        showSellOnly),
                                Component.m_237119_()),
                        buf -> {
                            // The buffer carries category, listing index, start quantity and
                            // sell-only flag in that order, the same values passed to the
                            // server-side ShopValidationMenu, so whatever reads it must take them
                            // in this order.
                            buf.m_130070_(category);
                            buf.writeInt(listingSlot);
                            buf.writeInt(startQuantity);
                            buf.writeBoolean(showSellOnly);
                        });
                // Returning here skips the superclass click handling for an intercepted listing
                // click.
                return;
            }
        }

        super.m_150399_(slotId, dragType, clickType, player);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only a ServerPlayer reopens ShopMenu; on the client this id skips the page checks and
        // reaches the superclass call.
        if (id == BUTTON_BACK && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, inventory, p) -> new ShopMenu(containerId, inventory),
                    Component.m_237119_()));
            return true;
        }
        if (id == BUTTON_PAGE_PREV) {
            setPage(page - 1);
            return true;
        }
        if (id == BUTTON_PAGE_NEXT) {
            // Example with 15 slots per page and the last non-empty listing at index 20: the max
            // page is 1, so next from page 1 clamps back to 1 and nothing is refreshed or
            // broadcast.
            setPage(page + 1);
            return true;
        }
        return super.m_6366_(player, id);
    }

    private void addListingSlots() {
        for (int i = 0; i < LISTING_POSITIONS.length; i++) {
            int x = LISTING_POSITIONS[i][0];
            int y = LISTING_POSITIONS[i][1];
            m_38897_(new ListingSlot(display, i, x, y));
        }
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < PLAYER_INV_POSITIONS.length; i++) {
            // Main-inventory indices 9–35 follow the table; the hotbar loop below uses indices
            // 0–8.
            int slotIndex = i + 9;
            int x = PLAYER_INV_POSITIONS[i][0] + SLOT_OFFSET_X;
            int y = PLAYER_INV_POSITIONS[i][1] + SLOT_OFFSET_Y;
            m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < HOTBAR_POSITIONS.length; i++) {
            int x = HOTBAR_POSITIONS[i][0] + SLOT_OFFSET_X;
            int y = HOTBAR_POSITIONS[i][1] + SLOT_OFFSET_Y;
            m_38897_(new Slot(inventory, i, x, y));
        }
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

    // The balance's four 16-bit pieces, lowest first.
    private void addBalanceDataSlots() {
        // this::m_38895_ is the registration call, so the balance pieces come before the page slot
        // registered next.
        BalanceDataSlots.add(this::m_38895_, player, () -> clientBalance, value -> clientBalance = value);
    }

    private void addPageDataSlot() {
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return page;
            }

            @Override
            public void m_6422_(int value) {
                // Unlike setPage, no clamp is applied here.
                page = value;
            }
        });
    }

    private void setPage(int value) {
        // The bound is recomputed from ShopListings on every call, so it follows listings added or
        // removed while the menu is open.
        int next = clampPage(value);
        if (next != page) {
            page = next;
            // The broadcast runs refreshDisplay again, so a page change refreshes twice.
            refreshDisplay();
            m_38946_();
        }
    }

    private int clampPage(int value) {
        int max = getMaxPage();
        // max is never below 0, so an empty category keeps the page at 0 and any request outside
        // [0, max] lands on the nearer end.
        return Math.max(0, Math.min(value, max));
    }

    // Last page that still holds a non-empty listing.
    private int getMaxPage() {
        // Scans from the highest listing index down and stops at the first non-empty one; with 15
        // slots per page, a last listing at index 31 gives 31 / 15 = 2, so pages 0–2.
        int last = -1;
        for (int i = ShopListings.ITEM_SLOT_COUNT - 1; i >= 0; i--) {
            if (!ShopListings.getItem(category, i).m_41619_()) {
                last = i;
                break;
            }
        }
        // No listing at all: page 0 is the only page.
        if (last < 0) {
            return 0;
        }
        return last / listingSlots.length;
    }

    private void refreshDisplay() {
        // On the client side this does nothing, and listingSlots and display keep their
        // previous contents.
        if (player.m_9236_().f_46443_) {
            return;
        }
        Arrays.fill(listingSlots, -1);
        // Example: page 2 with 15 slots per page covers listing indices 30–44.
        int base = page * listingSlots.length;
        for (int i = 0; i < listingSlots.length; i++) {
            int slot = base + i;
            listingSlots[i] = slot;
            // Indices at or past ITEM_SLOT_COUNT show the empty stack, so the last page can be
            // partly blank.
            ItemStack stack = slot < ShopListings.ITEM_SLOT_COUNT
                    ? ShopListings.getItem(category, slot)
                    : ItemStack.f_41583_;
            display.m_6836_(i, stack.m_41777_());
        }
        display.m_6596_();
    }

    @Override
    public void m_38946_() {
        // Refresh runs before the superclass broadcast so what is sent matches the current page.
        refreshDisplay();
        super.m_38946_();
    }
}
