/*
 * Checks the FTB Quests hooks: quest ids that gate the shop and HDV per player, completions fired
 * by shop, sell and HDV actions, the enabled switch, hex id parsing and the HDV listing
 * conditions. Some tests write the [ftbquests] section before start, while others set ModConfigs
 * values on a running server. Completions appear as output lines starting with [ftbquests], which
 * quests() keeps so a test can compare them exactly.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranovik.neko_economie.config.ModConfigs;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FtbQuestsTest extends ServerTestBase {
    private static final String COMPLETE = "/ftbquests change_progress Buyer complete ";

    /**
     * Writes a config file holding only the [ftbquests] section, so it must run before start for
     * these values to load.
     */
    private void config(String toml) throws Exception {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/neko_economie-common.toml"), "[ftbquests]\n" + toml);
    }

    /**
     * Keeps only the [ftbquests] lines joined by newlines, so assertEquals proves that exactly
     * these quests completed; with none the result is an empty string.
     */
    private static String quests(String output) {
        return output.lines().filter(l -> l.startsWith("[ftbquests]")).collect(Collectors.joining("\n"));
    }

    @Test
    void requiredQuestsGateShopAndHdvPerPlayer() throws Exception {
        config("require_shop_quest = \"1A2B3C\"\nrequire_hdv_quest = \"C0FFEE\"\n");
        start("join Buyer", "join Other", "/money add Buyer 100", "give Buyer diamond");
        assertHas(run("Buyer: /shop"), "[Buyer failure] Shop bloque: termine la quete 1A2B3C.");
        assertHas(run("Buyer: /hdv"), "[Buyer failure] HDV bloque: termine la quete C0FFEE.");
        // The HDV gate also blocks a sale from the command line, not just the screen.
        assertHas(run("Buyer: /hdv sell 50 1"), "[Buyer failure] HDV bloque: termine la quete C0FFEE.");
        assertHas(run(COMPLETE + "1A2B3C"), "[ftbquests] Buyer completed quest 1A2B3C");
        assertHas(run("Buyer: /shop"), "[Buyer screen] ShopScreen");
        // Completing the shop quest unlocks only the shop; the HDV still waits for its own quest.
        assertHas(run("Buyer: /hdv"), "[Buyer failure] HDV bloque");
        assertHas(run(COMPLETE + "C0FFEE", "Buyer: /hdv"), "[Buyer screen] HdvScreen");
        // Completion is per player: Other never finished 1A2B3C and stays blocked.
        assertHas(run("Other: /shop"), "[Other failure] Shop bloque: termine la quete 1A2B3C.");
    }

    @Test
    void eachActionCompletesItsQuest() {
        start("join Buyer", "join Seller", "/shop categorie add Ores diamond 1", "/shop add item Ores diamond 1 10 5",
                "/money add Buyer 1000", "/money add Seller 1000", "give Seller diamond 16");
        var c = ModConfigs.COMMON;
        c.ftbQuestOpenShop.set("A1");
        c.ftbQuestShopBuy.set("A2");
        c.ftbQuestOpenSellGui.set("A3");
        c.ftbQuestSellGuiSell.set("A4");
        c.ftbQuestHdvList.set("A5");
        c.ftbQuestOpenHdv.set("A6");
        c.ftbQuestHdvBuy.set("A7");
        String buyer = "[ftbquests] Buyer completed quest ";
        assertEquals(buyer + "A1", quests(run("Buyer: /shop")));
        // The two clicks and the purchase together complete only A2, and only once.
        assertEquals(buyer + "A2", quests(run("click Buyer 92 97", "click Buyer 92 97", "click Buyer 135 150")));
        assertEquals(buyer + "A3", quests(run("Buyer: /sellgui")));
        // A4 completes across the shift-click and the closing of the sell screen, and no other
        // quest fires.
        assertEquals(buyer + "A4", quests(run("click Buyer 50 234 shift", "close Buyer")));
        assertEquals("[ftbquests] Seller completed quest A5", quests(run("Seller: /hdv sell 100 1")));
        assertEquals(buyer + "A6", quests(run("Buyer: /hdv")));
        assertEquals(buyer + "A7", quests(run("click Buyer 70 76", "click Buyer 90 112")));
    }

    @Test
    void disabledIntegrationGatesAndCompletesNothing() throws Exception {
        // With enabled = false every gate and hook stays inactive even though ids and a listing
        // condition are set.
        config("enabled = false\nrequire_shop_quest = \"1A2B3C\"\nrequire_hdv_quest = \"1A2B3C\"\n"
                + "open_shop_quest = \"A1\"\nopen_sellgui_quest = \"A3\"\nhdv_list_quest = \"A5\"\n"
                + "hdv_list_conditions = [\"ABC123|*|*|*\"]\n");
        start("join Buyer", "/money add Buyer 1000", "give Buyer diamond");
        String out = run("Buyer: /shop", "Buyer: /sellgui", "close Buyer", "Buyer: /hdv sell 10 1", "Buyer: /hdv");
        assertHas(out, "[Buyer screen] ShopScreen");
        assertHas(out, "[Buyer screen] SellScreen");
        assertHas(out, "Item ajoute au HDV (slot 1)");
        assertHas(out, "[Buyer screen] HdvScreen");
        assertLacks(out, "[ftbquests]");
    }

    @Test
    void gatesAndHooksReadTheSameIdsAsHex() {
        start("join Buyer");
        ModConfigs.COMMON.ftbQuestRequireShop.set("0x1a2b3c");
        // The failure message repeats the id as written, 0x prefix included.
        assertHas(run("Buyer: /shop"), "[Buyer failure] Shop bloque: termine la quete 0x1a2b3c.");
        // The gate reads 0x1a2b3c as the same id as 1A2B3C, ignoring the prefix and the case.
        assertHas(run(COMPLETE + "1A2B3C", "Buyer: /shop"), "[Buyer screen] ShopScreen");
        // Without a prefix 1234 is still read as hex, and a hook id of 0x2A is reported as 2A.
        ModConfigs.COMMON.ftbQuestRequireShop.set("1234");
        ModConfigs.COMMON.ftbQuestOpenSellGui.set("1234");
        ModConfigs.COMMON.ftbQuestOpenShop.set("0x2A");
        assertHas(run("Buyer: /sellgui", "close Buyer"), "[ftbquests] Buyer completed quest 1234");
        String out = run("Buyer: /shop");
        assertHas(out, "[Buyer screen] ShopScreen");
        assertHas(out, "[ftbquests] Buyer completed quest 2A");
        // Sixteen hex digits, a full 64 bits, still parse as one id.
        ModConfigs.COMMON.ftbQuestRequireShop.set("FFFFFFFFFFFFFFFF");
        assertHas(run("Buyer: /shop"), "[Buyer failure] Shop bloque");
        assertHas(run(COMPLETE + "FFFFFFFFFFFFFFFF", "Buyer: /shop"), "[Buyer screen] ShopScreen");
    }

    @Test
    void hdvListConditionsMatchItemPriceAndMinimumCount() {
        start("join Seller", "/money add Seller 10000");
        // The cases show the fields as quest id, item, price and minimum count. A * or an empty or
        // missing field matches anything, and the item match ignores case. BAD, whose price is not
        // a number, never completes.
        ModConfigs.COMMON.ftbHdvListConditions.set(List.of("ABC123|minecraft:diamond|*|16", "DEF456|*|50|",
                "E1|MINECRAFT:EMERALD", "BAD|*|cheap|*"));
        String seller = "[ftbquests] Seller completed quest ";
        // Fifteen diamonds fall short of the minimum of 16, so nothing completes.
        assertEquals("", quests(run("give Seller diamond 15", "Seller: /hdv sell 100 1")));
        // E1 names only the item, so 16 emeralds at any price match; DEF456 wants price 50 and is
        // skipped.
        assertEquals(seller + "E1", quests(run("give Seller emerald 16", "Seller: /hdv sell 100 1")));
        assertEquals(seller + "ABC123", quests(run("give Seller diamond 16", "Seller: /hdv sell 100 1")));
        // Seventeen diamonds at 50 meet both ABC123 and DEF456, reported in list order.
        assertEquals(seller + "ABC123\n" + seller + "DEF456",
                quests(run("give Seller diamond 17", "Seller: /hdv sell 50 1")));
    }
}
