package com.talberix.Scripts;

import javax.inject.Singleton;

/**
 * Runs the loaded scripts. Nothing calls it yet.
 */
@Singleton
public class ScriptManager {
}
