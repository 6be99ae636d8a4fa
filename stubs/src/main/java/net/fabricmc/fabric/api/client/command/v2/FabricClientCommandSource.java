// Stand-in for Fabric API's FabricClientCommandSource: where a client command's replies go. The
// host (here the example or a test) hands one in with each typed line.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);

    void sendError(class_2561 message);
}
