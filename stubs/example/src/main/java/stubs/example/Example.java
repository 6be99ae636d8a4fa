// Plays the host's part, as Minecraft with Fabric would: starts the ranking stand-in on the sample
// data, boots the mod through the Loader stand-in (run with the stubs.jar agent, which applies the
// mixins), puts the players named on the command line into the world (the first is the local
// player), prints each one's name tag and tab-list row, then sends each typed "/" line through
// the client command dispatcher until end of input.
package stubs.example;

import com.kevin.tiertagger.TierTagger;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_638;
import net.minecraft.class_640;

import stubs.loader.Loader;
import stubs.ranking.RankingServer;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // the mode icons and the star print the same whatever the locale
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Path data = Files.createTempFile("ranking", ".json");
        data.toFile().deleteOnExit();
        try (InputStream sample = Example.class.getResourceAsStream("/ranking-sample.json")) {
            Files.copy(sample, data, StandardCopyOption.REPLACE_EXISTING);
        }
        try (RankingServer server = new RankingServer(data, 0)) {
            TierTagger.getConfig().setApiUrl(server.getUrl());
            Loader.launch();
            CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);

            class_310 client = class_310.method_1551();
            client.field_1687 = new class_638();
            for (String name : args) {
                class_1657 player = new class_1657(name, UUID.randomUUID());
                client.field_1687.method_18456().add(player);
                if (client.field_1724 == null) {
                    client.field_1724 = player;
                }
            }
            for (class_1657 player : client.field_1687.method_18456()) {
                GameProfile profile = new GameProfile(player.method_5667(), player.method_5820());
                System.out.println("name tag: " + player.method_5476().getString());
                System.out.println("tab row:  " + new class_355().method_1918(new class_640(profile)).getString());
            }

            FabricClientCommandSource source = new FabricClientCommandSource() {
                @Override
                public void sendFeedback(class_2561 message) {
                    System.out.println(message.getString());
                }

                @Override
                public void sendError(class_2561 message) {
                    System.out.println("error: " + message.getString());
                }
            };
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("/")) {
                    System.out.println("> " + line);
                    try {
                        dispatcher.execute(line.substring(1), source);
                    } catch (CommandSyntaxException e) {
                        System.out.println("error: " + e.getMessage());
                    }
                    // the client thread: replies that arrive later
                    while (client.runTask(500)) {
                        // next task
                    }
                }
            }
        }
    }
}
