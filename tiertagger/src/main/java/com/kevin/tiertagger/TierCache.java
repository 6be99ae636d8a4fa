/*
 * Keeps two static stores: the gamemode list that init fills, and a cache from lowercased username
 * to an Optional of PlayerInfo, where an empty Optional records a lookup that found nothing or
 * failed. getPlayerInfo reads through this cache and blocks on PlayerInfo.search when it misses.
 * searchPlayer runs the same search without blocking and stores only the hits. The gamemode
 * helpers read the list filled by init. Until init succeeds, getGamemodes reports only
 * GameMode.NONE and findNextMode returns NONE.
 */
package com.kevin.tiertagger;

import com.kevin.tiertagger.model.GameMode;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public class TierCache {
    /**
     * Cleared at the start of init, so calling init again replaces the list instead of appending
     * to it; it stays empty if the fetch fails.
     */
    private static final List<GameMode> GAMEMODES = new ArrayList<>();

    /**
     * An empty Optional stops getPlayerInfo from searching that name again until clearCache runs.
     */
    private static final Map<String, Optional<PlayerInfo>> PLAYER_INFO_BY_NAME = new ConcurrentHashMap<>();

    public static void init() {
        try {
            GAMEMODES.clear();
            // get() blocks until the fetch finishes; a failed fetch arrives as an
            // ExecutionException after the clear, which leaves the list empty.
            GAMEMODES.addAll(GameMode.fetchGamemodes(TierTagger.getClient()).get());
            TierTagger.debugPrint(
                    "Found " + GAMEMODES.size() + " gamemodes: " + GAMEMODES.stream().map(GameMode::id).toList());
        } catch (ExecutionException e) {
            TierTagger.debugPrint("Failed to load gamemodes: " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get() cleared when it threw.
            Thread.currentThread().interrupt();
        }
    }

    public static List<GameMode> getGamemodes() {
        // Callers always get at least one entry; when the list is non-empty, the live list itself
        // is returned.
        if (GAMEMODES.isEmpty())
            return Collections.singletonList(GameMode.NONE);
        return GAMEMODES;
    }

    public static Optional<PlayerInfo> getPlayerInfo(String username) {
        String key = username.toLowerCase(); // Case-insensitive lookups
        TierTagger.debugPrint("Getting player info for username: " + username);

        // A cached empty Optional also counts as a hit, so a known miss returns empty without a
        // network call.
        if (PLAYER_INFO_BY_NAME.containsKey(key)) {
            TierTagger.debugPrint("Found in cache for: " + username);
            return PLAYER_INFO_BY_NAME.get(key);
        }

        TierTagger.debugPrint("Cache miss, fetching from API for: " + username);
        try {
            // Blocks the calling thread until the search completes.
            PlayerInfo info = PlayerInfo.search(TierTagger.getClient(), username).get();
            if (info != null) {
                TierTagger.debugPrint("Fetched player: " + info.username() + " - Points: " + info.point());
                PLAYER_INFO_BY_NAME.put(key, Optional.of(info));
                return Optional.of(info);
            } else {
                TierTagger.debugPrint("No player found for username: " + username);
                PLAYER_INFO_BY_NAME.put(key, Optional.empty());
            }
        } catch (Exception e) {
            TierTagger.debugPrint("Error fetching player: " + e.getMessage());
            // Errors are cached the same way as no-match results, so the name keeps returning
            // empty until clearCache.
            PLAYER_INFO_BY_NAME.put(key, Optional.empty());
        }
        return Optional.empty();
    }

    public static CompletableFuture<PlayerInfo> searchPlayer(String query) {
        TierTagger.debugPrint("Searching player: " + query);
        // Stores the result under the lowercase of the returned player's own username, which may
        // differ from the query; a null result is not cached, so any earlier empty entry for the
        // query remains.
        return PlayerInfo.search(TierTagger.getClient(), query).thenApply(p -> {
            if (p != null) {
                String key = p.username().toLowerCase();
                TierTagger.debugPrint("Found player: " + p.username() + " - Points: " + p.point());
                PLAYER_INFO_BY_NAME.put(key, Optional.of(p));
            } else {
                TierTagger.debugPrint("Player not found: " + query);
            }
            return p;
        });
    }

    /**
     * The players that lookups have found; cached misses are left out.
     */
    public static List<PlayerInfo> getFoundPlayers() {
        return PLAYER_INFO_BY_NAME.values().stream().flatMap(Optional::stream).toList();
    }

    public static void clearCache() {
        TierTagger.debugPrint("Clearing cache");
        PLAYER_INFO_BY_NAME.clear();
    }

    public static GameMode findNextMode(GameMode current) {
        if (GAMEMODES.isEmpty())
            return GameMode.NONE;
        int index = GAMEMODES.indexOf(current);
        if (index == -1)
            return GAMEMODES.get(0);
        // Wraps to the first mode after the last one, e.g. with 3 modes and current at index 2, (2
        // + 1) % 3 = 0.
        return GAMEMODES.get((index + 1) % GAMEMODES.size());
    }

    public static Optional<GameMode> findMode(String id) {
        return GAMEMODES.stream().filter(m -> m.id().equalsIgnoreCase(id)).findFirst();
    }

    public static GameMode findModeOrUgly(String id) {
        // Unknown ids become a GameMode built from the raw id in both fields, so a ranking from an
        // unlisted mode can still be labelled.
        return findMode(id).orElseGet(() -> new GameMode(id, id));
    }

    private TierCache() {
    }
}
