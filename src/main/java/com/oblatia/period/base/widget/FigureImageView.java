package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * A grid of pictures: rows of the given number of cells of the given size, each showing a
 * picture of the net.
 */
public class FigureImageView extends LinearLayout {

    /** A picture of the grid. */
    public static class DisplayImageModel {
        public String url;
    }

    public FigureImageView(Context context) {
        this(context, null);
    }

    public FigureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showImages(List<DisplayImageModel> images, int width, int height, int columns, ImageLoadParams params) {
        removeAllViews();
        if (images == null || images.isEmpty() || columns <= 0) {
            return;
        }
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < images.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = gap;
                }
                addView(row, rowParams);
            }
            LoaderImageView cell = new LoaderImageView(getContext());
            LayoutParams cellParams = new LayoutParams(width, height);
            if (i % columns > 0) {
                cellParams.leftMargin = gap;
            }
            row.addView(cell, cellParams);
            ImageLoader.getInstance().displayImage(getContext(), cell, images.get(i).url, params, null);
        }
    }

    public void setImages(List<DisplayImageModel> images, int width, int height, int columns, ImageLoadParams params) {
        showImages(images, width, height, columns, params);
    }
}
