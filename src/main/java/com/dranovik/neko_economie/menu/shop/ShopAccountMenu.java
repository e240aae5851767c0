/*
 * A container menu for the shop's account screen that shows a grid of display-only slots above the
 * player's inventory and hotbar, and keeps the player's balance and a page number in sync through
 * data slots. Button presses arrive through m_6366_: the back button reopens ShopMenu for a server
 * player, and the page buttons step the page through setPage, which broadcasts only when the value
 * changes. The inventory and hotbar slots reuse ShopMenu's coordinate tables and offsets, so both
 * screens place them at the same pixels.
 */
package com.dranovik.neko_economie.menu.shop;

import com.dranovik.neko_economie.menu.BalanceDataSlots;
import com.dranovik.neko_economie.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

/**
 * Menu for the account screen. It holds 15 display slots at menu indices 0–14, then 27
 * main-inventory slots and 9 hotbar slots placed with ShopMenu's coordinates. Data slots are
 * registered in this order: the balance's four 16-bit pieces (lowest first), page.
 */
public class ShopAccountMenu extends AbstractContainerMenu {
    /**
     * Button ids matched in m_6366_; any other id goes to the superclass.
     */
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_PAGE_PREV = 2;
    public static final int BUTTON_PAGE_NEXT = 3;
    private static final int ACCOUNT_SLOT_COUNT = 15;

    /**
     * Backs the DisplaySlots; addAccountSlots gives slot i container index i, so this size must
     * stay at least ACCOUNT_POSITIONS.length.
     */
    private final SimpleContainer display = new SimpleContainer(ACCOUNT_SLOT_COUNT);
    private final Player player;
    /**
     * Written only by the setter handed to BalanceDataSlots in this class; getClientBalance reads
     * it.
     */
    private long clientBalance;
    /**
     * Never negative: the constructor sets 0, and both setPage and the page data slot's setter
     * clamp at zero.
     */
    private int page;

    /**
     * Five columns by three rows, 18 pixels apart, starting at (84, 89); entry i places display
     * index i.
     */
    private static final int[][] ACCOUNT_POSITIONS = {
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
     * player is set first because addBalanceDataSlots passes it on. Display slots are added before
     * the inventory so they take menu indices 0–14, and the balance slots are registered before
     * the page so the data slot order matches the class comment.
     */
    public ShopAccountMenu(int containerId, Inventory playerInventory) {
        super(ModMenus.SHOP_ACCOUNT_MENU.get(), containerId);
        this.player = playerInventory.f_35978_;
        this.page = 0;
        addAccountSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        addBalanceDataSlots();
        addPageDataSlot();
    }

    /**
     * The buffer is not read, so this menu needs no opening data.
     */
    public ShopAccountMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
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
            // Example: at page 0 this asks for -1, setPage clamps it back to 0, and since the page
            // is unchanged nothing is broadcast.
            setPage(page - 1);
            return true;
        }
        if (id == BUTTON_PAGE_NEXT) {
            setPage(page + 1);
            return true;
        }
        return super.m_6366_(player, id);
    }

    public long getClientBalance() {
        return clientBalance;
    }

    public int getPage() {
        return page;
    }

    private void addAccountSlots() {
        for (int i = 0; i < ACCOUNT_POSITIONS.length; i++) {
            int x = ACCOUNT_POSITIONS[i][0];
            int y = ACCOUNT_POSITIONS[i][1];
            m_38897_(new DisplaySlot(display, i, x, y));
        }
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < ShopMenu.PLAYER_INV_POSITIONS.length; i++) {
            // Main-inventory indices 9–35 in table order; with ShopMenu's table and offsets the
            // first lands at (44 + 4, 170 + 4) = (48, 174).
            int slotIndex = i + 9;
            int x = ShopMenu.PLAYER_INV_POSITIONS[i][0] + ShopMenu.SLOT_OFFSET_X;
            int y = ShopMenu.PLAYER_INV_POSITIONS[i][1] + ShopMenu.SLOT_OFFSET_Y;
            m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < ShopMenu.HOTBAR_POSITIONS.length; i++) {
            int x = ShopMenu.HOTBAR_POSITIONS[i][0] + ShopMenu.SLOT_OFFSET_X;
            int y = ShopMenu.HOTBAR_POSITIONS[i][1] + ShopMenu.SLOT_OFFSET_Y;
            // Hotbar indices 0–8 on the row at y 228 + 4 = 232.
            m_38897_(new Slot(inventory, i, x, y));
        }
    }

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

    // The balance's four 16-bit pieces, lowest first.
    private void addBalanceDataSlots() {
        // this::m_38895_ is the registration call, so the balance pieces take the first data slot
        // indices and the page slot added next follows them.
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
                // Synced values are clamped like setPage, so a negative value becomes 0.
                page = Math.max(0, value);
            }
        });
    }

    private void setPage(int value) {
        // Only the lower bound is enforced here; there is no upper page limit. Changes are
        // broadcast only when the page actually changes.
        int next = Math.max(0, value);
        if (next != page) {
            page = next;
            m_38946_();
        }
    }
}
