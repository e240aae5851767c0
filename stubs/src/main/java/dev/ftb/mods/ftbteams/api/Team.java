// Stand-in for FTB Teams' Team: a player's own team, of which that player is the one member.
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public class Team {
    private final UUID id;

    // A player's own team carries the player's UUID.
    public Team(UUID playerId) {
        this.id = playerId;
    }

    public UUID getId() {
        return id;
    }
}
