// Stand-in for com.youth.banner.loader.ImageLoaderInterface (youth banner): makes the view of a banner page
// and shows an image in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
