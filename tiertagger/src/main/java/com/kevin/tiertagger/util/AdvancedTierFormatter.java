package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierCache;
import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Advanced tier format builder for creating custom tier chat prefix formats
 */
public class AdvancedTierFormatter {

    /**
     * Placeholders replaced by formatTierPrefix are %tier%, %mode%, %region%, %points%, %icon% and
     * %username%. Text inside square brackets goes through the bracketed branch of parseTemplate,
     * which keeps the brackets. BRACKET therefore shows the tier text in brackets, in the bracketed
     * style rather than the tier color.
     */
    public enum FormatTemplate {
        SIMPLE("%tier%"),
        BRACKET("[%tier%]"),
        ANGLE("<%tier%>"),
        PAREN("(%tier%)"),
        WITH_ICON("%tier% %icon%"),
        WITH_MODE("%tier% [%mode%]"),
        WITH_REGION("%tier% (%region%)"),
        FULL("%tier% [%mode%] (%region%)"),
        COMPACT("%tier%|%mode%|%region%"),
        FANCY("✦ %tier% ✦"),
        BADGE("[%tier%] %icon%"),
        DETAILED("%tier% - %mode% - %region%"),
        MINIMAL("%tier%"),
        EXTENDED("%tier% (%points% pts)");

        public final String template;

        FormatTemplate(String template) {
            this.template = template;
        }
    }

    /**
     * Create a formatted tier prefix using custom template
     */
    public static class_2561 formatTierPrefix(String username, String template) {
        Optional<PlayerInfo> playerOpt = TierCache.getPlayerInfo(username);

        // An unknown username and a player with no ranking both give the same gray "?".
        if (playerOpt.isEmpty()) {
            return class_2561.method_43470("?").method_27692(class_124.field_1080);
        }

        PlayerInfo player = playerOpt.get();
        Optional<PlayerInfo.NamedRanking> tierOpt = PlayerInfo.getHighestTier(player.ranks());

        if (tierOpt.isEmpty()) {
            return class_2561.method_43470("?").method_27692(class_124.field_1080);
        }

        PlayerInfo.NamedRanking tier = tierOpt.get();
        // HashMap iteration order is unspecified. If a substituted value itself contains a
        // placeholder key (a username like "%mode%"), whether it is replaced again depends on that
        // order.
        Map<String, String> replacements = new HashMap<>();

        replacements.put("%tier%", tier.ranking().tier());
        replacements.put("%mode%", tier.mode() != null ? tier.mode().title() : "Unknown");
        replacements.put("%region%", player.region() != null ? player.region() : "Unknown");
        replacements.put("%points%", String.valueOf(player.point()));
        // With no icon the placeholder becomes empty, so WITH_ICON leaves a trailing space, e.g.
        // "HT3 ".
        replacements.put("%icon%", tier.mode() != null && tier.mode().icon().isPresent()
                ? String.valueOf(tier.mode().icon().get()) : "");
        replacements.put("%username%", player.username());

        return parseTemplate(template, replacements, tier.ranking().tier());
    }

    /**
     * Create a predefined formatted tier prefix
     */
    public static class_2561 formatTierPrefix(String username, FormatTemplate template) {
        return formatTierPrefix(username, template.template);
    }

    /**
     * Placeholders are substituted first, then the result is split into segments, and the tier
     * text is split off from the rest of a plain segment to take the tier color. For example "HT3
     * [Sword] (EU)" splits into "HT3", " ", "[Sword]" and " (EU)". An empty template gives an empty
     * component.
     */
    private static class_2561 parseTemplate(String template, Map<String, String> replacements, String tierText) {
        class_5250 result = class_2561.method_43473();
        int tierColor = TierTagger.getTierColor(tierText);

        // Simple replacement in template
        String processed = template;
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            processed = processed.replace(entry.getKey(), entry.getValue());
        }

        // Split into plain segments and bracketed segments
        Pattern pattern = Pattern.compile("([^\\[\\]]+)|\\[([^\\]]+)\\]");
        Matcher matcher = pattern.matcher(processed);
        String tierPattern = Pattern.quote(tierText);
        Pattern tierSplit = Pattern.compile("(?=" + tierPattern + ")|(?<=" + tierPattern + ")");

        while (matcher.find()) {
            String text = matcher.group(1);
            String colored = matcher.group(2);

            if (text != null) {
                for (String part : tierSplit.split(text)) {
                    // Check if it's the tier (needs coloring)
                    if (part.equals(replacements.get("%tier%"))) {
                        result.method_10852(class_2561.method_43470(part).method_27694(style -> style.method_36139(tierColor)));
                    } else {
                        result.method_10852(class_2561.method_43470(part).method_27692(class_124.field_1080));
                    }
                }
            } else if (colored != null) {
                // Bracketed text
                result.method_10852(class_2561.method_43470("[" + colored + "]").method_27692(class_124.field_1075));
            }
        }

        return result;
    }

    /**
     * Create a custom format with placeholders
     */
    public static class_2561 createCustomFormat(String username, String pattern) {
        return formatTierPrefix(username, pattern);
    }

    /**
     * Get all available templates
     */
    public static Map<String, String> getAvailableTemplates() {
        // Keyed by constant name. HashMap order differs from declaration order, unlike
        // createTemplateListDisplay, which follows values().
        Map<String, String> templates = new HashMap<>();
        for (FormatTemplate template : FormatTemplate.values()) {
            templates.put(template.name(), template.template);
        }
        return templates;
    }

    /**
     * Check if a template contains at least one placeholder
     */
    public static boolean isValidTemplate(String template) {
        // Throws on a null template. %icon% and %username% are not counted, so a template using
        // only those is reported invalid even though formatTierPrefix would substitute them.
        return template.contains("%tier%") ||
                template.contains("%mode%") ||
                template.contains("%region%") ||
                template.contains("%points%");
    }

    /**
     * Get template description
     */
    public static String getTemplateDescription(FormatTemplate template) {
        // The switch has no default, so adding a FormatTemplate constant fails to compile until a
        // description is added here.
        return switch (template) {
            case SIMPLE -> "Simple tier display";
            case BRACKET -> "Tier in brackets";
            case ANGLE -> "Tier in angle brackets";
            case PAREN -> "Tier in parentheses";
            case WITH_ICON -> "Tier with game mode icon";
            case WITH_MODE -> "Tier with game mode name";
            case WITH_REGION -> "Tier with region";
            case FULL -> "Complete information";
            case COMPACT -> "Compact format";
            case FANCY -> "Fancy decorative format";
            case BADGE -> "Badge style";
            case DETAILED -> "Detailed format";
            case MINIMAL -> "Minimal format";
            case EXTENDED -> "Extended with points";
        };
    }

    /**
     * Create a display listing all available templates
     */
    public static class_2561 createTemplateListDisplay() {
        class_5250 display = class_2561.method_43473();

        display.method_10852(class_2561.method_43470("=== Available Tier Formats ===\n")
                .method_27692(class_124.field_1065));

        for (FormatTemplate template : FormatTemplate.values()) {
            display.method_10852(class_2561.method_43470(template.name())
                            .method_27692(class_124.field_1075))
                    .method_10852(class_2561.method_43470(": ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(template.template)
                            .method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" - " + getTemplateDescription(template))
                            .method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470("\n"));
        }

        return display;
    }
}
