package com.kevin.tiertagger;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import stubs.loader.Loader;
import stubs.ranking.RankingServer;

/**
 * What the host does once per test run, as the example does: the ranking stand-in on a copy of the
 * sample data, apiUrl pointed at it, the Loader's start and the client command registration.
 */
public final class TestHost {
    public static final Path DATA;
    public static final RankingServer SERVER;
    public static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    static {
        try (InputStream sample = TestHost.class.getResourceAsStream("/ranking-sample.json")) {
            DATA = Files.createTempFile("ranking", ".json");
            Files.copy(sample, DATA, StandardCopyOption.REPLACE_EXISTING);
            SERVER = new RankingServer(DATA, 0);
            TierTagger.getConfig().setApiUrl(SERVER.getUrl());
            Loader.launch();
            ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {
    }

    /** Starts the host on first use. */
    public static void start() {
    }

    /** A command source that keeps the replies it is sent. */
    public static class Source implements FabricClientCommandSource {
        public final List<class_2561> feedback = new ArrayList<>();
        public final List<class_2561> errors = new ArrayList<>();

        @Override
        public void sendFeedback(class_2561 message) {
            feedback.add(message);
        }

        @Override
        public void sendError(class_2561 message) {
            errors.add(message);
        }
    }

    /** Types a line (no slash), then runs the client thread's tasks until none arrives for half a second. */
    public static Source run(String line) throws CommandSyntaxException, InterruptedException {
        Source source = new Source();
        DISPATCHER.execute(line, source);
        while (class_310.method_1551().runTask(500)) {
            // the replies that arrive later
        }
        return source;
    }
}
