/*
 * Persistent world data that maps player UUIDs to balances and to the last known names. The get
 * method fetches it under the key "neko_economie_money" and uses load or the constructor. Saving
 * writes an "Accounts" list with one compound per balance entry (Id, Balance, Name), and load
 * rebuilds both maps from that list. Names are kept only when not empty, so an account with no
 * name is saved with "" and reloaded without one.
 */
package com.dranovik.neko_economie.money;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class MoneySavedData extends SavedData {
    private final Map<UUID, Long> balances = new HashMap<>();
    private final Map<UUID, String> names = new HashMap<>();

    public static MoneySavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(MoneySavedData::load, MoneySavedData::new, "neko_economie_money");
    }

    private static MoneySavedData load(CompoundTag tag) {
        MoneySavedData data = new MoneySavedData();
        ListTag list = tag.m_128437_("Accounts", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // A malformed Id string makes UUID.fromString throw, which stops the whole load.
            UUID id = UUID.fromString(entry.m_128461_("Id"));
            long balance = entry.m_128454_("Balance");
            String name = entry.m_128461_("Name");
            data.balances.put(id, balance);
            if (!name.isEmpty()) {
                data.names.put(id, name);
            }
        }
        return data;
    }

    public long getBalance(UUID id) {
        return balances.getOrDefault(id, 0L);
    }

    public void setBalance(UUID id, long balance, String name) {
        // Negative balances are floored, so -50 is stored as 0.
        balances.put(id, Math.max(0L, balance));
        if (name != null && !name.isEmpty()) {
            names.put(id, name);
        }
        m_77762_();
    }

    public String getName(UUID id) {
        // Falls back to the UUID string when no name is recorded.
        return names.getOrDefault(id, id.toString());
    }

    public Map<UUID, Long> getBalances() {
        // Returns the live map, so changes made by callers alter the stored balances without
        // calling m_77762_.
        return balances;
    }

    public void setName(UUID id, String name) {
        if (name != null && !name.isEmpty()) {
            names.put(id, name);
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // Only ids that have a balance are written, so a name without a balance is not saved.
        for (Map.Entry<UUID, Long> entry : balances.entrySet()) {
            CompoundTag account = new CompoundTag();
            account.m_128359_("Id", entry.getKey().toString());
            account.m_128356_("Balance", entry.getValue());
            account.m_128359_("Name", names.getOrDefault(entry.getKey(), ""));
            list.add(account);
        }
        tag.m_128365_("Accounts", list);
        return tag;
    }
}
