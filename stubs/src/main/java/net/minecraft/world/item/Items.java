// Stand-in for net.minecraft.world.item.Items: the vanilla items the host knows, registered by id.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    // The item of the empty stack.
    static final Item AIR = register("air", 64);

    static {
        // Only these ids are registered here, unlike vanilla Items, which registers every item and
        // exposes each as a public field.
        for (String id : List.of("diamond", "emerald", "iron_ingot", "gold_ingot", "copper_ingot", "netherite_ingot",
                "coal", "redstone", "lapis_lazuli", "cod", "salmon", "bread", "apple", "carrot", "potato", "wheat",
                "cooked_beef", "stone", "cobblestone", "dirt", "sand", "glass", "oak_log", "oak_planks", "stick",
                "torch", "string", "leather", "bone", "arrow", "gunpowder")) {
            register(id, 64);
        }
        for (String id : List.of("ender_pearl", "egg", "snowball", "bucket")) {
            register(id, 16);
        }
        for (String id : List.of("diamond_sword", "iron_sword", "diamond_pickaxe", "iron_pickaxe", "bow", "water_bucket")) {
            register(id, 1);
        }
    }

    private Items() {
    }

    // Loads this class, which registers its items.
    public static void bootstrap() {
    }

    private static Item register(String path, int maxStackSize) {
        return BuiltInRegistries.f_257033_.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item(maxStackSize));
    }
}
