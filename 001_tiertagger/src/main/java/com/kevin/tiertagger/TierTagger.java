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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point. The config, HTTP client and logger are static so that TierCache and the command
 * handlers share one instance of each.
 */
public class TierTagger implements ModInitializer {
    public static final String MOD_ID = "axolot-tiers";
    public static final Gson GSON = new GsonBuilder().create();

    private static final TierTaggerConfig config = new TierTaggerConfig();
    private static final Logger logger = LoggerFactory.getLogger(TierTagger.class);
    private static final HttpClient client = HttpClient.newHttpClient();

    public static TierTaggerConfig getManager() {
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
        System.out.println("[AxoLot] " + message);
        if (logger != null) {
            logger.info(message);
        }
    }

    @Override
    public void onInitialize() {
        debugPrint("AxoLot Tiers mod initializing...");

        // Blocks initialization until the game mode request finishes or fails.
        TierCache.init();

        // "axolot <player>" shows that player's ranks. A bare "axolot" shows your own. word()
        // accepts only a single token.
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
        // Rejecting null or empty here keeps an empty key out of the cache.
        if (username == null || username.isEmpty()) {
            debugPrint("Empty username provided");
            return Optional.empty();
        }

        debugPrint("=== Getting highest tier for player: " + username + " ===");
        // On a cache miss this waits on a network request.
        Optional<PlayerInfo> playerInfoOpt = TierCache.getPlayerInfo(username);

        if (playerInfoOpt.isPresent()) {
            PlayerInfo playerInfo = playerInfoOpt.get();
            Map<String, PlayerInfo.Ranking> ranks = playerInfo.ranks();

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
        if (class_310.method_1551().field_1687 != null) {
            class_1657 player = class_310.method_1551().field_1687.method_18470(uuid);
            if (player != null) {
                username = player.method_5820();
            }
        }

        // Without a name, the text is returned unchanged.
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

        if (following != null) {
            following.method_10852(class_2561.method_43470(" | ")
                    .method_27692(class_124.field_1080));
            return following.method_10852(text);
        } else {
            return text;
        }
    }

    private static class_5250 getTierText(String tier, boolean retired) {
        int color = getTierColor(tier);
        // Retired tiers are shown with an R prefix
        String displayText = retired ? "R" + tier : tier;
        return class_2561.method_43470(displayText).method_27694(s -> s.method_36139(color));
    }

    public static class_2561 getRankingText(PlayerInfo.Ranking ranking, boolean showPeak) {
        if (ranking.isUnranked()) {
            return class_2561.method_43470("UNRANKED")
                    .method_27692(class_124.field_1080);
        }

        return getTierText(ranking.tier(), false);
    }

    /**
     * getPlayerInfo already queries on a miss. So the else branch runs only after that lookup
     * found nothing or failed, and searchPlayer then queries again.
     */
    private static int displayTierInfo(CommandContext<FabricClientCommandSource> ctx) {
        String playerName = StringArgumentType.getString(ctx, "player");
        debugPrint("Searching for player: " + playerName);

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
                        ctx.getSource().sendError(class_2561.method_43470("Error searching for player " + playerName));
                        return null;
                    });
        }

        // Returns 1 whether or not the player was found, because the outcome may arrive later.
        return 1;
    }

    /**
     * Does nothing when field_1724 is null. On a miss the search only fills the cache and sends no
     * later message, so the command must be run again to see the data.
     */
    private static int displaySelfInfo(CommandContext<FabricClientCommandSource> ctx) {
        if (class_310.method_1551().field_1724 != null) {
            String playerName = class_310.method_1551().field_1724.method_5820();
            debugPrint("Displaying self info for: " + playerName);
            Optional<PlayerInfo> playerInfo = TierCache.getPlayerInfo(playerName);
            if (playerInfo.isPresent()) {
                ctx.getSource().sendFeedback(printPlayerInfo(playerName, playerInfo.get().ranks()));
            } else {
                ctx.getSource().sendFeedback(class_2561.method_43470("[AxoLot Tiers] Loading your data..."));
                TierCache.searchPlayer(playerName);
            }
        }
        return 1;
    }

    private static class_2561 printPlayerInfo(String name, Map<String, PlayerInfo.Ranking> rankings) {
        if (rankings == null || rankings.isEmpty()) {
            return class_2561.method_43470(name + " does not have any tiers.");
        }

        class_5250 text = class_2561.method_43473()
                .method_27693("=== " + name + "'s Rankings ===");

        // Sorted ascending by getTierValue.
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

    /**
     * tier must be non-null. Any tier starting with "R" uses the retired color. Other tiers
     * missing from the config map get 0xD3D3D3.
     */
    public static int getTierColor(String tier) {
        // Retired players
        if (tier.startsWith("R"))
            return config.getRetiredColor();

        return config.getTierColors().getOrDefault(tier, 0xD3D3D3);
    }
}
