/*
 * Gives Mod Menu a config screen factory, delegating each screen request to
 * TierTaggerConfigScreen.create.
 */
package com.kevin.tiertagger.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TierTaggerConfigScreen::create;
    }
}
