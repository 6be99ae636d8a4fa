// Stand-in for Minecraft's MinecraftClient (intermediary name class_310): the local player, the
// world, and the client thread's task queue.
package net.minecraft;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** the local player */
    public class_1657 field_1724;
    /** the world */
    public class_638 field_1687;

    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    /** getInstance() */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Queues a task for the client thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The client thread's loop: runs the next queued task, waiting up to the timeout for one. */
    public boolean runTask(long timeoutMillis) throws InterruptedException {
        Runnable task = tasks.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        if (task != null) {
            task.run();
        }
        return task != null;
    }
}
