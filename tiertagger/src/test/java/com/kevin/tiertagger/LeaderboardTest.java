/*
 * Fills TierCache with the sample players once, before any test. The leaderboards and the
 * distribution are then built from what that cache has found. The four ranked players appear on
 * the boards. Jeb is found but has no tier, so he is left off the boards, and Nobody is never
 * found.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.kevin.tiertagger.util.TierLeaderboard;
import com.kevin.tiertagger.util.TierLeaderboard.LeaderboardEntry;
import com.kevin.tiertagger.util.TierStatistics;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LeaderboardTest {

    /** Looks up the sample players; the miss "Nobody" is left out of what was found. */
    @BeforeAll
    static void lookUpPlayers() {
        TestHost.start();
        // Clearing first drops whatever earlier test classes cached, so the boards hold exactly
        // these lookups.
        TierCache.clearCache();
        List.of("Steve", "Alex", "Notch", "Herobrine", "Jeb", "Nobody").forEach(TierCache::getPlayerInfo);
    }

    @Test
    void leaderboardsListTheFoundPlayers() throws Exception {
        // Entries are ordered by best tier: HT1, then RHT2 ranked as HT2, then LT2 and LT3. Points
        // do not affect this order.
        assertEquals(List.of("#1 Alex [HT1] - 200 pts (NA)", "#2 Notch [RHT2] - 80 pts (EU)",
                        "#3 Steve [LT2] - 120 pts (EU)", "#4 Herobrine [LT3] - 45 pts (AS)"),
                TierLeaderboard.getTopPlayersByTier(10).get().stream().map(LeaderboardEntry::toString).toList());
        // By points the order is Alex 200, Steve 120, Notch 80, cut to the first three.
        assertEquals(List.of("Alex", "Steve", "Notch"),
                TierLeaderboard.getTopPlayersByPoints(3).get().stream().map(LeaderboardEntry::getUsername).toList());
        // The region filter ignores case, and each entry shows the region as it was asked for,
        // here in lower case.
        assertEquals(List.of("#1 Notch [RHT2] - 80 pts (eu)", "#2 Steve [LT2] - 120 pts (eu)"),
                TierLeaderboard.getTopPlayersByRegion("eu", 10).get().stream().map(LeaderboardEntry::toString).toList());
        assertEquals(3, TierLeaderboard.getPlayerRank("steve").get());
        // steve's rank is found despite the lower case. A player not on the board gets -1.
        assertEquals(-1, TierLeaderboard.getPlayerRank("Jeb").get());
    }

    @Test
    void distributionGroupsPlayersByHighestTier() {
        // Each of the four ranked players has a different highest tier, so every group is 1 of 4,
        // 25.0%, averaging that one player's points. Sorting the strings makes the check
        // independent of the returned order.
        assertEquals("HT1: 1 players (25.0%) - Avg: 200 pts, LT2: 1 players (25.0%) - Avg: 120 pts, "
                        + "LT3: 1 players (25.0%) - Avg: 45 pts, RHT2: 1 players (25.0%) - Avg: 80 pts",
                TierStatistics.getTierDistribution().stream().map(Object::toString).sorted().collect(Collectors.joining(", ")));
    }
}
