// Stand-in for FTB Quests' mod setup: its server listeners and the `ftbquests change_progress` command.
package dev.ftb.mods.ftbquests;

import java.util.Locale;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import host.HostLog;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public final class FtbQuestsStandIn {
    private FtbQuestsStandIn() {
    }

    // Called once by host.ModLoading.
    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(FtbQuestsStandIn::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(FtbQuestsStandIn::onServerStarting);
    }

    private static void onServerStarting(ServerStartingEvent event) {
        // Each server start begins with empty progress; unlike FTB Quests, no quest book or team
        // progress is read from or saved to the world.
        ServerQuestFile.startNew();
    }

    // ftbquests change_progress <player> complete <questId>, for operators (level 2+).
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("ftbquests")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("change_progress")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82127_("complete")
                                        .then(Commands.m_82129_("quest", StringArgumentType.word())
                                                .executes(ctx -> complete(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "quest")
                                                ))
                                        )
                                )
                        )
                )
        );
    }

    private static int complete(CommandSourceStack source, ServerPlayer player, String questId) {
        ServerQuestFile file = ServerQuestFile.getInstance();
        if (file == null) {
            source.m_81352_(Component.m_237113_("No quest file: the server has not started"));
            return 0;
        }
        long id;
        try {
            // Quest ids are hexadecimal, e.g. 1A2B3C.
            id = Long.parseUnsignedLong(questId, 16);
        } catch (NumberFormatException e) {
            source.m_81352_(Component.m_237113_("Invalid quest id: " + questId));
            return 0;
        }
        Team team = FTBTeamsAPI.api().getManager().getTeamForPlayerID(player.m_20148_()).orElseThrow();
        QuestObjectBase quest = file.getBase(id);
        file.getOrCreateTeamData(team).complete(quest);
        String hex = Long.toHexString(id).toUpperCase(Locale.ROOT);
        HostLog.print("ftbquests", player.m_36316_().getName() + " completed quest " + hex);
        return 1;
    }
}
