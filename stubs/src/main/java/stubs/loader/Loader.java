// Stand-in for Fabric Loader's part in starting a mod: reads each fabric.mod.json on the class path,
// creates the entrypoints it names and calls the "main" ones. Applying the mixins it names is the
// Agent's part, as classes load.
package stubs.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static final Map<String, List<Object>> ENTRYPOINTS = new HashMap<>();

    private Loader() {
    }

    /** Every fabric.mod.json on the class path. */
    static List<JsonObject> readModFiles() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Loader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    /** Creates every entrypoint and runs the "main" ones' onInitialize. */
    public static void launch() throws IOException, ReflectiveOperationException {
        for (JsonObject mod : readModFiles()) {
            for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement className : entry.getValue().getAsJsonArray()) {
                    Object entrypoint = Class.forName(className.getAsString()).getConstructor().newInstance();
                    ENTRYPOINTS.computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(entrypoint);
                }
            }
        }
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    public static <T> List<T> getEntrypoints(String key, Class<T> type) {
        return ENTRYPOINTS.getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }
}
