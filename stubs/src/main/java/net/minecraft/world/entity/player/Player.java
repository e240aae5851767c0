// Stand-in for net.minecraft.world.entity.player.Player: a player with an inventory and open menus.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory;
    // inventoryMenu: the player's own inventory, always there.
    public final InventoryMenu f_36095_;
    // containerMenu: the menu the player has open (the inventory menu when none).
    public AbstractContainerMenu f_36096_;
    private int containerCounter;

    public Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
        this.inventory = new Inventory(this);
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }

    // getGameProfile
    public GameProfile m_36316_() {
        return profile;
    }

    // Host: the player's name.
    public String getName() {
        return profile.getName();
    }

    // getInventory
    public Inventory m_150109_() {
        return inventory;
    }

    // Host: the next container id for a menu this player opens: 1, 2, 3, ...
    public int nextContainerCounter() {
        return ++containerCounter;
    }

    // getItemInHand: the main hand is the selected hotbar slot.
    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(inventory.f_35977_);
    }

    // setItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(inventory.f_35977_, stack);
    }

    // drop(stack, includeThrower): the stack leaves the player for the ground; the server side reports it.
    public void m_36176_(ItemStack stack, boolean includeThrower) {
    }
}
