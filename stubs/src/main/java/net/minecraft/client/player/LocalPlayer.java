// Stand-in for net.minecraft.client.player.LocalPlayer: the player as its own client sees it, inventory synced by the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import host.HostLog;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    // playNotifySound: a sound the client plays to this player.
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        HostLog.print(getName() + " sound", sound.m_11660_().toString());
    }
}
