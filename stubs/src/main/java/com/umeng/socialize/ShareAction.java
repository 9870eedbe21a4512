package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction (not served from Maven Central). No platform client exists on
 * this host, so sharing records what it was handed in the log and answers that the user cancelled.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share to " + platform + " from " + activity.getClass().getSimpleName() + ": " + media);
        if (callback != null) {
            callback.onStart(platform);
            callback.onCancel(platform);
        }
    }

    /** Opens the share board in the library; here the same as share(). */
    public void open() {
        share();
    }
}
