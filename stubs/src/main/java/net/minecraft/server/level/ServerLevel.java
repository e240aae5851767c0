// Stand-in for net.minecraft.server.level.ServerLevel: the server's world, owning its saved data storage.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final Path levelFile;

    public ServerLevel(Path worldFolder) {
        super(false);
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
        // The game time goes on from where the last run saved it (level.dat's Time).
        this.levelFile = worldFolder.resolve("level.dat");
        try {
            gameTime = Files.exists(levelFile) ? NbtIo.read(levelFile).m_128454_("Time") : 0L;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + levelFile, e);
        }
    }

    // getDataStorage: the SavedData kept under <world>/data.
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    // Host: writes the game time to level.dat.
    public void saveTime() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", gameTime);
        try {
            Files.createDirectories(levelFile.getParent());
            NbtIo.write(tag, levelFile);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot write " + levelFile, e);
        }
    }

    // Host: one game tick passes.
    public void tickTime() {
        gameTime++;
    }
}
