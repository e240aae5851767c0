// Stand-in for net.minecraft.world.inventory.ClickType: the kinds of click a menu handles.
package net.minecraft.world.inventory;

public enum ClickType {
    // Left or right click: take, place, merge or swap with the carried stack.
    PICKUP,
    // Shift-click: the menu's quickMoveStack moves the stack elsewhere.
    QUICK_MOVE
}
