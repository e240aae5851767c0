/*
 * Keeps per-server lock state for the shop and for hdv, each as a global switch plus a set of
 * player UUIDs locked one by one. get asks the server's data storage for the "neko_economie_state"
 * record, building it with load or the empty constructor. Each setter calls m_77762_ after
 * changing state, and m_7176_ writes the flags as booleans and the UUID sets as string lists.
 */
package com.dranovik.neko_economie.state;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServerStateData extends SavedData {
    private static final String DATA_NAME = "neko_economie_state";

    private boolean shopLocked = false;
    private boolean hdvLocked = false;
    private final Set<UUID> shopLockedPlayers = new HashSet<>();
    private final Set<UUID> hdvLockedPlayers = new HashSet<>();

    private ServerStateData() {
    }

    private static ServerStateData load(CompoundTag tag) {
        ServerStateData data = new ServerStateData();
        data.shopLocked = tag.m_128471_("ShopLocked");
        data.hdvLocked = tag.m_128471_("HdvLocked");
        // A tag without this key leaves the set empty; the 8 asks for a list of string tags.
        if (tag.m_128441_("ShopLockedPlayers")) {
            ListTag list = tag.m_128437_("ShopLockedPlayers", 8);
            for (int i = 0; i < list.size(); i++) {
                String raw = list.m_128778_(i);
                // A string that is not a valid UUID is dropped on its own, so one bad record does
                // not stop the rest from loading.
                try {
                    data.shopLockedPlayers.add(UUID.fromString(raw));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        if (tag.m_128441_("HdvLockedPlayers")) {
            ListTag list = tag.m_128437_("HdvLockedPlayers", 8);
            for (int i = 0; i < list.size(); i++) {
                String raw = list.m_128778_(i);
                try {
                    data.hdvLockedPlayers.add(UUID.fromString(raw));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return data;
    }

    public static ServerStateData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(ServerStateData::load, ServerStateData::new, DATA_NAME);
    }

    /**
     * The global flag wins: while shopLocked is true every player is locked, and removing a
     * player's own lock does not unlock them.
     */
    public boolean isShopLocked(UUID playerId) {
        return shopLocked || shopLockedPlayers.contains(playerId);
    }

    public void setShopLockedGlobal(boolean locked) {
        shopLocked = locked;
        m_77762_();
    }

    /**
     * Adding a UUID already present, or removing one that is absent, leaves the set unchanged but
     * still calls m_77762_.
     */
    public void setShopLockedFor(UUID playerId, boolean locked) {
        if (locked) {
            shopLockedPlayers.add(playerId);
        } else {
            shopLockedPlayers.remove(playerId);
        }
        m_77762_();
    }

    /**
     * Same rule as the shop check, using the hdv flag and set.
     */
    public boolean isHdvLocked(UUID playerId) {
        return hdvLocked || hdvLockedPlayers.contains(playerId);
    }

    public void setHdvLockedGlobal(boolean locked) {
        hdvLocked = locked;
        m_77762_();
    }

    public void setHdvLockedFor(UUID playerId, boolean locked) {
        if (locked) {
            hdvLockedPlayers.add(playerId);
        } else {
            hdvLockedPlayers.remove(playerId);
        }
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("ShopLocked", shopLocked);
        tag.m_128379_("HdvLocked", hdvLocked);
        ListTag shopList = new ListTag();
        for (UUID id : shopLockedPlayers) {
            shopList.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("ShopLockedPlayers", shopList);
        ListTag hdvList = new ListTag();
        for (UUID id : hdvLockedPlayers) {
            hdvList.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("HdvLockedPlayers", hdvList);
        return tag;
    }
}
