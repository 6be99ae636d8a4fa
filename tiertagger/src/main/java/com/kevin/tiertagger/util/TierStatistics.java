/*
 * Builds tier summaries from cached player data and turns them into styled chat-text blocks.
 * getPlayerStats reads one player from TierCache and condenses their rankings into a PlayerStats,
 * which createPlayerStatsDisplay renders. getTierDistribution groups every found player under
 * their highest tier and yields one TierStats per tier, which createDistributionDisplay renders.
 * The getters only read the cache, so results reflect whatever TierCache holds at call time.
 */
package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierCache;
import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Utility for tier statistics and analytics
 */
public class TierStatistics {
    
    @Getter
    @AllArgsConstructor
    public static class TierStats {
        /**
         * Tier name used as the grouping key in getTierDistribution.
         */
        private String tier;
        private int count;
        /**
         * Share of all grouped players, on a 0 to 100 scale, e.g. 3 of 12 gives 25.0.
         */
        private double percentage;
        private int avgPoints;
        private int maxPoints;
        private int minPoints;
        
        /**
         * Max and min points are left out of this text form.
         */
        @Override
        public String toString() {
            return String.format("%s: %d players (%.1f%%) - Avg: %d pts",
                               tier, count, percentage, avgPoints);
        }
    }
    
    @Getter
    @AllArgsConstructor
    public static class PlayerStats {
        private String username;
        /**
         * Counts only non-null ranked entries, so it always equals allTiers.size().
         */
        private int totalTiers;
        private int htCount;
        private int ltCount;
        private int totalPoints;
        private String highestTier;
        private String region;
        private List<String> allTiers;
        
        /**
         * Example: 3 ranked tiers give 60, and 5 or more give 100.
         */
        public int getDiversityScore() {
            // 20 per ranked tier, capped at 100
            return Math.min(100, totalTiers * 20);
        }
        
        /**
         * These three checks are mutually exclusive and cover every case, so exactly one holds.
         */
        public boolean isHTPlayer() {
            return htCount > ltCount;
        }
        
        public boolean isLTPlayer() {
            return ltCount > htCount;
        }
        
        public boolean isBalanced() {
            return htCount == ltCount;
        }
    }
    
    /**
     * Get player statistics from cache
     */
    public static Optional<PlayerStats> getPlayerStats(String username) {
        // Only the cache is consulted, so an uncached player gives an empty result.
        Optional<PlayerInfo> playerOpt = TierCache.getPlayerInfo(username);
        
        if (playerOpt.isEmpty()) {
            return Optional.empty();
        }
        
        PlayerInfo player = playerOpt.get();
        Map<String, PlayerInfo.Ranking> ranks = player.ranks();
        
        List<String> allTiers = new ArrayList<>();
        int htCount = 0;
        int ltCount = 0;
        
        // Rankings that are neither HT nor LT still count toward totalTiers but add to neither
        // counter.
        for (PlayerInfo.Ranking ranking : ranks.values()) {
            if (ranking == null || ranking.isUnranked()) {
                continue;
            }
            
            String tier = ranking.tier();
            allTiers.add(tier);
            
            if (ranking.isHT()) {
                htCount++;
            } else if (ranking.isLT()) {
                ltCount++;
            }
        }
        
        // Uses the full ranks map, not the filtered list, and falls back to "UNRANKED" when
        // nothing is found.
        Optional<PlayerInfo.NamedRanking> highestTierOpt = PlayerInfo.getHighestTier(ranks);
        String highestTier = highestTierOpt
            .map(t -> t.ranking().tier())
            .orElse("UNRANKED");
        
        return Optional.of(new PlayerStats(
            player.username(),
            allTiers.size(),
            htCount,
            ltCount,
            player.point(),
            highestTier,
            player.region() != null ? player.region() : "Unknown",
            allTiers
        ));
    }
    
    /**
     * Get tier distribution statistics
     */
    public static List<TierStats> getTierDistribution() {
        // Each found player's points, grouped under that player's highest tier
        Map<String, List<Integer>> tierData = new HashMap<>();
        // Players without a highest tier are left out of both the grouping and totalPlayers, so
        // percentages sum to 100 over grouped players only.
        List<TierStats> stats = new ArrayList<>();
        int totalPlayers = 0;
        for (PlayerInfo player : TierCache.getFoundPlayers()) {
            Optional<PlayerInfo.NamedRanking> tier = PlayerInfo.getHighestTier(player.ranks());
            if (tier.isPresent()) {
                tierData.computeIfAbsent(tier.get().ranking().tier(), t -> new ArrayList<>()).add(player.point());
                totalPlayers++;
            }
        }
        
        // Division is safe because an entry exists only after totalPlayers was incremented; with
        // no players the loop never runs. HashMap iteration leaves the list order unspecified.
        for (Map.Entry<String, List<Integer>> entry : tierData.entrySet()) {
            String tier = entry.getKey();
            List<Integer> points = entry.getValue();
            int count = points.size();
            double percentage = count * 100.0 / totalPlayers;
            // The cast truncates, e.g. points 10 and 15 average 12.5 and store 12; the orElse
            // fallbacks never apply since each list holds at least one value.
            int avgPoints = (int) points.stream().mapToInt(Integer::intValue).average().orElse(0.0);
            int maxPoints = points.stream().mapToInt(Integer::intValue).max().orElse(0);
            int minPoints = points.stream().mapToInt(Integer::intValue).min().orElse(0);
            stats.add(new TierStats(tier, count, percentage, avgPoints, maxPoints, minPoints));
        }
        
        return stats;
    }
    
    /**
     * Create player stats display message
     */
    public static class_2561 createPlayerStatsDisplay(PlayerStats stats) {
        // Lines are attached in a fixed order: header, highest tier, points, tier counts, type,
        // diversity, region, then the tier list, which ends without a newline.
        class_5250 display = class_2561.method_43473();
        
        // Header
        display.method_10852(class_2561.method_43470("=== Player Stats: " + stats.username + " ===\n")
            .method_27692(class_124.field_1065));
        
        // Highest tier
        int tierColor = TierTagger.getTierColor(stats.highestTier);
        // tierColor is a local so the style lambda can capture it.
        display.method_10852(class_2561.method_43470("Highest Tier: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470(stats.highestTier).method_27694(s -> s.method_36139(tierColor)))
             .method_10852(class_2561.method_43470("\n"));
        
        // Total points
        display.method_10852(class_2561.method_43470("Total Points: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470(stats.totalPoints + " pts").method_27692(class_124.field_1054))
             .method_10852(class_2561.method_43470("\n"));
        
        // Tier breakdown
        display.method_10852(class_2561.method_43470("Tier Count: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470(stats.totalTiers + " tiers").method_27692(class_124.field_1075))
             .method_10852(class_2561.method_43470(" (HT: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470("" + stats.htCount).method_27692(class_124.field_1060))
             .method_10852(class_2561.method_43470(", LT: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470("" + stats.ltCount).method_27692(class_124.field_1078))
             .method_10852(class_2561.method_43470(")\n"));
        
        // Player type
        String playerType;
        class_124 typeColor;
        // The else branch also covers a player with no HT or LT rankings, since zero equals zero.
        if (stats.isHTPlayer()) {
            playerType = "HT Player";
            typeColor = class_124.field_1060;
        } else if (stats.isLTPlayer()) {
            playerType = "LT Player";
            typeColor = class_124.field_1078;
        } else {
            playerType = "Balanced";
            typeColor = class_124.field_1054;
        }
        display.method_10852(class_2561.method_43470("Type: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470(playerType).method_27692(typeColor))
             .method_10852(class_2561.method_43470("\n"));
        
        // Diversity
        display.method_10852(class_2561.method_43470("Diversity: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470(stats.getDiversityScore() + "%").method_27692(class_124.field_1076))
             .method_10852(class_2561.method_43470("\n"));
        
        // Region
        display.method_10852(class_2561.method_43470("Region: ").method_27692(class_124.field_1080))
             .method_10852(class_2561.method_43470(stats.region).method_27692(class_124.field_1075))
             .method_10852(class_2561.method_43470("\n"));
        
        // All tiers
        display.method_10852(class_2561.method_43470("All Tiers: ").method_27692(class_124.field_1080));
        // A fresh color variable per iteration lets each lambda capture its own value.
        for (int i = 0; i < stats.allTiers.size(); i++) {
            String tier = stats.allTiers.get(i);
            int color = TierTagger.getTierColor(tier);
            display.method_10852(class_2561.method_43470(tier).method_27694(s -> s.method_36139(color)));
            // The separator goes only between items, so an empty list leaves just the label and
            // three tiers get two commas.
            if (i < stats.allTiers.size() - 1) {
                display.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
            }
        }
        
        return display;
    }
    
    /**
     * Create tier distribution display
     */
    public static class_2561 createDistributionDisplay(List<TierStats> stats) {
        class_5250 display = class_2561.method_43473();
        
        display.method_10852(class_2561.method_43470("=== Tier Distribution ===\n")
            .method_27692(class_124.field_1065));
        
        // Entries appear in the order of the given list, which getTierDistribution does not sort.
        for (TierStats stat : stats) {
            int tierColor = TierTagger.getTierColor(stat.tier);
            
            display.method_10852(class_2561.method_43470(stat.tier).method_27694(s -> s.method_36139(tierColor)))
                 .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                 .method_10852(class_2561.method_43470(stat.count + " players").method_27692(class_124.field_1075))
                 .method_10852(class_2561.method_43470(" (").method_27692(class_124.field_1080))
                 .method_10852(class_2561.method_43470(String.format("%.1f%%", stat.percentage)).method_27692(class_124.field_1054))
                 .method_10852(class_2561.method_43470(") - Avg: ").method_27692(class_124.field_1080))
                 .method_10852(class_2561.method_43470(stat.avgPoints + " pts").method_27692(class_124.field_1076))
                 .method_10852(class_2561.method_43470("\n"));
        }
        
        return display;
    }
}
