// Stand-in for net.minecraft.commands.arguments.item.ItemInput: an item named in a command, ready to become stacks.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    // createItemStack: a stack of count; past the item's max stack size only when allowOversized.
    public ItemStack m_120980_(int count, boolean allowOversized) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (!allowOversized && count > stack.m_41741_()) {
            throw new CommandSyntaxException("Can't create more than " + stack.m_41741_() + " of "
                    + BuiltInRegistries.f_257033_.m_7981_(item) + " in one stack, asked for " + count);
        }
        return stack;
    }
}
