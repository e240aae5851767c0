/*
 * Checks the quick-sell grid opened by /sellgui. Items clicked into the grid are sold at their
 * listing's sell price when the grid closes or when another screen opens. Items with no listing go
 * back to the inventory, and maxSellGuiItems caps how many are sold at once. In the SHOP setup
 * used by both tests, diamond sells for 40 and emerald for 7.
 */
package com.dranovik.neko_economie;

import com.dranovik.neko_economie.config.ModConfigs;

import org.junit.jupiter.api.Test;

class SellGuiTest extends ServerTestBase {
    private static final String[] SHOP = {"join Admin op", "join Seller",
        "Admin: /shop categorie add minerais minecraft:diamond 1",
        "Admin: /shop add item minerais minecraft:diamond 1 100 40",
        "Admin: /shop add item minerais minecraft:emerald 2 50 7",
        "give Seller diamond 10", "give Seller cod 5", "give Seller emerald 20"};

    @Test
    void closingSellsTheGridAtShopPrices() {
        start(SHOP);
        String grid = run("give Seller iron_ingot 3", "Seller: /sellgui", "click Seller 48 232", "click Seller 66 72 right",
                "click Seller 84 72 right", "click Seller 66 72", "click Seller 66 232 shift", "click Seller 84 232 shift",
                "click Seller 102 232", "render Seller 66 72");
        assertHas(grid, "item minecraft:cod x5 at 187,64");
        assertHas(grid, "item minecraft:emerald x20 at 205,64");
        assertHas(grid, ": Diamond | Vente: 💰 40 {green}");
        String out = run("close Seller", "inv Seller", "/money Seller");
        // The 540 is 10 diamonds at 40 plus 20 emeralds at 7, so 400 + 140. Cod and iron have no
        // listing, so they are handed back.
        assertHas(out, "[Seller] Vente rapide: +💰 540");
        assertHas(out, "[Seller] Certains objets n'ont pas pu etre vendus.");
        assertHas(out, "[Seller inv] 0: minecraft:cod x5");
        assertHas(out, "[Seller inv] 1: minecraft:iron_ingot x3");
        assertLacks(out, "diamond");
        assertLacks(out, "emerald");
        assertHas(out, "Seller argent: 💰 540");
    }

    @Test
    void sellQuotaSplitsAStackWhenAnotherScreenOpens() {
        start(SHOP);
        ModConfigs.COMMON.maxSellGuiItems.set(12);
        // With a quota of 12, the sale is 10 diamonds and 2 emeralds, so 400 + 14 = 414. The other
        // 18 emeralds come back as one stack.
        String out = run("Seller: /sellgui", "click Seller 48 232 shift", "click Seller 84 232 shift", "Seller: /shop", "inv Seller");
        assertHas(out, "[Seller] Vente rapide: +💰 414");
        assertHas(out, "[Seller] Limite de vente atteinte (12).");
        assertHas(out, "[Seller inv] 1: minecraft:cod x5");
        assertHas(out, "[Seller inv] 0: minecraft:emerald x18");
        assertLacks(out, "diamond");
        assertLacks(out, "pas pu etre vendus");
        ModConfigs.COMMON.maxSellGuiItems.set(18);
        out = run("give Seller diamond 10", "Seller: /sellgui", "click Seller 48 232 shift", "click Seller 84 232 shift", "close Seller");
        // The 126 is 18 emeralds at 7 each, which fills the quota of 18, so none of the ten new
        // diamonds count.
        assertHas(out, "[Seller] Vente rapide: +💰 126");
        assertHas(out, "[Seller] Limite de vente atteinte (18).");
    }
}
