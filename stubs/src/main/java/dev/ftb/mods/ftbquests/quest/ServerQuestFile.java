// Stand-in for FTB Quests' ServerQuestFile: the server's quest book and every team's progress in it.
package dev.ftb.mods.ftbquests.quest;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import dev.ftb.mods.ftbteams.api.Team;

public class ServerQuestFile {
    // Null until a server starts.
    private static volatile ServerQuestFile instance;

    private final Map<Long, QuestObjectBase> objects = new ConcurrentHashMap<>();
    private final Map<UUID, TeamData> teamData = new ConcurrentHashMap<>();

    public static ServerQuestFile getInstance() {
        return instance;
    }

    // Host: a new quest file, with no progress, for the server that is starting.
    public static void startNew() {
        instance = new ServerQuestFile();
    }

    // The stand-in has no quest book to read, so every id names a quest.
    public QuestObjectBase getBase(long id) {
        return objects.computeIfAbsent(id, QuestObjectBase::new);
    }

    public TeamData getOrCreateTeamData(Team team) {
        return teamData.computeIfAbsent(team.getId(), id -> new TeamData());
    }
}
