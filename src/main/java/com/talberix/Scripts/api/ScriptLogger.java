/*
 * Sends script messages to one shared SLF4J logger at info, warn, error or debug level, and
 * prefixes each with the script name in brackets, as in "[Miner:MinerScript] mining".
 */
package com.talberix.Scripts.api;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes scripts' messages to the log, each tagged with the name of the script that wrote it.
 */
@Singleton
public class ScriptLogger {
    private static final Logger log = LoggerFactory.getLogger(ScriptLogger.class);

    public void log(String scriptName, String message) {
        log.info("[{}] {}", scriptName, message);
    }

    public void logWarning(String scriptName, String message) {
        log.warn("[{}] {}", scriptName, message);
    }

    public void logError(String scriptName, String message) {
        log.error("[{}] {}", scriptName, message);
    }

    public void logDebug(String scriptName, String message) {
        // These lines appear only when this logger's debug level is enabled.
        log.debug("[{}] {}", scriptName, message);
    }
}
