// Stand-in for NativeViewHolder of the Youdao ad SDK: the looked-up sub views of a native ad view.
package com.youdao.sdk.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.nativeads.ViewBinder;

public class NativeViewHolder {

    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public ImageView iconImageView;

    private NativeViewHolder() {
    }

    public static NativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        if (view == null || viewBinder == null) {
            return null;
        }
        NativeViewHolder holder = new NativeViewHolder();
        holder.mainView = view;
        View v;
        v = view.findViewById(viewBinder.titleId);
        holder.titleView = v instanceof TextView ? (TextView) v : null;
        v = view.findViewById(viewBinder.textId);
        holder.textView = v instanceof TextView ? (TextView) v : null;
        v = view.findViewById(viewBinder.callToActionId);
        holder.callToActionView = v instanceof TextView ? (TextView) v : null;
        v = view.findViewById(viewBinder.mainImageId);
        holder.mainImageView = v instanceof ImageView ? (ImageView) v : null;
        v = view.findViewById(viewBinder.iconImageId);
        holder.iconImageView = v instanceof ImageView ? (ImageView) v : null;
        return holder;
    }
}
