/*
 * LinearLayout that inflates layout_event_tag through ViewFactory's inflater and keeps its
 * ImageView and TextView, offering setters for icon, text, colors and sizes. The background color
 * is set on the first child's GradientDrawable rather than on this layout.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.ViewFactory;

public class EventTagView extends LinearLayout {

    ImageView imageView;
    TextView textView;

    public EventTagView(Context context) {
        super(context);
        initViews(context);
    }

    public EventTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EventTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    private void initViews(Context context) {
        View view = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.layout_event_tag, this, true);
        imageView = (ImageView) view.findViewById(R.id.img_tag_draw);
        textView = (TextView) view.findViewById(R.id.txt_tag_name);
    }

    /**
     * 设置TagView的图片
     *
     * @param drawRes
     */
    public void setImgDrawRes(int drawRes) {
        imageView.setImageResource(drawRes);
    }


    /**
     * 设置旁边文字
     *
     * @param text
     */
    public void setTextContent(String text) {
        textView.setText(text);
    }


    /**
     * 设置TagView背景色
     *
     * @param color
     */
    public void setBgColor(int color) {
        if (getChildAt(0) != null) {
            // Assumes the first child's background is a GradientDrawable; any other drawable type
            // throws ClassCastException, while a missing background is skipped.
            GradientDrawable mDrawable = (GradientDrawable) getChildAt(0).getBackground();
            if (mDrawable != null) {
                mDrawable.setColor(color);
            }
        }
    }

    /**
     * 设置TagView文本颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    /**
     * 设置图标width与height
     *
     * @param width
     * @param height
     */
    public void setImageSize(int width, int height) {
        // The existing layout params are changed in place, and requestLayout makes the new size
        // take effect.
        this.imageView.getLayoutParams().width = width;
        this.imageView.getLayoutParams().height = height;
        this.imageView.requestLayout();
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public void setTextSize(float size) {
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        this.textView.setTextSize(size);
    }

}
