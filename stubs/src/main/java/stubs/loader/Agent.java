// Stand-in for Fabric Loader's class loading: a Java agent that applies the mixins named by
// fabric.mod.json to Minecraft's classes as they load.
package stubs.loader;

import java.lang.instrument.Instrumentation;

public final class Agent {
    private Agent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        // TODO: boot Mixin and add the transformer
    }
}
