// Stand-in for net.minecraft.commands.arguments.item.ItemArgument: an item id from the item registry.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemArgument implements ArgumentType<ItemInput> {
    private ItemArgument() {
    }

    // item: the registry is global here, so the build context is not needed.
    public static ItemArgument m_235279_(CommandBuildContext buildContext) {
        return new ItemArgument();
    }

    // getItem
    public static ItemInput m_120963_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    // "diamond" means "minecraft:diamond"; an invalid or unknown id is a syntax error.
    @Override
    public ItemInput parse(String word) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.m_135820_(word);
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_6612_(id).orElse(null);
        if (item == null) {
            throw new CommandSyntaxException("no item has the id " + word);
        }
        return new ItemInput(item);
    }
}
