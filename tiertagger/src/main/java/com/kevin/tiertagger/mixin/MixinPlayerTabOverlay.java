/*
 * Rewrites the text returned by method_1918 on class_355 for a class_640 entry, using the same
 * prefix construction as MixinPlayer. That means a change to the tier, icon or separator format
 * has to be made in both classes. The lookup key is the getName result of entry.method_2966.
 * Unlike MixinPlayer, it also stays inactive when the player-list option is off.
 */
package com.kevin.tiertagger.mixin;

import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public class MixinPlayerTabOverlay {

    /**
     * The class_640 parameter is the injected method's own argument, captured so that the row's
     * name can be read.
     */
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    public void prependTier(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        // Both the global switch and the player-list switch must be on; if either is off, the
        // original return value is left untouched.
        if (!TierTagger.isEnabled() || !TierTagger.isPlayerList()) {
            return;
        }

        class_2561 original = cir.getReturnValue();
        // This name string is the only input to the tier lookup, so entries whose names differ
        // only in formatting still map to the same key.
        String playerName = entry.method_2966().getName();

        TierTagger.debugPrint("Processing tab list for: " + playerName);

        // Get highest tier
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(playerName);

        class_5250 tierComponent;
        if (tierOpt.isPresent()) {
            PlayerInfo.NamedRanking tier = tierOpt.get();
            String tierText = tier.ranking().tier();
            int tierColor = TierTagger.getTierColor(tierText);

            TierTagger.debugPrint("Found highest tier: " + tierText + " for " + playerName);

            // Create tier text with color
            tierComponent = class_2561.method_43470(tierText)
                    .method_27694(s -> s.method_36139(tierColor));

            // Add icon if enabled and available
            if (TierTagger.isShowIcons() && tier.mode() != null && tier.mode().icon().isPresent()) {
                tierComponent = class_2561.method_43473()
                        .method_10852(tierComponent)
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(class_2561.method_43470(String.valueOf(tier.mode().icon().get()))
                                .method_27692(class_124.field_1080));
            }
        } else {
            TierTagger.debugPrint("No tier found for " + playerName + ", showing ?");
            // Rows with no tier still get ? and the separator, so every row rewritten while
            // enabled is prefixed.
            tierComponent = class_2561.method_43470("?")
                    .method_27692(class_124.field_1080);
        }

        // Build: TIER | PlayerName
        class_5250 separator = class_2561.method_43470(" | ")
                .method_27692(class_124.field_1080);

        // The order is tier part, then " | ", then the original row text.
        class_5250 newDisplayName = class_2561.method_43473()
                .method_10852(tierComponent)
                .method_10852(separator)
                .method_10852(original);

        // Replacing the return value here is what makes the prefixed text the one the caller
        // receives.
        cir.setReturnValue(newDisplayName);
    }
}
