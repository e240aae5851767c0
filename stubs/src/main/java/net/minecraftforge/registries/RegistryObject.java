// Stand-in for Forge's RegistryObject: a handle to a registry entry that resolves once the entry is registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final String id;
    private final ForgeRegistry<? super T> registry;

    RegistryObject(String id, ForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    // Throws until the registry event has added the entry.
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = registry.getValue(id);
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + id + " in " + registry);
        }
        return (T) value;
    }
}
