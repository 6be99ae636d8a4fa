/*
 * Compares two cached players by their best tier and by points, and renders the outcome as chat
 * text. compare looks both users up in TierCache, picks each one's best ranking with
 * PlayerInfo.getHighestTier and wraps them in a ComparisonResult, which feeds both display
 * builders. All tier ordering rests on getTierValue, where a smaller value is the better tier. The
 * three isPlayer/isTierEqual checks all derive from getTierDifference, so exactly one of them
 * holds. createDetailedComparison extends the component from createComparisonDisplay instead of
 * building its own header.
 */
package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierCache;
import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.Optional;

import lombok.Getter;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Tier comparison utilities for comparing players
 */
public class TierComparison {

    /**
     * Lombok generates getPlayer1, getPlayer2, getTier1 and getTier2, while the enclosing class
     * reads the private fields directly. An empty tier Optional means the player is unranked; a
     * player missing from the cache never gets a result at all.
     */
    @Getter
    public static class ComparisonResult {
        private final PlayerInfo player1;
        private final PlayerInfo player2;
        private final Optional<PlayerInfo.NamedRanking> tier1;
        private final Optional<PlayerInfo.NamedRanking> tier2;

        public ComparisonResult(PlayerInfo player1, PlayerInfo player2,
                                Optional<PlayerInfo.NamedRanking> tier1, Optional<PlayerInfo.NamedRanking> tier2) {
            this.player1 = player1;
            this.player2 = player2;
            this.tier1 = tier1;
            this.tier2 = tier2;
        }

        /**
         * Get which player is higher tier
         */
        public PlayerInfo getHigherTierPlayer() {
            // Returns null only when neither player is ranked; a ranked player always beats an
            // unranked one here.
            if (tier1.isEmpty() && tier2.isEmpty()) return null;
            if (tier1.isEmpty()) return player2;
            if (tier2.isEmpty()) return player1;

            int tierValue1 = tier1.get().ranking().getTierValue();
            int tierValue2 = tier2.get().ranking().getTierValue();

            // The smaller tier value wins, so values 2 and 5 return player1. Equal values fall
            // through to player2.
            return tierValue1 < tierValue2 ? player1 : player2;
        }

        /**
         * Get the tier difference
         */
        public int getTierDifference() {
            // This is tier2 minus tier1, so a positive result means player1 has the smaller,
            // higher-ranked value: values 2 and 5 give 3. If only one side is ranked, that side is
            // one tier higher, as getHigherTierPlayer has it; if neither is, the result is 0.
            if (tier1.isEmpty() || tier2.isEmpty()) return Boolean.compare(tier1.isPresent(), tier2.isPresent());

            return tier2.get().ranking().getTierValue() -
                    tier1.get().ranking().getTierValue();
        }

        /**
         * Get points difference
         */
        public int getPointsDifference() {
            // Computed as player1 minus player2, so 120 and 80 points give 40, and a positive
            // value means player1 has more.
            return player1.point() - player2.point();
        }

        /**
         * Check if player 1 is higher
         */
        public boolean isPlayer1Higher() {
            // Decided by tier alone; points are never consulted.
            return getTierDifference() > 0;
        }

        /**
         * Check if player 2 is higher
         */
        public boolean isPlayer2Higher() {
            return getTierDifference() < 0;
        }

        /**
         * Check if tier is equal
         */
        public boolean isTierEqual() {
            // Also true when both players are unranked, since getTierDifference returns 0 then.
            return getTierDifference() == 0;
        }
    }

    /**
     * Compare two players
     */
    public static Optional<ComparisonResult> compare(String username1, String username2) {
        // Both lookups run before the check, so a miss on the first user still queries the second.
        Optional<PlayerInfo> player1Opt = TierCache.getPlayerInfo(username1);
        Optional<PlayerInfo> player2Opt = TierCache.getPlayerInfo(username2);

        // A missing player on either side yields empty. A player who is present but unranked still
        // yields a result, with an empty tier.
        if (player1Opt.isEmpty() || player2Opt.isEmpty()) {
            return Optional.empty();
        }

        PlayerInfo player1 = player1Opt.get();
        PlayerInfo player2 = player2Opt.get();

        Optional<PlayerInfo.NamedRanking> tier1 = PlayerInfo.getHighestTier(player1.ranks());
        Optional<PlayerInfo.NamedRanking> tier2 = PlayerInfo.getHighestTier(player2.ranks());

        return Optional.of(new ComparisonResult(player1, player2, tier1, tier2));
    }

    /**
     * Create a visual comparison display
     */
    public static class_5250 createComparisonDisplay(ComparisonResult result) {
        // Returned as the appendable type so createDetailedComparison can keep adding to it.
        class_5250 display = class_2561.method_43473();

        display.method_10852(class_2561.method_43470("=== Tier Comparison ===\n")
                .method_27692(class_124.field_1065));

        // Player 1 info
        String tier1Text = result.tier1.map(t -> t.ranking().tier()).orElse("UNRANKED");
        // For an unranked player, the literal 'UNRANKED' is both shown and passed to getTierColor
        // to pick the color.
        int tier1Color = TierTagger.getTierColor(tier1Text);

        display.method_10852(class_2561.method_43470(result.player1.username())
                        .method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" [")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(tier1Text)
                        .method_27694(style -> style.method_36139(tier1Color)))
                .method_10852(class_2561.method_43470("] - ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(result.player1.point() + " pts")
                        .method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("\n"));

        // VS
        display.method_10852(class_2561.method_43470("VS")
                        .method_27695(class_124.field_1061, class_124.field_1067))
                .method_10852(class_2561.method_43470("\n"));

        // Player 2 info
        String tier2Text = result.tier2.map(t -> t.ranking().tier()).orElse("UNRANKED");
        int tier2Color = TierTagger.getTierColor(tier2Text);

        display.method_10852(class_2561.method_43470(result.player2.username())
                        .method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" [")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(tier2Text)
                        .method_27694(style -> style.method_36139(tier2Color)))
                .method_10852(class_2561.method_43470("] - ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(result.player2.point() + " pts")
                        .method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("\n"));

        // Winner
        if (result.isPlayer1Higher()) {
            // The winner line follows tier only, so equal tiers print 'Tie!' even when points
            // differ.
            display.method_10852(class_2561.method_43470("Winner: ")
                            .method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470(result.player1.username())
                            .method_27692(class_124.field_1075));
        } else if (result.isPlayer2Higher()) {
            display.method_10852(class_2561.method_43470("Winner: ")
                            .method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470(result.player2.username())
                            .method_27692(class_124.field_1075));
        } else {
            display.method_10852(class_2561.method_43470("Tie!")
                    .method_27692(class_124.field_1054));
        }

        return display;
    }

    /**
     * Create a detailed comparison with statistics
     */
    public static class_2561 createDetailedComparison(ComparisonResult result) {
        // Starts from the full comparison output, with the header, both player rows and the winner
        // line, then appends the details section.
        class_5250 display = createComparisonDisplay(result);

        display.method_10852(class_2561.method_43470("\n\n=== Details ===\n")
                .method_27692(class_124.field_1065));

        // Tier difference
        int tierDiff = result.getTierDifference();
        // A positive difference means player1 ranks better; tier values 2 and 5 print '... is 3
        // tier(s) higher'. When only one player is ranked, the difference is 1 in that player's
        // favour.
        if (tierDiff > 0) {
            display.method_10852(class_2561.method_43470(result.player1.username() + " is ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(tierDiff + " tier(s) higher")
                            .method_27692(class_124.field_1060));
        } else if (tierDiff < 0) {
            // A negative difference is flipped with Math.abs, so tier values 4 for player1 and 1
            // for player2 print player2 as 3 tier(s) higher.
            display.method_10852(class_2561.method_43470(result.player2.username() + " is ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(Math.abs(tierDiff) + " tier(s) higher")
                            .method_27692(class_124.field_1060));
        } else {
            display.method_10852(class_2561.method_43470("Same tier!")
                    .method_27692(class_124.field_1054));
        }

        display.method_10852(class_2561.method_43470("\n"));

        // Points difference
        int pointsDiff = result.getPointsDifference();
        // Same sign logic for points: 80 against 120 gives -40, which prints that player2 has 40
        // more points.
        if (pointsDiff > 0) {
            display.method_10852(class_2561.method_43470(result.player1.username() + " has ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(pointsDiff + " more points")
                            .method_27692(class_124.field_1054));
        } else if (pointsDiff < 0) {
            display.method_10852(class_2561.method_43470(result.player2.username() + " has ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(Math.abs(pointsDiff) + " more points")
                            .method_27692(class_124.field_1054));
        } else {
            display.method_10852(class_2561.method_43470("Same points!")
                    .method_27692(class_124.field_1054));
        }

        // Region info
        display.method_10852(class_2561.method_43470("\n\nRegions: ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(result.player1.region() != null ? result.player1.region() : "Unknown")
                        .method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" vs ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(result.player2.region() != null ? result.player2.region() : "Unknown")
                        .method_27692(class_124.field_1075));

        // The region line shows each stored region as it is, or 'Unknown' for null, without any
        // RegionDisplay lookup.
        return display;
    }
}
