// Stand-in for net.minecraft.server.level.ServerPlayer: a logged-in player on the server; what reaches them is printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import host.HostLog;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    // Host: the player's permission level (4 for an operator, else 0).
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    // getServer
    public MinecraftServer m_20194_() {
        return server;
    }

    // Host: closes the open menu (its removed() runs) and goes back to the inventory menu.
    public void closeContainerMenu() {
        if (f_36096_ != f_36095_) {
            f_36096_.m_6877_(this);
            f_36096_ = f_36095_;
        }
    }

    @Override
    public void m_36176_(ItemStack stack, boolean includeThrower) {
        if (!stack.m_41619_()) {
            HostLog.print(getName() + " drop",
                    BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_());
        }
    }

    // sendSystemMessage
    public void m_213846_(Component message) {
        HostLog.print(getName(), message.getString());
    }

    // displayClientMessage (actionBar: above the hotbar instead of in chat)
    public void m_5661_(Component message, boolean actionBar) {
        HostLog.print(actionBar ? getName() + " action bar" : getName(), message.getString());
    }

    // playNotifySound: a sound only this player hears.
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        HostLog.print(getName() + " sound", sound.m_11660_().toString());
    }
}
