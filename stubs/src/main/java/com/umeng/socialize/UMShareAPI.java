package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's UMShareAPI (not served from Maven Central). Social sign-in needs the
 * platform's client app, which this host never has: getPlatformInfo answers that it is not installed.
 */
public class UMShareAPI {
    /** The action number of a user-info request, as the callbacks report it. */
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private UMShareConfig config;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Log.i("UMShareAPI", "getPlatformInfo " + platform + ": no client installed");
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
    }
}
