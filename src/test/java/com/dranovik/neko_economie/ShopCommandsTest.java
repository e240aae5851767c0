/*
 * Exercises the op-only /shop admin commands: adding categories with a colour and an effect,
 * removing or resetting them, adding and removing priced items, resetting the whole shop, and tab
 * completion. Where persistence matters, a test calls start() with no lines. That restarts the
 * server on the same folder, and the test then reads the saved state through ShopListings.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranovik.neko_economie.shop.ShopListings;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class ShopCommandsTest extends ServerTestBase {
    private static final String ADD_MINERAIS = "Admin: /shop categorie add minerais minecraft:diamond 1";

    @Test
    void categorieAddChecksColourAndEffect() {
        start("join Admin op");
        // Each bad word is rejected before anything is stored, so the list is still empty
        // afterwards. An effect name in the colour place fails as a colour, and "underlined" fails
        // as an effect.
        assertHas(run(ADD_MINERAIS + " rouge"), "[Admin failure] Invalid color. Use: black, dark_blue,");
        assertHas(run(ADD_MINERAIS + " bold"), "[Admin failure] Invalid color.");
        assertHas(run(ADD_MINERAIS + " red underlined"), "[Admin failure] Invalid effect. Use: bold, italic, underline,");
        assertEquals(List.of(), ShopListings.getCategoryNames());
        // The colour "none" leaves only the effect, so bois renders as {bold} alone.
        String out = run(ADD_MINERAIS + " red underline", "Admin: /shop categorie add bois minecraft:oak_log 2 none bold",
                "Admin: /shop", "render Admin 84 89", "render Admin 102 89");
        assertHas(out, "[Admin] Added category minerais in slot 1.");
        assertHas(out, ": minerais {red, underline}");
        assertHas(out, ": bois {bold}");
    }

    @Test
    void categorieRemoveAndResetClearTheirItems() {
        start("join Admin op", ADD_MINERAIS, "Admin: /shop categorie add bois minecraft:oak_log 2",
                "Admin: /shop add item minerais minecraft:diamond 1 100 40", "Admin: /shop add item bois minecraft:oak_log 1 10 2");
        assertHas(run("Admin: /shop categorie remove 3"), "[Admin failure] Category slot 3 is empty.");
        // Removing slot 1 takes its diamond listing with it while the bois listing stays. Minerais
        // no longer exists afterwards, which is why the reset by that name fails.
        String removed = run("Admin: /shop categorie remove 1", "Admin: /shop", "render Admin");
        assertHas(removed, "[Admin] Removed category in slot 1.");
        assertHas(removed, "item minecraft:oak_log x1 at 187,81");
        assertLacks(removed, "item minecraft:diamond");
        assertHas(run("Admin: /shop categorie reset minerais"), "[Admin failure] Category minerais not found.");
        assertHas(run("Admin: /shop categorie reset bois"), "[Admin] Category bois reset complete.");
        // After the restart, no names are listed and slot 0 of both categories gives m_41619_
        // true, so the remove and the reset were both saved.
        start();
        assertEquals(List.of(), ShopListings.getCategoryNames());
        assertTrue(ShopListings.getItem("minerais", 0).m_41619_());
        assertTrue(ShopListings.getItem("bois", 0).m_41619_());
    }

    @Test
    void addItemStoresPricesAndRemoveItemChecksTheItem() {
        start("join Admin op", ADD_MINERAIS);
        assertHas(run("Admin: /shop add item inconnue minecraft:stone 1 5 3"), "[Admin failure] Failed to add item in slot 1.");
        assertHas(run("Admin: /shop add item minerais minecraft:diamond 1 100 40"),
                "[Admin] Added item to category minerais in slot 1.");
        start("join Admin op");
        // Command slot 1 is index 0 here. The prices sit in the item's tag under namespaced keys,
        // and the lore holds exactly one line with the price text.
        CompoundTag tag = ShopListings.getItem("minerais", 0).m_41783_();
        assertEquals(100, tag.m_128451_("neko_economie:shop_buy"));
        assertEquals(40, tag.m_128451_("neko_economie:shop_sell"));
        ListTag lore = tag.m_128469_("display").m_128437_("Lore", 8);
        assertEquals(1, lore.size());
        assertHas(lore.m_128778_(0), "\"Prix: ");
        // A remove that names the wrong item fails and leaves the slot filled.
        assertHas(run("Admin: /shop remove item minerais minecraft:emerald 1"), "[Admin failure] Slot 1 does not contain that item.");
        assertFalse(ShopListings.getItem("minerais", 0).m_41619_());
        assertHas(run("Admin: /shop remove item minerais minecraft:diamond 1"),
                "[Admin] Removed item from category minerais in slot 1.");
        assertTrue(ShopListings.getItem("minerais", 0).m_41619_());
    }

    @Test
    void shopResetEmptiesTheShopForOpsOnly() {
        start("join Admin op", "join Bob", ADD_MINERAIS, "Admin: /shop add item minerais minecraft:diamond 1 100 40");
        // Bob is not an op, so the parser skips the nodes he may not use. He therefore gets the
        // dispatcher's generic unknown-command text rather than a permission error.
        assertHas(run("Bob: /shop reset"), "[Bob failure] no command reads this, or words are missing");
        assertEquals(List.of("minerais"), ShopListings.getCategoryNames());
        assertHas(run("Admin: /shop reset"), "[Admin] Shop reset complete.");
        start();
        assertEquals(List.of(), ShopListings.getCategoryNames());
        assertTrue(ShopListings.getItem("minerais", 0).m_41619_());
    }

    @Test
    void suggestionsOfferCategoriesColoursAndEffects() {
        start("join Admin op", "join Bob", ADD_MINERAIS, "Admin: /shop categorie add bois minecraft:oak_log 2");
        // The trailing space leaves an empty last word, so every category is offered, here in
        // creation order.
        assertEquals("[Admin suggestions] minerais, bois", run("complete Admin /shop categorie reset "));
        assertEquals("[Admin suggestions] dark_blue, dark_green, dark_aqua, dark_red, dark_purple, dark_gray",
                run("complete Admin /shop categorie add x minecraft:stone 3 dark"));
        assertEquals("[Admin suggestions] bold, italic, underline, strikethrough, obfuscated, none",
                run("complete Admin /shop categorie add x minecraft:stone 3 red "));
        // Completion lists only children Bob may use, so the op-only categorie branch is absent.
        assertLacks(run("complete Bob /shop "), "categorie");
    }
}
