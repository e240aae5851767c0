/*
 * Walks a buyer through the shop screens: the main menu, a category page, and the validation
 * screen where the quantity is chosen and the purchase is confirmed or cancelled. The tests check
 * the short-form balance, the tooltip prices and totals, and the quantity and page limits. They
 * also check a purchase refused for lack of money, and the purchase cap with overflow dropped on
 * the ground.
 */
package com.dranovik.neko_economie;

import com.dranovik.neko_economie.config.ModConfigs;

import org.junit.jupiter.api.Test;

class ShopScreensTest extends ServerTestBase {
    private static final String[] SHOP = {"join Admin op", "join Buyer",
        "Admin: /shop categorie add minerais minecraft:diamond 1 red underline",
        "Admin: /shop add item minerais minecraft:diamond 1 100 40"};

    @Test
    void buyingThroughTheShopScreens() {
        start(SHOP);
        String shop = run("/money add Buyer 1500", "Buyer: /shop", "render Buyer");
        assertHas(shop, "blit neko_economie:textures/gui/shop/shop_menu.png at 85,-8 uv 0,0 size 256x256 (found)");
        // 1500 is shown in short form as 1.5K.
        assertHas(shop, "text \"💰 1.5K\"");
        assertHas(shop, "item minecraft:diamond x1 at 169,81");
        assertHas(run("click Buyer 84 89"), "[Buyer screen] ShopCategoryScreen");
        assertHas(run("render Buyer 84 89"), ": Diamond | Prix: 💰 100 {gold} | Vente: 💰 40 {green}"
                + " | Clic gauche: acheter 1 {gray} | Clic droit: acheter 64 {gray}");
        assertHas(run("click Buyer 84 89"), "[Buyer screen] ShopValidationScreen");
        assertHas(run("render Buyer"), "item minecraft:diamond x1 at 205,99");
        String bought = run("click Buyer 85 97", "click Buyer 129 146", "inv Buyer", "render Buyer 48 232");
        // Two diamonds at 100 each cost 200, which leaves 1300 of the 1500.
        assertHas(bought, "[Buyer] Achat: 2x Diamond pour 💰 200");
        assertHas(bought, "[Buyer screen] ShopCategoryScreen");
        assertHas(bought, "[Buyer inv] 0: minecraft:diamond x2");
        // issue 3: the bought copy carries no price tags nor price lore
        assertHas(bought, "tooltip at 133,224: Diamond");
        assertLacks(bought, "Prix");
        String cancelled = run("click Buyer 84 89", "click Buyer 111 146", "inv Buyer");
        assertHas(cancelled, "[Buyer screen] ShopCategoryScreen");
        assertLacks(cancelled, "Achat");
        assertHas(cancelled, "[Buyer inv] 0: minecraft:diamond x2");
        // A right click opens validation at 64, so the total is 64 × 100 = 6400, shown as 6.4K.
        assertHas(run("click Buyer 84 89 right", "render Buyer 120 107"), ": Diamond | Vente: 💰 40 {green} | Total: 💰 6.4K {gold}");
        String poor = run("click Buyer 129 146", "inv Buyer");
        // The buyer holds 1300, less than the 6400 asked, so nothing is bought.
        assertHas(poor, "[Buyer] Achat impossible. Verifie ton argent ou l'objet.");
        assertLacks(poor, "inv] 1:");
    }

    @Test
    void aBalanceBeyond16BitsAndABoughtCopyComeThroughWhole() {
        start(SHOP);
        // 100000 is above 65535, so every screen must still show 100K. The bought diamond must
        // then stack onto the given one in slot 0.
        run("/money add Buyer 100000", "give Buyer diamond", "Buyer: /shop");
        assertHas(run("render Buyer"), "text \"💰 100K\"");
        assertHas(run("click Buyer 84 89", "render Buyer"), "text \"💰 100K\"");
        assertHas(run("click Buyer 84 89", "render Buyer"), "text \"💰 100K\"");
        String out = run("click Buyer 129 146", "inv Buyer");
        assertHas(out, "[Buyer inv] 0: minecraft:diamond x2");
        assertLacks(out, "inv] 1:");
    }

    @Test
    void quantityButtonsStayBetween1And64() {
        start(SHOP);
        run("Buyer: /shop", "click Buyer 84 89", "click Buyer 84 89");
        assertHas(run("click Buyer 58 120", "click Buyer 85 97", "render Buyer"), "item minecraft:diamond x64 at 205,99");
        assertHas(run("click Buyer 149 97", "render Buyer"), "item minecraft:diamond x63 at 205,99");
        assertHas(run("click Buyer 149 120", "click Buyer 176 97", "render Buyer"), "item minecraft:diamond x1 at 205,99");
        String out = run("click Buyer 85 120", "click Buyer 58 97", "click Buyer 176 120", "render Buyer 120 107");
        assertHas(out, "item minecraft:diamond x9 at 205,99");
        // The final quantity is 9, so the total is 9 × 100 = 900.
        assertHas(out, "Total: 💰 900 {gold}");
    }

    @Test
    void pagesStayBetweenFirstAndLastFilledPage() {
        start(SHOP);
        // Items in slots 1, 20 and 31 span several pages. A back click on the first page stays
        // put, and extra next clicks stop on the bread page.
        run("Admin: /shop add item minerais minecraft:emerald 20 50 7", "Admin: /shop add item minerais minecraft:bread 31 5 1",
                "Buyer: /shop", "click Buyer 84 89");
        assertHas(run("click Buyer 65 107", "render Buyer"), "item minecraft:diamond x1 at 169,81");
        String last = run("click Buyer 175 107", "click Buyer 175 107", "click Buyer 175 107", "render Buyer");
        assertHas(last, "item minecraft:bread x1 at 169,81");
        assertHas(run("click Buyer 65 107", "render Buyer"), "item minecraft:emerald x1 at 241,81");
    }

    @Test
    void purchaseCapAndFullInventoryDropTheRest() {
        start(SHOP);
        ModConfigs.COMMON.maxShopPurchaseItems.set(100);
        // 2240 stone is 35 full stacks of 64, which leaves one free slot in the 36-slot main
        // inventory.
        run("/money add Buyer 20000", "give Buyer stone 2240", "Buyer: /shop", "click Buyer 84 89", "click Buyer 84 89 right");
        String out = run("click Buyer 85 97", "click Buyer 129 146", "/money Buyer");
        // The cap of 100 limits the order. 64 diamonds fill the free slot and the other 36 drop,
        // while 100 × 100 = 10000 is taken from the 20000.
        assertHas(out, "[Buyer drop] minecraft:diamond x36");
        assertHas(out, "[Buyer] Achat: 100x Diamond pour 💰 10K");
        assertHas(out, "[Buyer] Inventaire plein: des objets ont ete deposes au sol.");
        assertHas(out, "Buyer argent: 💰 10000");
    }
}
