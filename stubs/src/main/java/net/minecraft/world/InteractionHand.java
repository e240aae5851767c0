// Stand-in for net.minecraft.world.InteractionHand: which hand holds an item (only the main hand is modelled).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
