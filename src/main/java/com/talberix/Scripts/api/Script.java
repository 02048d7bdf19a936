package com.talberix.Scripts.api;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;

/**
 * Base interface for all Godlike scripts
 */
public interface Script {

    /**
     * Called when the script is initialized (NOT on client thread)
     * Use for: Loading config, reading files, network requests
     */
    default void init() {}

    /**
     * Called on client thread after init() completes
     * Use for: Creating game-thread objects, accessing client state, showing UI
     */
    default void initSync() {}

    /** Called when the script starts (NOT on client thread) */
    default void start() {}

    /**
     * Called on client thread when script is assigned to a tab
     */
    default void startSync() {}

    /** Called every game tick (NOT on client thread) */
    default void loop() {}

    /**
     * Called on client thread after loop()
     */
    default void loopSync() {}

    /** Called when the script is stopped (NOT on client thread) */
    default void stop() {}

    /**
     * Called on client thread after stop()
     * Use for: Cleaning up game-thread resources
     */
    default void stopSync() {}

    /** Get the script's display name */
    String getScriptName();

    /** Set the script logger for this script instance */
    void setScriptLogger(ScriptLogger logger);

    /** Set the display name for this script instance (used for logging) */
    void setScriptName(String name);

    /** Set the Client instance for game interaction */
    void setClient(Client client);

    /** Set the ClientThread instance for invoking on client thread */
    void setClientThread(ClientThread clientThread);

    /** Set the GameAPI instance for safe game interaction helpers */
    void setGameAPI(GameAPI gameAPI);

    /** Set the ThreadUtils instance for thread management */
    void setThreadUtils(ThreadUtils threadUtils);
}
