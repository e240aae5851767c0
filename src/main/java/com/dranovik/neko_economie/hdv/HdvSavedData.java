/*
 * Keeps auction listings for a fixed number of slots in four parallel arrays, plus per-seller
 * lists of notices for listings that expired, and converts both to and from compound tags under
 * "Items" and "Expired". get fetches the shared instance through the server's storage lookup,
 * which is given load as the reader and create as the fallback. Index i means the same listing in
 * every array, set and clear write all four arrays together, and each mutator ends with
 * m_77762_().
 */
package com.dranovik.neko_economie.hdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class HdvSavedData extends SavedData {

    /**
     * Parallel arrays indexed by slot. An unused slot holds what the constructor and clear()
     * write: an empty stack, price -1, expiry -1 and an empty seller.
     */
    private final ItemStack[] items;
    private final int[] prices;
    private final long[] expiresAt;
    private final String[] sellers;
    /**
     * Maps a seller id to that seller's expired item names, in the order added. A seller with no
     * notices has no key, because consumeExpiredNotices removes the whole entry.
     */
    private final Map<String, List<String>> expiredNotices;

    private HdvSavedData(int size) {
        this.items = new ItemStack[size];
        this.prices = new int[size];
        this.expiresAt = new long[size];
        this.sellers = new String[size];
        this.expiredNotices = new HashMap<>();

        for (int i = 0; i < size; i++) {
            items[i] = ItemStack.f_41583_;
            prices[i] = -1;
            expiresAt[i] = -1;
            sellers[i] = "";
        }
    }

    public static HdvSavedData create(int size) {
        return new HdvSavedData(size);
    }

    /**
     * Entries whose Slot falls outside 0 to size-1 are dropped, so a tag saved with 54 slots and
     * read with size 27 loses slots 27 to 53. When two entries share a slot, the later one wins.
     */
    public static HdvSavedData load(CompoundTag tag, int size) {
        HdvSavedData data = new HdvSavedData(size);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            if (slot < 0 || slot >= size) {
                continue;
            }
            ItemStack stack = ItemStack.m_41712_(entry.m_128469_("Item"));
            int price = entry.m_128451_("Price");
            long expires = entry.m_128425_("Expires", 4) ? entry.m_128454_("Expires") : -1L;
            String seller = entry.m_128461_("Seller");
            data.items[slot] = stack;
            data.prices[slot] = price;
            data.expiresAt[slot] = expires;
            data.sellers[slot] = seller;
        }

        ListTag expired = tag.m_128437_("Expired", 10);
        for (int i = 0; i < expired.size(); i++) {
            CompoundTag entry = expired.m_128728_(i);
            String seller = entry.m_128461_("Seller");
            String itemName = entry.m_128461_("Item");
            // Blank notices are skipped, the same ones addExpiredNotice refuses.
            if (seller.isEmpty() || itemName.isEmpty()) {
                continue;
            }
            data.expiredNotices.computeIfAbsent(seller, key -> new ArrayList<>()).add(itemName);
        }

        return data;
    }

    /**
     * The slot count comes from the caller on each call, not from the saved tag.
     */
    public static HdvSavedData get(MinecraftServer server, int size) {
        return server.m_129783_().m_8895_()
            .m_164861_(tag -> load(tag, size), () -> create(size), "neko_economie_hdv");
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public int getPrice(int slot) {
        return prices[slot];
    }

    public long getExpiresAt(int slot) {
        return expiresAt[slot];
    }

    public String getSeller(int slot) {
        return sellers[slot];
    }

    /**
     * There is no bounds check, so slot must be within 0 to size-1 or the array write throws. A
     * null seller is stored as "" so that save can test it with isEmpty.
     */
    public void set(int slot, ItemStack stack, int price, long expiresAt, String sellerId) {
        items[slot] = stack;
        prices[slot] = price;
        this.expiresAt[slot] = expiresAt;
        sellers[slot] = sellerId != null ? sellerId : "";
        m_77762_();
    }

    public void clear(int slot) {
        items[slot] = ItemStack.f_41583_;
        prices[slot] = -1;
        expiresAt[slot] = -1;
        sellers[slot] = "";
        m_77762_();
    }

    public void addExpiredNotice(String sellerId, String itemName) {
        if (sellerId == null || sellerId.isEmpty() || itemName == null || itemName.isEmpty()) {
            return;
        }
        expiredNotices.computeIfAbsent(sellerId, key -> new ArrayList<>()).add(itemName);
        m_77762_();
    }

    /**
     * Hands the list over once and removes it, so a second call returns an empty immutable list.
     * The data is only flagged when something was removed.
     */
    public List<String> consumeExpiredNotices(String sellerId) {
        if (sellerId == null || sellerId.isEmpty()) {
            return List.of();
        }
        List<String> notices = expiredNotices.remove(sellerId);
        if (notices == null || notices.isEmpty()) {
            return List.of();
        }
        m_77762_();
        return notices;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            ItemStack stack = items[i];
            if (stack.m_41619_()) {
                continue;
            }
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", i);
            entry.m_128405_("Price", prices[i]);
            entry.m_128356_("Expires", expiresAt[i]);
            if (!sellers[i].isEmpty()) {
                entry.m_128359_("Seller", sellers[i]);
            }
            entry.m_128365_("Item", stack.m_41739_(new CompoundTag()));
            list.add(entry);
        }
        tag.m_128365_("Items", list);
        ListTag expired = new ListTag();
        // Flattens each seller's list into one record per item name, and load groups the records
        // back by seller.
        for (Map.Entry<String, List<String>> entry : expiredNotices.entrySet()) {
            String seller = entry.getKey();
            for (String itemName : entry.getValue()) {
                if (itemName == null || itemName.isEmpty()) {
                    continue;
                }
                CompoundTag record = new CompoundTag();
                record.m_128359_("Seller", seller);
                record.m_128359_("Item", itemName);
                expired.add(record);
            }
        }
        tag.m_128365_("Expired", expired);
        return tag;
    }
}
