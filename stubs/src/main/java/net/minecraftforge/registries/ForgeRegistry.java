// Stand-in for Forge's registry of one kind of object (IForgeRegistry): ids "namespace:path" to values.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeRegistry<V> {
    private final String name;
    private final Map<String, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    public synchronized void register(String id, V value) {
        entries.put(id, value);
    }

    // Null when nothing is registered under the id.
    public synchronized V getValue(String id) {
        return entries.get(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
