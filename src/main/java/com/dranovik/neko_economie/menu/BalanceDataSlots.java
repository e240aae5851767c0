package com.dranovik.neko_economie.menu;

import com.dranovik.neko_economie.money.MoneyService;

import java.util.function.Consumer;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.DataSlot;

/**
 * Syncs a player's balance to the menus that show it. Each data slot reaches the client as a 16-bit
 * short, so the balance travels in four 16-bit pieces, lowest first. Example: 100,000 is 0x1_86A0
 * and goes as 0x86A0, 1, 0, 0.
 */
public final class BalanceDataSlots {
    private BalanceDataSlots() {
    }

    /**
     * Adds the four pieces through addDataSlot. The server reads the balance through MoneyService,
     * which also stores the player's name; without a ServerPlayer and its server every piece reads
     * 0. On the client each arriving piece is merged into the value clientBalance gives and handed
     * to setClientBalance.
     */
    public static void add(Consumer<DataSlot> addDataSlot, Player player, LongSupplier clientBalance, LongConsumer setClientBalance) {
        for (int shift : new int[] {0, 16, 32, 48}) {
            addDataSlot.accept(new DataSlot() {
                @Override
                public int m_6501_() {
                    if (player instanceof ServerPlayer serverPlayer && serverPlayer.m_20194_() != null) {
                        long balance = MoneyService.getBalance(serverPlayer.m_20194_(), serverPlayer);
                        return (int) ((balance >>> shift) & 0xFFFFL);
                    }
                    return 0;
                }

                @Override
                public void m_6422_(int value) {
                    // The mask drops the sign extension (0x86A0 arrives as -31072), and only this
                    // piece's bits are replaced, so the pieces may arrive in any order.
                    setClientBalance.accept((clientBalance.getAsLong() & ~(0xFFFFL << shift)) | ((value & 0xFFFFL) << shift));
                }
            });
        }
    }
}
