/*
 * Checks what the loaded entrypoints add to game behaviour: name tags through method_5476, tab
 * rows through class_355.method_1918, tier lookup by UUID through the player list of field_1687,
 * and the config screen from the modmenu entrypoint. Every test shares the single config object
 * from TierTagger.getConfig. After each test, restoreConfig turns the toggles back on and restores
 * the saved HT1 colour, including after a saved screen has written 0x123456.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kevin.tiertagger.config.TierTaggerConfig;
import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;
import java.util.UUID;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_638;
import net.minecraft.class_640;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.loader.Loader;

/** The mod as the host joins it: fabric.mod.json's entrypoints, and the mixins the agent applied. */
class HostTest {
    private static final TierTaggerConfig CONFIG = TierTagger.getConfig();
    /**
     * The colour is read once when the class loads, before any test can change it, so
     * restoreConfig has the original to put back.
     */
    private static final int HT1_COLOR = CONFIG.getTierColors().get("HT1");

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @AfterEach
    void restoreConfig() {
        CONFIG.setEnabled(true);
        CONFIG.setPlayerList(true);
        CONFIG.setShowIcons(true);
        CONFIG.getTierColors().put("HT1", HT1_COLOR);
    }

    @Test
    void mainEntrypointRanOnInitialize() {
        // Exactly one main entrypoint is registered, and it is the TierTagger instance the loader
        // created.
        List<ModInitializer> main = Loader.getEntrypoints("main", ModInitializer.class);
        assertEquals(1, main.size());
        assertInstanceOf(TierTagger.class, main.get(0));
        // its work: the modes from the server and the fixed tier list
        assertEquals("sword", TierCache.getGamemodes().get(0).id());
        // Player37's HT4 comes from the fixed tier list, and that prefix carries no mode icon.
        assertEquals("HT4 | x", TierTagger.appendTier(new class_1657("Player37", UUID.randomUUID()),
                class_2561.method_43470("x")).getString());
    }

    @Test
    void nameTags() {
        assertEquals("LT2 ⛏ | Steve", nameTag("Steve"));
        // The name tag carries Steve's tier colour, which only toString shows.
        assertTrue(new class_1657("Steve", UUID.randomUUID()).method_5476().toString().startsWith("<#C67B42>LT2</>"));
        assertEquals("? | Jeb", nameTag("Jeb"));
        // With icons off, only the tier and the separator remain.
        CONFIG.setShowIcons(false);
        assertEquals("LT2 | Steve", nameTag("Steve"));
        // With the mod disabled, ranked and unranked names alike come back bare.
        CONFIG.setEnabled(false);
        assertEquals("Steve", nameTag("Steve"));
        assertEquals("Jeb", nameTag("Jeb"));
    }

    @Test
    void tabList() {
        assertEquals("HT1 ⚗ | Alex", tabRow("Alex"));
        assertEquals("? | Jeb", tabRow("Jeb"));
        // Turning the player list off strips the prefix from tab rows only.
        CONFIG.setPlayerList(false);
        assertEquals("Alex", tabRow("Alex"));
        // the name tag ignores that toggle
        assertEquals("HT1 ⚗ | Alex", nameTag("Alex"));
    }

    @Test
    void appendTierByUuid() {
        class_310 client = class_310.method_1551();
        // The UUID lookup searches the player list of field_1687. A fresh class_638 is put in
        // place and the previous one is restored afterwards.
        class_638 before = client.field_1687;
        client.field_1687 = new class_638();
        try {
            class_1657 notch = new class_1657("Notch", UUID.randomUUID());
            client.field_1687.method_18456().add(notch);
            class_2561 text = class_2561.method_43470("Notch");
            assertEquals("RHT2 ⛏ | Notch", TierTagger.appendTier(notch.method_5667(), text).getString());
            // A UUID with no matching player returns the same text object unchanged.
            assertSame(text, TierTagger.appendTier(UUID.randomUUID(), text));
        } finally {
            client.field_1687 = before;
        }
    }

    @Test
    void configScreenChangesOnlyOnSave() {
        // Editing entries without saving leaves both the tab row and the HT1 colour untouched.
        edit(openScreen());
        assertEquals("HT1 ⚗ | Alex", tabRow("Alex"));
        assertEquals(HT1_COLOR, TierTagger.getTierColor("HT1"));

        // saveAll writes both edits to the config. The tab row then loses its prefix, and new name
        // tags use the new HT1 colour.
        edit(openScreen()).saveAll();
        assertEquals("Alex", tabRow("Alex"));
        assertEquals(0x123456, TierTagger.getTierColor("HT1"));
        assertTrue(new class_1657("Alex", UUID.randomUUID()).method_5476().toString().startsWith("<#123456>HT1</>"));
    }

    private static ClothConfigScreen openScreen() {
        // The screen is built by the modmenu entrypoint's factory, with null passed as the parent
        // screen.
        ModMenuApi modMenu = Loader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
        return (ClothConfigScreen) modMenu.getModConfigScreenFactory().create(null);
    }

    /**
     * Entries are found by their displayed labels, so renaming a label breaks these lookups.
     */
    private static ClothConfigScreen edit(ClothConfigScreen screen) {
        screen.getEntry("Show in Player List").setValue(false);
        screen.getEntry("HT1 Color").setValue(0x123456);
        return screen;
    }

    private static String nameTag(String name) {
        return new class_1657(name, UUID.randomUUID()).method_5476().getString();
    }

    private static String tabRow(String name) {
        // Each row is built from a new profile with a random UUID, so its tier has to come from
        // the name.
        return new class_355().method_1918(new class_640(new GameProfile(UUID.randomUUID(), name))).getString();
    }
}
