/*
 * Rewrites the text returned by method_5476 on class_1657 as a tier part, a separator and the
 * original text. The tier comes from TierTagger.getPlayerTier, keyed by the name string from
 * method_5820. When a tier is found, it is colored through getTierColor and may get its mode icon
 * appended; otherwise a ? is shown. Nothing changes while the mod is disabled.
 */
package com.kevin.tiertagger.mixin;

import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class MixinPlayer {

    /**
     * Injecting at RETURN with cancellable set lets setReturnValue replace the result, while the
     * original value is still read and kept as the final part.
     */
    @Inject(method = "method_5476", at = @At("RETURN"), cancellable = true)
    public void prependTier(CallbackInfoReturnable<class_2561> cir) {
        if (!TierTagger.isEnabled()) {
            return;
        }

        // The double cast lets the mixin refer to the instance it is merged into as class_1657.
        class_1657 self = (class_1657) (Object) this;
        class_2561 original = cir.getReturnValue();
        String playerName = self.method_5820();

        TierTagger.debugPrint("Processing name tag for: " + playerName);

        // Get highest tier
        Optional<PlayerInfo.NamedRanking> tierOpt = TierTagger.getPlayerTier(playerName);

        class_5250 tierComponent;
        if (tierOpt.isPresent()) {
            PlayerInfo.NamedRanking tier = tierOpt.get();
            // This one tier string serves as both the visible label and the key passed to
            // getTierColor for its color.
            String tierText = tier.ranking().tier();
            int tierColor = TierTagger.getTierColor(tierText);

            TierTagger.debugPrint("Found highest tier: " + tierText + " for " + playerName);

            // Create tier text with color
            tierComponent = class_2561.method_43470(tierText)
                    .method_27694(s -> s.method_36139(tierColor));

            // Add icon if enabled and available
            if (TierTagger.isShowIcons() && tier.mode() != null && tier.mode().icon().isPresent()) {
                // The icon is added only when icons are enabled, the mode is non-null and its icon
                // Optional holds a value; String.valueOf turns that value into text placed after a
                // space.
                tierComponent = class_2561.method_43473()
                        .method_10852(tierComponent)
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(class_2561.method_43470(String.valueOf(tier.mode().icon().get()))
                                .method_27692(class_124.field_1080));
            }
        } else {
            TierTagger.debugPrint("No tier found for " + playerName + ", showing ?");
            // Players with no tier still get a prefix, so every name rewritten while enabled
            // carries the separator.
            tierComponent = class_2561.method_43470("?")
                    .method_27692(class_124.field_1080);
        }

        // Build: TIER | PlayerName
        class_5250 separator = class_2561.method_43470(" | ")
                .method_27692(class_124.field_1080);

        // The order is tier part, then " | ", then the unchanged original text, which gives, for
        // example, HT1 | name.
        class_5250 newDisplayName = class_2561.method_43473()
                .method_10852(tierComponent)
                .method_10852(separator)
                .method_10852(original);

        cir.setReturnValue(newDisplayName);
    }
}
