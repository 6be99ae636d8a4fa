/*
 * Builds a Cloth Config screen with a General category of toggles and an API URL field, and a
 * Colors category of tier color pickers. Each entry starts from a value read from the config
 * object returned by TierTagger.getConfig, and its save consumer writes straight back into that
 * same object. Colors for tier keys missing from the color map fall back to the same literal that
 * the entry's reset default uses. The saving runnable itself only prints a debug line, so this
 * method writes nothing to storage.
 */
package com.kevin.tiertagger.config;

import com.kevin.tiertagger.TierTagger;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class TierTaggerConfigScreen {

    /**
     * Builds a new screen on every open from the current config values, so it shows edits made
     * since the last open. Entries change the config only when the screen is saved.
     */
    public static class_437 create(class_437 parent) {
        // Read once per build; every save consumer below captures this one instance, so saving
        // edits the object that getConfig returned when the screen was opened.
        TierTaggerConfig config = TierTagger.getConfig();

        // The parent screen is passed on so the built screen knows where to return to when it
        // closes.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("AxoLot Tiers Configuration"))
                .setSavingRunnable(() -> {
                    // This runs on save but only logs; any persistence of the edited values would
                    // have to happen outside this class.
                    TierTagger.debugPrint("Configuration saved!");
                });

        // One entry builder is shared by both categories; each start call on it begins a separate
        // entry.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // General Category
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));

        // Enable Mod toggle
        general.addEntry(entryBuilder
                .startBooleanToggle(class_2561.method_43470("Enable Mod"), config.isEnabled())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Enable or disable the tier display"))
                .setSaveConsumer(config::setEnabled)
                .build());

        // Show in Player List
        general.addEntry(entryBuilder
                .startBooleanToggle(class_2561.method_43470("Show in Player List"), config.isPlayerList())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show tiers in the tab player list"))
                .setSaveConsumer(config::setPlayerList)
                .build());

        // Show Mode Icon
        general.addEntry(entryBuilder
                .startBooleanToggle(class_2561.method_43470("Show Mode Icons"), config.isShowIcons())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show game mode icons/textures next to tiers"))
                .setSaveConsumer(config::setShowIcons)
                .build());

        // API URL
        general.addEntry(entryBuilder
                .startStrField(class_2561.method_43470("API URL"), config.getApiUrl())
                .setDefaultValue("https://axolot.fun/ranking")
                .setTooltip(class_2561.method_43470("Base URL for the AxoLot API"))
                .setSaveConsumer(config::setApiUrl)
                .build());

        // Tier Colors Category
        ConfigCategory colors = builder.getOrCreateCategory(class_2561.method_43470("Colors"));

        // Tier colors live in a mutable string-keyed map: the picker shows getOrDefault, so a
        // missing key displays the same literal that Reset restores, and saving puts the key into
        // the map, adding it if absent. For example, with no HT1 key the picker shows 0xE8BA3A and
        // saving stores HT1 with that value.
        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("HT1 Color"), config.getTierColors().getOrDefault("HT1", 0xE8BA3A))
                .setDefaultValue(0xE8BA3A)
                .setSaveConsumer(value -> config.getTierColors().put("HT1", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("HT2 Color"), config.getTierColors().getOrDefault("HT2", 0xF89F5A))
                .setDefaultValue(0xF89F5A)
                .setSaveConsumer(value -> config.getTierColors().put("HT2", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("HT3 Color"), config.getTierColors().getOrDefault("HT3", 0x5DF3F7))
                .setDefaultValue(0x5DF3F7)
                .setSaveConsumer(value -> config.getTierColors().put("HT3", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("HT4 Color"), config.getTierColors().getOrDefault("HT4", 0x3ACF98))
                .setDefaultValue(0x3ACF98)
                .setSaveConsumer(value -> config.getTierColors().put("HT4", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("HT5 Color"), config.getTierColors().getOrDefault("HT5", 0x909DA3))
                .setDefaultValue(0x909DA3)
                .setSaveConsumer(value -> config.getTierColors().put("HT5", value))
                .build());

        // The LT entries follow the HT pattern exactly, so each key string here must match the
        // tier text that getTierColor later looks up.
        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("LT1 Color"), config.getTierColors().getOrDefault("LT1", 0xD5B355))
                .setDefaultValue(0xD5B355)
                .setSaveConsumer(value -> config.getTierColors().put("LT1", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("LT2 Color"), config.getTierColors().getOrDefault("LT2", 0xC67B42))
                .setDefaultValue(0xC67B42)
                .setSaveConsumer(value -> config.getTierColors().put("LT2", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("LT3 Color"), config.getTierColors().getOrDefault("LT3", 0x81CDFF))
                .setDefaultValue(0x81CDFF)
                .setSaveConsumer(value -> config.getTierColors().put("LT3", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("LT4 Color"), config.getTierColors().getOrDefault("LT4", 0x61DB90))
                .setDefaultValue(0x61DB90)
                .setSaveConsumer(value -> config.getTierColors().put("LT4", value))
                .build());

        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("LT5 Color"), config.getTierColors().getOrDefault("LT5", 0x655B79))
                .setDefaultValue(0x655B79)
                .setSaveConsumer(value -> config.getTierColors().put("LT5", value))
                .build());

        // The retired color is a separate config field with its own getter and setter rather than
        // a map key, so its initial value has no getOrDefault fallback.
        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("Retired Color"), config.getRetiredColor())
                .setDefaultValue(0xA2D6FF)
                .setSaveConsumer(config::setRetiredColor)
                .build());

        // Stored under the map key UNRANKED; the mixins in this document style their ? placeholder
        // with a fixed formatting constant, not with this map value.
        colors.addEntry(entryBuilder
                .startColorField(class_2561.method_43470("Unranked Color"), config.getTierColors().getOrDefault("UNRANKED", 0x6C7178))
                .setDefaultValue(0x6C7178)
                .setSaveConsumer(value -> config.getTierColors().put("UNRANKED", value))
                .build());

        // Nothing is cached, so every call returns a newly built screen.
        return builder.build();
    }
}
