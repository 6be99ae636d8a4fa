package com.kevin.tiertagger.config;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Fields have getters only, so a different setting means building a new instance, as the factories
 * below do.
 */
@AllArgsConstructor
public class ChatPrefixConfig {
    // Global chat prefix settings
    @Getter private boolean enableChatPrefix;

    // Prefix format
    @Getter private String prefixFormat;

    // Whether to show tier icon in prefix
    @Getter private boolean showTierIcon;

    // Whether to add separator after prefix
    @Getter private boolean showSeparator;

    // Separator text
    @Getter private String separatorText;

    // Whether to show the tier badge
    @Getter private boolean showTierBadge;

    /**
     * Baseline that withFormat and withSeparator copy, each replacing exactly one field.
     */
    public static ChatPrefixConfig getDefault() {
        return new ChatPrefixConfig(
                true,               // enableChatPrefix
                "%s",            // prefixFormat
                true,               // showTierIcon
                true,               // showSeparator
                " | ",              // separatorText
                false               // showTierBadge
        );
    }

    /**
     * Default settings with only prefixFormat replaced; the format is stored as given, with no
     * check for null or empty.
     */
    public static ChatPrefixConfig withFormat(String format) {
        ChatPrefixConfig config = getDefault();
        return new ChatPrefixConfig(
                config.enableChatPrefix,
                format,
                config.showTierIcon,
                config.showSeparator,
                config.separatorText,
                config.showTierBadge
        );
    }

    /**
     * Default settings with only separatorText replaced; showSeparator keeps its default of true.
     */
    public static ChatPrefixConfig withSeparator(String separator) {
        ChatPrefixConfig config = getDefault();
        return new ChatPrefixConfig(
                config.enableChatPrefix,
                config.prefixFormat,
                config.showTierIcon,
                config.showSeparator,
                separator,
                config.showTierBadge
        );
    }
}
