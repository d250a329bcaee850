package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The slogan strip of the coin mall: the slogan picture on the left and the "updated ..." text on
 * the right. Hidden when there is neither.
 */
public class SloganView extends LinearLayout {

    private LoaderImageView sloganImage;
    private TextView updateText;

    public SloganView(Context context) {
        super(context);
        init(context);
    }

    public SloganView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DeviceUtils.dip2px(context, 10);
        setPadding(padding, padding / 2, padding, padding / 2);
        sloganImage = new LoaderImageView(context);
        addView(sloganImage, new LayoutParams(0, DeviceUtils.dip2px(context, 20), 1f));
        updateText = new TextView(context);
        updateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        updateText.setTextColor(Color.parseColor("#999999"));
        addView(updateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Shows the slogan picture (url) and the update text; either may be empty. */
    public void updateSlogan(String pictureUrl, String updateMsg) {
        boolean hasPicture = !TextUtils.isEmpty(pictureUrl);
        boolean hasText = !TextUtils.isEmpty(updateMsg);
        sloganImage.setVisibility(hasPicture ? VISIBLE : INVISIBLE);
        if (hasPicture) {
            ImageLoadParams params = new ImageLoadParams();
            ImageLoader.getInstance().displayImage(getContext(), sloganImage, pictureUrl, params, null);
        }
        updateText.setText(hasText ? updateMsg : "");
        setVisibility(hasPicture || hasText ? VISIBLE : GONE);
    }
}
