package com.oblatia.ecomain.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The end of a channel's list: a picture (when it has one) over a line of text.
 */
public class FooterView extends LinearLayout {

    private final LoaderImageView imageView;
    private final TextView textView;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        imageView = new LoaderImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    /** Clears the picture and the text. */
    public void reset() {
        textView.setText("");
        imageView.setVisibility(GONE);
    }

    public void setFooterText(String text) {
        textView.setText(text == null ? "" : text);
    }

    public void setFooterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(GONE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(getContext(), imageView, url, new ImageLoadParams(), null);
    }
}
