// Stand-in for net.minecraft.world.level.Level: a world, server or client side, with its game time.
package net.minecraft.world.level;

public abstract class Level {
    public final boolean f_46443_;
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    // getGameTime: ticks since the world began.
    public long m_46467_() {
        return gameTime;
    }
}
