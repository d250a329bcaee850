package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * The state page shown over a list or page while it loads: a spinner while loading, and a picture
 * with a message (tap to retry) when there is no network, no data or the load failed.
 * Status 0 hides it.
 */
public class LoadingView extends LinearLayout {
    public static final int STATUS_HIDDEN = 0;
    public static final int STATUS_LOADING = 111101;
    public static final int STATUS_NODATA = 20200001;
    public static final int STATUS_NONETWORK = 30300001;
    public static final int STATUS_TIP = 50500001;

    private int status = STATUS_HIDDEN;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mResultTextView;
    private Button mButton;
    private int loadingResourceId;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mProgressBar = new ProgressBar(context);
        mImageView = new ImageView(context);
        mResultTextView = new TextView(context);
        mResultTextView.setGravity(Gravity.CENTER);
        mResultTextView.setTextColor(getResources().getColor(R.color.loading_view_text));
        mButton = new Button(context);
        mButton.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mProgressBar, lp);
        addView(mImageView, new LayoutParams(lp));
        addView(mResultTextView, new LayoutParams(lp));
        addView(mButton, new LayoutParams(lp));
        setStatus(STATUS_HIDDEN);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        setContent(status, defaultText(status));
    }

    public void setStatus(Context context, int status) {
        setStatus(status);
    }

    public void showStatus(Context context, int status) {
        setStatus(status);
    }

    public void showStatus(Context context, int status, String text) {
        setContent(status, text);
    }

    public void showStatus(int status, String text) {
        setContent(status, text);
    }

    public void setStatusWithText(Context context, int status, String text) {
        setContent(status, text);
    }

    public void setStatusWithMessage(Context context, int status, String text) {
        setContent(status, text);
    }

    public void showStatus(int status, int resId) {
        setContent(status, getContext().getString(resId));
    }

    public void setStatusWithText(int status, int resId) {
        setContent(status, getContext().getString(resId));
    }

    public void setStatusWithText(int status, String text) {
        setContent(status, text);
    }

    public void setStatusWithMessage(int status, String text) {
        setContent(status, text);
    }

    public void setContent(int status, int resId) {
        setContent(status, getContext().getString(resId));
    }

    public void setContent(Context context, int status, String text) {
        setContent(status, text);
    }

    /**
     * Shows the given status with the given message in place of its default one.
     */
    public void setContent(int status, String text) {
        this.status = status;
        clearAnimation();
        if (status == STATUS_HIDDEN) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean loading = status == STATUS_LOADING;
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mImageView.setVisibility(loading ? GONE : VISIBLE);
        if (!loading) {
            mImageView.setImageResource(status == STATUS_NONETWORK ? R.drawable.loading_view_no_network
                    : R.drawable.loading_view_no_data);
        }
        mResultTextView.setText(text == null ? "" : text);
        mResultTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    private String defaultText(int status) {
        switch (status) {
            case STATUS_LOADING:
                return getContext().getString(R.string.loading_view_loading);
            case STATUS_NONETWORK:
                return getContext().getString(R.string.loading_view_no_network);
            case STATUS_NODATA:
                return getContext().getString(R.string.loading_view_no_data);
            case STATUS_TIP:
                return getContext().getString(R.string.loading_view_load_fail);
            default:
                return "";
        }
    }

    public void setLoadingResourceId(int resId) {
        this.loadingResourceId = resId;
        if (resId != 0) {
            mProgressBar.setIndeterminateDrawable(getResources().getDrawable(resId));
        }
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void hide() {
        setStatus(STATUS_HIDDEN);
    }

    /**
     * Hides with a short fade.
     */
    public void fadeHide() {
        if (getVisibility() != VISIBLE) {
            hide();
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fade);
    }

    public TextView getResultTextView() {
        return mResultTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public Button getmButton() {
        return mButton;
    }
}
