/*
 * Exercises JarScriptLoader on JARs written at run time into a temporary folder. The jar helper
 * copies the compiled class files of nested test classes into a JAR. The tests check which classes
 * become scripts, which injected parts each one gets, where its logging and client-thread tasks
 * go, and whether a script compiled on the fly can read resources from its own JAR. Each test
 * launches the plug-in on stubs/world.txt and stops it afterwards, so the loader comes from that
 * run's injector.
 */
package com.talberix.Scripts.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.talberix.GodlikePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scripts loaded from JARs through the plug-in's own loader, and what they can call.
 */
public class JarScriptLoaderTest {
    /** A script, as a script author writes one. */
    public static class MinerScript extends ScriptBase {
        /**
         * Set by the script's queued task and read by the test after start, to tell whether the
         * task ran and on which thread.
         */
        static final CountDownLatch RAN = new CountDownLatch(1);
        static final AtomicReference<Thread> RAN_ON = new AtomicReference<>();

        @Override
        public void start() {
            // These calls go through ScriptBase to ScriptLogger under the script's name; the
            // second test looks for all three lines.
            log("mining");
            logWarning("inventory full");
            logError("pickaxe broke");
            // Only queued, so start returns before the task runs and the test must wait on RAN.
            runOnClientThread(() -> {
                RAN_ON.set(Thread.currentThread());
                RAN.countDown();
            });
        }
    }

    /** Not a script: abstract. */
    public abstract static class AbstractScript extends ScriptBase {
    }

    /** Not a script: no Script type. */
    public static class Helper {
    }

    /**
     * The JARs and compiled classes live in a folder removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Plugin plugin;
    private Injector injector;
    private JarScriptLoader loader;

    @Before
    public void startPlugin() throws Exception {
        plugin = PluginLauncher.start(GodlikePlugin.class.getName(), Files.readAllLines(Paths.get("stubs/world.txt")));
        injector = plugin.getInjector();
        loader = injector.getInstance(JarScriptLoader.class);
    }

    @After
    public void stopPlugin() throws Exception {
        PluginLauncher.stop(plugin);
    }

    @Test
    public void loadsEachConcreteScriptWithThePluginsParts() throws Exception {
        // Of the three classes, only MinerScript is concrete and extends ScriptBase, so exactly
        // one script is expected. Its name joins the JAR's base name and the class's simple name:
        // "Miner.jar" and MinerScript give "Miner:MinerScript".
        List<Script> scripts = loader.loadAllFromJar(jar("Miner.jar", MinerScript.class, AbstractScript.class, Helper.class));

        assertEquals(1, scripts.size());
        ScriptBase script = (ScriptBase) scripts.get(0);
        assertEquals("Miner:MinerScript", script.getScriptName());
        // assertSame shows the script gets the plug-in injector's own singletons, not fresh
        // instances.
        assertSame(injector.getInstance(ScriptLogger.class), script.logger);
        assertSame(injector.getInstance(Client.class), script.client);
        assertSame(injector.getInstance(ClientThread.class), script.clientThread);
        assertSame(injector.getInstance(GameAPI.class), script.gameAPI);
        assertSame(injector.getInstance(ThreadUtils.class), script.threadUtils);

        // A JAR with no loadable script gives an empty list from loadAllFromJar and null from
        // loadFromJar, with no exception.
        File none = jar("Empty.jar", Helper.class, AbstractScript.class);
        assertTrue(loader.loadAllFromJar(none).isEmpty());
        assertNull(loader.loadFromJar(none));
    }

    @Test
    public void scriptLogsUnderItsNameAndRunsTasksOnTheClientThread() throws Exception {
        Script script = loader.loadFromJar(jar("Miner.jar", MinerScript.class));
        // The log lines are expected on System.err, so the stream is swapped for a buffer around
        // start and restored in finally even if start throws.
        PrintStream err = System.err;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        System.setErr(new PrintStream(written, true));
        try {
            script.start();
        } finally {
            System.setErr(err);
        }

        String log = written.toString();
        // Each line is matched by level, logger name and the bracketed script name, as
        // ScriptLogger formats them.
        assertTrue(log, log.contains("INFO com.talberix.Scripts.api.ScriptLogger - [Miner:MinerScript] mining"));
        assertTrue(log, log.contains("WARN com.talberix.Scripts.api.ScriptLogger - [Miner:MinerScript] inventory full"));
        assertTrue(log, log.contains("ERROR com.talberix.Scripts.api.ScriptLogger - [Miner:MinerScript] pickaxe broke"));

        // Waits for the queued task; the five-second limit fails the test instead of hanging it.
        assertTrue(MinerScript.RAN.await(5, TimeUnit.SECONDS));
        AtomicReference<Thread> clientThread = new AtomicReference<>();
        CountDownLatch seen = new CountDownLatch(1);
        // A probe queued afterwards records which thread is the client thread, to compare with the
        // thread the script's task ran on.
        injector.getInstance(ClientThread.class).invokeLater(() -> {
            clientThread.set(Thread.currentThread());
            seen.countDown();
        });
        assertTrue(seen.await(5, TimeUnit.SECONDS));
        assertSame(clientThread.get(), MinerScript.RAN_ON.get());
    }

    @Test
    public void scriptReadsItsOwnJarsResourcesAfterLoading() throws Exception {
        // NoteScript is compiled from source against the test class path into a separate folder,
        // so it exists only in the JAR and the loader must define it itself; a compiler result of
        // 0 means success.
        File source = folder.newFile("NoteScript.java");
        Files.writeString(source.toPath(), "public class NoteScript extends com.talberix.Scripts.api.ScriptBase {}");
        File classes = folder.newFolder("note");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), source.getPath()));
        File file = new File(folder.getRoot(), "Note.jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
            // Stored at the JAR's root, so the class has no package and the resource sits at
            // "/note.txt".
            jar.putNextEntry(new JarEntry("NoteScript.class"));
            jar.write(Files.readAllBytes(classes.toPath().resolve("NoteScript.class")));
            jar.putNextEntry(new JarEntry("note.txt"));
            jar.write("copper".getBytes(StandardCharsets.UTF_8));
        }

        Script script = loader.loadFromJar(file);
        // Looking the resource up through the script's class works only if the loader that defined
        // it can still read the JAR after loadFromJar returns.
        try (InputStream in = script.getClass().getResourceAsStream("/note.txt")) {
            assertEquals("copper", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A JAR of the named file holding the given compiled classes. */
    private File jar(String name, Class<?>... classes) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
            for (Class<?> type : classes) {
                // Entries follow the package path, for example
                // com/talberix/Scripts/api/JarScriptLoaderTest$MinerScript.class, and the bytes
                // are read back from the test class path.
                String entry = type.getName().replace('.', '/') + ".class";
                jar.putNextEntry(new JarEntry(entry));
                try (InputStream in = type.getResourceAsStream("/" + entry)) {
                    in.transferTo(jar);
                }
            }
        }
        return file;
    }
}
