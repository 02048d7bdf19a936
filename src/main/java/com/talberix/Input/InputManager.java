package com.talberix.Input;

import javax.inject.Singleton;

/**
 * Sends input to the game for scripts. Nothing calls it yet.
 */
@Singleton
public class InputManager {
}
