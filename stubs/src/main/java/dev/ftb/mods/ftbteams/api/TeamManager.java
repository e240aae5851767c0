// Stand-in for FTB Teams' team manager: finds the team a player belongs to.
package dev.ftb.mods.ftbteams.api;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TeamManager {
    private final Map<UUID, Team> teams = new ConcurrentHashMap<>();

    // Every player is in their own team, made the first time it is asked for.
    public Optional<Team> getTeamForPlayerID(UUID playerId) {
        return Optional.of(teams.computeIfAbsent(playerId, Team::new));
    }
}
