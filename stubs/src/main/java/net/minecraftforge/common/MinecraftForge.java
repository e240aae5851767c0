// Stand-in for Forge's MinecraftForge: holds the game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    // Server, player and command events are posted here.
    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {
    }
}
