/*
 * A confirmation menu for one shop listing: it shows the listing's item in one display slot, with
 * the stack count set to the chosen quantity, above the player's inventory and hotbar slots.
 * Button ids step the quantity by 1, 8, 32 or 64, and every change is clamped to 1..64 and copied
 * into the display stack. A data slot syncs the quantity and BalanceDataSlots syncs the balance.
 * Confirming, or a PICKUP click on the display slot, runs attemptPurchase on the server. Confirm,
 * cancel and that click then reopen ShopCategoryMenu for the same category.
 */
package com.dranovik.neko_economie.menu.shop;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.BalanceDataSlots;
import com.dranovik.neko_economie.registry.ModMenus;
import com.dranovik.neko_economie.shop.ShopListings;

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
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class ShopValidationMenu extends AbstractContainerMenu {
    public static final int ITEM_SLOT_X = 120;
    public static final int ITEM_SLOT_Y = 107;

    /**
     * Button ids start at 10. The ADD and SUB ids become quantity deltas, 18 cancels and 19
     * confirms, and any other id is refused.
     */
    public static final int BUTTON_ADD_1 = 10;
    public static final int BUTTON_ADD_8 = 11;
    public static final int BUTTON_ADD_32 = 12;
    public static final int BUTTON_ADD_64 = 13;
    public static final int BUTTON_SUB_1 = 14;
    public static final int BUTTON_SUB_8 = 15;
    public static final int BUTTON_SUB_32 = 16;
    public static final int BUTTON_SUB_64 = 17;
    public static final int BUTTON_CANCEL = 18;
    public static final int BUTTON_CONFIRM = 19;

    private final String category;
    private final int listingSlot;
    /**
     * A one-slot container whose stack count doubles as the visible quantity.
     */
    private final SimpleContainer display = new SimpleContainer(1);
    /**
     * Written only through the setter lambda given to BalanceDataSlots in addBalanceDataSlots.
     */
    private long clientBalance;
    private final Player player;
    private int quantity;
    /**
     * Changes how attemptPurchase turns quantity into an item count.
     */
    private final boolean showSellOnly;

    public ShopValidationMenu(int containerId, Inventory playerInventory, String category, int listingSlot, int initialQuantity, boolean showSellOnly) {
        super(ModMenus.SHOP_VALIDATION_MENU.get(), containerId);
        this.category = category;
        this.listingSlot = listingSlot;
        this.player = playerInventory.f_35978_;
        this.showSellOnly = showSellOnly;
        ItemStack item = ItemStack.f_41583_;
        // A negative or too-large listing slot skips the ShopListings lookup and keeps the default
        // stack.
        if (listingSlot >= 0 && listingSlot < ShopListings.ITEM_SLOT_COUNT) {
            item = ShopListings.getItem(category, listingSlot);
        }
        display.m_6836_(0, item.m_41777_());
        // The value is clamped before updateDisplayCount sets the count, so 0 becomes 1 and 100
        // becomes 64.
        quantity = clampQuantity(initialQuantity);
        updateDisplayCount();
        // The display slot is added first so that its menu slot id is 0, which the click handler
        // tests for.
        this.m_38897_(new DisplaySlot(display, 0, ITEM_SLOT_X, ITEM_SLOT_Y));
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        addBalanceDataSlots();
        addQuantityDataSlot();
    }

    public ShopValidationMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the buffer is read as string, int, int,
        // boolean. Whatever writes the open data must use that order.
        this(containerId, playerInventory, buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readBoolean());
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
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Calls that are not on the server return false and change nothing, so quantity moves only
        // on the server and reaches the client through the data slot.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        int delta = switch (id) {
            case BUTTON_ADD_1 -> 1;
            case BUTTON_ADD_8 -> 8;
            case BUTTON_ADD_32 -> 32;
            case BUTTON_ADD_64 -> 64;
            case BUTTON_SUB_1 -> -1;
            case BUTTON_SUB_8 -> -8;
            case BUTTON_SUB_32 -> -32;
            case BUTTON_SUB_64 -> -64;
            default -> 0;
        };
        // Example: quantity 60 with ADD_8 gives 68, which is clamped to 64. Quantity 5 with SUB_8
        // gives -3, which is clamped to 1.
        if (delta != 0) {
            setQuantity(quantity + delta);
            m_38946_();
            return true;
        }
        if (id == BUTTON_CANCEL) {
            openCategory(serverPlayer);
            return true;
        }
        if (id == BUTTON_CONFIRM) {
            attemptPurchase(serverPlayer);
            // The category menu reopens whether or not the purchase succeeded.
            openCategory(serverPlayer);
            return true;
        }
        return false;
    }

    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // Only a server-side PICKUP click on slot 0 counts as a confirm. Every other click goes to
        // the superclass.
        if (slotId == 0 && clickType == ClickType.PICKUP && player instanceof ServerPlayer serverPlayer) {
            attemptPurchase(serverPlayer);
            openCategory(serverPlayer);
            return;
        }
        super.m_150399_(slotId, dragType, clickType, player);
    }

    private void attemptPurchase(ServerPlayer serverPlayer) {
        int purchaseCount = quantity;
        if (showSellOnly) {
            // In sell-only mode the quantity counts stacks of 64
            purchaseCount = Math.max(1, Math.min(quantity, 64)) * 64;
        }
        boolean ok = ShopListings.purchase(serverPlayer.m_20194_(), serverPlayer, category, listingSlot, purchaseCount);
        // On failure the configured message is sent in red, but only when it is not empty, and the
        // configured sound plays at volume 0.8 and pitch 1.0 if enabled. Success sends nothing
        // from here.
        if (!ok) {
            String message = ModConfigs.msgPurchaseFailShop();
            if (!message.isEmpty()) {
                serverPlayer.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
            }
            if (ModConfigs.purchaseFailSoundEnabled()) {
                serverPlayer.m_6330_(ModConfigs.purchaseFailSound(), SoundSource.PLAYERS, 0.8f, 1.0f);
            }
        }
    }

    private void openCategory(ServerPlayer serverPlayer) {
        NetworkHooks.openScreen(
                serverPlayer,
                new SimpleMenuProvider((id, inv, p) -> new ShopCategoryMenu(id, inv, category), Component.m_237119_()),
                buf -> buf.m_130070_(category)
        );
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < ShopMenu.PLAYER_INV_POSITIONS.length; i++) {
            // Inventory indices start at 9, so these slots are the ones above the hotbar. Their
            // positions come from ShopMenu with the shared offsets added.
            int slotIndex = i + 9;
            int x = ShopMenu.PLAYER_INV_POSITIONS[i][0] + ShopMenu.SLOT_OFFSET_X;
            int y = ShopMenu.PLAYER_INV_POSITIONS[i][1] + ShopMenu.SLOT_OFFSET_Y;
            this.m_38897_(new Slot(inventory, slotIndex, x, y));
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int i = 0; i < ShopMenu.HOTBAR_POSITIONS.length; i++) {
            int x = ShopMenu.HOTBAR_POSITIONS[i][0] + ShopMenu.SLOT_OFFSET_X;
            int y = ShopMenu.HOTBAR_POSITIONS[i][1] + ShopMenu.SLOT_OFFSET_Y;
            // Hotbar slots use inventory indices 0 upward.
            this.m_38897_(new Slot(inventory, i, x, y));
        }
    }

    /**
     * Both of its overrides return false for every player and every stack passed in.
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

    // The balance's four 16-bit pieces, lowest first.
    private void addBalanceDataSlots() {
        // The getter and setter lambdas let BalanceDataSlots read and overwrite clientBalance.
        BalanceDataSlots.add(this::m_38895_, player, () -> clientBalance, value -> clientBalance = value);
    }

    public long getClientBalance() {
        return clientBalance;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isShowSellOnly() {
        return showSellOnly;
    }

    private void addQuantityDataSlot() {
        this.m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return quantity;
            }

            @Override
            public void m_6422_(int value) {
                // Values that arrive are clamped and pushed into the display stack, so the shown
                // count follows the synced quantity.
                quantity = clampQuantity(value);
                updateDisplayCount();
            }
        });
    }

    private void setQuantity(int value) {
        quantity = clampQuantity(value);
        updateDisplayCount();
    }

    private int clampQuantity(int value) {
        // Example: -3 becomes 1, 40 stays 40 and 70 becomes 64.
        return Math.max(1, Math.min(value, 64));
    }

    private int getMaxQuantity() {
        ItemStack stack = display.m_8020_(0);
        // Returns 1 when the display stack's m_41619_ check holds, otherwise 64.
        if (stack.m_41619_()) {
            return 1;
        }
        return 64;
    }

    private void updateDisplayCount() {
        ItemStack stack = display.m_8020_(0);
        // The count is written back only when the display stack's m_41619_ check is false.
        if (!stack.m_41619_()) {
            stack.m_41764_(quantity);
            display.m_6836_(0, stack);
            display.m_6596_();
        }
    }
}
