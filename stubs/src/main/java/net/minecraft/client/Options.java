// Stand-in for net.minecraft.client.Options: the client's settings the mod reads.
package net.minecraft.client;

public class Options {
    // F3+H: tooltips also show the item id.
    public boolean f_92125_;
}
