// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's world, client side, its game time the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final MinecraftServer server;

    public ClientLevel(MinecraftServer server) {
        super(true);
        this.server = server;
    }

    @Override
    public long m_46467_() {
        return server.m_129783_().m_46467_();
    }
}
