package com.belsavik.talrovo.sdk.platform.time;

import android.os.SystemClock;

/**
 * A clock for measuring durations: milliseconds since boot, which changes to the wall clock do not
 * move.
 */
public class AbsoluteTimeProvider {

    public long provideMillis() {
        return SystemClock.elapsedRealtime();
    }
}
