/*
 * Checks the text helpers against the sample players: chat prefixes, the configurable name prefix,
 * template formatting, comparisons, tier-change notifications and player statistics. Tests that
 * change shared state restore it in finally blocks. For the prefix, that state is the prefix
 * config and the enabled flag. For notifications, it is the data file, the cache and the event
 * history, which other test classes read through the same TierCache. The notification test works
 * by rewriting TestHost.DATA and clearing TierCache, so the next lookup reads the new content.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kevin.tiertagger.config.ChatPrefixConfig;
import com.kevin.tiertagger.util.AdvancedTierFormatter;
import com.kevin.tiertagger.util.ChatPrefixFormatter;
import com.kevin.tiertagger.util.TierComparison;
import com.kevin.tiertagger.util.TierComparison.ComparisonResult;
import com.kevin.tiertagger.util.TierNotifications;
import com.kevin.tiertagger.util.TierNotifications.TierChangeEvent;
import com.kevin.tiertagger.util.TierPrefixHelper;
import com.kevin.tiertagger.util.TierStatistics;
import com.kevin.tiertagger.util.TierStatistics.PlayerStats;

import java.nio.file.Files;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelpersTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void chatPrefixes() {
        // Steve's best tier is LT2 in axe, so the prefix shows LT2 in its tier colour followed by
        // the axe icon in grey.
        assertEquals("<#C67B42>LT2</> <#AAAAAA>⛏</>", ChatPrefixFormatter.createTierPrefix("Steve").toString());
        // The full prefix adds the " | " separator after the badge.
        assertEquals("LT2 ⛏ | ", ChatPrefixFormatter.createFullChatPrefix("Steve").getString());
        // The format string wraps the tier text, and the brackets take the tier colour along with
        // it.
        assertEquals("<#C67B42>[LT2]</>", ChatPrefixFormatter.createFormattedTierPrefix("Steve", "[%s]").toString());
        assertEquals("LT2 ⛏", ChatPrefixFormatter.createTierBadge("Steve").getString());
        // A name with no data gets a grey question mark in place of a tier.
        assertEquals("<#AAAAAA>?</>", ChatPrefixFormatter.createTierPrefix("Nobody").toString());
    }

    @Test
    void configurablePrefix() {
        class_2561 name = class_2561.method_43470("Steve");
        try {
            assertEquals("LT2 ⛏ | Steve", TierPrefixHelper.prependTierToName("Steve", name).getString());
            // Jeb has data but no tiers, so the tier part falls back to "?" while the separator
            // stays.
            assertEquals("? | ", TierPrefixHelper.buildTierPrefix("Jeb").getString());
            // withSeparator changes only the separator; the tier and icon are unchanged.
            TierPrefixHelper.setConfig(ChatPrefixConfig.withSeparator(" » "));
            assertEquals("LT2 ⛏ » Steve", TierPrefixHelper.prependTierToName("Steve", name).getString());
            // Under this config, whose first flag is false, prependTierToName returns the very
            // same name object, checked by identity.
            TierPrefixHelper.setConfig(new ChatPrefixConfig(false, "%s", true, true, " | ", false));
            assertSame(name, TierPrefixHelper.prependTierToName("Steve", name));
            TierPrefixHelper.resetConfig();
            // Disabling the mod in the main config has the same effect, even with the default
            // prefix config back in place.
            TierTagger.getConfig().setEnabled(false);
            assertSame(name, TierPrefixHelper.prependTierToName("Steve", name));
        } finally {
            TierPrefixHelper.resetConfig();
            TierTagger.getConfig().setEnabled(true);
        }
    }

    @Test
    void templates() {
        // Each placeholder takes its own colour: %tier% the tier colour, the bracketed %mode%
        // cyan, and the rest of the segment grey, filled with Steve's EU and 120.
        assertEquals("<#C67B42>LT2</><#55FFFF>[Axe]</><#AAAAAA> EU 120 pts</>",
                AdvancedTierFormatter.formatTierPrefix("Steve", "%tier%[%mode%] %region% %points% pts").toString());
        // the tier keeps its colour beside other characters in a plain segment
        assertEquals("<#AAAAAA>(</><#C67B42>LT2</><#AAAAAA>)</>",
                AdvancedTierFormatter.formatTierPrefix("Steve", AdvancedTierFormatter.FormatTemplate.PAREN).toString());
        // With no tier the %tier% placeholder becomes "?".
        assertEquals("?", AdvancedTierFormatter.formatTierPrefix("Jeb", "%tier%").getString());
        // A known %…% placeholder makes a template valid. A bracketed word with no percent signs
        // is rejected.
        assertTrue(AdvancedTierFormatter.isValidTemplate("pts: %points%"));
        assertFalse(AdvancedTierFormatter.isValidTemplate("[tier]"));
    }

    @Test
    void comparison() {
        // Alex's HT1 beats Steve's LT2. The difference of -3 matches the three steps between them
        // in tier order, with the sign taken from the first player's side.
        ComparisonResult won = TierComparison.compare("Steve", "Alex").orElseThrow();
        assertEquals("Alex", won.getHigherTierPlayer().username());
        assertEquals(-3, won.getTierDifference());
        assertTrue(TierComparison.createComparisonDisplay(won).getString().endsWith("Winner: Alex"));
        // Comparing a name with itself in a different case gives a tie, because lookups ignore
        // case.
        ComparisonResult tie = TierComparison.compare("Steve", "steve").orElseThrow();
        assertTrue(tie.isTierEqual());
        assertTrue(TierComparison.createComparisonDisplay(tie).getString().endsWith("Tie!"));
        // A player with no tiers can still be compared. He is shown as UNRANKED with 0 points and
        // loses to the ranked Steve.
        ComparisonResult unranked = TierComparison.compare("Jeb", "Steve").orElseThrow();
        assertEquals("Steve", unranked.getHigherTierPlayer().username());
        assertTrue(TierComparison.createComparisonDisplay(unranked).getString().endsWith("Winner: Steve"));
        assertTrue(TierComparison.createComparisonDisplay(unranked).getString().startsWith("=== Tier Comparison ===\nJeb [UNRANKED] - 0 pts"));
        // If either player cannot be found, the result is empty rather than a one-sided
        // comparison.
        assertTrue(TierComparison.compare("Steve", "Nobody").isEmpty());
    }

    @Test
    void notificationsFollowTheServersData() throws Exception {
        String sample = Files.readString(TestHost.DATA);
        TierNotifications.clearHistory();
        try {
            // The first check for Steve only records his current state, so it reports no change.
            // Each later rewrite of the data is reported as an event.
            assertTrue(TierNotifications.checkTierChange("Steve").isEmpty());
            // Raising LT2 to HT2 and 120 to 150 points gives a promotion of +30. Restoring the
            // sample then gives the matching demotion of -30.
            TierChangeEvent up = changeData(sample.replace("\"LT2\"", "\"HT2\"").replace("120", "150"));
            assertEquals("🎉 Steve promoted to HT2 (+30 pts)", TierNotifications.createTierChangeNotification(up).getString());
            TierChangeEvent down = changeData(sample);
            assertEquals("📉 Steve demoted to LT2 (-30 pts)", TierNotifications.createTierChangeNotification(down).getString());
            // getRecentEvents lists the newest event first.
            assertEquals(down, TierNotifications.getRecentEvents(5).get(0));
            // A second check with nothing changed since the last one reports nothing.
            assertTrue(TierNotifications.checkTierChange("Steve").isEmpty());
        } finally {
            // The sample is written back and the cache and history are cleared, so other tests see
            // the original data.
            Files.writeString(TestHost.DATA, sample);
            TierCache.clearCache();
            TierNotifications.clearHistory();
        }
    }

    /**
     * Clearing the cache after the write forces the next lookup to read the new file; orElseThrow
     * requires that a change is reported.
     */
    private static TierChangeEvent changeData(String data) throws Exception {
        Files.writeString(TestHost.DATA, data);
        TierCache.clearCache();
        return TierNotifications.checkTierChange("Steve").orElseThrow();
    }

    @Test
    void playerStats() {
        // Steve has three ranked modes, one of them HT3. isLTPlayer still holds, in line with his
        // highest tier being LT2.
        PlayerStats steve = TierStatistics.getPlayerStats("Steve").orElseThrow();
        assertEquals(3, steve.getTotalTiers());
        assertEquals(1, steve.getHtCount());
        assertEquals("LT2", steve.getHighestTier());
        assertTrue(steve.isLTPlayer());
        // the retired tier counts as HT, the unranked mode not at all
        PlayerStats notch = TierStatistics.getPlayerStats("Notch").orElseThrow();
        assertEquals(1, notch.getTotalTiers());
        assertTrue(notch.isHTPlayer());
        assertTrue(TierStatistics.getPlayerStats("Nobody").isEmpty());
    }
}
