package com.evnenix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * One backend replacement for the whole test JVM, with the app's base URL setting pointed at it.
 */
public final class TestBackend {

    private static BackendServer sServer;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        if (sServer == null) {
            try {
                sServer = new BackendServer(0, new File("src/main/res/raw"), null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            sServer.start();
            System.setProperty("evnenix.baseurl", "http://127.0.0.1:" + sServer.getPort() + "/evnenix/");
        }
        return sServer;
    }

    /** Runs the main looper until the condition holds (the app's requests run on background threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in time");
    }
}
