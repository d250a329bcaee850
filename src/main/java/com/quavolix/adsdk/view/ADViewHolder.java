/*
 * Holds the Context and AdViewStyle that an ad view is built with, plus fields for a third-style
 * layout of a title, content, close text, icon and three images.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.LoaderImageView;

public class ADViewHolder {
    //样式3
    private LinearLayout ll_style_three;
    private TextView tv_title_three;
    private TextView tv_content_three;
    private TextView tv_close_three;
    private LoaderImageView iv_icon_three;
    private LoaderImageView iv_image_three_one;
    private LoaderImageView iv_image_three_two;
    private LoaderImageView iv_image_three_three;

    private Context mContext;
    private AdViewStyle mAdViewStyle;
    private int mImageWH;

    /**
     * The constructor leaves mImageWH at its default of 0.
     */
    public int getImageWH() {
        return mImageWH;
    }

    public ADViewHolder(Context context, View v, AdViewStyle adViewStyle) {
        this.mAdViewStyle = adViewStyle;
        this.mContext = context;
    }

    public AdViewStyle getAdViewStyle() {
        return mAdViewStyle;
    }
}
