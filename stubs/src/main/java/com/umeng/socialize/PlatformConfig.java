package com.umeng.socialize;

import android.util.Log;

/**
 * Stand-in for Umeng share's PlatformConfig (not served from Maven Central): the platform keys are
 * only logged, as no platform client exists here.
 */
public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
        Log.i("PlatformConfig", "setWeixin " + id);
    }
}
