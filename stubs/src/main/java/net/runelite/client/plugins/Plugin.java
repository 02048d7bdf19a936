/*
 * Stand-in for the host client's API: the base of every plug-in.
 */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

/**
 * A plug-in: a Guice module whose @Provides methods serve its own injector, started and stopped by
 * the host.
 */
public abstract class Plugin implements Module {
    /** The plug-in's own injector, set by the host before {@link #startUp()}. */
    protected Injector injector;

    @Override
    public void configure(Binder binder) {
    }

    protected void startUp() throws Exception {
    }

    protected void shutDown() throws Exception {
    }

    public Injector getInjector() {
        return injector;
    }
}
