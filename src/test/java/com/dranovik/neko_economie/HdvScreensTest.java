/*
 * Drives the HDV screens with click and render lines at screen coordinates. It covers browsing
 * pages, confirming or cancelling a purchase, a balance beyond 16 bits, and withdrawing one's own
 * listings through the account screen. A cell's position picks the listing on the current page.
 * Renders expose tooltips, items and balance text, so each test checks what the player sees, then
 * the stored listings.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranovik.neko_economie.hdv.HdvListings;

import java.util.List;

import org.junit.jupiter.api.Test;

// HDV cells 66+18c,72+18r, arrows 48|192 127, account 120 142; account cells 84+18c,89+18r, arrows 65|175 107.
class HdvScreensTest extends ServerTestBase {
    @Test
    void buyingThroughTheHdvAndValidationScreens() {
        start("join Seller", "join Buyer", "join Watcher", "join Poor", "/money add Buyer 500",
                "/hdv admin add 3 minecraft:emerald Seller 50 1", "/hdv admin add 30 minecraft:diamond Seller 70 2",
                "tick 1000", "Buyer: /hdv");
        // Cell 102,72 is column 2 of the first row, slot 3; the diamond in slot 30 lies on a later
        // page.
        String out = run("render Buyer 102 72");
        assertHas(out, "Emerald | Prix: 💰 50");
        // Added at tick 0 for one day and viewed at tick 1000, the listing has 23000 ticks left,
        // shown as 23h.
        assertHas(out, "Temps restant: 23h");
        assertHas(out, "By: Seller");
        assertLacks(out, "diamond");
        // The right arrow reaches the page with slot 30 in its second cell, where 47000 ticks left
        // show as 1j 23h.
        out = run("click Buyer 192 127", "render Buyer 84 72");
        assertHas(out, "Diamond | Prix: 💰 70");
        assertHas(out, "Temps restant: 1j 23h");
        assertLacks(out, "emerald");
        out = run("click Buyer 84 72", "render Buyer 120 107");
        assertHas(out, "[Buyer screen] HdvValidationScreen");
        assertHas(out, "Diamond | Prix: 💰 70");
        assertHas(out, "Vendeur: Seller");
        // Cancelling at 157,108 returns to the HDV screen without charging.
        out = run("click Buyer 157 108", "Buyer: /money");
        assertHas(out, "[Buyer screen] HdvScreen");
        assertHas(out, "[Buyer] Argent: 💰 500");
        // Watcher keeps that page open to see the diamond disappear when Buyer takes it.
        run("Watcher: /hdv", "click Watcher 192 127");
        assertHas(run("render Watcher"), "item minecraft:diamond");
        // Buying at 85,108 moves 70 from Buyer, 500 to 430, to Seller, 0 to 70. The bought item's
        // tooltip in the inventory has no price line.
        out = run("click Buyer 192 127", "click Buyer 84 72", "click Buyer 85 108", "inv Buyer", "render Buyer 48 232",
                "Buyer: /money", "Seller: /money", "render Watcher");
        assertHas(out, "[Seller] Vente: Diamond pour 💰 70");
        assertHas(out, "[Buyer] Achat: Diamond pour 💰 70");
        assertHas(out, "[Buyer inv] 0: minecraft:diamond x1");
        assertHas(out, "[Buyer] Argent: 💰 430");
        assertHas(out, "[Seller] Argent: 💰 70");
        assertHas(out, ": Diamond\n");
        assertLacks(out, "Prix");
        assertLacks(out, "[Watcher render] item minecraft:diamond");
        assertTrue(HdvListings.getItem(29).m_41619_());
        // Poor has no money, so the purchase fails with a sound, Seller gains nothing, and slot 3
        // keeps its emerald.
        out = run("Poor: /hdv", "click Poor 102 72", "click Poor 85 108", "Seller: /money");
        assertHas(out, "[Poor] Achat impossible. Tu n'as pas assez d'argent ou l'objet n'est plus disponible.");
        assertHas(out, "[Poor sound] minecraft:entity.villager.no");
        assertHas(out, "[Seller] Argent: 💰 70");
        assertFalse(HdvListings.getItem(2).m_41619_());
    }

    @Test
    void aBalanceBeyond16BitsAndABoughtListingComeThroughWhole() {
        start("join Seller", "join Buyer", "/money add Buyer 100000", "/hdv admin add 1 minecraft:emerald Seller 50 1",
                "give Buyer emerald", "Buyer: /hdv");
        // 100000 is above 16 bits, yet the balance text shows it whole on opening, after the
        // validation screen and after the account screen.
        assertHas(run("render Buyer"), "text \"💰 100K\"");
        assertHas(run("click Buyer 66 72", "render Buyer"), "text \"💰 100K\"");
        assertHas(run("click Buyer 157 108", "click Buyer 120 142", "render Buyer"), "text \"💰 100K\"");
        // The bought emerald stacks onto the one already held rather than taking a second slot.
        String out = run("close Buyer", "Buyer: /hdv", "click Buyer 66 72", "click Buyer 85 108", "inv Buyer");
        assertHas(out, "[Buyer inv] 0: minecraft:emerald x2");
        assertLacks(out, "inv] 1:");
    }

    @Test
    void accountAndWithdrawGiveAListingBackToItsSellerOnly() {
        start("join Seller", "join Other", "/money add Other 500", "/hdv admin add 1 minecraft:emerald Other 50 1",
                "/hdv admin add 2 minecraft:diamond Seller 70 1", "/hdv admin add 3 minecraft:bread Seller 5 1");
        // The button at 120,142 opens the account screen from the shop, the sell screen and the
        // HDV alike.
        for (String open : List.of("/shop", "/sellgui", "/hdv")) {
            assertHas(run("Seller: " + open, "click Seller 120 142"), "[Seller screen] HdvAccountScreen");
        }
        // The account screen lists only Seller's own listings, slots 2 and 3, starting at cell
        // 84,89.
        String out = run("render Seller 84 89");
        assertHas(out, "Diamond | Prix: 💰 70");
        assertHas(out, "Vendeur: Seller");
        assertHas(out, "item minecraft:bread");
        assertLacks(out, "emerald");
        // Cell 102,89 opens the withdraw screen for the bread, and 158,112 cancels back to the
        // account screen.
        out = run("click Seller 102 89", "render Seller 120 107", "click Seller 158 112");
        assertHas(out, "[Seller screen] HdvWithdrawScreen");
        assertHas(out, "Bread | Prix: 💰 5");
        assertHas(out, "[Seller screen] HdvAccountScreen");
        // Confirming at 80,112 puts the bread in the inventory, empties slot 3 and leaves the
        // diamond listed.
        out = run("click Seller 102 89", "click Seller 80 112", "inv Seller", "render Seller");
        assertHas(out, "[Seller inv] 0: minecraft:bread x1");
        assertHas(out, "[Seller render] item minecraft:diamond");
        assertTrue(HdvListings.getItem(2).m_41619_());
        // Seller opens the withdraw screen for the diamond, then Other buys it and lists a cod,
        // which takes the freed slot 2.
        run("click Seller 84 89", "Other: /hdv", "click Other 84 72", "click Other 85 108", "give Other cod",
                "Other: /hdv sell 5 1");
        out = run("click Seller 80 112", "inv Seller");
        // The confirm is refused because slot 2 now holds Other's listing, so the cod never
        // reaches Seller.
        assertHas(out, "[Seller] Retrait impossible. L'objet n'est plus disponible.");
        assertLacks(out, "cod");
        assertEquals(id("Other").toString(), HdvListings.getSellerId(1));
        out = run("Other: /hdv", "click Other 120 142", "render Other");
        assertHas(out, "[Other render] item minecraft:emerald");
        assertHas(out, "[Other render] item minecraft:cod");
    }

    @Test
    void pageArrowsStayWithinTheListingsInTheHdvAndAccountMenus() {
        start("join Seller", "/hdv admin add 1 minecraft:emerald Seller 5 1",
                "/hdv admin add 30 minecraft:diamond Seller 5 1", "Seller: /hdv");
        // On the first page the left arrow stays put.
        String out = run("click Seller 48 127", "render Seller");
        assertHas(out, "item minecraft:emerald");
        assertLacks(out, "diamond");
        // A second right click does not go past the page holding slot 30.
        out = run("click Seller 192 127", "click Seller 192 127", "render Seller");
        assertHas(out, "item minecraft:diamond");
        assertLacks(out, "emerald");
        // Slots 1, 3 to 16 and 30 give Seller 16 listings, more than one account page holds.
        for (int slot = 3; slot <= 16; slot++) {
            run("/hdv admin add " + slot + " minecraft:emerald Seller 5 1");
        }
        // Two right clicks reach the last account page, which holds only the diamond.
        out = run("click Seller 120 142", "click Seller 175 107", "click Seller 175 107", "render Seller");
        assertHas(out, "item minecraft:diamond");
        assertLacks(out, "emerald");
        out = run("click Seller 65 107", "click Seller 65 107", "render Seller");
        assertHas(out, "item minecraft:emerald");
        assertLacks(out, "diamond");
    }
}
