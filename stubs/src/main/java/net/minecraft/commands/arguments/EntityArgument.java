// Stand-in for net.minecraft.commands.arguments.EntityArgument: a player named by an online player's name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The parsed value is the typed name; the player is looked up when the command runs.
public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    // player
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    // getPlayer: the online player with the typed name (case ignored).
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        MinecraftServer server = context.getSource().m_81377_();
        ServerPlayer player = server == null ? null : server.m_6846_().getPlayerByName(playerName);
        if (player == null) {
            throw new CommandSyntaxException("no player online named " + playerName);
        }
        return player;
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
