package com.common.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: points every request of the app's HTTP clients at a closed port on this machine
 * (Backend's setting) and waits for the answers they post to the main thread.
 */
public final class LocalBackend {

    public static final String CLOSED = "http://127.0.0.1:1";
    /** What the build points the setting at for every test (pom.xml), restored by off(). */
    private static final String DEFAULT = System.getProperty(Backend.PROPERTY);

    private LocalBackend() {
    }

    public static void on() {
        System.setProperty(Backend.PROPERTY, CLOSED);
    }

    /** Waits for running calls to end before the setting goes away. */
    public static void off() {
        sleep(100);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && okHttpCallRunning()) {
            sleep(20);
        }
        restore(DEFAULT);
    }

    /** Sets the setting back to value, or clears it where value is null. */
    public static void restore(String value) {
        if (value == null) {
            System.clearProperty(Backend.PROPERTY);
        } else {
            System.setProperty(Backend.PROPERTY, value);
        }
    }

    /** Runs the main looper until done holds (or 10 s pass); returns done's last answer. */
    public static boolean awaitOnMain(BooleanSupplier done) {
        return awaitOnMain(done, 10000);
    }

    public static boolean awaitOnMain(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return done.getAsBoolean();
    }

    private static boolean okHttpCallRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
