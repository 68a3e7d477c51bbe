/*
 * Stand-in for the Tencent app-store SDK's TMLog (com.tencent.tmassistantbase.util), which no
 * registry serves: writes to the Android log.
 */
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class TMLog {

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
