/*
 * Maps region codes to a display record of code, full name, RGB color and emoji, and builds
 * colored text components from that record. Every builder and getter goes through getRegionInfo,
 * which reads the static REGIONS table and falls back to an 'Unknown' record, so callers never get
 * null. isValidRegion and getAllRegions read the same table directly. getAllRegions hands out a
 * copy of the map whose values are the shared RegionInfo objects.
 */
package com.kevin.tiertagger.util;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Utility class for region-based displays and statistics
 */
public class RegionDisplay {

    @Getter
    public static class RegionInfo {
        private final String code;
        private final String name;
        /**
         * 24-bit RGB value such as 0x6AFF6E for EU, applied through the style lambdas in the
         * builders below.
         */
        private final int color;
        private final String emoji;

        public RegionInfo(String code, String name, int color, String emoji) {
            this.code = code;
            this.name = name;
            this.color = color;
            this.emoji = emoji;
        }

        @Override
        public String toString() {
            // Gives, for example, '🌍 Europe (EU)', the same text createDetailedRegionComponent
            // builds.
            return emoji + " " + name + " (" + code + ")";
        }
    }

    /**
     * Keyed by the upper-case code, which equals each record's code field; lookups upper-case
     * their input to match.
     */
    private static final Map<String, RegionInfo> REGIONS = new HashMap<>();

    static {
        REGIONS.put("NA", new RegionInfo("NA", "North America", 0xFF6A6E, "🌎"));
        REGIONS.put("EU", new RegionInfo("EU", "Europe", 0x6AFF6E, "🌍"));
        REGIONS.put("SA", new RegionInfo("SA", "South America", 0xFF9900, "🌎"));
        REGIONS.put("AU", new RegionInfo("AU", "Australia", 0xF6B26B, "🌏"));
        REGIONS.put("ME", new RegionInfo("ME", "Middle East", 0xFFD966, "🌏"));
        REGIONS.put("AS", new RegionInfo("AS", "Asia", 0xC27BA0, "🌏"));
        REGIONS.put("AF", new RegionInfo("AF", "Africa", 0x674EA7, "🌍"));
    }

    /**
     * Get region information by code
     */
    public static RegionInfo getRegionInfo(String regionCode) {
        // Null and empty input both give a record whose code is '?'.
        if (regionCode == null || regionCode.isEmpty()) {
            return new RegionInfo("?", "Unknown", 0xAAAAAA, "❓");
        }
        // Matching ignores case, so 'eu' finds Europe. An unlisted code such as 'xx' keeps its
        // original spelling in the fallback, so its badge reads '[xx]'. The fallback is built on
        // every call, even on a hit, because getOrDefault takes its argument eagerly.
        return REGIONS.getOrDefault(regionCode.toUpperCase(),
                new RegionInfo(regionCode, "Unknown", 0xAAAAAA, "❓"));
    }

    /**
     * Get the color for a region
     */
    public static int getRegionColor(String regionCode) {
        return getRegionInfo(regionCode).color;
    }

    /**
     * Get the full name of a region
     */
    public static String getRegionName(String regionCode) {
        return getRegionInfo(regionCode).name;
    }

    /**
     * Create a region display component
     */
    public static class_2561 createRegionComponent(String regionCode) {
        RegionInfo info = getRegionInfo(regionCode);
        return class_2561.method_43470(info.emoji + " " + info.code)
                .method_27694(style -> style.method_36139(info.color));
    }

    /**
     * Create a detailed region component with full name
     */
    public static class_2561 createDetailedRegionComponent(String regionCode) {
        RegionInfo info = getRegionInfo(regionCode);
        return class_2561.method_43470(info.emoji + " " + info.name + " (" + info.code + ")")
                .method_27694(style -> style.method_36139(info.color));
    }

    /**
     * Create a region badge
     */
    public static class_2561 createRegionBadge(String regionCode) {
        RegionInfo info = getRegionInfo(regionCode);
        return class_2561.method_43470("[" + info.code + "]")
                .method_27694(style -> style.method_36139(info.color));
    }

    /**
     * Check if region code is valid
     */
    public static boolean isValidRegion(String regionCode) {
        // Unlike getRegionInfo, this rejects anything outside the table. Null returns false before
        // toUpperCase is reached, and an empty string is simply absent.
        return regionCode != null && REGIONS.containsKey(regionCode.toUpperCase());
    }

    /**
     * Get all available regions
     */
    public static Map<String, RegionInfo> getAllRegions() {
        // A copy, so callers can add or remove entries without changing REGIONS.
        return new HashMap<>(REGIONS);
    }

    /**
     * Create a region list display
     */
    public static class_2561 createRegionListDisplay() {
        class_5250 display = class_2561.method_43473();

        display.method_10852(class_2561.method_43470("=== Available Regions ===\n")
                .method_27692(class_124.field_1065));

        // Follows HashMap iteration order, so the lines need not match the order of the puts
        // above.
        for (RegionInfo info : REGIONS.values()) {
            display.method_10852(class_2561.method_43470(info.emoji + " ")
                            .method_27694(style -> style.method_36139(info.color)))
                    .method_10852(class_2561.method_43470(info.code + " - " + info.name)
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470("\n"));
        }

        return display;
    }

    /**
     * Append region information to a player display
     */
    public static class_2561 appendRegion(class_2561 component, String regionCode) {
        // The given component becomes the first child of a new empty component, followed by a
        // space and the bracketed badge.
        return class_2561.method_43473()
                .method_10852(component)
                .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                .method_10852(createRegionBadge(regionCode));
    }

    /**
     * Create a region statistics display
     */
    public static class_2561 createRegionStatsDisplay(String regionCode, int playerCount, int avgPoints) {
        // Counts and averages come from the caller and are printed as given. Only the name, emoji
        // and color are looked up, so an unknown code still renders as 'Unknown'.
        RegionInfo info = getRegionInfo(regionCode);

        return class_2561.method_43473()
                .method_10852(class_2561.method_43470(info.emoji + " ")
                        .method_27694(style -> style.method_36139(info.color)))
                .method_10852(class_2561.method_43470(info.name)
                        .method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(": ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(playerCount + " players")
                        .method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(", Avg: ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(avgPoints + " pts")
                        .method_27692(class_124.field_1076));
    }
}
