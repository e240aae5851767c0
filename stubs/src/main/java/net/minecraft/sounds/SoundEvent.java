// Stand-in for net.minecraft.sounds.SoundEvent: a sound, known by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
    private final ResourceLocation location;

    SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    // getLocation
    public ResourceLocation m_11660_() {
        return location;
    }
}
