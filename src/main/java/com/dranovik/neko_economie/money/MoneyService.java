/*
 * Static money operations. Each one fetches MoneySavedData from the server and then reads or
 * updates it. The variants that take a ServerPlayer also record the player's profile name, while
 * the UUID variants keep the stored name. Sets and additions pass through clampToMax. remove
 * instead refuses any amount above the current balance. Rankings sort all accounts by balance,
 * highest first. format gives compact K/M/B text when the config asks for it.
 */
package com.dranovik.neko_economie.money;

import com.dranovik.neko_economie.config.ModConfigs;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class MoneyService {
    private MoneyService() {}

    public static long getBalance(MinecraftServer server, UUID id) {
        return MoneySavedData.get(server).getBalance(id);
    }

    public static long getBalance(MinecraftServer server, ServerPlayer player) {
        MoneySavedData data = MoneySavedData.get(server);
        data.setName(player.m_20148_(), player.m_36316_().getName());
        return data.getBalance(player.m_20148_());
    }

    public static void setBalance(MinecraftServer server, ServerPlayer player, long value) {
        MoneySavedData.get(server).setBalance(player.m_20148_(), clampToMax(value), player.m_36316_().getName());
    }

    public static void add(MinecraftServer server, ServerPlayer player, long delta) {
        MoneySavedData data = MoneySavedData.get(server);
        // delta may be negative. A sum below zero ends up as 0 after clampToMax.
        long next = data.getBalance(player.m_20148_()) + delta;
        data.setBalance(player.m_20148_(), clampToMax(next), player.m_36316_().getName());
    }

    public static void add(MinecraftServer server, UUID id, long delta) {
        MoneySavedData data = MoneySavedData.get(server);
        long next = data.getBalance(id) + delta;
        // The null name leaves any stored name as it is.
        data.setBalance(id, clampToMax(next), null);
    }

    public static boolean remove(MinecraftServer server, ServerPlayer player, long delta) {
        MoneySavedData data = MoneySavedData.get(server);
        long current = data.getBalance(player.m_20148_());
        // Example: a balance of 30 with delta 50 returns false and leaves the balance unchanged.
        if (current < delta) {
            return false;
        }
        data.setBalance(player.m_20148_(), current - delta, player.m_36316_().getName());
        return true;
    }

    public static List<Map.Entry<UUID, Long>> topBalances(MinecraftServer server, int limit) {
        MoneySavedData data = MoneySavedData.get(server);
        // Equal balances keep the HashMap's iteration order among themselves.
        return data.getBalances().entrySet().stream()
                .sorted(Map.Entry.<UUID, Long>comparingByValue(Comparator.reverseOrder()))
                .limit(limit)
                .collect(Collectors.toList());
    }

    public static int getRank(MinecraftServer server, UUID id) {
        MoneySavedData data = MoneySavedData.get(server);
        List<Map.Entry<UUID, Long>> sorted = data.getBalances().entrySet().stream()
                .sorted(Map.Entry.<UUID, Long>comparingByValue(Comparator.reverseOrder()))
                .collect(Collectors.toList());
        // Ranks start at 1, tied balances still get distinct ranks, and -1 means the id has no
        // account.
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).getKey().equals(id)) {
                return i + 1;
            }
        }
        return -1;
    }

    public static String getName(MinecraftServer server, UUID id) {
        return MoneySavedData.get(server).getName(id);
    }

    public static String format(long amount) {
        if (!ModConfigs.useCompactMoney()) {
            return Long.toString(amount);
        }
        // Amounts below 1000, including negatives, are printed as they are.
        if (amount < 1000) {
            return Long.toString(amount);
        }
        long divisor;
        String suffix;
        if (amount >= 1_000_000_000L) {
            divisor = 1_000_000_000L;
            suffix = "B";
        } else if (amount >= 1_000_000L) {
            divisor = 1_000_000L;
            suffix = "M";
        } else {
            divisor = 1_000L;
            suffix = "K";
        }
        // Example: 1_234_567 uses divisor 1_000_000, giving 1.234567, then "1.23" and finally
        // "1.23M".
        double value = (double) amount / divisor;
        String text = String.format(Locale.ROOT, "%.2f", value);
        if (text.indexOf('.') >= 0) {
            // Trailing zeros are removed first, then a bare dot, so "1.50" becomes "1.5" and
            // "2.00" becomes "2". The dot check stops whole numbers from losing their zeros.
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text + suffix;
    }

    public static String formatWithSymbol(long amount) {
        return ModConfigs.moneySymbol() + format(amount);
    }

    public static String formatExact(long amount) {
        return Long.toString(amount);
    }

    public static String formatExactWithSymbol(long amount) {
        return ModConfigs.moneySymbol() + formatExact(amount);
    }

    private static long clampToMax(long value) {
        long max = ModConfigs.maxBalance();
        // A configured max of 0 or less means no upper cap. Example: with max 1000, 1500 becomes
        // 1000 and -5 becomes 0.
        long capped = max > 0 ? Math.min(value, max) : value;
        return Math.max(0L, capped);
    }
}
