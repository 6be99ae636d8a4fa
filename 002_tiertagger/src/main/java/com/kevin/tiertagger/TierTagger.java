package com.kevin.tiertagger;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class TierTagger implements ModInitializer {
	/**
	 * Keyed by the exact username string, so lookups are case-sensitive; one entry per player, and
	 * a later put for the same name replaces the earlier tier.
	 */
	private static final Map<String, String> tiers = new HashMap<>();

	@Override
	public void onInitialize() {
		reloadTiers();
	}

	public static void reloadTiers() {
		// Clearing first keeps a reload from leaving behind players dropped from the list below.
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
		// A fresh component is built on every call, so appending to it below never alters a shared
		// value.
		var tier = getPlayerTier(player.method_5820());

		if (tier != null) {
			// The star only appears when the player also has a tier in the map; for example,
			// Player08 renders as "★ RLT2 | " followed by the text.
			if (player.method_5820().equals("Player08") || player.method_5820().equals("Player06") || player.method_5820().equals("Player77") || player.method_5820().equals("Player02")) {
				tier = class_2561.method_30163("\u2605 ").method_27661().method_10852(tier);
			}
			// The separator must be attached after the optional star so the order stays star,
			// tier, separator, text.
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
	private static class_5250 getPlayerTier(String username) {
		// Unknown names yield null, which tells appendTier to return the text unchanged.
		if (tiers.containsKey(username)) {
			var foundTier = tiers.get(username);

			class_5250 tier = class_2561.method_30163(foundTier).method_27661();
			var color = getTierColor(foundTier);

			tier.method_27692(getFormattingForTier(foundTier));

			return tier;
		}
		return null;
	}

	/**
	 * Each "R" tier is one away from its base tier's value, e.g. RLT2 16770228 vs LT2 16770229, so
	 * the two stay distinct while looking the same.
	 */
	private static int getTierColor(String tier) {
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

	/**
	 * "R" tiers share their base tier's formatting; any unlisted tier string falls to the default.
	 */
	private static class_124 getFormattingForTier(String tier) {
		return switch (tier) {
			case "LT5" -> class_124.field_1080;
			case "LT4" -> class_124.field_1060;
			case "LT3" -> class_124.field_1075;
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
