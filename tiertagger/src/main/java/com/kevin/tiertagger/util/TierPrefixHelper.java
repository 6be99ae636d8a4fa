package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.config.ChatPrefixConfig;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Helper class for building tier prefix components for chat.
 * Handles tier display formatting with icons and colors.
 */
public class TierPrefixHelper {
    
    /**
     * Shared by every caller. setConfig replaces it for all of them, and a null config would fail
     * on the next read.
     */
    private static ChatPrefixConfig config = ChatPrefixConfig.getDefault();
    
    /**
     * Set the configuration to use.
     */
    public static void setConfig(ChatPrefixConfig newConfig) {
        config = newConfig;
    }
    
    /**
     * Get the current configuration.
     */
    public static ChatPrefixConfig getConfig() {
        return config;
    }
    
    /**
     * Build a tier prefix component for a player.
     * Returns empty component if prefix should not be shown.
     * 
     * @param username The player's username
     * @return Component with tier prefix, or empty if disabled
     */
    public static class_2561 buildTierPrefix(String username) {
        // Same condition as shouldShowPrefix. prependTierToName treats the text-free result
        // returned here as "no prefix".
        if (!config.isEnableChatPrefix() || !TierTagger.isEnabled()) {
            return class_2561.method_43473();
        }
        
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(username);
        if (tierOpt.isEmpty()) {
            // A player with no tier still gets a "?" prefix whenever prefixes are on.
            return buildUnrankedPrefix();
        }
        
        PlayerInfo.NamedRanking tier = tierOpt.get();
        String tierText = tier.ranking().tier();
        int tierColor = TierTagger.getTierColor(tierText);
        
        // Build tier text with color
        class_5250 tierComponent = class_2561.method_43470(tierText)
            .method_27694(style -> style.method_36139(tierColor));
        
        // Add icon if enabled
        if (config.isShowTierIcon() && tier.mode() != null && tier.mode().icon().isPresent()) {
            // Parts are added in order: tier text, then icon, then separator.
            String icon = String.valueOf(tier.mode().icon().get());
            tierComponent = class_2561.method_43473()
                .method_10852(tierComponent)
                .method_10852(class_2561.method_43470(" " + icon).method_27692(class_124.field_1080));
        }
        
        // Add separator if enabled
        if (config.isShowSeparator()) {
            tierComponent = class_2561.method_43473()
                .method_10852(tierComponent)
                .method_10852(class_2561.method_43470(config.getSeparatorText()).method_27692(class_124.field_1080));
        }
        
        return tierComponent;
    }
    
    /**
     * Build prefix for unranked players.
     */
    private static class_5250 buildUnrankedPrefix() {
        class_5250 unranked = class_2561.method_43470("?")
            .method_27692(class_124.field_1080);
        
        if (config.isShowSeparator()) {
            unranked = class_2561.method_43473()
                .method_10852(unranked)
                .method_10852(class_2561.method_43470(config.getSeparatorText()).method_27692(class_124.field_1080));
        }
        
        return unranked;
    }
    
    /**
     * Prepend tier prefix to a player name component.
     * 
     * @param username The player's username
     * @param playerName The original player name component
     * @return Component with tier prefix and player name
     */
    public static class_2561 prependTierToName(String username, class_2561 playerName) {
        class_2561 tierPrefix = buildTierPrefix(username);
        
        // Relies on every enabled prefix having text, such as a tier or "?". The original name
        // object is then returned unchanged.
        if (tierPrefix.getString().isEmpty()) {
            return playerName;
        }
        
        return class_2561.method_43473()
            .method_10852(tierPrefix)
            .method_10852(playerName);
    }
    
    /**
     * Check if tier prefix should be shown.
     */
    public static boolean shouldShowPrefix() {
        // Must stay in sync with the guard at the top of buildTierPrefix.
        return config.isEnableChatPrefix() && TierTagger.isEnabled();
    }
    
    /**
     * Reset to default configuration.
     */
    public static void resetConfig() {
        config = ChatPrefixConfig.getDefault();
    }
}
