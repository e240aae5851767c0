/*
 * Checks /money: viewing balances, the op-only add, remove and reset, the leaderboard, the balance
 * cap, and the compact number format with its symbol.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.money.MoneyService;

import org.junit.jupiter.api.Test;

class MoneyTest extends ServerTestBase {
    @Test
    void moneyShowsOwnAndOtherBalances() {
        start("join Seller op", "join Buyer", "/money add Seller 1500");
        assertHas(run("Buyer: /money"), "[Buyer] Argent: 💰 0");
        assertHas(run("Buyer: /money Seller"), "[Buyer] Seller argent: 💰 1500");
        // The console has no balance of its own, so it is refused.
        assertHas(run("/money"), "[console failure] Commande reservee aux joueurs.");
    }

    @Test
    void opsAddRemoveAndResetWhileOthersAreRefused() {
        start("join Seller op", "join Buyer");
        assertHas(run("/money add Buyer 100"), "[console] Ajout 💰 100 a Buyer. Nouveau solde: 💰 100");
        assertHas(run("Seller: /money remove Buyer 30"), "[Seller] Retire 💰 30 a Buyer. Nouveau solde: 💰 70");
        // Removing more than the balance is refused and leaves 70.
        assertHas(run("/money remove Buyer 71"), "[console failure] Buyer n'a pas assez d'argent. Solde: 💰 70");
        String refused = run("Buyer: /money add Buyer 5", "Buyer: /money reset Buyer", "Buyer: /money");
        // For a non-op these subcommands fail as unparsed input, and the balance is untouched.
        assertHas(refused, "[Buyer failure] no command reads this, or words are missing");
        assertHas(refused, "[Buyer] Argent: 💰 70");
        assertHas(run("Seller: /money reset Buyer"), "[Seller] Solde reinitialise pour Buyer.");
        assertHas(run("Buyer: /money"), "[Buyer] Argent: 💰 0");
    }

    @Test
    void leaderboardShowsTheTopFiveAndRanksAPlayerForOps() {
        start("join Seller op", "join Buyer", "join Third", "join P3", "join P4", "join P5", "join P6");
        // Every player joined with nothing, so the leaderboard is empty.
        assertHas(run("Buyer: /money leaderboard"), "[Buyer] Le classement est vide.");
        String[] names = {"Seller", "Buyer", "P3", "P4", "P5", "P6"};
        for (int i = 0; i < names.length; i++) {
            // Balances run 600, 500, 400, 300, 200 and 100, so P6 at 100 falls out of the top
            // five.
            run("/money add " + names[i] + " " + (600 - i * 100));
        }
        String top = run("Buyer: /money leaderboard");
        assertHas(top, "[Buyer] Top 5 des joueurs les plus riches:\n[Buyer] 1. Seller - 💰 600\n[Buyer] 2. Buyer - 💰 500");
        assertHas(top, "[Buyer] 5. P5 - 💰 200");
        assertLacks(top, "P6");
        assertHas(run("Seller: /money leaderboard Buyer"), "[Seller] Buyer rank: 2 / balance: 500");
        // Third has no money and so no rank, and the plain balance line is shown instead.
        assertHas(run("Seller: /money leaderboard Third"), "[Seller] Third argent: 💰 0");
        assertHas(run("Buyer: /money leaderboard Seller"), "[Buyer failure] no command reads this, or words are missing");
    }

    @Test
    void balanceIsCappedByMaxBalanceAndNeverGoesBelowZero() {
        start("join Buyer");
        ModConfigs.COMMON.maxBalance.set(1000L);
        // The second add is cut, so 600 + 600 stops at the cap of 1000.
        assertHas(run("/money add Buyer 600", "/money add Buyer 600"), "Ajout 💰 600 a Buyer. Nouveau solde: 💰 1000");
    }

    @Test
    void compactFormatKeepsTwoDecimalsWithoutTrailingZeros() {
        start();
        assertEquals("999", MoneyService.format(999));
        assertEquals("1.5K", MoneyService.format(1500));
        assertEquals("2M", MoneyService.format(2_000_000));
        assertEquals("1.23B", MoneyService.format(1_234_567_890L));
        // 999999 is 999.999K, which at two decimals becomes 1000.00; dropping the zeros gives
        // 1000K rather than moving to M.
        assertEquals("1000K", MoneyService.format(999_999));
        assertEquals("💰 1.5K", MoneyService.formatWithSymbol(1500));
    }
}
