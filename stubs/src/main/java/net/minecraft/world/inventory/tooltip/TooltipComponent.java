// Stand-in for net.minecraft.world.inventory.tooltip.TooltipComponent: an image an item adds to its tooltip (none here).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
