/*
 * Stand-in for the host client's API: the client thread, the one thread on which game state is read
 * and changed.
 */
package net.runelite.client.callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks, one at a time, on the client thread, a thread of its own.
 */
public class ClientThread {
    private volatile Thread thread;

    /**
     * Its own daemon thread, while RuneLite's client thread is the game's own loop.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        thread = new Thread(task, "Client");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the task at once when called on the client thread, else queues it there. */
    public void invoke(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            invokeLater(task);
        }
    }

    /** Queues the task on the client thread. */
    public void invokeLater(Runnable task) {
        executor.execute(task);
    }
}
