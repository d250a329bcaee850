package com.oblatia.framework.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.base.IFrameworkTitleBar;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * The title bar of the app's screens: a back button (image or text) on the left, the title in the
 * middle, a button (image or text) on the right, a line along the bottom. setCustomTitleBar
 * replaces it with a layout of the screen's own, or hides it (-1).
 */
public class TitleBarCommon extends RelativeLayout implements IFrameworkTitleBar {

    public interface OnWaveSetListener {
        void onWaveSet();
    }

    private LinearLayout titleContainer;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private ImageView ivRight;
    private TextView tvRight;
    private View viewBottomLine;
    private View customView;
    private LayoutInflater inflater;

    public TitleBarCommon(Context context) {
        super(context);
        init(context);
    }

    public TitleBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_title_bar_common, this);
        titleContainer = (LinearLayout) findViewById(R.id.title_bar_container);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvRight = (TextView) findViewById(R.id.tvRight);
        viewBottomLine = findViewById(R.id.title_bar_bottom_line);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    /**
     * A screen's layout with a title bar of its own (views of this bar's back, title or more) comes
     * before this bar, so that the screen's look-ups find its own views whatever the order of its calls.
     */
    public void yieldTo(View content) {
        if (content.findViewById(R.id.ivLeft) != null || content.findViewById(R.id.tvTitle) != null
                || content.findViewById(R.id.ivRight) != null) {
            bringToFront();
        }
    }

    /**
     * -1 hides the title bar; a layout id puts that layout in its place.
     */
    public TitleBarCommon setCustomTitleBar(int layoutId) {
        if (layoutId == -1) {
            setVisibility(GONE);
            return this;
        }
        return setCustomTitleBar((inflater != null ? inflater : LayoutInflater.from(getContext())).inflate(layoutId, this, false));
    }

    /**
     * Puts the view in place of the common title; one inflated without a parent fills the bar. It
     * comes first, so that the screen's look-ups (ivLeft, ivRight, tvTitle...) find its own views
     * before the hidden common ones of the same ids.
     */
    public TitleBarCommon setCustomTitleBar(View view) {
        setVisibility(VISIBLE);
        titleContainer.setVisibility(GONE);
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(customView, 0);
        return this;
    }

    public TitleBarCommon setTitleBarLayout(int layoutId) {
        return setCustomTitleBar(layoutId);
    }

    public TitleBarCommon setCustomLayout(int layoutId) {
        return setCustomTitleBar(layoutId);
    }

    /** The screen's own title layout, or null while the common one shows. */
    public View getCustomTitleBarView() {
        return customView;
    }

    /** Inflates later custom layouts with the inflater (the skin's, so that they take the skin). */
    public TitleBarCommon setLayoutInflater(LayoutInflater inflater) {
        this.inflater = inflater;
        return this;
    }

    public View getTitleBar() {
        return customView != null ? customView : this;
    }

    public void applySkin() {
        SkinManager skin = SkinManager.getInstance();
        skin.setDrawableBackground(this, R.drawable.title_bar_common_bg);
        skin.setTextColor(tvTitle, R.color.title_bar_common_text);
        skin.setTextColor(tvLeft, R.color.title_bar_common_text);
        skin.setTextColor(tvRight, R.color.title_bar_common_text);
    }

    // --- title

    public TitleBarCommon setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TitleBarCommon setTitle(int resId) {
        tvTitle.setText(resId);
        return this;
    }

    public TitleBarCommon setTitleRes(int resId) {
        return setTitle(resId);
    }

    public TitleBarCommon setTitleText(String title) {
        return setTitle(title);
    }

    public TextView getTitle() {
        return tvTitle;
    }

    public TitleBarCommon setTitleResource(int resId) {
        return setTitle(resId);
    }

    public TitleBarCommon setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    public TitleBarCommon setTitleColor(int color) {
        return setTitleTextColor(color);
    }

    public TitleBarCommon setTitleBarColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** -1 keeps the common look; else the drawable is the bar's background. */
    public TitleBarCommon setTitleBarStyle(int resId) {
        if (resId != -1) {
            setBackgroundResource(resId);
        }
        return this;
    }

    /** -1 leaves the bar without a background; else the drawable is the bar's background. */
    public TitleBarCommon setTitleBarBackground(int resId) {
        setBackgroundResource(resId == -1 ? 0 : resId);
        return this;
    }

    // --- left

    public TitleBarCommon setLeftButtonListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
        return this;
    }

    /** The listeners of the left and right buttons; null leaves a button as it is. */
    public TitleBarCommon setLeftButtonListener(OnClickListener left, OnClickListener right) {
        return setButtonListener(left, right);
    }

    public TitleBarCommon setLeftClickListener(OnClickListener listener) {
        return setLeftButtonListener(listener);
    }

    /** -1 hides the left button. */
    public TitleBarCommon setLeftButtonRes(int resId) {
        if (resId == -1) {
            ivLeft.setVisibility(GONE);
        } else {
            ivLeft.setVisibility(VISIBLE);
            ivLeft.setImageResource(resId);
        }
        return this;
    }

    /** The images of the left and right buttons; -1 hides a button. */
    public TitleBarCommon setLeftButtonRes(int leftResId, int rightResId) {
        return setButtonResources(leftResId, rightResId);
    }

    public TitleBarCommon setLeftImage(int resId) {
        return setLeftButtonRes(resId);
    }

    /** The left button's image and its tint; -1 hides it. */
    public TitleBarCommon setLeftButton(int resId, int color) {
        setLeftButtonRes(resId);
        ivLeft.setColorFilter(color);
        return this;
    }

    public TitleBarCommon setLeftListener(OnClickListener listener) {
        return setLeftButtonListener(listener);
    }

    public TitleBarCommon hideLeftButton() {
        ivLeft.setVisibility(GONE);
        tvLeft.setVisibility(GONE);
        return this;
    }

    public View getLeftButton() {
        return ivLeft;
    }

    /** The images of the left and right buttons; -1 hides a button. */
    public TitleBarCommon setButtonResources(int leftResId, int rightResId) {
        setLeftButtonRes(leftResId);
        return setRightButtonRes(rightResId);
    }

    public TitleBarCommon setButtonResource(int leftResId, int rightResId) {
        return setButtonResources(leftResId, rightResId);
    }

    /** The listeners of the left and right buttons; null leaves a button as it is. */
    public TitleBarCommon setButtonListener(OnClickListener left, OnClickListener right) {
        if (left != null) {
            setLeftButtonListener(left);
        }
        if (right != null) {
            setRightButtonListener(right);
        }
        return this;
    }

    public TitleBarCommon setLeftTextViewString(int resId) {
        return setLeftTextRes(resId);
    }

    public TitleBarCommon setLeftTextViewListener(OnClickListener listener) {
        return setLeftTextListener(listener);
    }

    public TitleBarCommon setLeftText(String text) {
        tvLeft.setText(text);
        tvLeft.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarCommon setLeftTextRes(int resId) {
        return setLeftText(getContext().getString(resId));
    }

    public TitleBarCommon setLeftTextListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
        return this;
    }

    // --- right

    /** The right button is the image or the text that the screen set, so both take the listener. */
    public TitleBarCommon setRightButtonListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    public TitleBarCommon setRightClickListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);
        return this;
    }

    public TitleBarCommon setRightImageClickListener(OnClickListener listener) {
        return setRightButtonListener(listener);
    }

    /** -1 hides the right button. */
    public TitleBarCommon setRightButtonRes(int resId) {
        if (resId == -1) {
            ivRight.setVisibility(GONE);
        } else {
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(resId);
        }
        return this;
    }

    public TitleBarCommon setRightButtonImage(int resId) {
        return setRightButtonRes(resId);
    }

    public TitleBarCommon setRightButtonIcon(int resId) {
        return setRightButtonRes(resId);
    }

    public TitleBarCommon setRightImage(int resId) {
        return setRightButtonRes(resId);
    }

    public TitleBarCommon setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    /** Shows the picture at the url as the right button. */
    public TitleBarCommon setRightImageUrl(String url) {
        ivRight.setVisibility(VISIBLE);
        ImageLoader.getInstance().load(getContext(), url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, android.graphics.Bitmap bitmap, String u, Object... extra) {
                if (bitmap != null) {
                    ivRight.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String u, Object... extra) {
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onExtend(Object... extra) {
            }
        });
        return this;
    }

    public TitleBarCommon setRightTextButton(String text) {
        return setRightText(text);
    }

    public TitleBarCommon setRightListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    public TitleBarCommon setRightText(int resId) {
        return setRightTextRes(resId);
    }

    /** -1 hides the right text. */
    public TitleBarCommon setRightTextRes(int resId) {
        if (resId == -1) {
            tvRight.setVisibility(GONE);
            return this;
        }
        return setRightText(getContext().getString(resId));
    }

    public TitleBarCommon setRightTextViewString(int resId) {
        return setRightTextRes(resId);
    }

    public TitleBarCommon setActionText(int resId) {
        return setRightTextRes(resId);
    }

    public TitleBarCommon setRightTextListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        return this;
    }

    public TitleBarCommon setRightTextViewListener(OnClickListener listener) {
        return setRightTextListener(listener);
    }

    public TitleBarCommon setRightTextClickListener(OnClickListener listener) {
        return setRightTextListener(listener);
    }

    public TitleBarCommon setActionClickListener(OnClickListener listener) {
        return setRightTextListener(listener);
    }

    public TitleBarCommon setRightTextColor(int color) {
        tvRight.setTextColor(color);
        return this;
    }

    public TitleBarCommon setRightTextEnabled(boolean enabled) {
        tvRight.setEnabled(enabled);
        return this;
    }

    // --- views

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getLeftButtonView() {
        return ivLeft;
    }

    public ImageView getBackButton() {
        return ivLeft;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getLeftTextView() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public ImageView getRightButtonView() {
        return ivRight;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public View getViewBottomLine() {
        return viewBottomLine;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }
}
