package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Utility class for formatting tier information for chat prefixes
 */
public class ChatPrefixFormatter {

    /**
     * Create a formatted tier prefix for a player
     */
    public static class_2561 createTierPrefix(String username) {
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(username);

        if (tierOpt.isEmpty()) {
            return class_2561.method_43470("?").method_27692(class_124.field_1080);
        }

        PlayerInfo.NamedRanking tier = tierOpt.get();
        String tierText = tier.ranking().tier();
        int tierColor = TierTagger.getTierColor(tierText);

        // Create the prefix with appropriate color
        class_5250 tierComponent = class_2561.method_43470(tierText).method_27694(style ->
                style.method_36139(tierColor)
        );

        // Optionally add game mode icon if enabled
        if (TierTagger.isShowIcons() && tier.mode() != null && tier.mode().icon().isPresent()) {
            // The colored tier becomes the first sibling of a fresh parent so the gray icon keeps
            // its own style, giving e.g. "HT3" + " " + icon.
            tierComponent = class_2561.method_43473()
                    .method_10852(tierComponent)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(class_2561.method_43470(String.valueOf(tier.mode().icon().get()))
                            .method_27692(class_124.field_1080));
        }

        return tierComponent;
    }

    /**
     * Create the tier prefix followed by a separator
     */
    public static class_2561 createFullChatPrefix(String username) {
        class_2561 tierPrefix = createTierPrefix(username);

        // Add a separator
        class_5250 separator = class_2561.method_43470(" | ").method_27692(class_124.field_1080);

        return class_2561.method_43473()
                .method_10852(tierPrefix)
                .method_10852(separator);
    }

    /**
     * Create a tier prefix with custom formatting
     */
    public static class_2561 createFormattedTierPrefix(String username, String format) {
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(username);

        if (tierOpt.isEmpty()) {
            // format may hold at most one string specifier, and the same format is also applied to
            // "?" when no tier is known: "[%s]" gives "[?]". A second specifier throws
            // MissingFormatArgumentException, a numeric one such as %d throws
            // IllegalFormatConversionException, and a literal percent sign must be written %%.
            return class_2561.method_43470(String.format(format, "?")).method_27692(class_124.field_1080);
        }

        PlayerInfo.NamedRanking tier = tierOpt.get();
        String tierText = tier.ranking().tier();
        int tierColor = TierTagger.getTierColor(tierText);

        // Format the tier string
        String formattedText = String.format(format, tierText);

        return class_2561.method_43470(formattedText).method_27694(style -> style.method_36139(tierColor));
    }

    /**
     * Get just the tier text for a player (without formatting)
     */
    public static String getTierText(String username) {
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(username);
        return tierOpt.map(tier -> tier.ranking().tier()).orElse("?");
    }

    /**
     * Get the tier color for a player
     */
    public static int getTierColor(String username) {
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(username);

        if (tierOpt.isEmpty()) {
            // Falls back to 0xAAAAAA when that color value is null.
            return class_124.field_1080.method_532() != null
                    ? class_124.field_1080.method_532() : 0xAAAAAA;
        }

        String tierText = tierOpt.get().ranking().tier();
        return TierTagger.getTierColor(tierText);
    }

    /**
     * Check if a player has tier information
     */
    public static boolean hasTier(String username) {
        return TierTagger.getPlayerTier(username).isPresent();
    }

    /**
     * Create a simple tier badge for display
     */
    public static class_2561 createTierBadge(String username) {
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(username);

        if (tierOpt.isEmpty()) {
            return class_2561.method_43470("?").method_27692(class_124.field_1080);
        }

        PlayerInfo.NamedRanking tier = tierOpt.get();
        String tierText = tier.ranking().tier();
        int tierColor = TierTagger.getTierColor(tierText);

        class_5250 badge = class_2561.method_43470(tierText).method_27694(style ->
                style.method_36139(tierColor)
        );

        // Add game mode icon if available
        if (tier.mode() != null && tier.mode().icon().isPresent()) {
            // Unlike createTierPrefix, the space and the icon share one gray component.
            badge = class_2561.method_43473()
                    .method_10852(badge)
                    .method_10852(class_2561.method_43470(" " + tier.mode().icon().get())
                            .method_27692(class_124.field_1080));
        }

        return badge;
    }
}
