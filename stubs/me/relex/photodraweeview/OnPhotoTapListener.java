// Stand-in for me.relex.photodraweeview.OnPhotoTapListener (PhotoDraweeView): told of a tap on the photo,
// at a position relative to the view (0..1).
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
