// Stand-in for net.minecraft.world.level.storage.DimensionDataStorage: the world's SavedData, one <name>.dat each.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    // computeIfAbsent: the cached data, else the one in <name>.dat, else a new one
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        Path file = file(name);
        T data;
        try {
            // The file's whole tag goes to load; vanilla passes its data compound and logs read
            // failures.
            data = Files.exists(file) ? load.apply(NbtIo.read(file)) : create.get();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file, e);
        }
        cache.put(name, data);
        return data;
    }

    // Writes every dirty data to its file and marks it clean.
    public synchronized void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            SavedData data = entry.getValue();
            if (!data.isDirty()) {
                continue;
            }
            try {
                Files.createDirectories(dataDir);
                NbtIo.write(data.m_7176_(new CompoundTag()), file(entry.getKey()));
            } catch (IOException e) {
                // Vanilla logs a failed write and still clears dirty; here it throws.
                throw new UncheckedIOException("cannot write " + file(entry.getKey()), e);
            }
            data.setDirty(false);
        }
    }

    private Path file(String name) {
        return dataDir.resolve(name + ".dat");
    }
}
