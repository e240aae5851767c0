// Stand-in for net.minecraft.world.item.Item: a kind of item; its id lives in BuiltInRegistries.f_257033_.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
