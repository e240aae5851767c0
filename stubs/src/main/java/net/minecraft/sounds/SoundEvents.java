// Stand-in for net.minecraft.sounds.SoundEvents: the vanilla sounds the host knows, registered by id.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    // UI_BUTTON_CLICK
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(register("ui.button.click"));
    // NOTE_BLOCK_BASS
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(register("block.note_block.bass"));
    // EXPERIENCE_ORB_PICKUP
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    // VILLAGER_NO
    public static final SoundEvent f_12507_ = register("entity.villager.no");

    private SoundEvents() {
    }

    // Loads this class, which registers its sounds.
    public static void bootstrap() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.f_256894_.register(id, new SoundEvent(id));
    }
}
