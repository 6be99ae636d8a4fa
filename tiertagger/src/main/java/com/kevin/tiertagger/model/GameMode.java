/*
 * Holds one game mode as read from the ranking API, renders its title as styled chat text and
 * fetches the whole list asynchronously from the configured API URL; Gson fills the three
 * components and maps the JSON "icon" field to iconChar.
 */
package com.kevin.tiertagger.model;

import com.google.gson.annotations.SerializedName;
import com.kevin.tiertagger.TierTagger;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * A game mode as the API lists it at {@code <apiUrl>/gamemodes}: {@code {"id", "title", "icon"}}.
 * A mode built from its id alone has no icon.
 */
public record GameMode(String id, String title, @SerializedName("icon") Character iconChar) {
    public static final GameMode NONE = new GameMode("none", "None");

    public GameMode(String id, String title) {
        this(id, title, null);
    }

    public Optional<Character> icon() {
        return Optional.ofNullable(iconChar);
    }

    public class_2561 asStyled(boolean withIcon) {
        // With an icon 'S' and the title "Sword", withIcon true gives "S Sword"; withIcon false or
        // a null icon gives "Sword".
        String text = withIcon && iconChar != null ? iconChar + " " + title : title;
        return class_2561.method_43470(text).method_27692(class_124.field_1065);
    }

    public static CompletableFuture<List<GameMode>> fetchGamemodes(HttpClient client) {
        // The apiUrl is read on each call, so a changed setting applies to the next fetch.
        HttpRequest request = HttpRequest.newBuilder(URI.create(TierTagger.getConfig().getApiUrl() + "/gamemodes")).build();
        return client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> List.of(TierTagger.GSON.fromJson(response.body(), GameMode[].class)));
    }
}
