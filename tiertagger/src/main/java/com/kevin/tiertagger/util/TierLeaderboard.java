/*
 * Builds ranked lists of the players that TierCache has found, each computed off the calling
 * thread through CompletableFuture.supplyAsync. Each list method copies the player set through
 * getAllPlayers, orders it by best tier or by points, cuts it to the limit and turns each player
 * into a LeaderboardEntry numbered from 1. Any exception inside the task is logged through
 * TierTagger.debugPrint and yields an empty list rather than a failed future. This includes the
 * one Stream.limit throws for a negative limit. getPlayerRank reuses the tier ordering to look one
 * player up.
 */
package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierCache;
import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Manages tier leaderboards and rankings.
 * Provides sorted lists of players by various criteria.
 */
public class TierLeaderboard {
    
    /**
     * Leaderboard entry with player info.
     */
    @Getter
    @AllArgsConstructor
    public static class LeaderboardEntry {
        /**
         * One-based place in the list it was built for; numbers stay contiguous because the
         * counter only advances when an entry is actually added.
         */
        private int rank;
        private String username;
        private String tier;
        private int points;
        private String region;
        /**
         * Taken from the ranking's pos, or 0 when that is null or the player has no ranking.
         */
        private int position;
        
        @Override
        public String toString() {
            // Position is left out of the text; rank 3, user Alex, tier HT2, 120 points, region EU
            // gives "#3 Alex [HT2] - 120 pts (EU)".
            return String.format("#%d %s [%s] - %d pts (%s)", 
                rank, username, tier, points, region);
        }
    }
    
    /**
     * Get top players by tier.
     */
    public static CompletableFuture<List<LeaderboardEntry>> getTopPlayersByTier(int limit) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                List<LeaderboardEntry> leaderboard = new ArrayList<>();
                int rank = 1;
                
                List<PlayerInfo> allPlayers = getAllPlayers();
                // Ascending by getTierValue of each player's highest tier, so a lower value ranks
                // higher, and players with no tier go last; List.sort is stable, so equal values
                // keep TierCache's order.
                allPlayers.sort((p1, p2) -> {
                    Optional<PlayerInfo.NamedRanking> tier1 = PlayerInfo.getHighestTier(p1.ranks());
                    Optional<PlayerInfo.NamedRanking> tier2 = PlayerInfo.getHighestTier(p2.ranks());
                    if (tier1.isEmpty() && tier2.isEmpty()) return 0;
                    if (tier1.isEmpty()) return 1;
                    if (tier2.isEmpty()) return -1;
                    return Integer.compare(
                        tier1.get().ranking().getTierValue(),
                        tier2.get().ranking().getTierValue()
                    );
                });
                
                // The limit is applied before unranked players are skipped, but since they sort
                // last the list only comes up short when there are too few ranked players: limit
                // 10 with 7 ranked players gives 7 entries.
                for (PlayerInfo player : allPlayers.stream().limit(limit).collect(Collectors.toList())) {
                    Optional<PlayerInfo.NamedRanking> tierOpt = PlayerInfo.getHighestTier(player.ranks());
                    if (tierOpt.isPresent()) {
                        PlayerInfo.NamedRanking tier = tierOpt.get();
                        // A null region becomes "Unknown" and a null pos becomes 0.
                        leaderboard.add(new LeaderboardEntry(
                            rank++,
                            player.username(),
                            tier.ranking().tier(),
                            player.point(),
                            player.region() != null ? player.region() : "Unknown",
                            tier.ranking().pos() != null ? tier.ranking().pos() : 0
                        ));
                    }
                }
                
                return leaderboard;
            } catch (Exception e) {
                TierTagger.debugPrint("Error getting leaderboard: " + e.getMessage());
                return new ArrayList<>();
            }
        });
    }
    
    /**
     * Get top players by points (overall).
     */
    public static CompletableFuture<List<LeaderboardEntry>> getTopPlayersByPoints(int limit) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                List<LeaderboardEntry> leaderboard = new ArrayList<>();
                int rank = 1;
                
                List<PlayerInfo> allPlayers = getAllPlayers();
                // Arguments are swapped so points sort descending: 300 comes before 150.
                allPlayers.sort((p1, p2) -> Integer.compare(p2.point(), p1.point()));
                
                for (PlayerInfo player : allPlayers.stream().limit(limit).collect(Collectors.toList())) {
                    Optional<PlayerInfo.NamedRanking> tierOpt = PlayerInfo.getHighestTier(player.ranks());
                    // Unlike the tier list, players with no tier are kept here as "UNRANKED" with
                    // position 0; a null pos also ends as 0 because Optional.map turns null into
                    // empty.
                    String tier = tierOpt.map(t -> t.ranking().tier()).orElse("UNRANKED");
                    
                    leaderboard.add(new LeaderboardEntry(
                        rank++,
                        player.username(),
                        tier,
                        player.point(),
                        player.region() != null ? player.region() : "Unknown",
                        tierOpt.map(t -> t.ranking().pos()).orElse(0)
                    ));
                }
                
                return leaderboard;
            } catch (Exception e) {
                TierTagger.debugPrint("Error getting points leaderboard: " + e.getMessage());
                return new ArrayList<>();
            }
        });
    }
    
    /**
     * Get top players by region.
     */
    public static CompletableFuture<List<LeaderboardEntry>> getTopPlayersByRegion(String region, int limit) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                List<LeaderboardEntry> leaderboard = new ArrayList<>();
                int rank = 1;
                
                List<PlayerInfo> allPlayers = getAllPlayers();
                // Filtering comes before sorting and limiting, so the limit counts only this
                // region's players; a player with a null region never matches, and a null region
                // argument throws inside the task, giving an empty list.
                List<PlayerInfo> regionPlayers = allPlayers.stream()
                    .filter(p -> region.equalsIgnoreCase(p.region()))
                    .sorted((p1, p2) -> {
                        Optional<PlayerInfo.NamedRanking> tier1 = PlayerInfo.getHighestTier(p1.ranks());
                        Optional<PlayerInfo.NamedRanking> tier2 = PlayerInfo.getHighestTier(p2.ranks());
                        if (tier1.isEmpty() && tier2.isEmpty()) return 0;
                        if (tier1.isEmpty()) return 1;
                        if (tier2.isEmpty()) return -1;
                        return Integer.compare(
                            tier1.get().ranking().getTierValue(),
                            tier2.get().ranking().getTierValue()
                        );
                    })
                    .limit(limit)
                    .collect(Collectors.toList());
                
                for (PlayerInfo player : regionPlayers) {
                    Optional<PlayerInfo.NamedRanking> tierOpt = PlayerInfo.getHighestTier(player.ranks());
                    if (tierOpt.isPresent()) {
                        PlayerInfo.NamedRanking tier = tierOpt.get();
                        // The entry carries the region string as passed in, so asking for "eu"
                        // labels matching "EU" players "eu".
                        leaderboard.add(new LeaderboardEntry(
                            rank++,
                            player.username(),
                            tier.ranking().tier(),
                            player.point(),
                            region,
                            tier.ranking().pos() != null ? tier.ranking().pos() : 0
                        ));
                    }
                }
                
                return leaderboard;
            } catch (Exception e) {
                TierTagger.debugPrint("Error getting region leaderboard: " + e.getMessage());
                return new ArrayList<>();
            }
        });
    }
    
    /**
     * Get player's leaderboard position.
     */
    public static CompletableFuture<Integer> getPlayerRank(String username) {
        // Only the first 1000 players by tier are searched, with case ignored; a player beyond
        // them, without a tier, or unknown to TierCache yields -1.
        return getTopPlayersByTier(1000).thenApply(leaderboard -> {
            for (LeaderboardEntry entry : leaderboard) {
                if (entry.username.equalsIgnoreCase(username)) {
                    return entry.rank;
                }
            }
            return -1; // Not found
        });
    }
    
    /**
     * Source of players for the leaderboards: the players TierCache has found.
     */
    private static List<PlayerInfo> getAllPlayers() {
        // Copied into a new list so the sorts above reorder only this copy, not TierCache's own
        // collection.
        return new ArrayList<>(TierCache.getFoundPlayers());
    }
}
