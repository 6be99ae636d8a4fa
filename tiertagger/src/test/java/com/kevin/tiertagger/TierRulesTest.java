/*
 * Checks the tier rules the other tests rely on: getTierValue rises from HT1 to LT5, a retired
 * tier ranks with its plain tier, and an unranked entry sorts after all of them. It also checks
 * colour lookups from the config and the fixed prefix list. The prefix list only takes effect once
 * TestHost has started.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kevin.tiertagger.model.PlayerInfo;
import com.kevin.tiertagger.model.PlayerInfo.Ranking;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class TierRulesTest {

    @Test
    void tierValuesRankHighTiersFirstAndUnrankedLast() {
        List<String> order = List.of("HT1", "LT1", "HT2", "LT2", "HT3", "LT3", "HT4", "LT4", "HT5", "LT5");
        // Each tier must score strictly lower than the one after it, so a lower value means a
        // better tier.
        for (int i = 1; i < order.size(); i++) {
            assertTrue(new Ranking(order.get(i - 1), 1).getTierValue() < new Ranking(order.get(i), 1).getTierValue(),
                    order.get(i - 1) + " before " + order.get(i));
        }
        // The R prefix does not change the value: RHT2 sorts together with HT2.
        assertEquals(new Ranking("HT2", 1).getTierValue(), new Ranking("RHT2", 1).getTierValue());
        // A ranking with a null tier and null points scores above LT5, which puts unranked entries
        // last.
        assertTrue(new Ranking("LT5", 1).getTierValue() < new Ranking(null, null).getTierValue());
    }

    @Test
    void highestTierSkipsUnranked() {
        // HT3 beats LT3 and the null entry is skipped. The result also names the winning mode.
        PlayerInfo.NamedRanking highest = PlayerInfo.getHighestTier(Map.of(
                "sword", new Ranking(null, null), "axe", new Ranking("LT3", 2), "uhc", new Ranking("HT3", 5))).orElseThrow();
        assertEquals("HT3", highest.ranking().tier());
        assertEquals("uhc", highest.mode().id());
        assertTrue(PlayerInfo.getHighestTier(Map.of("sword", new Ranking(null, null))).isEmpty());
    }

    @Test
    void tierColorsComeFromTheConfig() {
        assertEquals(0xE8BA3A, TierTagger.getTierColor("HT1"));
        // Retired tiers use the single retired colour, and an unlisted tier such as HT9 falls back
        // to a default colour.
        assertEquals(TierTagger.getConfig().getRetiredColor(), TierTagger.getTierColor("RHT1"));
        assertEquals(0xD3D3D3, TierTagger.getTierColor("HT9"));
    }

    @Test
    void fixedListPrefixesListedPlayersAfterStart() {
        // The fixed list is loaded by the main entrypoint, so the host has to be started before
        // these lookups.
        TestHost.start();
        assertEquals("★ RLT2 | Player08", appendTier("Player08").getString());
        assertEquals("HT3 | Player16", appendTier("Player16").getString());
        class_2561 name = class_2561.method_43470("Stranger");
        // A name not on the fixed list gets back the same text object, unchanged.
        assertSame(name, TierTagger.appendTier(new class_1657("Stranger", UUID.randomUUID()), name));
    }

    private static class_2561 appendTier(String name) {
        return TierTagger.appendTier(new class_1657(name, UUID.randomUUID()), class_2561.method_43470(name));
    }
}
