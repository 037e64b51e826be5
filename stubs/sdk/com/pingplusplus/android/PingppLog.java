/*
 * Stand-in for the Ping++ payment SDK's log switch (com.pingplusplus.android.PingppLog), written
 * only from how this app calls it. The flag is kept and nothing else happens; reaches no network.
 */
package com.pingplusplus.android;

public final class PingppLog {
    public static boolean DEBUG = false;

    private PingppLog() {
    }
}
