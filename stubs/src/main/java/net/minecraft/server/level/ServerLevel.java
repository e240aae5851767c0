// Stand-in for net.minecraft.server.level.ServerLevel: the server's world, owning its saved data storage.
package net.minecraft.server.level;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path worldFolder) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
    }

    public MinecraftServer getServer() {
        return server;
    }

    // getDataStorage: the SavedData kept under <world>/data.
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    // Host: one game tick passes.
    public void tickTime() {
        gameTime++;
    }
}
