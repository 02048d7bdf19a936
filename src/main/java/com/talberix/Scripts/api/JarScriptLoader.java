package com.talberix.Scripts.api;

import com.talberix.GodlikePlugin;
import com.talberix.Input.InputManager;
import com.talberix.Scripts.ScriptManager;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads Script implementations from JAR files
 */
@Singleton
public class JarScriptLoader {
    private static final Logger log = LoggerFactory.getLogger(JarScriptLoader.class);

    @Inject
    private Client client;

    @Inject
    private ClientThread clientThread;

    @Inject
    private GodlikePlugin plugin;

    @Inject
    private InputManager inputManager;

    @Inject
    private Provider<ScriptManager> scriptManagerProvider;

    @Inject
    private ScriptLogger logger;

    @Inject
    private GameAPI gameAPI;

    @Inject
    private ThreadUtils threadUtils;

    /**
     * Load all Script implementations from a JAR file
     * @param jarFile The JAR file to load scripts from
     * @return List of loaded Script instances (empty if none found or error occurred)
     */
    public List<Script> loadAllFromJar(File jarFile) {
        List<Script> scripts = new ArrayList<>();

        try {
            // Get script name from JAR filename
            String jarName = jarFile.getName();
            if (jarName.endsWith(".jar")) {
                // Strips only a lowercase ".jar" suffix, so "Miner.jar" becomes "Miner", while
                // "Miner.JAR" keeps its full name.
                jarName = jarName.substring(0, jarName.length() - 4);
            }

            // Create a classloader for the JAR
            URL[] urls = { jarFile.toURI().toURL() };
            // The plugin's class loader is the parent, so Script in the JAR resolves to the same
            // interface as here. Without that, isAssignableFrom would never match.
            // The loader stays open while the scripts are in use, since they load their classes and
            // resources from the JAR through it.
            URLClassLoader classLoader = new URLClassLoader(urls, this.getClass().getClassLoader());

            // Find all classes implementing Script in the JAR
            Set<Class<?>> scriptClasses = findScriptImplementations(jarFile, classLoader);

            if (scriptClasses.isEmpty()) {
                log.warn("No Script implementations found in JAR: {}", jarFile.getName());
                classLoader.close();
                // Callers get an empty list, never null, when the JAR holds no scripts.
                return scripts;
            }

            // HashSet order is unspecified, so which script loadFromJar treats as "first" is
            // not fixed.
            for (Class<?> scriptClass : scriptClasses) {
                log.info("Found Script implementation: {}", scriptClass.getName());

                // Create instance of the script; a class that cannot be built is skipped
                Script script;
                try {
                    script = (Script) scriptClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    log.error("Failed to create script: " + scriptClass.getName(), e);
                    continue;
                }

                // Set up dependencies
                script.setScriptLogger(logger);
                // For example, Miner.jar holding com.x.MinerScript gets the name
                // "Miner:MinerScript".
                script.setScriptName(getScriptDisplayName(jarName, scriptClass));
                script.setClient(client);
                script.setClientThread(clientThread);
                script.setGameAPI(gameAPI);
                script.setThreadUtils(threadUtils);

                scripts.add(script);
            }

            return scripts;

        } catch (Exception e) {
            // An exception partway through stops loading. Scripts built before it are still
            // returned.
            log.error("Failed to load scripts from JAR: " + jarFile.getName(), e);
            return scripts;
        }
    }

    /**
     * Load a Script implementation from a JAR file (first found)
     * @param jarFile The JAR file to load the script from
     * @return The loaded Script instance, or null if not found or error occurred
     */
    public Script loadFromJar(File jarFile) {
        List<Script> scripts = loadAllFromJar(jarFile);
        // Returns null rather than an empty result, so callers must check for it.
        return scripts.isEmpty() ? null : scripts.get(0);
    }


    /**
     * Get a nice display name for the script with naming pattern: JarName:ClassName
     */
    public String getScriptDisplayName(String jarName, Class<?> scriptClass) {
        // The simple name drops the package, so same-named classes in different packages get
        // identical display names.
        String className = scriptClass.getSimpleName();

        // Always use naming pattern: JarName:ClassName
        return jarName + ":" + className;
    }

    /**
     * Find all classes in the JAR that implement Script
     */
    private Set<Class<?>> findScriptImplementations(File jarFile, URLClassLoader classLoader) throws Exception {
        Set<Class<?>> scriptClasses = new HashSet<>();

        try (JarFile jar = new JarFile(jarFile)) {
            Enumeration<JarEntry> entries = jar.entries();

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();

                if (name.endsWith(".class")) {
                    // For example, "com/x/Foo.class" becomes "com.x.Foo", where 6 is the length of
                    // ".class". Nested classes keep their "$" form, which loadClass accepts.
                    String className = name.substring(0, name.length() - 6).replace('/', '.');

                    try {
                        Class<?> clazz = classLoader.loadClass(className);

                        // Check if it's a concrete implementation of Script
                        if (Script.class.isAssignableFrom(clazz) && !clazz.isInterface()
                                && !Modifier.isAbstract(clazz.getModifiers())) {
                            // The set keeps each class once even if it is reached twice.
                            scriptClasses.add(clazz);
                        }
                    } catch (ClassNotFoundException | NoClassDefFoundError e) {
                        // Skip classes that can't be loaded (dependencies missing)
                        log.debug("Could not load class: {}", className, e);
                    }
                }
            }
        }

        return scriptClasses;
    }
}
