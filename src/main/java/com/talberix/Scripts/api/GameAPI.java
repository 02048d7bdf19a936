package com.talberix.Scripts.api;

import javax.inject.Singleton;

/**
 * Game interaction helpers handed to scripts. It offers none yet.
 */
@Singleton
public class GameAPI {
}
