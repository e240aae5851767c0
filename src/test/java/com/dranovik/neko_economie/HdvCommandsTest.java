/*
 * Covers the /hdv commands from players and the console: selling the held stack for a fee, expiry
 * with notices to online and returning sellers, admin add, remove and reset, fee rounding, and
 * refusals. Commands take 1-based slot numbers while HdvListings reads 0-based indexes, so slot 3
 * is getItem(2). Time moves with tick lines, and the expiry stamps show one day as 24000 ticks.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.hdv.HdvListings;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class HdvCommandsTest extends ServerTestBase {
    @Test
    void sellTakesTheFeeAndTheHeldItemAndListsItWithSellerAndExpiry() {
        start("join Seller", "/money add Seller 1000", "give Seller diamond 5", "give Seller bread 3", "tick 100");
        // Listing at tick 100 for 2 days costs a fee of 5, leaving 995 of 1000. It takes the whole
        // held stack of 5 diamonds and leaves the bread.
        String out = run("Seller: /hdv sell 100 2", "inv Seller", "Seller: /money");
        assertHas(out, "[Seller] Item ajoute au HDV (slot 1). Fee: 💰 5.");
        assertHas(out, "[Seller] Vous avez mis Diamond en vente pour 💰 100. Il expirera dans 2 jour(s).");
        assertHas(out, "[Seller inv] 1: minecraft:bread x3");
        assertLacks(out, "minecraft:diamond");
        assertHas(out, "[Seller] Argent: 💰 995");
        assertHas(out, "[Seller sound] minecraft:ui.button.click");
        ItemStack listed = HdvListings.getItem(0);
        CompoundTag tag = listed.m_41783_();
        assertEquals(5, listed.m_41613_());
        assertEquals(100, tag.m_128451_("neko_economie:hdv_price"));
        // Expiry is the tick of the sale plus 24000 per day: 100 + 48000.
        assertEquals(100 + 2 * 24000L, tag.m_128454_("neko_economie:hdv_expires"));
        assertEquals("Seller", tag.m_128461_("neko_economie:hdv_seller"));
        assertEquals(id("Seller").toString(), HdvListings.getSellerId(0));
    }

    @Test
    void expiryTellsAnOnlineSellerAtOnceAndAnOfflineOneAtTheNextLogin() {
        start("join Seller", "join Away", "join Late", "/hdv admin add 1 minecraft:emerald Seller 50 1",
                "/hdv admin add 2 minecraft:diamond Away 70 1", "/hdv admin add 3 minecraft:bread Away 5 1",
                "/hdv admin add 4 minecraft:cod Late 5 1", "/hdv admin add 5 minecraft:stone Seller 5 2",
                "leave Away", "leave Late");
        // Listings added at tick 0 for one day outlive tick 23999 and end on the next tick, 24000.
        assertLacks(run("tick 23999"), "pris fin");
        String out = run("tick 1");
        assertHas(out, "[Seller action bar] Emerald a pris fin et a ete supprime.");
        assertHas(out, "[Seller sound] minecraft:block.note_block.bass");
        // Away's listings expire while Away is offline, so no notice goes out yet.
        assertLacks(out, "Away");
        // Slot 5 has a second day left, so it is the last used slot, index 4, while the one-day
        // slots 1 and 4 are gone.
        assertEquals(4, HdvListings.getLastUsedSlot());
        assertTrue(HdvListings.getItem(0).m_41619_() && HdvListings.getItem(3).m_41619_());
        out = run("join Away", "join Late");
        // Two expired listings give a count message; a single one names its item.
        assertHas(out, "[Away action bar] 2 objets ont pris fin et ont ete supprimes.");
        assertHas(out, "[Late action bar] Cod a pris fin et a ete supprime.");
        assertHas(out, "[Late sound] minecraft:block.note_block.bass");
        // Stored notices are delivered once, and a second join shows none.
        assertLacks(run("leave Away", "join Away"), "pris fin");
    }

    @Test
    void adminAddsRemovesAndResetsListings() {
        start("join Seller", "join Other", "join Guest");
        String out = run("/hdv admin add 3 minecraft:emerald Seller 50 1",
                "/hdv admin add 3 minecraft:diamond Other 5 1");
        assertHas(out, "[console] Added listing in slot 3 for Seller.");
        // An occupied slot refuses a second add and keeps the first listing.
        assertHas(out, "[console failure] Slot 3 is not empty or invalid.");
        ItemStack listed = HdvListings.getItem(2);
        assertEquals("minecraft:emerald", BuiltInRegistries.f_257033_.m_7981_(listed.m_41720_()).toString());
        assertEquals(50, HdvListings.getPrice(2));
        assertEquals("Seller", listed.m_41783_().m_128461_("neko_economie:hdv_seller"));
        run("/hdv admin add 4 minecraft:diamond Other 70 2", "/hdv admin add 6 minecraft:bread Other 5 2");
        // Guest joined without op, so both admin commands fail and the last used index stays at 5.
        assertHas(run("Guest: /hdv admin reset", "Guest: /hdv admin remove 3"), "[Guest failure]");
        assertEquals(5, HdvListings.getLastUsedSlot());
        // Resetting Other removes its slots 4 and 6, so the last used slot falls back to Seller's
        // slot 3, index 2.
        assertHas(run("/hdv admin reset Other"), "[console] Removed 2 listings for Other.");
        assertEquals(0, HdvListings.countListingsFor(id("Other")));
        assertEquals(2, HdvListings.getLastUsedSlot());
        assertHas(run("/hdv admin remove 3"), "[console] Removed listing in slot 3.");
        assertHas(run("/hdv admin remove 3"), "[console failure] Slot 3 is empty.");
        run("/hdv admin add 1 minecraft:emerald Seller 50 1", "/hdv admin add 280 minecraft:cod Other 5 1");
        // Slot 280 is accepted and becomes index 279.
        assertEquals(279, HdvListings.getLastUsedSlot());
        assertHas(run("/hdv admin reset"), "[console] HDV reset complete.");
        assertEquals(-1, HdvListings.getLastUsedSlot());
        // After a start with no script the HDV is still empty.
        start();
        assertEquals(-1, HdvListings.getLastUsedSlot());
    }

    @Test
    void feeRoundsAsConfiguredAndGrowsWithExtraDays() {
        start("join Seller", "/money add Seller 1000");
        // Each case gives price and days, then the fee rounded up and rounded down. For example,
        // 2.5% of 100 for one day is 2.5, shown as 3 or as 2.
        String[][] cases = {{"100 1", "3", "2"}, {"100 2", "5", "4"}, {"200 3", "12", "12"}};
        for (int down = 0; down < 2; down++) {
            // The first pass rounds up and the second rounds down, and the second leaves rounding
            // down for the line below.
            ModConfigs.COMMON.hdvFeeRoundUp.set(down == 0);
            for (String[] c : cases) {
                assertHas(run("give Seller stone", "Seller: /hdv sell " + c[0]), "Fee: 💰 " + c[1 + down] + ".");
            }
        }
        ModConfigs.COMMON.hdvFeeExtraPerDayPercent.set(10.0);
        // With 10% more per extra day, a 3-day listing of 100 costs 22 once rounded down.
        assertHas(run("give Seller stone", "Seller: /hdv sell 100 3"), "Fee: 💰 22.");
    }

    @Test
    void sellRefusalsKeepTheItemAndTheMoney() {
        start("join Seller", "join Filler", "/money add Seller 1000");
        assertHas(run("Seller: /hdv sell 100 1"),
                "[Seller failure] Vous devez tenir un objet dans la main principale.");
        // Days of 99 and 0 are refused, so the two diamonds stay held for the next sale.
        String out = run("give Seller diamond 2", "Seller: /hdv sell 10 99", "Seller: /hdv sell 10 0");
        // With a cap of 2, the diamonds and the emerald fill it and the bread is refused.
        ModConfigs.COMMON.maxHdvListingsPerPlayer.set(2);
        run("Seller: /hdv sell 10 1", "give Seller emerald", "Seller: /hdv sell 10 1", "give Seller bread 4");
        out = run("Seller: /hdv sell 100 1", "inv Seller", "Seller: /money");
        assertHas(out, "[Seller failure] Limite HDV atteinte (2).");
        assertHas(out, "[Seller inv] 0: minecraft:bread x4");
        // Only the two accepted listings paid, each a fee of 1 (0.25 rounded up for 10 over one
        // day), so 1000 drops to 998.
        assertHas(out, "[Seller] Argent: 💰 998");
        // Zero lifts the cap here, since the next refusal is for a full HDV instead.
        ModConfigs.COMMON.maxHdvListingsPerPlayer.set(0);
        // Filler takes slots 3 to 280, 278 listings, so with Seller's two all 280 slots are used.
        for (int slot = 3; slot <= 280; slot++) {
            run("/hdv admin add " + slot + " minecraft:cod Filler 5 1");
        }
        out = run("Seller: /hdv sell 100 1", "inv Seller", "Seller: /money");
        assertHas(out, "[Seller failure] Le HDV est plein.");
        assertHas(out, "[Seller inv] 0: minecraft:bread x4");
        assertHas(out, "[Seller] Argent: 💰 998");
        assertEquals(278, HdvListings.countListingsFor(id("Filler")));
    }
}
