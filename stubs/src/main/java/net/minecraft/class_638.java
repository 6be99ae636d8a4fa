// Stand-in for Minecraft's ClientWorld (intermediary name class_638): the players in the world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_638 {
    private final List<class_1657> players = new ArrayList<>();

    /** getPlayers(): the host adds the players it puts into the world here. */
    public List<class_1657> method_18456() {
        return players;
    }

    /** getPlayerByUuid(UUID), null when no such player is in the world */
    public class_1657 method_18470(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
