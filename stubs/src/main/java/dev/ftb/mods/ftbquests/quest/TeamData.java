// Stand-in for FTB Quests' TeamData: the quest progress of one team.
package dev.ftb.mods.ftbquests.quest;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TeamData {
    private final Set<Long> completed = ConcurrentHashMap.newKeySet();

    public boolean isCompleted(QuestObjectBase object) {
        return completed.contains(object.getId());
    }

    // Host: what `ftbquests change_progress <player> complete <id>` does.
    public void complete(QuestObjectBase object) {
        completed.add(object.getId());
    }
}
