// Stand-in for net.minecraft.world.inventory.DataSlot: one int a menu syncs from server to client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    // The value on this side (the server reads it to send).
    public abstract int m_6501_();

    // Stores a value (the client receives it here).
    public abstract void m_6422_(int value);
}
