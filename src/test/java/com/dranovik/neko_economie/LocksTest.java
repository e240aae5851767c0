/*
 * Checks the shop and HDV locks set by /nekoecon lock. It covers a player's own lock, the global
 * lock, and how they combine with each other and with the quest gate.
 */
package com.dranovik.neko_economie;

import com.dranovik.neko_economie.config.ModConfigs;

import org.junit.jupiter.api.Test;

class LocksTest extends ServerTestBase {
    private static final String SHOP_LOCKED = "[Admin failure] Le shop est desactive.";

    @Test
    void lockShopAndHdvGloballyAndPerPlayer() {
        start("join Admin op", "join Buyer");
        // The console has no player to lock, so without global the command is refused.
        assertHas(run("/nekoecon lock shop true"),
                "[console failure] Only players can use per-player lock. Add 'global' for everyone.");
        // Without global the lock applies only to whoever ran it: Admin is shut out while Buyer is
        // not.
        assertHas(run("Admin: /nekoecon lock shop true"), "[Admin] Shop verrouille: true");
        assertHas(run("Admin: /shop"), SHOP_LOCKED);
        assertHas(run("Buyer: /shop"), "[Buyer screen] ShopScreen");
        run("Admin: /nekoecon lock shop false");
        assertHas(run("Admin: /shop"), "[Admin screen] ShopScreen");

        assertHas(run("/nekoecon lock hdv true global"), "[console] HDV verrouille: true");
        assertHas(run("Buyer: /hdv"), "[Buyer failure] Le HDV est desactive.");
        assertHas(run("Admin: /hdv"), "[Admin failure] Le HDV est desactive.");
        // A locked HDV also refuses sales, so the diamond stays in the inventory.
        assertHas(run("give Buyer diamond", "Buyer: /hdv sell 10 1", "inv Buyer"), "[Buyer inv] 0: minecraft:diamond x1");
        run("/nekoecon lock hdv false global");
        assertHas(run("Buyer: /hdv"), "[Buyer screen] HdvScreen");
        // Buyer's global lock has no effect, and Admin still opens the HDV.
        assertHas(run("Buyer: /nekoecon lock hdv true global", "Admin: /hdv"), "[Admin screen] HdvScreen");
    }

    @Test
    void globalLockOverridesThePlayerLockAndComesBeforeTheQuestGate() {
        start("join Admin op");
        run("Admin: /nekoecon lock shop false", "/nekoecon lock shop true global");
        assertHas(run("Admin: /shop"), SHOP_LOCKED);
        // Turning the global lock off leaves the player lock set before it in place.
        run("/nekoecon lock shop false global", "Admin: /nekoecon lock shop true",
                "/nekoecon lock shop true global", "/nekoecon lock shop false global");
        assertHas(run("Admin: /shop"), SHOP_LOCKED);
        run("Admin: /nekoecon lock shop false");
        assertHas(run("Admin: /shop"), "[Admin screen] ShopScreen");

        ModConfigs.COMMON.ftbQuestRequireHdv.set("1A2B3C");
        run("Admin: /nekoecon lock hdv true");
        // The lock is checked before the quest gate, so the message is the lock's and never names
        // the quest.
        String out = run("Admin: /hdv");
        assertHas(out, "[Admin failure] Le HDV est desactive.");
        assertLacks(out, "1A2B3C");
    }
}
