/*
 * Stand-in for the host client's API: describes a plug-in to the host.
 */
package net.runelite.client.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A plug-in's name and description, as the host lists it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginDescriptor {
    String name();

    /**
     * RuneLite's descriptor also has tags, enabledByDefault and more.
     */
    String description() default "";
}
