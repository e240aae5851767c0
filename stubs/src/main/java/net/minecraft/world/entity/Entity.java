// Stand-in for net.minecraft.world.entity.Entity: something in a world with a UUID.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    // getUUID
    public UUID m_20148_() {
        return uuid;
    }

    // level()
    public Level m_9236_() {
        return level;
    }
}
