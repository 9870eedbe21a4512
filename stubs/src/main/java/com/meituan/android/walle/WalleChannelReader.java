package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's WalleChannelReader, which reads the distribution channel written into the
 * APK's signing block. This build is not channel-packed, so there is no channel: null.
 */
public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
