/*
 * Lets scripts hand work to the host's client thread: it holds the injected ClientThread and
 * passes each task to its invokeLater.
 */
package com.talberix.Scripts.api;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.callback.ClientThread;

/**
 * Thread helpers for scripts.
 */
@Singleton
public class ThreadUtils {
    private final ClientThread clientThread;

    @Inject
    public ThreadUtils(ClientThread clientThread) {
        this.clientThread = clientThread;
    }

    /** Queues the task on the host's client thread and returns at once. */
    public void runOnClientThread(Runnable task) {
        clientThread.invokeLater(task);
    }
}
