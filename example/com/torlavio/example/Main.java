/*
 * Command-line entry point: runs GameRun through JUnitCore, prints each failure's trace and exits
 * with 0 on success or 1 otherwise.
 */
package com.torlavio.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the example game under Robolectric.
 */
public class Main {

    public static void main(String[] args) {
        // Robolectric reads these properties when its runner starts, so they are set before
        // runClasses.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging", "stdout");
        Result r = JUnitCore.runClasses(GameRun.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.out.println("game run " + (r.wasSuccessful() ? "ok" : "failed"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

}
