// Stand-in for net.minecraft.commands.CommandSourceStack: who runs a command (a player or the console) and where its output goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.HostLog;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;
    private final boolean silent;

    // player is null for the console; name is who the output is printed for.
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, String name) {
        this(server, player, permissionLevel, name, false);
    }

    private CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, String name, boolean silent) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
        this.silent = silent;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("only a player can run this");
        }
        return player;
    }

    // sendSuccess; the message is only built when it is shown. Nothing here goes to other operators,
    // so broadcast changes nothing.
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (!silent) {
            HostLog.print(name, message.get().getString());
        }
    }

    // sendFailure
    public void m_81352_(Component message) {
        if (!silent) {
            HostLog.print(name + " failure", message.getString());
        }
    }

    // withPermission: the same source at another permission level.
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(server, player, level, name, silent);
    }

    // withSuppressedOutput: the same source, showing nothing.
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, player, permissionLevel, name, true);
    }
}
