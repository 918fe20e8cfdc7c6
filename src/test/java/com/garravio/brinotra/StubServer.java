/*
 * Starts the MallServer process once per JVM, publishes its base URL in the brinotra.server system
 * property, and makes tests wait by running the paused main looper until a condition holds.
 */
package com.garravio.brinotra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in API server of stubs/ once for the test run, on a free port of this
 * machine, and points the app at it; waits on the main looper for the app's replies.
 */
public class StubServer {

    public static synchronized void start() throws Exception {
        // The property doubles as the started flag, and synchronized keeps two callers from
        // starting two processes.
        if (System.getProperty("brinotra.server") != null) {
            return;
        }
        // Runs the JDK launcher in single-file source mode with port 0, so the OS chooses a free
        // port. stderr is merged so that one stream can be read.
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/MallServer.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // The first output line carries the URL. Everything from "http" onward becomes the base
        // that get() appends paths to.
        System.setProperty("brinotra.server", line.substring(line.indexOf("http")));
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    /** The stand-in's reply to a request for the path, as the test reads the server's state. */
    public static String get(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("brinotra.server") + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Sleeping gives the server threads time to reply. idleFor then advances the looper
            // clock 200 ms and runs the tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }
}
