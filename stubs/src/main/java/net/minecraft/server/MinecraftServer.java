// Stand-in for net.minecraft.server.MinecraftServer: the server on a world folder, with its world, players and commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(Path folder) {
        this.overworld = new ServerLevel(folder.resolve("world"));
    }

    // overworld
    public ServerLevel m_129783_() {
        return overworld;
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    // createCommandSourceStack: the console, at permission level 4.
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, null, 4, "console");
    }

    // getCommands
    public Commands m_129892_() {
        return commands;
    }

    // Host: one server tick; afterwards every player's open menu is sent to their client.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tickTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            player.f_36096_.m_38946_();
        }
    }

    // Host: writes the world's dirty saved data and its game time.
    public void saveAll() {
        overworld.m_8895_().save();
        overworld.saveTime();
    }
}
