// Stand-in for FTB Quests' QuestObjectBase: a quest (or other quest book object) known by its numeric id.
package dev.ftb.mods.ftbquests.quest;

public class QuestObjectBase {
    private final long id;

    public QuestObjectBase(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
