/*
 * Keeps a fixed grid of player listings for sale, each slot holding an item, a price, an expiry
 * game time and a seller UUID string in parallel arrays, and mirrors every change into
 * HdvSavedData. Server start loads the grid from saved data, and each server tick purges listings
 * whose expiry has passed. Expired sellers are told at once when online, or at their next login
 * through stored notices. Sales, withdrawals and removals empty the slot and then call
 * refreshOpenMenus, so every open HdvMenu or HdvAccountMenu shows the new state.
 */
package com.dranovik.neko_economie.hdv;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.integration.ftbquests.FtbQuestsIntegration;
import com.dranovik.neko_economie.menu.hdv.HdvAccountMenu;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.money.MoneyService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

/**
 * A static holder that is never instantiated; the synchronized methods lock on the class, so
 * callers share one grid.
 */
public final class HdvListings {
    public static final int PAGE_SIZE = 28;
    public static final int MAX_PAGES = 10;
    /**
     * 10 pages of 28 give 280 slots.
     */
    public static final int TOTAL_SLOT_COUNT = MAX_PAGES * PAGE_SIZE;

    private static final int SIZE = TOTAL_SLOT_COUNT;
    /**
     * The item for each listing is a priced copy that carries the price in its tag and the price
     * in its lore.
     */
    private static final SimpleContainer LISTINGS = new SimpleContainer(SIZE);
    /**
     * Index i of these three arrays and of LISTINGS together describe one listing; a price of -1,
     * an expiry of -1 and an empty seller mark an unused slot.
     */
    private static final int[] PRICES = new int[SIZE];
    private static final long[] EXPIRES_AT = new long[SIZE];
    private static final String[] SELLERS = new String[SIZE];

    static {
        // Starts every slot in the unused state before any save is loaded.
        Arrays.fill(PRICES, -1);
        Arrays.fill(EXPIRES_AT, -1L);
        Arrays.fill(SELLERS, "");
    }

    private HdvListings() {
    }

    public static SimpleContainer getContainer() {
        return LISTINGS;
    }

    public static int getTotalSize() {
        return SIZE;
    }

    public static void onServerStarting(ServerStartingEvent event) {
        loadFromServer(event.getServer());
    }

    /**
     * Purges only at the end phase, so each tick scans once rather than twice.
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.getServer() == null) {
            return;
        }
        purgeExpired(event.getServer());
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        MinecraftServer server = serverPlayer.m_20194_();
        if (server == null) {
            return;
        }
        HdvSavedData data = HdvSavedData.get(server, SIZE);
        // The notices were queued by notifyExpired while the seller was offline, and consuming
        // them removes them, so each notice reaches the seller once.
        List<String> expired = data.consumeExpiredNotices(serverPlayer.m_20148_().toString());
        if (expired.isEmpty()) {
            return;
        }
        // A single notice names the item, while two or more send one message with only the count,
        // for example 3.
        if (expired.size() == 1) {
            String itemName = expired.get(0);
            String msg = ModConfigs.formatMessage(
                    ModConfigs.msgHdvExpiredSingle(),
                    Map.of("item", itemName)
            );
            // An empty formatted template means the message is turned off, so nothing is shown.
            if (!msg.isEmpty()) {
                serverPlayer.m_5661_(Component.m_237113_(msg).m_130938_(style -> style.m_131140_(ChatFormatting.RED)), true);
            }
        } else {
            int count = expired.size();
            String msg = ModConfigs.formatMessage(
                    ModConfigs.msgHdvExpiredMulti(),
                    Map.of("count", Integer.toString(count))
            );
            if (!msg.isEmpty()) {
                serverPlayer.m_5661_(Component.m_237113_(msg).m_130938_(style -> style.m_131140_(ChatFormatting.RED)), true);
            }
        }
        if (ModConfigs.hdvExpireSoundEnabled()) {
            serverPlayer.m_6330_(ModConfigs.hdvExpireSound(), SoundSource.PLAYERS, 0.8f, 0.9f);
        }
    }

    /**
     * Rebuilds the whole in-memory grid from saved data, dropping any listing that expired while
     * the server was down.
     */
    public static synchronized void loadFromServer(MinecraftServer server) {
        HdvSavedData data = HdvSavedData.get(server, SIZE);
        // Expiry is measured in overworld game time, the same clock addListing uses.
        long now = server.m_129783_().m_46467_();
        for (int i = 0; i < SIZE; i++) {
            ItemStack stored = data.getItem(i);
            int price = data.getPrice(i);
            long expiresAt = data.getExpiresAt(i);
            String seller = data.getSeller(i);
            // Only a positive expiry counts, so -1 listings never expire; an expired slot is
            // cleared in the save as well as in memory.
            if (expiresAt > 0 && now >= expiresAt) {
                stored = ItemStack.f_41583_;
                price = -1;
                expiresAt = -1L;
                seller = "";
                data.clear(i);
            }
            if (!stored.m_41619_() && price > 0) {
                // The lore is rebuilt with the current price label; the empty name leaves any
                // seller tag already on the saved stack as it is.
                decorateWithPrice(stored, price, expiresAt, "");
            }
            LISTINGS.m_6836_(i, stored);
            PRICES[i] = price;
            EXPIRES_AT[i] = expiresAt;
            SELLERS[i] = seller;
        }
        // Marks the container changed once after all 280 slots are written, not once per slot.
        LISTINGS.m_6596_();
        refreshOpenMenus(server);
    }

    /**
     * Lists a copy of the stack in the first free slot and returns that slot, or -1 when the stack
     * is empty or every slot is taken.
     */
    public static synchronized int addListing(MinecraftServer server, ItemStack stack, int price, int durationDays, UUID seller, String sellerName) {
        if (stack.m_41619_()) {
            return -1;
        }
        int slot = findFirstEmptySlot();
        if (slot == -1) {
            return -1;
        }
        ItemStack stored = stack.m_41777_();
        long expiresAt = -1L;
        // Without a server or with a non-positive duration the listing gets expiry -1 and never
        // expires.
        if (server != null && durationDays > 0) {
            // The long literal keeps the product out of int range. For example, 7 days adds 168000
            // to the game time.
            expiresAt = server.m_129783_().m_46467_() + durationDays * 24000L;
        }
        decorateWithPrice(stored, price, expiresAt, sellerName);
        LISTINGS.m_6836_(slot, stored);
        PRICES[slot] = price;
        EXPIRES_AT[slot] = expiresAt;
        SELLERS[slot] = seller != null ? seller.toString() : "";
        LISTINGS.m_6596_();
        if (server != null) {
            HdvSavedData data = HdvSavedData.get(server, SIZE);
            // Another copy is saved so that later changes to the live stack do not reach the saved
            // data.
            data.set(slot, stored.m_41777_(), price, expiresAt, SELLERS[slot]);
            refreshOpenMenus(server);
        }
        return slot;
    }

    public static int getPrice(int slot) {
        if (slot < 0 || slot >= PRICES.length) {
            return -1;
        }
        return PRICES[slot];
    }

    public static String getSellerId(int slot) {
        if (slot < 0 || slot >= SELLERS.length) {
            return "";
        }
        return SELLERS[slot];
    }

    /**
     * Returns up to limit slot indexes of the seller's non-empty listings in slot order, padded
     * with -1; for example, limit 3 with listings in slots 5 and 40 gives [5, 40, -1].
     */
    public static synchronized int[] getListingSlotsFor(UUID seller, int limit) {
        int[] slots = new int[Math.max(0, limit)];
        Arrays.fill(slots, -1);
        if (seller == null) {
            return slots;
        }
        String id = seller.toString();
        int count = 0;
        for (int i = 0; i < SIZE && count < slots.length; i++) {
            if (LISTINGS.m_8020_(i).m_41619_()) {
                continue;
            }
            if (id.equals(SELLERS[i])) {
                slots[count++] = i;
            }
        }
        return slots;
    }

    /**
     * Like the other overload but skips the first offset matches, for paging; with the same
     * listings and offset 1 it gives [40, -1, -1].
     */
    public static synchronized int[] getListingSlotsFor(UUID seller, int limit, int offset) {
        int[] slots = new int[Math.max(0, limit)];
        Arrays.fill(slots, -1);
        if (seller == null || limit <= 0) {
            return slots;
        }
        String id = seller.toString();
        int skipped = 0;
        int count = 0;
        for (int i = 0; i < SIZE && count < slots.length; i++) {
            if (LISTINGS.m_8020_(i).m_41619_()) {
                continue;
            }
            if (id.equals(SELLERS[i])) {
                if (skipped < offset) {
                    skipped++;
                } else {
                    slots[count++] = i;
                }
            }
        }
        return slots;
    }

    /**
     * Counts only slots that hold an item and whose seller string equals the UUID's string form.
     */
    public static synchronized int countListingsFor(UUID seller) {
        if (seller == null) {
            return 0;
        }
        String id = seller.toString();
        int count = 0;
        for (int i = 0; i < SIZE; i++) {
            if (LISTINGS.m_8020_(i).m_41619_()) {
                continue;
            }
            if (id.equals(SELLERS[i])) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the stack held in the container itself rather than a copy, or an empty stack when
     * the slot is out of range.
     */
    public static synchronized ItemStack getItem(int slot) {
        if (slot < 0 || slot >= SIZE) {
            return ItemStack.f_41583_;
        }
        return LISTINGS.m_8020_(slot);
    }

    /**
     * Scans from slot 0, so new listings fill the lowest free index first.
     */
    private static int findFirstEmptySlot() {
        for (int i = 0; i < LISTINGS.m_6643_(); i++) {
            if (LISTINGS.m_8020_(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places a listing at a chosen slot and fails instead of overwriting when that slot already
     * holds an item.
     */
    public static synchronized boolean addListingAt(MinecraftServer server, int slot, ItemStack stack, int price, int durationDays, UUID seller, String sellerName) {
        if (slot < 0 || slot >= SIZE || stack.m_41619_()) {
            return false;
        }
        if (!LISTINGS.m_8020_(slot).m_41619_()) {
            return false;
        }
        long expiresAt = -1L;
        if (server != null && durationDays > 0) {
            expiresAt = server.m_129783_().m_46467_() + durationDays * 24000L;
        }
        ItemStack stored = stack.m_41777_();
        decorateWithPrice(stored, price, expiresAt, sellerName);
        LISTINGS.m_6836_(slot, stored);
        PRICES[slot] = price;
        EXPIRES_AT[slot] = expiresAt;
        SELLERS[slot] = seller != null ? seller.toString() : "";
        LISTINGS.m_6596_();
        if (server != null) {
            HdvSavedData data = HdvSavedData.get(server, SIZE);
            data.set(slot, stored.m_41777_(), price, expiresAt, SELLERS[slot]);
            refreshOpenMenus(server);
        }
        return true;
    }

    /**
     * Empties one slot in memory and in the save; returns false when the slot is out of range or
     * already empty.
     */
    public static synchronized boolean removeListing(MinecraftServer server, int slot) {
        if (slot < 0 || slot >= SIZE) {
            return false;
        }
        if (LISTINGS.m_8020_(slot).m_41619_()) {
            return false;
        }
        LISTINGS.m_6836_(slot, ItemStack.f_41583_);
        PRICES[slot] = -1;
        EXPIRES_AT[slot] = -1L;
        SELLERS[slot] = "";
        LISTINGS.m_6596_();
        if (server != null) {
            HdvSavedData data = HdvSavedData.get(server, SIZE);
            data.clear(slot);
            refreshOpenMenus(server);
        }
        return true;
    }

    /**
     * Removes every listing of one seller and returns how many went, marking changes and
     * refreshing menus only when at least one did.
     */
    public static synchronized int removeListingsFor(MinecraftServer server, UUID seller) {
        if (seller == null) {
            return 0;
        }
        String id = seller.toString();
        int removed = 0;
        for (int i = 0; i < SIZE; i++) {
            if (LISTINGS.m_8020_(i).m_41619_()) {
                continue;
            }
            if (id.equals(SELLERS[i])) {
                LISTINGS.m_6836_(i, ItemStack.f_41583_);
                PRICES[i] = -1;
                EXPIRES_AT[i] = -1L;
                SELLERS[i] = "";
                removed++;
                if (server != null) {
                    HdvSavedData.get(server, SIZE).clear(i);
                }
            }
        }
        if (removed > 0) {
            LISTINGS.m_6596_();
            if (server != null) {
                refreshOpenMenus(server);
            }
        }
        return removed;
    }

    /**
     * Clears all slots and, with a server, the saved copy of each one too.
     */
    public static synchronized void reset(MinecraftServer server) {
        for (int i = 0; i < SIZE; i++) {
            LISTINGS.m_6836_(i, ItemStack.f_41583_);
            PRICES[i] = -1;
            EXPIRES_AT[i] = -1L;
            SELLERS[i] = "";
        }
        LISTINGS.m_6596_();
        if (server != null) {
            HdvSavedData data = HdvSavedData.get(server, SIZE);
            for (int i = 0; i < SIZE; i++) {
                data.clear(i);
            }
            refreshOpenMenus(server);
        }
    }

    /**
     * Writes the price, the expiry when positive, and a non-empty seller name into the stack's
     * tag, then replaces any existing price line in the display lore.
     */
    private static void decorateWithPrice(ItemStack stack, int price, long expiresAt, String sellerName) {
        stack.m_41784_().m_128405_("neko_economie:hdv_price", price);
        if (expiresAt > 0) {
            stack.m_41784_().m_128356_("neko_economie:hdv_expires", expiresAt);
        } else {
            // An expiry of -1 removes an older expiry tag, so a relisted stack shows no stale
            // expiry.
            stack.m_41784_().m_128473_("neko_economie:hdv_expires");
        }
        if (sellerName != null && !sellerName.isEmpty()) {
            stack.m_41784_().m_128359_("neko_economie:hdv_seller", sellerName);
        }

        // Lore entries are JSON text strings; the display tag and its list are created when
        // missing.
        CompoundTag display = stack.m_41698_("display");
        // 8 = string tag type
        ListTag lore = display.m_128437_("Lore", 8);
        
        String label = ModConfigs.labelPrice();
        if (label != null && !label.isEmpty()) {
            Component priceLine = Component.m_237113_(label + " " + MoneyService.formatWithSymbol(price))
                    .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false));

            // Remove old price line if present
            for (int i = 0; i < lore.size(); i++) {
                StringTag tag = (StringTag) lore.get(i);
                // A price line is found by its serialized JSON containing a quote followed by the
                // label, so old price lines are matched whatever price they show.
                if (tag.m_7916_().contains("\"" + label)) {
                    lore.remove(i);
                    // Steps back after a removal so the entry that moved into this index is
                    // checked too.
                    i--;
                }
            }

            // The line is left out while show_tooltip_price is off, so no screen shows it.
            if (ModConfigs.showTooltipPrice()) {
                lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(priceLine)));
            }
        }
        // The list is put back under the display tag so that a new list is stored.
        display.m_128365_("Lore", lore);
    }

    /**
     * Strips the listing tags and price lore from a copy being handed to a player, leaving the
     * item as it was before it was listed.
     */
    private static void cleanListingMetadata(ItemStack stack) {
        if (stack.m_41619_()) return;
        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_("neko_economie:hdv_price");
            stack.m_41783_().m_128473_("neko_economie:hdv_expires");
            stack.m_41783_().m_128473_("neko_economie:hdv_seller");
        }
        CompoundTag display = stack.m_41698_("display");
        ListTag lore = display.m_128437_("Lore", 8);
        String label = ModConfigs.labelPrice();
        if (label != null && !label.isEmpty()) {
            // Uses the same label match as decorateWithPrice, so lines written there are found
            // here.
            for (int i = 0; i < lore.size(); i++) {
                StringTag tag = (StringTag) lore.get(i);
                if (tag.m_7916_().contains("\"" + label)) {
                    lore.remove(i);
                    i--;
                }
            }
        }
        display.m_128365_("Lore", lore);
        // An emptied lore list and display tag go too, so the copy stacks with unlisted items.
        if (lore.isEmpty()) {
            display.m_128473_("Lore");
        }
        if (display.m_128456_()) {
            stack.m_41749_("display");
        }
    }

    /**
     * Runs every tick from onServerTick: clears each listing whose positive expiry has been
     * reached and tells its seller.
     */
    private static void purgeExpired(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        boolean changed = false;
        HdvSavedData data = HdvSavedData.get(server, SIZE);
        for (int i = 0; i < SIZE; i++) {
            if (EXPIRES_AT[i] > 0 && now >= EXPIRES_AT[i]) {
                ItemStack expired = LISTINGS.m_8020_(i);
                String sellerId = SELLERS[i];
                // The name is taken before the slot is cleared, because the stack is gone
                // afterwards.
                String itemName = !expired.m_41619_() ? expired.m_41786_().getString() : "Item";
                
                LISTINGS.m_6836_(i, ItemStack.f_41583_);
                PRICES[i] = -1;
                EXPIRES_AT[i] = -1L;
                SELLERS[i] = "";
                data.clear(i);

                // The item itself is not returned to anyone here; the listing is dropped and the
                // seller only gets a notice.
                notifyExpired(server, sellerId, itemName);
                changed = true;
            }
        }
        if (changed) {
            // Menus are refreshed only when at least one listing expired, which keeps the per-tick
            // scan cheap when nothing changes.
            LISTINGS.m_6596_();
            refreshOpenMenus(server);
        }
    }

    /**
     * An empty seller id gets no notice, and a seller id that is not a valid UUID is dropped by
     * the catch below.
     */
    private static void notifyExpired(MinecraftServer server, String sellerId, String itemName) {
        if (sellerId == null || sellerId.isEmpty()) {
            return;
        }
        try {
            UUID seller = UUID.fromString(sellerId);
            // An online seller gets an action-bar message and an optional sound.
            ServerPlayer sellerPlayer = server.m_6846_().m_11259_(seller);
            if (sellerPlayer != null) {
                String msg = ModConfigs.formatMessage(
                        ModConfigs.msgHdvExpiredSingle(),
                        Map.of("item", itemName)
                );
                if (!msg.isEmpty()) {
                    sellerPlayer.m_5661_(Component.m_237113_(msg).m_130938_(style -> style.m_131140_(ChatFormatting.RED)), true);
                }
                if (ModConfigs.hdvExpireSoundEnabled()) {
                    sellerPlayer.m_6330_(ModConfigs.hdvExpireSound(), SoundSource.PLAYERS, 0.8f, 0.9f);
                }
            } else {
                // An offline seller gets a stored notice that onPlayerLoggedIn delivers later.
                HdvSavedData.get(server, SIZE).addExpiredNotice(sellerId, itemName);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Tells each open marketplace menu to resend its slots, so viewers see listings appear or
     * vanish without reopening.
     */
    private static void refreshOpenMenus(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.f_36096_ instanceof HdvMenu || player.f_36096_ instanceof HdvAccountMenu) {
                player.f_36096_.m_38946_();
            }
        }
    }

    /**
     * Scans downward from the last slot and returns the highest occupied index, or -1 when the
     * grid is empty, which lets callers find how many pages hold listings.
     */
    public static synchronized int getLastUsedSlot() {
        for (int i = SIZE - 1; i >= 0; i--) {
            if (!LISTINGS.m_8020_(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Charges the buyer, gives them a cleaned copy, pays the seller, sends messages, then removes
     * the listing; nothing changes if the price cannot be taken.
     */
    public static synchronized boolean purchase(MinecraftServer server, ServerPlayer buyer, int slot) {
        if (slot < 0 || slot >= SIZE) return false;
        ItemStack stack = LISTINGS.m_8020_(slot);
        int price = PRICES[slot];
        // A listing needs a positive price, so slots reset to -1 can never be bought.
        if (stack.m_41619_() || price <= 0) return false;

        // The money check comes first, so a buyer who cannot pay receives nothing and the listing
        // stays.
        if (!MoneyService.remove(server, buyer, price)) {
            return false;
        }

        ItemStack toGive = stack.m_41777_();
        // The copy loses its listing tags and price lore, so it stacks with items that were never
        // listed.
        cleanListingMetadata(toGive);

        // A copy the inventory cannot take is dropped at the buyer instead, so it always arrives.
        if (!buyer.m_150109_().m_36054_(toGive)) {
            buyer.m_36176_(toGive, false);
        }

        String sellerId = SELLERS[slot];
        String sellerName = "";
        if (!sellerId.isEmpty()) {
            try {
                UUID seller = UUID.fromString(sellerId);
                // The seller is paid by UUID, so an offline seller is paid too; only the name,
                // sound and message need them online.
                MoneyService.add(server, seller, price);
                ServerPlayer sellerPlayer = server.m_6846_().m_11259_(seller);
                if (sellerPlayer != null) {
                    sellerName = sellerPlayer.m_36316_().getName();
                    if (ModConfigs.purchaseSuccessSoundEnabled()) {
                        sellerPlayer.m_6330_(ModConfigs.purchaseSuccessSound(), SoundSource.PLAYERS, 0.8f, 1.2f);
                    }
                    String sellerMsg = ModConfigs.formatMessage(
                            ModConfigs.msgPurchaseSuccessHdvSeller(),
                            Map.of(
                                    "item", stack.m_41786_().getString(),
                                    "price", MoneyService.formatWithSymbol(price),
                                    "buyer", buyer != null ? buyer.m_36316_().getName() : ""
                            )
                    );
                    // When the configured template gives an empty string, a built-in line with
                    // item, price and buyer is sent instead.
                    if (sellerMsg.isEmpty()) {
                        sellerMsg = "Vente: " + stack.m_41786_().getString() + " pour " + MoneyService.formatWithSymbol(price) + (buyer != null ? " (" + buyer.m_36316_().getName() + ")" : "");
                    }
                    sellerPlayer.m_213846_(Component.m_237113_(sellerMsg).m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)));
                }
            } catch (IllegalArgumentException ignored) {}
        }

        if (ModConfigs.purchaseSuccessSoundEnabled()) {
            buyer.m_6330_(ModConfigs.purchaseSuccessSound(), SoundSource.PLAYERS, 0.8f, 1.2f);
        }
        String buyerMsg = ModConfigs.formatMessage(
                ModConfigs.msgPurchaseSuccessHdvBuyer(),
                Map.of(
                        "item", stack.m_41786_().getString(),
                        "price", MoneyService.formatWithSymbol(price),
                        "seller", sellerName
                )
        );
        if (buyerMsg.isEmpty()) {
            // Here too an empty template falls back to a built-in line; the seller's name appears
            // only when the seller was online.
            buyerMsg = "Achat: " + stack.m_41786_().getString() + " pour " + MoneyService.formatWithSymbol(price) + (!sellerName.isEmpty() ? " (" + sellerName + ")" : "");
        }
        buyer.m_213846_(Component.m_237113_(buyerMsg).m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)));

        // Lets the quest integration react to the purchase before the slot is cleared.
        FtbQuestsIntegration.onHdvBuy(buyer);

        // Removing last clears the save and refreshes menus through the shared path.
        removeListing(server, slot);
        return true;
    }

    /**
     * Returns a listing to its own seller; it fails for an empty slot, a slot without a seller, or
     * a player whose UUID does not match.
     */
    public static synchronized boolean withdrawListing(MinecraftServer server, ServerPlayer player, int slot) {
        if (slot < 0 || slot >= SIZE) return false;
        ItemStack stack = LISTINGS.m_8020_(slot);
        if (stack.m_41619_()) return false;

        String sellerId = SELLERS[slot];
        if (sellerId.isEmpty() || !sellerId.equals(player.m_20148_().toString())) {
            return false;
        }

        // The copy is taken and cleaned before removeListing empties the slot.
        ItemStack toGive = stack.m_41777_();
        cleanListingMetadata(toGive);
        removeListing(server, slot);

        // As in purchase, an item that does not fit in the inventory is dropped at the player.
        if (!player.m_150109_().m_36054_(toGive)) {
            player.m_36176_(toGive, false);
        }
        return true;
    }
}
