/*
 * Fabric mod entry point. On initialize it fills a fixed username-to-tier table, loads the
 * gamemodes through TierCache.init, and registers the client command "axolot". Tier prefixes for
 * name text come from two sources. appendTier(UUID, text) uses the API-backed TierCache lookup and
 * the player's highest ranking. appendTier(class_1657, text) uses the fixed table, with its own
 * colours and formatting. Both put the tier text in front of the given text, followed by a " | "
 * separator styled with class_124.field_1080. The static config, HTTP client and logger are shared
 * with TierCache and the model searches.
 */
package com.kevin.tiertagger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kevin.tiertagger.config.TierTaggerConfig;
import com.kevin.tiertagger.model.GameMode;
import com.kevin.tiertagger.model.PlayerInfo;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.net.http.HttpClient;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TierTagger implements ModInitializer {
    public static final String MOD_ID = "axolot-tiers";
    public static final Gson GSON = new GsonBuilder().create();

    private static final TierTaggerConfig config = new TierTaggerConfig();
    private static final Logger logger = LoggerFactory.getLogger(TierTagger.class);
    /**
     * A single HttpClient serves every request made through getClient.
     */
    private static final HttpClient client = HttpClient.newHttpClient();

    /**
     * Filled only by reloadTiers; getListedPlayerTier looks names up in it with exact,
     * case-sensitive keys.
     */
    private static final Map<String, String> tiers = new HashMap<>();

    public static TierTaggerConfig getConfig() {
        return config;
    }

    public static HttpClient getClient() {
        return client;
    }

    public static Logger getLogger() {
        return logger;
    }

    // Helper methods for config access
    public static boolean isEnabled() {
        return config.isEnabled();
    }

    public static boolean isPlayerList() {
        return config.isPlayerList();
    }

    public static boolean isShowIcons() {
        return config.isShowIcons();
    }

    public static void debugPrint(String message) {
        // Each message goes to standard output and then to the logger at info level.
        System.out.println("[AxoLot] " + message);
        if (logger != null) {
            logger.info(message);
        }
    }

    @Override
    public void onInitialize() {
        debugPrint("AxoLot Tiers mod initializing...");

        // The fixed table is filled first; TierCache.init then blocks until the gamemode fetch
        // ends, so initialization waits on the network before the command is registered.
        reloadTiers();

        TierCache.init();

        // "/axolot <player>" goes to displayTierInfo and a bare "/axolot" goes to displaySelfInfo;
        // StringArgumentType.word() accepts a single word only.
        ClientCommandRegistrationCallback.EVENT
                .register((dispatcher, registry) -> dispatcher.register(ClientCommandManager.literal("axolot")
                        .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                .executes(TierTagger::displayTierInfo))
                        .executes(TierTagger::displaySelfInfo)));

        debugPrint("AxoLot Tiers mod initialized!");
    }

    /**
     * Get the player's highest tier.
     */
    public static Optional<PlayerInfo.NamedRanking> getPlayerTier(String username) {
        // Rejecting null here matters because TierCache.getPlayerInfo lowercases the name and
        // would throw on null.
        if (username == null || username.isEmpty()) {
            debugPrint("Empty username provided");
            return Optional.empty();
        }

        debugPrint("=== Getting highest tier for player: " + username + " ===");
        // On a cache miss this blocks on a network search.
        Optional<PlayerInfo> playerInfoOpt = TierCache.getPlayerInfo(username);

        if (playerInfoOpt.isPresent()) {
            PlayerInfo playerInfo = playerInfoOpt.get();
            Map<String, PlayerInfo.Ranking> ranks = playerInfo.ranks();

            // A player whose rank map is null or empty is treated the same as a player who was not
            // found.
            if (ranks == null || ranks.isEmpty()) {
                debugPrint("No ranks data for " + username);
                return Optional.empty();
            }

            // Get highest tier
            Optional<PlayerInfo.NamedRanking> highestTier = PlayerInfo.getHighestTier(ranks);
            if (highestTier.isPresent()) {
                PlayerInfo.NamedRanking tier = highestTier.get();
                debugPrint("Player: " + playerInfo.username() + " - Highest tier: " +
                        tier.ranking().tier() + " from mode: " + tier.mode().id());
                return highestTier;
            } else {
                debugPrint("No valid tiers found for " + username);
            }
        } else {
            debugPrint("Player info NOT FOUND for username: " + username);
        }

        return Optional.empty();
    }

    public static Optional<PlayerInfo.NamedRanking> getPlayerTier(UUID uuid) {
        // Check if it's the local player first
        if (class_310.method_1551().field_1724 != null &&
                class_310.method_1551().field_1724.method_5667().equals(uuid)) {
            return getPlayerTier(
                    class_310.method_1551().field_1724.method_5820());
        }

        // Otherwise try to find username from UUID
        if (class_310.method_1551().field_1687 != null) {
            class_1657 player = class_310.method_1551().field_1687.method_18470(uuid);
            if (player != null)
                return getPlayerTier(player.method_5820());
        }

        return Optional.empty();
    }

    public static class_2561 appendTier(UUID uuid, class_2561 text) {
        // Find player by UUID to get username
        String username = null;
        // The username is resolved only through field_1687.method_18470; unlike
        // getPlayerTier(UUID), this method does not check field_1724 first.
        if (class_310.method_1551().field_1687 != null) {
            class_1657 player = class_310.method_1551().field_1687.method_18470(uuid);
            if (player != null) {
                username = player.method_5820();
            }
        }

        if (username == null) {
            debugPrint("Cannot find player for UUID: " + uuid);
            return text;
        }

        // Get Text for the highest tier
        class_5250 following = getPlayerTier(username).map(entry -> {
            class_2561 tierText = getRankingText(entry.ranking(), false);

            // Add game mode icon
            if (config.isShowIcons() && entry.mode() != null &&
                    entry.mode().icon().isPresent()) {
                return tierText.method_27661().method_10852(class_2561.method_43470(" " + entry.mode().icon().get()));
            }
            return tierText.method_27661();
        }).orElse(null);

        // The result reads tier[ icon] | text, e.g. "HT3 <icon> | " followed by the original text;
        // without a tier the text is returned unchanged.
        if (following != null) {
            following.method_10852(class_2561.method_43470(" | ")
                    .method_27692(class_124.field_1080));
            return following.method_10852(text);
        } else {
            return text;
        }
    }

    private static class_5250 getTierText(String tier, boolean retired) {
        // The colour is taken from the tier string before any R prefix is added, so the retired
        // flag changes only the label.
        int color = getTierColor(tier);
        // Retired tiers are shown with an R prefix
        String displayText = retired ? "R" + tier : tier;
        return class_2561.method_43470(displayText).method_27694(s -> s.method_36139(color));
    }

    public static class_2561 getRankingText(PlayerInfo.Ranking ranking, boolean showPeak) {
        // Unranked entries get the literal "UNRANKED" label; all others go through getTierText
        // with retired set to false.
        if (ranking.isUnranked()) {
            return class_2561.method_43470("UNRANKED")
                    .method_27692(class_124.field_1080);
        }

        return getTierText(ranking.tier(), false);
    }

    private static int displayTierInfo(CommandContext<FabricClientCommandSource> ctx) {
        String playerName = StringArgumentType.getString(ctx, "player");
        debugPrint("Searching for player: " + playerName);

        // An empty result here means getPlayerInfo has already searched, or found a cached miss;
        // searchPlayer then queries the API again without consulting the cache.
        Optional<PlayerInfo> playerInfo = TierCache.getPlayerInfo(playerName);
        if (playerInfo.isPresent())
            ctx.getSource().sendFeedback(printPlayerInfo(playerName, playerInfo.get().ranks()));
        else {
            ctx.getSource().sendFeedback(class_2561.method_43470("[AxoLot Tiers] Searching..."));

            TierCache.searchPlayer(playerName)
                    .thenAccept(p -> class_310.method_1551().execute(() -> {
                        if (p != null) {
                            ctx.getSource().sendFeedback(printPlayerInfo(playerName, p.ranks()));
                        } else {
                            ctx.getSource().sendError(class_2561.method_43470("Could not find player " + playerName));
                        }
                    }))
                    .exceptionally(t -> {
                        class_310.method_1551().execute(() ->
                                ctx.getSource().sendError(class_2561.method_43470("Error searching for player " + playerName)));
                        return null;
                    });
        }

        // Returns 1 right away, before the asynchronous search has finished.
        return 1;
    }

    private static int displaySelfInfo(CommandContext<FabricClientCommandSource> ctx) {
        // When field_1724 is null, nothing is sent and the command still returns 1.
        if (class_310.method_1551().field_1724 != null) {
            String playerName = class_310.method_1551().field_1724.method_5820();
            debugPrint("Displaying self info for: " + playerName);
            Optional<PlayerInfo> playerInfo = TierCache.getPlayerInfo(playerName);
            if (playerInfo.isPresent()) {
                ctx.getSource().sendFeedback(printPlayerInfo(playerName, playerInfo.get().ranks()));
            } else {
                ctx.getSource().sendFeedback(class_2561.method_43470("[AxoLot Tiers] Loading your data..."));
                // Only fills the cache on success; nothing is sent when the search finishes, and a
                // later "/axolot" then finds the entry under the lowercased name.
                TierCache.searchPlayer(playerName);
            }
        }
        return 1;
    }

    private static class_2561 printPlayerInfo(String name, Map<String, PlayerInfo.Ranking> rankings) {
        if (rankings == null || rankings.isEmpty()) {
            return class_2561.method_43470(name + " does not have any tiers.");
        }

        // Starts with a header line; each ranking then adds a newline, the styled mode name, ": "
        // and its tier text.
        class_5250 text = class_2561.method_43473()
                .method_27693("=== " + name + "'s Rankings ===");

        rankings.entrySet().stream()
                .sorted(Comparator.comparingInt(e -> e.getValue().getTierValue()))
                .forEach(e -> {
                    GameMode mode = TierCache.findModeOrUgly(e.getKey());
                    class_2561 tierText = getRankingText(e.getValue(), true);

                    text.method_10852(class_2561.method_43470("\n")
                            .method_10852(mode.asStyled(true))
                            .method_27693(": ")
                            .method_10852(tierText));
                });

        return text;
    }

    public static int getTierColor(String tier) {
        // Retired players
        if (tier.startsWith("R"))
            return config.getRetiredColor();

        // Tiers missing from the configured map fall back to 0xD3D3D3.
        return config.getTierColors().getOrDefault(tier, 0xD3D3D3);
    }

    public static void reloadTiers() {
        // Clearing first means each call resets the table to exactly the entries below.
        tiers.clear();
        tiers.put("Player01", "RHT2");
        tiers.put("Player02", "RHT2");
        tiers.put("Player03", "RHT2");
        tiers.put("Player04", "RHT2");
        tiers.put("Player05", "RLT1");
        tiers.put("Player06", "RLT1");
        tiers.put("Player07", "RHT1");
        tiers.put("Player08", "RLT2");
        tiers.put("Player09", "RLT2");
        tiers.put("Player10", "RLT2");
        tiers.put("Player11", "RLT2");
        tiers.put("Player12", "RLT2");
        tiers.put("Player13", "RLT2");
        tiers.put("Player14", "RLT2");
        tiers.put("Player15", "RLT2");
        tiers.put("Player16", "HT3");
        tiers.put("Player17", "RHT1");
        tiers.put("Player18", "RHT2");
        tiers.put("Player19", "LT2");
        tiers.put("Player20", "HT0");
        tiers.put("Player21", "HT0");
        tiers.put("Player22", "LT3");
        tiers.put("Player23", "HT4");
        tiers.put("Player24", "HT4");
        tiers.put("Player25", "LT2");
        tiers.put("Player26", "LT4");
        tiers.put("Player27", "HT4");
        tiers.put("Player28", "LT5");
        tiers.put("Player29", "LT3");
        tiers.put("Player30", "LT3");
        tiers.put("Player31", "LT3");
        tiers.put("Player32", "LT3");
        tiers.put("Player33", "LT3");
        tiers.put("Player34", "LT3");
        tiers.put("Player35", "LT3");
        tiers.put("Player36", "LT3");
        tiers.put("Player37", "HT4");
        tiers.put("Player38", "HT4");
        tiers.put("Player39", "HT4");
        tiers.put("Player40", "HT4");
        tiers.put("Player41", "HT4");
        tiers.put("Player42", "HT4");
        tiers.put("Player43", "HT4");
        tiers.put("Player44", "RLT2");
        tiers.put("Player45", "HT4");
        tiers.put("Player46", "HT4");
        tiers.put("Player47", "HT4");
        tiers.put("Player48", "HT4");
        tiers.put("Player49", "HT4");
        tiers.put("Player50", "LT3");
        tiers.put("Player51", "LT4");
        tiers.put("Player52", "LT4");
        tiers.put("Player53", "RLT2");
        tiers.put("Player54", "LT4");
        tiers.put("Player55", "LT4");
        tiers.put("Player56", "LT4");
        tiers.put("Player57", "LT4");
        tiers.put("Player58", "LT4");
        tiers.put("Player59", "LT4");
        tiers.put("Player60", "LT3");
        tiers.put("Player61", "HT5");
        tiers.put("Player62", "HT5");
        tiers.put("Player63", "HT5");
        tiers.put("Player64", "HT5");
        tiers.put("Player65", "HT5");
        tiers.put("Player66", "HT5");
        tiers.put("Player67", "HT5");
        tiers.put("Player68", "HT5");
        tiers.put("Player69", "HT5");
        tiers.put("Player70", "HT5");
        tiers.put("Player71", "HT5");
        tiers.put("Player72", "HT5");
        tiers.put("Player73", "HT5");
        tiers.put("Player74", "HT5");
        tiers.put("Player75", "HT5");
        tiers.put("Player76", "LT4");
    }

    /**
     * If a tier of a player exists it is prepended to the given text with a | separator (| ).
     * For a few selected players a star (★) is put in front of the tier.
     *
     * @param player The player this text belongs to
     * @param text   The text to prepend to
     * @return The prepended text
     */
    public static class_2561 appendTier(class_1657 player, class_2561 text) {
        // Null when the exact username has no entry in the fixed table.
        var tier = getListedPlayerTier(player.method_5820());

        if (tier != null) {
            // The star is prepended only for these exact names, and only after a table entry has
            // been found.
            if (player.method_5820().equals("Player08") || player.method_5820().equals("Player06") || player.method_5820().equals("Player77") || player.method_5820().equals("Player02")) {
                tier = class_2561.method_30163("\u2605 ").method_27661().method_10852(tier);
            }
            // The separator is appended to the tier text and the original text after it, so the
            // result reads [★ ]tier | text.
            tier.method_10852(class_2561.method_30163(" | ").method_27661().method_27692(class_124.field_1080));

            return tier.method_10852(text);
        }
        return text;
    }

    /**
     * Checks if an entry in the tier map exists with key "username".
     * If an entry exists, it's value (a tier) is returned with correctly formatted/colored text.
     *
     * @param username The username of the player you want to get the tier for
     * @return The formatted tier text or null, if no tier exists
     */
    @Nullable
    private static class_5250 getListedPlayerTier(String username) {
        if (tiers.containsKey(username)) {
            var foundTier = tiers.get(username);

            // A null from this method means the name is absent, and callers then return the text
            // unchanged.
            class_5250 tier = class_2561.method_30163(foundTier).method_27661();
            var color = getListedTierColor(foundTier);

            // The formatting from getFormattingForTier is applied first, then the colour from
            // getListedTierColor is set through the style.
            tier.method_27692(getFormattingForTier(foundTier)).method_27694(s -> s.method_36139(color));

            return tier;
        }
        return null;
    }

    private static int getListedTierColor(String tier) {
        // Matches exact tier strings; each retired variant has its own value, and any unknown
        // string falls back to 0xFFFFFF.
        return switch (tier) {
            case "LT5" -> 13882323;
            case "LT4" -> 9498256;
            case "LT3" -> 15657130;
            case "LT2" -> 16770229;
            case "RLT2" -> 16770228;
            case "LT1" -> 16758464;
            case "RLT1" -> 16758465;
            case "HT0" -> 11393254;
            case "HT1" -> 16711681;
            case "RHT1" -> 16711680;
            case "HT2" -> 16753921;
            case "RHT2" -> 16753920;
            case "HT3" -> 14329120;
            case "HT4" -> 25600;
            case "HT5" -> 8421504;
            default -> 0xFFFFFF;
        };
    }

    private static class_124 getFormattingForTier(String tier) {
        return switch (tier) {
            case "LT5" -> class_124.field_1080;
            case "LT4" -> class_124.field_1060;
            case "LT3" -> class_124.field_1075;
            // Retired and plain tiers share the same formatting constant; only getListedTierColor
            // tells them apart.
            case "LT2", "RLT2" -> class_124.field_1065;
            case "LT1", "RLT1" -> class_124.field_1076;
            case "HT0" -> class_124.field_1078;
            case "HT1", "RHT1" -> class_124.field_1061;
            case "HT2", "RHT2" -> class_124.field_1065;
            case "HT3" -> class_124.field_1062;
            case "HT4" -> class_124.field_1077;
            case "HT5" -> class_124.field_1063;
            default -> class_124.field_1068;
        };
    }
}
