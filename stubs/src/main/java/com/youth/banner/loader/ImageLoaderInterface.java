package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

// Stand-in for youth Banner 1.4 ImageLoaderInterface: makes a page view and loads one image into it.
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
