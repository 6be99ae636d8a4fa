/*
 * Drives the client command through TestHost.run, which executes a line on the shared dispatcher
 * and then drains the client's queued tasks, so replies sent after the command returns still land
 * in the returned Source. Replies are compared as plain strings through getString, and through
 * toString where colour markup matters. asLocalPlayer swaps the class_1657 held in field_1724 for
 * a single run. It puts the previous value back in a finally block, so later tests see the field
 * as it was.
 */
package com.kevin.tiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kevin.tiertagger.model.GameMode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void startLoadsModesAndRegistersCommand() throws Exception {
        // List equality makes the order of getGamemodes part of the check, not just which ids are
        // present.
        assertEquals(List.of("sword", "axe", "potion", "uhc"), TierCache.getGamemodes().stream().map(GameMode::id).toList());
        assertEquals("Axe", TierCache.findModeOrUgly("axe").title());
        // with no local player a bare "axolot" runs and answers nothing
        TestHost.Source source = asLocalPlayer(null, "axolot");
        assertTrue(source.feedback.isEmpty() && source.errors.isEmpty());
    }

    @Test
    void playerLookupShowsSortedRankingsOrFailure() throws Exception {
        TestHost.Source steve = TestHost.run("axolot Steve");
        // The whole reply is one message with newline-separated lines. The modes are sorted by
        // tier, LT2 before HT3 before LT4, rather than by mode name.
        assertEquals(List.of("=== Steve's Rankings ===\n⛏ Axe: LT2\n⚔ Sword: HT3\n❤ UHC: LT4"), texts(steve.feedback));
        // toString keeps the colour markup that getString drops, which pins LT2 to its tier
        // colour.
        assertTrue(steve.feedback.get(0).toString().contains("<#C67B42>LT2</>"), steve.feedback.get(0).toString());
        // a retired tier takes the retired colour, an unranked mode comes last in grey
        String notch = TestHost.run("axolot Notch").feedback.get(0).toString();
        assertTrue(notch.endsWith("<#A2D6FF>RHT2</>\n<#FFAA00>⚔ Sword</>: <#AAAAAA>UNRANKED</>"), notch);
        assertEquals(List.of("Jeb does not have any tiers."), texts(TestHost.run("axolot Jeb").feedback));

        // An unknown name first gets the searching notice as feedback and then the failure as an
        // error. The error is only seen because run drains the tasks that arrive later.
        TestHost.Source nobody = TestHost.run("axolot Nobody");
        assertEquals(List.of("[AxoLot Tiers] Searching..."), texts(nobody.feedback));
        assertEquals(List.of("Could not find player Nobody"), texts(nobody.errors));
        // An extra trailing argument makes the dispatcher reject the line while parsing, so run
        // throws before any reply is sent.
        assertThrows(CommandSyntaxException.class, () -> TestHost.run("axolot Steve x"));
    }

    @Test
    void bareCommandShowsLocalPlayersRankings() throws Exception {
        assertEquals(List.of("=== Alex's Rankings ===\n⚗ Potion: HT1\n⚔ Sword: LT1"),
                texts(asLocalPlayer("Alex", "axolot").feedback));
        // When the local player's name is not found, the feedback holds only the loading notice.
        assertEquals(List.of("[AxoLot Tiers] Loading your data..."), texts(asLocalPlayer("Nobody2", "axolot").feedback));
    }

    /**
     * A null name clears the local player, which is how the first test runs the bare command with
     * nobody present.
     */
    private static TestHost.Source asLocalPlayer(String name, String line) throws Exception {
        class_310 client = class_310.method_1551();
        class_1657 before = client.field_1724;
        client.field_1724 = name == null ? null : new class_1657(name, UUID.randomUUID());
        try {
            return TestHost.run(line);
        } finally {
            client.field_1724 = before;
        }
    }

    private static List<String> texts(List<class_2561> texts) {
        return texts.stream().map(class_2561::getString).toList();
    }
}
