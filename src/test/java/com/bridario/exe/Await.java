/*
 * Polls a condition every 20 ms for up to 10 seconds. Between polls it idles Robolectric's main
 * looper, so work that a background thread posts back can run. The test fails with "timed out"
 * once the deadline passes.
 */
package com.bridario.exe;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds that a background thread brings about. */
public final class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
