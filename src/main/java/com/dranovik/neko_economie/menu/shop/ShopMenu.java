/*
 * A container menu for the shop's main screen: a grid of read-only category slots whose icons and
 * names come from ShopListings, then the player's inventory and hotbar, plus the synced balance.
 * fillCategories fills categoryIds and the categories container in step for each slot, once in the
 * constructor and again on the server before each broadcast. A server-side click on a category
 * slot with a non-empty name opens ShopCategoryMenu and writes that name to the opening buffer,
 * while the account button opens HdvAccountMenu. Its inventory and hotbar coordinate tables are
 * package-visible and reused by ShopAccountMenu.
 */
package com.dranovik.neko_economie.menu.shop;

import com.dranovik.neko_economie.menu.BalanceDataSlots;
import com.dranovik.neko_economie.menu.hdv.HdvAccountMenu;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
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
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class ShopMenu extends AbstractContainerMenu {
    public static final int IMAGE_WIDTH = 256;
    public static final int IMAGE_HEIGHT = 256;
    /**
     * Button id matched in m_6366_; any other id goes to the superclass.
     */
    public static final int BUTTON_ACCOUNT = 10;

    private static final int PLAYER_INV_START_Y = 170;
    private static final int HOTBAR_Y = 228;
    /**
     * Added to every inventory and hotbar table coordinate, so PLAYER_INV_FIRST_X is 44 + 4 = 48
     * and PLAYER_INV_FIRST_Y is 170 + 4 = 174.
     */
    static final int SLOT_OFFSET_X = 4;
    static final int SLOT_OFFSET_Y = 4;

    /**
     * Passed to BalanceDataSlots and tested in m_38946_ to refill categories only on the server.
     */
    private final Player player;
    /**
     * CATEGORY_POSITIONS must hold CATEGORY_SLOT_COUNT entries too. The click handler indexes
     * categoryIds directly by menu slot id.
     */
    private final SimpleContainer categories = new SimpleContainer(ShopListings.CATEGORY_SLOT_COUNT);
    /**
     * Category name per slot, index-aligned with the categories container; a null or empty name
     * makes the click handler ignore that slot.
     */
    private final String[] categoryIds = new String[ShopListings.CATEGORY_SLOT_COUNT];
    /**
     * Written only by the setter handed to BalanceDataSlots in this class.
     */
    private long clientBalance;

    /**
     * Five by three grid, 18 pixels apart, starting at (84, 89); entry i shows container index i.
     */
    private static final int[][] CATEGORY_POSITIONS = {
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
     * Taken from HdvMenu, so the account button sits at the same place on both screens.
     */
    public static final int ACCOUNT_BUTTON_X = HdvMenu.ACCOUNT_BUTTON_X;
    public static final int ACCOUNT_BUTTON_Y = HdvMenu.ACCOUNT_BUTTON_Y;

    /**
     * Three rows of nine for main-inventory indices 9–35; ShopAccountMenu places its inventory
     * slots with this same table.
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

    /**
     * Hotbar row at y 228 for inventory indices 0–8, also reused by ShopAccountMenu.
     */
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
     * fillCategories runs before addCategorySlots so the container holds the icons when the slots
     * wrap it. Category slots go first so their menu ids start at 0 and line up with categoryIds.
     */
    public ShopMenu(int containerId, Inventory playerInventory) {
        super(ModMenus.SHOP_MENU.get(), containerId);
        this.player = playerInventory.f_35978_;

        fillCategories();

        addCategorySlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        addBalanceDataSlots();
    }

    /**
     * The buffer is not read; the category list is rebuilt from ShopListings instead.
     */
    public ShopMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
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

    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < PLAYER_INV_POSITIONS.length; i++) {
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

    private void addCategorySlots() {
        for (int i = 0; i < CATEGORY_POSITIONS.length; i++) {
            int x = CATEGORY_POSITIONS[i][0];
            int y = CATEGORY_POSITIONS[i][1];
            m_38897_(new CategorySlot(categories, i, x, y));
        }
    }

    private static final class CategorySlot extends Slot {
        private CategorySlot(Container container, int slot, int x, int y) {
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
        BalanceDataSlots.add(this::m_38895_, player, () -> clientBalance, value -> clientBalance = value);
    }

    public long getClientBalance() {
        return clientBalance;
    }

    @Override
    public void m_38946_() {
        // On the client, categoryIds keeps what the constructor's fillCategories put there.
        if (player instanceof ServerPlayer) {
            fillCategories();
        }
        super.m_38946_();
    }

    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // Only server-side clicks on the first categoryIds.length menu slots are intercepted;
        // other slots and client-side clicks reach the superclass.
        if (slotId >= 0
                && slotId < categoryIds.length
                && player instanceof ServerPlayer serverPlayer) {
            Slot slot = this.f_38839_.get(slotId);
            String category = categoryIds[slotId];
            // A slot failing m_6657_ or without a category name falls through to the superclass
            // handler.
            if (slot != null && slot.m_6657_() && category != null && !category.isEmpty()) {
                // The same category string goes to the server-side ShopCategoryMenu and into the
                // buffer, which ShopCategoryMenu's buffer constructor reads back.
                NetworkHooks.openScreen(
                        serverPlayer,
                        new SimpleMenuProvider(
                                (containerId, inventory, p) -> new ShopCategoryMenu(containerId, inventory, category),
                                Component.m_237119_()),
                        buf -> buf.m_130070_(category));
                return;
            }
        }

        super.m_150399_(slotId, dragType, clickType, player);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (id == BUTTON_ACCOUNT && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, inventory, p) -> new HdvAccountMenu(containerId, inventory),
                    Component.m_237119_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    private void fillCategories() {
        // All names are cleared first, then the loop sets each slot's name and icon from
        // ShopListings by slot index, storing the name even when it is null.
        Arrays.fill(categoryIds, null);
        for (int i = 0; i < ShopListings.CATEGORY_SLOT_COUNT; i++) {
            String name = ShopListings.getCategoryNameForSlot(i);
            categoryIds[i] = name;
            ItemStack icon = ShopListings.getCategoryIconForSlot(i);
            categories.m_6836_(i, icon.m_41777_());
        }
        categories.m_6596_();
    }
}
