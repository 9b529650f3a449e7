/*
 * Stand-in for the Broadcom Cooee Wi-Fi provisioning sender (a native library shipped with camera modules), which
 * cannot be had here. It sends nothing: a camera is never configured through it. Each call takes about as long as
 * one round of sending, so the app's send loops do not spin.
 */
package com.broadcom.cooee;

public class Cooee {

    private static final long ROUND_MILLIS = 100;

    /**
     * Would broadcast the network name and password for a camera to pick up; here it only waits one round.
     */
    public static void send(String ssid, String password, int ip) {
        try {
            Thread.sleep(ROUND_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
