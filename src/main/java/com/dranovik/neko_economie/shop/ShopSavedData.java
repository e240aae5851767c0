/*
 * Keeps the shop's priced item entries and its category tabs in two lists, rebuilds both from a
 * compound tag in load, and writes them back in m_7176_. get hands the server's data storage three
 * things: load, a factory for an empty instance, and the key "neko_economie_shop". Each mutator
 * checks its name and slot, removes whatever entry it replaces, then calls m_77762_. An item entry
 * is keyed by the category and slot pair, while a category tab is kept unique by name and by slot.
 */
package com.dranovik.neko_economie.shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Holds the shop's item entries and category tabs. Item slots are bounded by slotCount, and
 * category slots by ShopListings.CATEGORY_SLOT_COUNT.
 */
public final class ShopSavedData extends SavedData {

    /**
     * Item listings in insertion order; set keeps at most one per category and slot pair by
     * clearing that pair before adding.
     */
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Category tabs; setCategory keeps at most one per slot and one per name.
     */
    private final List<CategoryEntry> categories = new ArrayList<>();
    /**
     * Exclusive upper bound on item slots, checked in load, set and clear; with 27, slots 0 to 26
     * pass and 27 is rejected.
     */
    private final int slotCount;

    private ShopSavedData(int slotCount) {
        this.slotCount = slotCount;
    }

    public static ShopSavedData create(int slotCount) {
        return new ShopSavedData(slotCount);
    }

    /**
     * Records with an empty name or an out-of-range slot are skipped silently rather than failing
     * the load; duplicate category and slot records in the tag are all kept, because load adds
     * directly instead of going through set.
     */
    public static ShopSavedData load(CompoundTag tag, int slotCount) {
        ShopSavedData data = new ShopSavedData(slotCount);

        // The 10 asks for a list of compound tags, the NBT type each record here is written as.
        ListTag categoryList = tag.m_128437_("Categories", 10);
        for (int i = 0; i < categoryList.size(); i++) {
            CompoundTag entry = categoryList.m_128728_(i);
            String name = entry.m_128461_("Name");
            int slot = entry.m_128451_("Slot");
            // The category bound is CATEGORY_SLOT_COUNT, not slotCount, as in setCategory.
            if (name.isEmpty() || slot < 0 || slot >= ShopListings.CATEGORY_SLOT_COUNT) {
                continue;
            }
            ItemStack icon = ItemStack.m_41712_(entry.m_128469_("Icon"));
            // m_7176_ leaves out empty colors and effects, so for such tabs these reads find no
            // key.
            String color = entry.m_128461_("Color");
            String effect = entry.m_128461_("Effect");
            data.categories.add(new CategoryEntry(name, slot, icon, color, effect));
        }

        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            String category = entry.m_128461_("Category");
            int slot = entry.m_128451_("Slot");
            if (category.isEmpty() || slot < 0 || slot >= slotCount) {
                continue;
            }
            ItemStack stack = ItemStack.m_41712_(entry.m_128469_("Item"));
            int buy = entry.m_128451_("Buy");
            int sell = entry.m_128451_("Sell");
            data.entries.add(new Entry(category, slot, stack, buy, sell));
        }
        return data;
    }

    /**
     * slotCount is passed to both load and create, so the same bound applies whether the record is
     * read back or made fresh.
     */
    public static ShopSavedData get(MinecraftServer server, int slotCount) {
        return server.m_129783_().m_8895_().m_164861_(tag -> load(tag, slotCount),
            () -> create(slotCount), "neko_economie_shop");
    }

    /**
     * Callers get a read-only view backed by the live list, so it reflects later calls to set or
     * clear.
     */
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public List<CategoryEntry> getCategoryEntries() {
        return Collections.unmodifiableList(categories);
    }

    /**
     * Calling set("tools", 3, ...) twice leaves a single entry, the later one; invalid input
     * returns before m_77762_, so nothing is marked changed.
     */
    public void set(String category, int slot, ItemStack stack, int buy, int sell) {
        if (category == null || category.isEmpty() || slot < 0 || slot >= slotCount) {
            return;
        }
        clear(category, slot);
        entries.add(new Entry(category, slot, stack, buy, sell));
        m_77762_();
    }

    public void clear(String category, int slot) {
        if (category == null || category.isEmpty() || slot < 0 || slot >= slotCount) {
            return;
        }
        // Both category and slot must match, so the same slot number in another category is
        // untouched.
        entries.removeIf(entry -> entry.category.equals(category) && entry.slot == slot);
        m_77762_();
    }

    /**
     * Removes the items in this category and the CategoryEntry with this name.
     */
    public void clearCategory(String category) {
        if (category == null || category.isEmpty()) {
            return;
        }
        entries.removeIf(entry -> entry.category.equals(category));
        // Tabs are matched by name here, not by slot, so the slot the tab held becomes free.
        categories.removeIf(entry -> entry.name.equals(category));
        m_77762_();
    }

    /**
     * Frees the target slot first and then drops any tab with the same name elsewhere; moving tab
     * "A" from slot 1 to slot 4 also removes whichever tab sat in slot 4. Item entries filed under
     * the name are left as they are.
     */
    public void setCategory(String name, int slot, ItemStack icon, String color, String effect) {
        if (name == null || name.isEmpty() || slot < 0 || slot >= ShopListings.CATEGORY_SLOT_COUNT) {
            return;
        }
        clearCategorySlot(slot);
        categories.removeIf(entry -> entry.name.equals(name));
        categories.add(new CategoryEntry(name, slot, icon, color, effect));
        m_77762_();
    }

    public void clearCategorySlot(int slot) {
        // No range check here; a slot outside the bound matches no tab, yet m_77762_ is still
        // called.
        categories.removeIf(entry -> entry.slot == slot);
        m_77762_();
    }

    public void clearAllCategories() {
        categories.clear();
        m_77762_();
    }

    public void clearAllItems() {
        entries.clear();
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag categoryList = new ListTag();
        for (CategoryEntry entry : categories) {
            // Categories with an empty icon are not written, so they last only until the next
            // reload.
            if (entry.icon.m_41619_()) {
                continue;
            }
            CompoundTag nbt = new CompoundTag();
            nbt.m_128359_("Name", entry.name);
            nbt.m_128405_("Slot", entry.slot);
            nbt.m_128365_("Icon", entry.icon.m_41739_(new CompoundTag()));
            // Color and effect are written only when non-null and non-empty, so a null passed to
            // setCategory never reaches the tag.
            if (entry.color != null && !entry.color.isEmpty()) {
                nbt.m_128359_("Color", entry.color);
            }
            if (entry.effect != null && !entry.effect.isEmpty()) {
                nbt.m_128359_("Effect", entry.effect);
            }
            categoryList.add(nbt);
        }
        tag.m_128365_("Categories", categoryList);

        ListTag list = new ListTag();
        for (Entry entry : entries) {
            // Empty stacks are skipped, so setting one acts as a clear after reload.
            if (entry.stack.m_41619_()) {
                continue;
            }
            CompoundTag nbt = new CompoundTag();
            nbt.m_128359_("Category", entry.category);
            nbt.m_128405_("Slot", entry.slot);
            nbt.m_128405_("Buy", entry.buyPrice);
            nbt.m_128405_("Sell", entry.sellPrice);
            nbt.m_128365_("Item", entry.stack.m_41739_(new CompoundTag()));
            list.add(nbt);
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    /**
     * One item listing, created only by set or load; buyPrice and sellPrice are stored as given,
     * with no range check.
     */
    public static final class Entry {
        public final String category;
        public final int slot;
        public final ItemStack stack;
        public final int buyPrice;
        public final int sellPrice;

        private Entry(String category, int slot, ItemStack stack, int buyPrice, int sellPrice) {
            this.category = category;
            this.slot = slot;
            this.stack = stack;
            this.buyPrice = buyPrice;
            this.sellPrice = sellPrice;
        }
    }

    /**
     * One category tab, created only by setCategory or load; color and effect may be null when
     * passed that way to setCategory.
     */
    public static final class CategoryEntry {
        public final String name;
        public final int slot;
        public final ItemStack icon;
        public final String color;
        public final String effect;

        private CategoryEntry(String name, int slot, ItemStack icon, String color, String effect) {
            this.name = name;
            this.slot = slot;
            this.icon = icon;
            this.color = color;
            this.effect = effect;
        }
    }
}
