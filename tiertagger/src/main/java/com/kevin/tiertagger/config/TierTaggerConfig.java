package com.kevin.tiertagger.config;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The mod's settings, starting from the defaults that the config screen offers. The screen's save
 * consumers write into the one shared instance held by TierTagger.
 */
@Getter
@Setter
public class TierTaggerConfig {
    private boolean enabled = true;
    private boolean playerList = true;
    private boolean showIcons = true;
    private String apiUrl = "https://axolot.fun/ranking";
    private int retiredColor = 0xA2D6FF;

    /** Keyed by tier ("HT1".."LT5") and "UNRANKED". */
    private final Map<String, Integer> tierColors = new HashMap<>();

    {
        tierColors.put("HT1", 0xE8BA3A);
        tierColors.put("HT2", 0xF89F5A);
        tierColors.put("HT3", 0x5DF3F7);
        tierColors.put("HT4", 0x3ACF98);
        tierColors.put("HT5", 0x909DA3);
        tierColors.put("LT1", 0xD5B355);
        tierColors.put("LT2", 0xC67B42);
        tierColors.put("LT3", 0x81CDFF);
        tierColors.put("LT4", 0x61DB90);
        tierColors.put("LT5", 0x655B79);
        tierColors.put("UNRANKED", 0x6C7178);
    }
}
