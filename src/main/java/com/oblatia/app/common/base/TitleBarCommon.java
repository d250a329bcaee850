package com.oblatia.app.common.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.R;
import com.oblatia.app.common.skin.SkinEngine;

/**
 * The title bar of layout_base: a back button on the left, the title in the middle, a text on the
 * right. A page may put a layout of its own in place of the bar's content.
 * The bar is looked up in the given view, or in the activity when the view is null.
 */
public class TitleBarCommon {

    /** Told when the bar is set up. */
    public interface OnWaveSetListener {
        void onWaveSet();
    }

    private final Activity activity;
    private final ViewGroup container;
    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private View customView;

    public TitleBarCommon(Activity activity, View root) {
        this(activity, root, null);
    }

    public TitleBarCommon(Activity activity, View root, OnWaveSetListener listener) {
        this.activity = activity;
        container = (ViewGroup) find(root, R.id.rl_title_bar);
        ivLeft = (ImageView) find(root, R.id.iv_title_left);
        tvTitle = (TextView) find(root, R.id.tv_title);
        tvRight = (TextView) find(root, R.id.tv_title_right);
        // By default the left button closes the page.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBarCommon.this.activity.onBackPressed();
            }
        });
        if (listener != null) {
            listener.onWaveSet();
        }
    }

    private View find(View root, int id) {
        return root != null ? root.findViewById(id) : activity.findViewById(id);
    }

    // ---------------- title ----------------

    public TitleBarCommon setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TitleBarCommon a(String title) {
        return setTitle(title);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView h() {
        return getTitleView();
    }

    // ---------------- left button ----------------

    public TitleBarCommon setLeftButtonRes(int resId) {
        if (resId > 0) {
            SkinEngine.getInstance().setViewImageDrawable(activity, ivLeft, resId);
            ivLeft.setVisibility(View.VISIBLE);
        } else {
            ivLeft.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBarCommon f(int resId) {
        return setLeftButtonRes(resId);
    }

    public TitleBarCommon setLeftButtonListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
        return this;
    }

    public TitleBarCommon c(View.OnClickListener listener) {
        return setLeftButtonListener(listener);
    }

    public View getLeftButton() {
        return ivLeft;
    }

    public View g() {
        return getLeftButton();
    }

    // ---------------- right side ----------------

    public TextView getRightTextView() {
        return tvRight;
    }

    public TextView d() {
        return getRightTextView();
    }

    // ---------------- custom content ----------------

    /** Puts the layout in place of the bar's own content. */
    /** -1 hides the bar, as the framework's title bar does. */
    public TitleBarCommon setCustomTitleBar(int layoutId) {
        if (layoutId == -1) {
            container.setVisibility(View.GONE);
            return this;
        }
        container.removeAllViews();
        customView = LayoutInflater.from(activity).inflate(layoutId, container, false);
        container.addView(customView);
        return this;
    }

    public View getCustomTitleBarView() {
        return customView;
    }

    // ---------------- skin ----------------

    public void applySkin() {
        SkinEngine engine = SkinEngine.getInstance();
        engine.setViewBackground(activity, container, R.drawable.apk_default_titlebar_bg);
        engine.setViewTextColor(activity, tvTitle, R.color.white_a);
        engine.setViewTextColor(activity, tvRight, R.color.white_a);
    }
}
