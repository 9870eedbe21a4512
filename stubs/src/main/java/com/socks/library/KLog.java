package com.socks.library;

import android.util.Log;

/** Stand-in for KLog (com.socks:klog, not served from Maven Central): error logging to android.util.Log. */
public class KLog {
    public static void e(String tag, Object... msg) {
        StringBuilder text = new StringBuilder();
        for (Object part : msg) {
            if (text.length() > 0) text.append(' ');
            text.append(part);
        }
        Log.e(tag, text.toString());
    }
}
