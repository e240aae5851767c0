/*
 * Holds items placed in 28 sell slots and, when m_6877_ runs for a ServerPlayer, sells every stack
 * that has a shop price. For each stack, the code looks up its price in ShopListings and caps the
 * number of items sold by a per-batch quota from ModConfigs. Each item it does not sell goes back
 * to the player. The earnings are credited in one MoneyService.add call, followed by chat
 * messages, an optional sound and an FtbQuestsIntegration notification. m_7648_ moves stacks
 * between the sell slots, which are menu indices 0 to 27, and the player slots after them. Button
 * 1 switches to HdvAccountMenu.
 */
package com.dranovik.neko_economie.menu.sellgui;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.integration.ftbquests.FtbQuestsIntegration;
import com.dranovik.neko_economie.menu.hdv.HdvAccountMenu;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.money.MoneyService;
import com.dranovik.neko_economie.registry.ModMenus;
import com.dranovik.neko_economie.shop.ShopListings;

import java.util.Map;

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

public class SellMenu extends AbstractContainerMenu {
    public static final int IMAGE_WIDTH = 256;
    public static final int IMAGE_HEIGHT = 256;

    /**
     * Sell slots fill menu indices 0 to SLOT_COUNT-1; m_7648_ uses this number as the boundary
     * between sell slots and player slots.
     */
    private static final int SLOT_COUNT = 28;

    /**
     * Four rows of seven positions, 18 pixels apart. addSellSlots walks this array into a
     * container of SLOT_COUNT size, so both must stay at 28.
     */
    private static final int[][] LISTING_POSITIONS = {
            {66, 72}, {84, 72}, {102, 72}, {120, 72}, {138, 72}, {156, 72}, {174, 72},
            {66, 90}, {84, 90}, {102, 90}, {120, 90}, {138, 90}, {156, 90}, {174, 90},
            {66, 108}, {84, 108}, {102, 108}, {120, 108}, {138, 108}, {156, 108}, {174, 108},
            {66, 126}, {84, 126}, {102, 126}, {120, 126}, {138, 126}, {156, 126}, {174, 126}
    };

    public static final int BUTTON_ACCOUNT = 1;

    /**
     * Holds the deposited items until m_6877_ clears every slot.
     */
    private final SimpleContainer sellContainer = new SimpleContainer(SLOT_COUNT);
    private final Player player;

    public SellMenu(int containerId, Inventory playerInventory) {
        super(ModMenus.SELL_MENU.get(), containerId);
        this.player = playerInventory.f_35978_;

        addSellSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public SellMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // extraData is never read.
        this(containerId, playerInventory);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // A stack in a sell slot goes to the player range SLOT_COUNT to the end with flag true; a
        // player stack goes to sell range 0 to SLOT_COUNT with flag false.
        if (index < SLOT_COUNT) {
            if (!m_38903_(stack, SLOT_COUNT, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!m_38903_(stack, 0, SLOT_COUNT, false)) {
                return ItemStack.f_41583_;
            }
        }

        // After the move, an emptied source slot is set to the empty stack; otherwise the slot's
        // own method m_6654_ is called on it.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // Returns the copy of the stack as it was before the move.
        return copy;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only button 1 on the server is handled here; all other ids and client calls fall through
        // to the superclass.
        if (id == BUTTON_ACCOUNT && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (cid, inv, p) -> new HdvAccountMenu(cid, inv),
                    Component.m_237119_()
            ));
            return true;
        }
        return super.m_6366_(player, id);
    }

    @Override
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Without a server, or for a non-server player, nothing is sold and only the
            // superclass method runs.
            if (serverPlayer.m_20194_() != null) {
                long total = 0;
                int unsold = 0;
                int maxSell = ModConfigs.maxSellGuiItems();
                // A maxSell of zero or less means no limit; for example, maxSell 64 lets at most
                // 64 items be sold per batch.
                int remainingQuota = maxSell > 0 ? maxSell : Integer.MAX_VALUE;
                boolean limited = false;

                for (int i = 0; i < SLOT_COUNT; i++) {
                    ItemStack stack = sellContainer.m_8020_(i);
                    if (stack.m_41619_()) continue;

                    int sellPrice = ShopListings.findSellPrice(stack);
                    // Stacks with no price, or any stack reached after the quota hits zero, are
                    // returned whole; only the priced ones set limited.
                    if (sellPrice <= 0 || remainingQuota <= 0) {
                        unsold++;
                        if (sellPrice > 0) {
                            limited = true;
                        }
                        ItemStack toReturn = stack.m_41777_();
                        // When the inventory call returns false, the same stack object is passed
                        // to m_36176_.
                        if (!serverPlayer.m_150109_().m_36054_(toReturn)) {
                            serverPlayer.m_36176_(toReturn, false);
                        }
                    } else {
                        // Example with quota 64 and price 5: a 40-item stack sells 40 for 200,
                        // leaving 24. A second 40-item stack sells 24 and returns 16. A third
                        // priced stack is returned whole.
                        int sellCount = Math.min(stack.m_41613_(), remainingQuota);
                        // Multiplying as long keeps a large price times count from overflowing int
                        // before it is added.
                        total += (long) sellPrice * sellCount;
                        remainingQuota -= sellCount;

                        if (sellCount < stack.m_41613_()) {
                            limited = true;
                            ItemStack toReturn = stack.m_41777_();
                            toReturn.m_41764_(stack.m_41613_() - sellCount);
                            if (!serverPlayer.m_150109_().m_36054_(toReturn)) {
                                serverPlayer.m_36176_(toReturn, false);
                            }
                        }
                    }
                    // Every slot is cleared in every branch, after any copy was taken.
                    sellContainer.m_6836_(i, ItemStack.f_41583_);
                }

                // Money, sound, message and quest hook happen once per batch, and only if
                // something sold.
                if (total > 0) {
                    MoneyService.add(serverPlayer.m_20194_(), serverPlayer, total);
                    if (ModConfigs.sellQuickSoundEnabled()) {
                        serverPlayer.m_6330_(ModConfigs.sellQuickSound(), SoundSource.PLAYERS, 0.8f, 1.2f);
                    }
                    String message = ModConfigs.formatMessage(
                            ModConfigs.msgSellQuick(),
                            Map.of("money", MoneyService.formatWithSymbol(total))
                    );
                    // A configured message that is empty suppresses the chat line.
                    if (!message.isEmpty()) {
                        serverPlayer.m_213846_(Component.m_237113_(message).m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)));
                    }
                    FtbQuestsIntegration.onSellGuiSell(serverPlayer);
                }
                // unsold counts stacks, not items.
                if (unsold > 0) {
                    String message = ModConfigs.msgSellUnsold();
                    if (!message.isEmpty()) {
                        serverPlayer.m_213846_(Component.m_237113_(message).m_130938_(style -> style.m_131140_(ChatFormatting.RED)));
                    }
                }
                // Reported when a positive limit held back a priced stack, in part or whole.
                if (limited && maxSell > 0) {
                    String message = ModConfigs.formatMessage(
                            ModConfigs.msgSellLimitReached(),
                            Map.of("limit", Integer.toString(maxSell))
                    );
                    if (!message.isEmpty()) {
                        serverPlayer.m_213846_(Component.m_237113_(message).m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW)));
                    }
                }
            }
        }
        // The superclass method runs last in every case, including on the client.
        super.m_6877_(player);
    }

    private void addSellSlots() {
        for (int i = 0; i < LISTING_POSITIONS.length; i++) {
            int x = LISTING_POSITIONS[i][0];
            int y = LISTING_POSITIONS[i][1];
            this.m_38897_(new SellSlot(sellContainer, i, x, y));
        }
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < HdvMenu.PLAYER_INV_POSITIONS.length; i++) {
            int slotIndex = i + 9;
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

    private static final class SellSlot extends Slot {
        private SellSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return true;
        }
    }

    /**
     * Applies the same test as the sell loop: the stack is sellable when its shop price is above
     * zero.
     */
    private static boolean isSellable(ItemStack stack) {
        return ShopListings.findSellPrice(stack) > 0;
    }
}
