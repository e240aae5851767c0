// Stand-in for Forge's ForgeRegistries: the registries mods add entries to.
package net.minecraftforge.registries;

import net.minecraft.world.inventory.MenuType;

public final class ForgeRegistries {
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("minecraft:menu");

    private ForgeRegistries() {
    }
}
