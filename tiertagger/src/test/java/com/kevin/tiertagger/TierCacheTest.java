/*
 * Checks TierCache against the running server and against an address where nothing answers. It
 * covers mode loading and lookup, caching of player lookups, and search. deadUrl comes from a
 * server that is opened and closed straight away. After each test, reconnect restores the shared
 * server address, reloads the modes and clears the cache, because several tests change them.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kevin.tiertagger.model.GameMode;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TierCacheTest {
    /** Nothing listens here once the stand-in server below is closed. */
    private static String deadUrl;

    @BeforeAll
    static void start() throws Exception {
        TestHost.start();
        try (stubs.ranking.RankingServer closed = new stubs.ranking.RankingServer(TestHost.DATA, 0)) {
            deadUrl = closed.getUrl();
        }
    }

    @AfterEach
    void reconnect() {
        TierTagger.getConfig().setApiUrl(TestHost.SERVER.getUrl());
        TierCache.init();
        TierCache.clearCache();
    }

    @Test
    void gameModesLoadAndFallBackToNoneWhenTheServerIsDown() {
        assertEquals(List.of("sword", "axe", "potion", "uhc"), TierCache.getGamemodes().stream().map(GameMode::id).toList());
        // findMode matches ids ignoring case.
        assertEquals('⚔', TierCache.findMode("SWORD").orElseThrow().icon().orElseThrow());
        // An unknown id still yields a mode, one with no icon.
        assertTrue(TierCache.findModeOrUgly("classic").icon().isEmpty());
        // findNextMode wraps around from the last mode, uhc, to the first, sword.
        assertEquals("sword", TierCache.findNextMode(TierCache.findMode("uhc").orElseThrow()).id());

        TierTagger.getConfig().setApiUrl(deadUrl);
        TierCache.init();
        // With the server unreachable, init leaves only GameMode.NONE, and the next mode after it
        // is itself.
        assertEquals(List.of(GameMode.NONE), TierCache.getGamemodes());
        assertEquals(GameMode.NONE, TierCache.findNextMode(GameMode.NONE));
    }

    @Test
    void lookupsAreCachedIgnoringCaseUntilCleared() {
        assertEquals(120, TierCache.getPlayerInfo("Steve").orElseThrow().point());
        // Once cached, Steve is still served with the server unreachable and under a different
        // case. After the cache is cleared, the lookup fails and returns empty.
        TierTagger.getConfig().setApiUrl(deadUrl);
        assertEquals("Steve", TierCache.getPlayerInfo("sTEVE").orElseThrow().username());
        TierCache.clearCache();
        assertTrue(TierCache.getPlayerInfo("Steve").isEmpty());
    }

    @Test
    void searchFindsKnownPlayersOnly() throws Exception {
        assertEquals("NA", TierCache.searchPlayer("alex").get().region());
        // A player who is not found completes the future with null rather than failing it.
        assertNull(TierCache.searchPlayer("Nobody").get());
    }
}
