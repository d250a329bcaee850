package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A picture view whose clicks go to the given listeners.
 */
public class FrescoImageView extends LoaderImageView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDraweeClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnLongDraweeClickListener(View.OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }
}
