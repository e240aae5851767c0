// Stand-in for net.minecraft.world.entity.LivingEntity: an entity that holds items in its hands.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    // getItemInHand
    public abstract ItemStack m_21120_(InteractionHand hand);

    // setItemInHand
    public abstract void m_21008_(InteractionHand hand, ItemStack stack);
}
