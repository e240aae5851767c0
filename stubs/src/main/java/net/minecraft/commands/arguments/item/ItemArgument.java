// Stand-in for net.minecraft.commands.arguments.item.ItemArgument: an item id from the item registry.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
        if (id == null) {
            throw new CommandSyntaxException("Invalid item id '" + word + "'");
        }
        Item item = BuiltInRegistries.f_257033_.m_6612_(id)
                .orElseThrow(() -> new CommandSyntaxException("Unknown item '" + id + "'"));
        return new ItemInput(item);
    }

    // The registered item ids whose full id or path starts with what was typed, sorted.
    @Override
    public <S> Suggestions listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        List<String> ids = new ArrayList<>();
        for (ResourceLocation key : BuiltInRegistries.f_257033_.keySet()) {
            String id = key.toString();
            String path = id.substring(id.indexOf(':') + 1);
            if (id.startsWith(typed) || path.startsWith(typed)) {
                ids.add(id);
            }
        }
        ids.sort(null);
        ids.forEach(builder::suggest);
        return builder.build();
    }
}
