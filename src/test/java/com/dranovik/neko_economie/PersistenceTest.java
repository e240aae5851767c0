/*
 * Checks that money, shop categories and items, HDV listings and both kinds of lock survive a
 * second start. It also checks that loading saved data drops entries with bad slots or UUIDs. The
 * second test builds NBT by hand and either loads it directly or writes it into the world folder
 * before starting.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranovik.neko_economie.hdv.HdvSavedData;
import com.dranovik.neko_economie.shop.ShopListings;
import com.dranovik.neko_economie.shop.ShopSavedData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import org.junit.jupiter.api.Test;

class PersistenceTest extends ServerTestBase {
    @Test
    void moneyShopHdvAndLocksSurviveARestart() {
        start("join Seller op", "join Buyer", "/money add Buyer 1500", "/money add Seller 100",
                "/shop categorie add Ores diamond 1 gold bold", "/shop add item Ores emerald 3 100 50",
                "/shop categorie add bouffe bread 2", "/shop add item bouffe bread 1 5 3", "/shop categorie add gemmes emerald 2",
                "give Seller diamond 4", "Seller: /hdv sell 200 3", "tick 12000",
                "/nekoecon lock shop true global", "Seller: /nekoecon lock hdv true");
        // The second start restores Buyer's 1500, the global shop lock until it is lifted, and
        // Seller's own HDV lock.
        String out = start("join Seller", "join Buyer", "Buyer: /money", "Buyer: /shop", "Seller: /hdv",
                "/nekoecon lock shop false global", "Buyer: /shop", "render Buyer 90 95", "click Buyer 90 95",
                "render Buyer 125 95", "Buyer: /hdv", "render Buyer 70 78");
        assertTrue(ShopListings.getItem("bouffe", 0).m_41619_());
        assertHas(out, "[Buyer] Argent: 💰 1500");
        assertHas(out, "[Buyer failure] Le shop est desactive.");
        assertHas(out, "[Seller failure] Le HDV est desactive.");
        // The category tooltip keeps its gold bold style across the restart.
        assertHas(out, "[Buyer render] tooltip at 175,87: Ores {gold, bold}");
        assertHas(out, "[Buyer render] tooltip at 210,87: Emerald | Prix: 💰 100 {gold} | Vente: 💰 50 {green}");
        // Listed for 3 days and viewed after 12000 ticks, the diamond has 60000 ticks left, shown
        // as 2j 12h, so time carried over.
        assertHas(out, "[Buyer render] tooltip at 155,70: Diamond | Prix: 💰 200 {gold} | Temps restant: 2j 12h");
    }

    @Test
    void savedDataSkipsBadUuidsAndOutOfRangeSlots() throws Exception {
        ListTag items = new ListTag();
        ListTag categories = new ListTag();
        // Both loaders get the same four slots: with a capacity of 280 the HDV keeps 2 and 150,
        // and with 150 the shop keeps only 2.
        for (int slot : new int[] {-1, 2, 150, 280}) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", slot);
            entry.m_128405_("Price", 10);
            entry.m_128359_("Category", "Ores");
            entry.m_128359_("Name", "Ores" + slot);
            entry.m_128365_("Item", item());
            entry.m_128365_("Icon", item());
            items.add(entry);
            // The category list takes copies of the same entries, so one tag feeds both loaders.
            categories.add(entry.copy());
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128365_("Categories", categories);
        HdvSavedData hdv = HdvSavedData.load(tag, 280);
        assertEquals(10, hdv.getPrice(2));
        assertEquals(10, hdv.getPrice(150));
        ShopSavedData shop = ShopSavedData.load(tag, 150);
        assertEquals(1, shop.getEntries().size());
        assertEquals(1, shop.getCategoryEntries().size());

        ListTag locked = new ListTag();
        // The unreadable UUID is skipped while Buyer's still loads.
        locked.add(StringTag.m_129297_("not-a-uuid"));
        locked.add(StringTag.m_129297_(id("Buyer").toString()));
        CompoundTag state = new CompoundTag();
        state.m_128365_("ShopLockedPlayers", locked);
        Path data = Files.createDirectories(folder.resolve("world/data"));
        // Written before start, the state file is read on load, so Buyer is locked out of the shop
        // and Seller is not.
        NbtIo.write(state, data.resolve("neko_economie_state.dat"));
        String out = start("join Buyer", "join Seller", "Buyer: /shop", "Seller: /shop");
        assertHas(out, "[Buyer failure] Le shop est desactive.");
        assertHas(out, "[Seller screen] ShopScreen");
    }

    private static CompoundTag item() {
        CompoundTag item = new CompoundTag();
        item.m_128359_("id", "minecraft:diamond");
        item.m_128405_("Count", 1);
        return item;
    }
}
