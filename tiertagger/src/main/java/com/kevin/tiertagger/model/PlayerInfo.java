package com.kevin.tiertagger.model;

import com.kevin.tiertagger.TierCache;
import com.kevin.tiertagger.TierTagger;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * A player as the API answers at {@code <apiUrl>/player/<name>}; ranks are keyed by game mode id.
 */
public record PlayerInfo(String username, String region, int point, Map<String, Ranking> ranks) {

    /**
     * Completes with null when the API knows no such player (404).
     */
    public static CompletableFuture<PlayerInfo> search(HttpClient client, String username) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(TierTagger.getConfig().getApiUrl() + "/player/"
                + URLEncoder.encode(username, StandardCharsets.UTF_8))).build();
        return client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> response.statusCode() == 404 ? null
                        : TierTagger.GSON.fromJson(response.body(), PlayerInfo.class));
    }

    /**
     * The ranking with the smallest tier value; unranked entries are skipped.
     */
    public static Optional<NamedRanking> getHighestTier(Map<String, Ranking> ranks) {
        return ranks.entrySet().stream()
                .filter(e -> !e.getValue().isUnranked())
                .min(Comparator.comparingInt(e -> e.getValue().getTierValue()))
                .map(e -> new NamedRanking(TierCache.findModeOrUgly(e.getKey()), e.getValue()));
    }

    /**
     * tier is such as "HT3", "LT2" or, for a retired player, "RHT1"; null when unranked. pos is the
     * place in that game mode.
     */
    public record Ranking(String tier, Integer pos) {
        public boolean isUnranked() {
            return tier == null;
        }

        public boolean isHT() {
            return !isUnranked() && baseTier().startsWith("HT");
        }

        public boolean isLT() {
            return !isUnranked() && baseTier().startsWith("LT");
        }

        /**
         * Smaller is higher: HT1 = 1, LT1 = 2, HT2 = 3 ... LT5 = 10. A retired tier has its base
         * tier's value. Unranked and unknown tiers come last.
         */
        public int getTierValue() {
            if (!isHT() && !isLT()) {
                return Integer.MAX_VALUE;
            }
            return Integer.parseInt(baseTier().substring(2)) * 2 - (isHT() ? 1 : 0);
        }

        private String baseTier() {
            return tier.startsWith("R") ? tier.substring(1) : tier;
        }
    }

    public record NamedRanking(GameMode mode, Ranking ranking) {
    }
}
