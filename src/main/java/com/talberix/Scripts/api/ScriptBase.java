package com.talberix.Scripts.api;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;

/**
 * Base class for all Godlike scripts
 *
 * Provides common functionality to reduce boilerplate

 * Usage example:
 * 
 * <pre>
 * &#64;Slf4j
 * public class MyScript extends ScriptBase {
 *     private int counter = 0;
 *
 *     &#64;Override
 *     public void init() {
 *         logger.log(scriptName, "Initializing script");
 *     }
 *
 *     &#64;Override
 *     public void loop() {
 *         counter++;
 *         logger.log(scriptName, "Counter: " + counter);
 *     }
 *
 *     &#64;Override
 *     public String getScriptName() {
 *         return "My Awesome Script";
 *     }
 * }
 * </pre>
 */
public abstract class ScriptBase implements Script {

    /**
     * Logger instance (set by JarScriptLoader)
     */
    protected ScriptLogger logger;

    /**
     * Script display name (set by JarScriptLoader)
     */
    protected String scriptName;

    /**
     * Client instance for game interaction (set by JarScriptLoader)
     */
    protected Client client;

    /**
     * ClientThread instance for invoking on client thread (set by JarScriptLoader)
     */
    protected ClientThread clientThread;

    /**
     * GameAPI instance for safe game interaction helpers (set by JarScriptLoader)
     */
    protected GameAPI gameAPI;

    /**
     * ThreadUtils instance for thread management (set by JarScriptLoader)
     */
    protected ThreadUtils threadUtils;

    /**
     * All fields stay null until the loader calls these setters, which it does right after
     * construction.
     */
    @Override
    public void setScriptLogger(ScriptLogger logger) {
        this.logger = logger;
    }

    @Override
    public void setScriptName(String name) {
        this.scriptName = name;
    }

    @Override
    public String getScriptName() {
        // Null before setScriptName runs. A subclass overriding this changes the reported name,
        // but the log helpers still use the scriptName field.
        return scriptName;
    }

    @Override
    public void setClient(Client client) {
        this.client = client;
    }

    @Override
    public void setClientThread(ClientThread clientThread) {
        this.clientThread = clientThread;
    }

    @Override
    public void setGameAPI(GameAPI gameAPI) {
        this.gameAPI = gameAPI;
    }

    @Override
    public void setThreadUtils(ThreadUtils threadUtils) {
        this.threadUtils = threadUtils;
    }

    /**
     * Log a message (info level)
     * Convenience method that automatically adds script name
     */
    protected void log(String message) {
        // Messages logged before a logger is injected, e.g. from a constructor, are silently
        // dropped.
        if (logger != null) {
            logger.log(scriptName, message);
        }
    }

    /**
     * Log a warning message
     */
    protected void logWarning(String message) {
        if (logger != null) {
            logger.logWarning(scriptName, message);
        }
    }

    /**
     * Log an error message
     */
    protected void logError(String message) {
        if (logger != null) {
            logger.logError(scriptName, message);
        }
    }

    /**
     * Log a debug message
     */
    protected void logDebug(String message) {
        if (logger != null) {
            logger.logDebug(scriptName, message);
        }
    }

    /**
     * Run a task on the client thread (async)
     */
    protected void runOnClientThread(Runnable runnable) {
        // Without threadUtils the runnable is discarded, not run on this thread.
        if (threadUtils != null) {
            threadUtils.runOnClientThread(runnable);
        }
    }
}
