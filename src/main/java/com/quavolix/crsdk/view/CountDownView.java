package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：start 后每秒减一并显示剩余秒数，到 0 时回调 finish
 */
public class CountDownView extends TextView {

    public interface OnLoadingFinishListener {
        void finish();
    }

    private static final int DEFAULT_SECONDS = 15;

    private int mLoadingTime = DEFAULT_SECONDS;
    private int mRemain;
    private boolean mRunning;
    private OnLoadingFinishListener mOnLoadingFinishListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemain--;
            setText(String.valueOf(Math.max(mRemain, 0)));
            if (mRemain <= 0) {
                mRunning = false;
                if (mOnLoadingFinishListener != null) {
                    mOnLoadingFinishListener.finish();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 倒计时秒数
     */
    public void setLoadingTime(int seconds) {
        mLoadingTime = seconds > 0 ? seconds : DEFAULT_SECONDS;
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        mOnLoadingFinishListener = listener;
    }

    public void start() {
        removeCallbacks(mTick);
        mRemain = mLoadingTime;
        mRunning = true;
        setText(String.valueOf(mRemain));
        postDelayed(mTick, 1000);
    }

    /**
     * 停止倒计时
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
        removeCallbacks(mTick);
    }
}
