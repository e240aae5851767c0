// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the item and sound registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    // ITEM
    public static final Registry<Item> f_257033_ = new Registry<>();
    // SOUND_EVENT
    public static final Registry<SoundEvent> f_256894_ = new Registry<>();

    static {
        // Items and SoundEvents fill the registries as their classes load.
        Items.bootstrap();
        SoundEvents.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
