/*
 * Static helpers that look up a child view by id through ViewHolder.get and cast it to a specific
 * widget type, so callers skip repeating the lookup and cast.
 */
package com.oblatia.pregnancy.home.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.holder.ViewHolder;
import com.oblatia.sdk.common.image.LoaderImageView;

public class HomeViewHolder {
    /**
     * If the view found for viewId is not a TextView, the cast throws ClassCastException; each
     * typed helper below behaves the same way.
     */
    public static TextView findTextView(View view, int viewId) {
        return (TextView) ViewHolder.get(view, viewId);
    }

    /**
     * Returns the lookup result uncast.
     */
    public static View findView(View v, int viewId) {
        return ViewHolder.get(v, viewId);
    }

    public static ImageView findImageView(View v, int viewId) {
        return (ImageView) ViewHolder.get(v, viewId);
    }

    public static LoaderImageView findLoaderImageView(View v, int viewId) {
        return (LoaderImageView) ViewHolder.get(v, viewId);
    }

    public static Button findButton(View v, int viewId) {
        return (Button) ViewHolder.get(v, viewId);
    }

    public static RelativeLayout findRelativeLayout(View v, int viewId) {
        return (RelativeLayout) ViewHolder.get(v, viewId);
    }
}
