// Stand-in for Fabric Loader's class loading: a Java agent that applies the mixins named by
// fabric.mod.json to Minecraft's classes as they load.
package stubs.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    private Agent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        try {
            MixinBootstrap.init();
            for (JsonObject mod : Loader.readModFiles()) {
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            // package-private in Mixin; without it no mixin is ever applied
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = ((MixinService) org.spongepowered.asm.service.MixinService.getService())
                    .createTransformer();
            instrumentation.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                        ProtectionDomain domain, byte[] bytes) {
                    // This stub passes only classes under net/minecraft/ through Mixin, so a mixin
                    // aimed at any other class is never applied, unlike under Fabric Loader.
                    if (className == null || !className.startsWith("net/minecraft/")) {
                        return null;
                    }
                    try {
                        String name = className.replace('/', '.');
                        return transformer.transformClassBytes(name, name, bytes);
                    } catch (Throwable t) {
                        fail(t);
                        return null;
                    }
                }
            });
        } catch (Throwable t) {
            fail(t);
        }
    }

    /** The JVM would swallow the error and load the class unpatched: stop instead. */
    private static void fail(Throwable t) {
        t.printStackTrace();
        // halt skips shutdown hooks, so deleteOnExit files and other hooks do not run.
        Runtime.getRuntime().halt(1);
    }
}
