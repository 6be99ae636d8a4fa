/*
 * Checks region lookups: codes match ignoring case, unknown codes keep their code in the output,
 * and a null region appends a question mark.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.kevin.tiertagger.util.RegionDisplay;

import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class RegionDisplayTest {

    @Test
    void regionsAreFoundIgnoringCaseAndUnknownOnesKeepTheirCode() {
        assertEquals("Europe", RegionDisplay.getRegionName("eu"));
        assertEquals("<#6AFF6E>🌍 EU</>", RegionDisplay.createRegionComponent("Eu").toString());
        // An unknown code is invalid but is still displayed, with the code in brackets.
        assertEquals("❓ Unknown (xx)", RegionDisplay.getRegionInfo("xx").toString());
        assertFalse(RegionDisplay.isValidRegion("xx"));
        assertEquals("Steve [?]", RegionDisplay.appendRegion(class_2561.method_43470("Steve"), null).getString());
    }
}
