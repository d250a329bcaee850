/*
 * A translucent overlay that is added over an activity's whole window and plays an opening
 * animation built from a screenshot. initData cuts the bitmap into a top strip, a bottom strip and
 * a middle part. The strips slide off the top and bottom while the middle slides down. At the same
 * time a background image, taken from SecondFloorHelper's first ad image, slides into place. When
 * that background slide ends with the view still attached, it starts AdFloorNewActivity and clears
 * the manager's attached flag. The static mLoadListener set in initData lets another component
 * report a finished page; that fades the background and removes the overlay. Screen-off and home
 * broadcasts, a back key up and an optional tap call dismiss, and detaching unregisters the
 * receiver and clears the static listener.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.crsdk.AdFloorNewActivity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;

public class SecondFloorAdView3 extends FrameLayout {


    public static final String TAG = "RecordInsertAdView";
    /**
     * The top, bottom and middle slices of the screenshot; ivBg shows the loaded ad image behind
     * the strips.
     */
    private ImageView ivTop, ivBottom, ivCenter;
    private LoaderImageView ivBg;
    private Handler handler;
    /**
     * 逐渐消失的时间，默认为300毫秒
     */
    private long disAnimationDuration = 300;
    /**
     * 是否允许点击空白处隐藏
     */
    private boolean dismissOnTouch;
    private boolean enableDismissAfterShown;
    private boolean dismissOnBackPress;
    /**
     * 是否显示动画特效
     */
    private boolean animationImage = false;

    public SecondFloorAdView3(Context context) {
        super(context);
        init(context);
    }

    public SecondFloorAdView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SecondFloorAdView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SecondFloorAdView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * When set, dismiss passes it to remove on a fragment transaction of the hosting activity.
     */
    HomeADWebViewFragment webViewFragment;


    /**
     * Every constructor ends here, so each instance registers its broadcast receiver as soon as it
     * is created, before it is shown.
     */
    private void init(Context ctx) {
        // Without this a FrameLayout skips onDraw.
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#66000000"));
        dismissOnTouch = false;
        enableDismissAfterShown = false;
        dismissOnBackPress = false;
        handler = new Handler();
        float scale = this.getResources().getDisplayMetrics().density;
        // Inflating with this as root attaches the layout's children directly to the overlay.
        View view = LayoutInflater.from(ctx).inflate(R.layout.ad_layout_second_floor_new, this);
        ivTop = (ImageView) view.findViewById(R.id.ivTop);
        ivBottom = (ImageView) view.findViewById(R.id.ivBottom);
        ivCenter = (ImageView) view.findViewById(R.id.ivCenter);
        ivBg = (LoaderImageView) view.findViewById(R.id.ivBg);

        // 广播注册
        registerReceiver(ctx);
    }

    /**
     * 初始化视图：切分截图并播放展开动画，结束后打开二楼页面
     *
     * @param bitmap 截图
     * @param w      顶部切图高度
     * @param h      底部切图高度
     * @param topW   底图位移的偏移量
     */
    public void initData(Bitmap bitmap, final int w, final int h, final int topW) {
        // bringToFront moves a child to the end of the draw order. After these three calls the
        // order ends ivBg, ivTop, ivBottom, so both strips draw over the background and ivCenter
        // draws beneath it.
        ivBg.bringToFront();
        ivTop.bringToFront();
        ivBottom.bringToFront();
        // An empty string when the helper has no ad model or no images.
        String imgUrlFoot = SecondFloorHelper.newInstance().getADLoadImg(getContext());
        ImageLoadParams params = new ImageLoadParams();
        params.animatedGif = false;
        params.placeholderDrawable = R.color.trans_color;
        params.imageWidth = AdSytemUtil.getScreenWidth();
        params.imageHeight = AdSytemUtil.getScreenHeight();
        // The callbacks are empty, so the animations below start at once and do not wait for the
        // image to load.
        ImageLoader.getInstance().displayImage(getContext(), ivBg, imgUrlFoot, params, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
            }

            @Override
            public void onFail(String s, Object... objects) {
            }

            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
        // Top strip = rows 0..w-1, bottom strip = the last h rows, middle = everything between.
        // Example: height 1000, w=100, h=150 gives 0-99, 850-999 and a middle part 750 high; w + h
        // must stay below the bitmap height or the middle slice has no rows.
        final Bitmap bottomBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), w);
        final Bitmap bottomBitmap2 = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - h, bitmap.getWidth(), h);
        Bitmap bitmap3 = Bitmap.createBitmap(bitmap, 0, w, bitmap.getWidth(), bitmap.getHeight() - w - h);//拉伸图
        ivTop.setImageBitmap(bottomBitmap);
        ivBottom.setImageBitmap(bottomBitmap2);
        ivCenter.setImageBitmap(bitmap3);
        // The top strip rises by its own height (w) and the bottom strip drops by h, both over 300
        // ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(ivTop, "translationY", 0, -bottomBitmap.getHeight());
        int duration = 300;
        translationY.setDuration(duration);
        translationY.start();
        ObjectAnimator translationY3 = ObjectAnimator.ofFloat(ivBottom, "translationY", 0, bottomBitmap2.getHeight());
        translationY3.setDuration(duration);
        translationY3.start();
        //中间拉伸
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(ivCenter, "translationY", bottomBitmap.getHeight(), bitmap3.getHeight() + h);//上移距离+拉伸距离
        translationY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivCenter.setVisibility(View.GONE);
            }
        });
        translationY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LogUtils.d(TAG, "centerAnimator...>" + (float) animation.getAnimatedValue());
            }
        });
        translationY2.setDuration(700);
        translationY2.start();

        //底图定格时间
        float speed = (bitmap3.getHeight() + h) / 700f;
        float time = Math.abs(-bitmap.getHeight() + topW + bottomBitmap.getHeight()) / speed;
        LogUtils.d(TAG, speed + "....................>" + time);
        // With the example numbers the background starts at −1000 + 200 + 2·100 = −600 and reaches
        // 0 after about 544 ms, the truncated time.
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(ivBg, "translationY", -bitmap.getHeight() + topW + bottomBitmap.getHeight() * 2, 0);
        translationY1.setDuration((int) time);
        translationY1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The second floor page opens only when the background slide ends while this view is
            // still shown. Cancelling this animator skips opening it and leaves the manager attached.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() != null) {
                    Intent intent = new Intent(getContext(), AdFloorNewActivity.class);
                    getContext().startActivity(intent);
                }
                // Runs whether or not the activity was started.
                CRController.getInstance().getSecondFloorManager(null).setAttached(false);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationY1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LogUtils.d(TAG, "bgAnimator...>" + (float) animation.getAnimatedValue());
            }
        });
        translationY1.start();
        // Replaced on every initData call. Because the field is static, only the most recent
        // instance's listener is reachable.
        mLoadListener = new LoadListener() {
            @Override
            public void onPageFinished() {
                //设置动画
                setHideAnimation(ivBg);
            }
        };
    }

    /**
     * Null before initData and after onDetachedFromWindow, so any caller has to check it before
     * calling onPageFinished.
     */
    public static LoadListener mLoadListener;

    /**
     * Fades from full to 0.2 alpha over 300 ms, with fillAfter holding the faded state. When the
     * fade ends it hides the view and removes the overlay. A null view returns without removing
     * anything.
     */
    public void setHideAnimation(final View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.2f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                removeSpotlightView();
            }
        });
        view.startAnimation(mHiddenAction);
    }

    /**
     * The parent check makes repeat calls do nothing once the view is detached. Removal from a
     * window triggers onDetachedFromWindow and its cleanup.
     */
    private void removeSpotlightView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface LoadListener {
        void onPageFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (dismissOnTouch) {
                    dismiss();
                }
                break;
        }
        return true;
    }


    /**
     * 开始接受事件
     *
     * @param context
     */
    private void registerReceiver(Context context) {
        mRecorderViewBroadcastReceiver = new RecorderViewBroadcastReceiver();
        // 熄屏与Home键广播
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // 注册广播
        context.registerReceiver(mRecorderViewBroadcastReceiver, homeFilter);
    }

    RecorderViewBroadcastReceiver mRecorderViewBroadcastReceiver;

    /**
     * 熄屏或按Home键时关闭本View的广播
     *
     */
    private class RecorderViewBroadcastReceiver extends BroadcastReceiver {
        /**
         * Name of the reason extra and the two reason values checked for
         * ACTION_CLOSE_SYSTEM_DIALOGS.
         */
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        public RecorderViewBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 关闭
                dismiss();
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    dismiss();
                    //表示按了home键,程序到了后台
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    dismiss();
                    //表示长按home键,显示最近应用列表
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadListener != null) {
            mLoadListener = null;
        }
        if (mRecorderViewBroadcastReceiver != null) {
            getContext().unregisterReceiver(mRecorderViewBroadcastReceiver);
        }
    }

    /**
     * The window is made translucent and the soft keyboard hidden before the overlay is added as a
     * child of the decor view, covering the whole window.
     */
    private void show(Activity act) {
        // The background animation only opens the activity if the view has a parent when it ends,
        // so this has to run before that animation finishes.
        act.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((ViewGroup) act.getWindow().getDecorView()).addView(this);
    }

    /**
     * Focus lets key events reach dispatchKeyEvent. build calls this whatever dismissOnBackPress
     * holds.
     */
    private void enableDismissOnBackPress() {
        logger("............enableDismissOnBackPress....................");
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setDismissOnBackPress(boolean dismissOnBackPress) {
        this.dismissOnBackPress = dismissOnBackPress;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        logger("............dispatchKeyEvent....................");
        // Action value 3 is compared against the raw action, which is not ACTION_UP. Back is
        // consumed, whether or not it dismisses; other keys are dispatched normally.
        if ((event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) || event.getAction() == 3) {
            dismiss();
        }
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The context is cast to FragmentActivity, so the view must be created with one; the Builder's
     * Activity therefore has to be a FragmentActivity.
     */
    public void dismiss() {
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            if (webViewFragment != null) {
                transaction.remove(webViewFragment);
            }
        }
        removeSpotlightView();
    }

    public void logger(String msg) {
        // Logs under the tag "Spotlight", not TAG.
        Log.d("Spotlight", msg);
    }

    private int dp2pix(int dp) {
        // Rounds to nearest: 7 dp at density 1.5 is 10.5 + 0.5 = 11 px.
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * scale + 0.5F);
    }

    public int pix2dp(int px) {
        // 100 px at density 3 is 33.33 + 0.5, truncated to 33 dp.
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) ((float) px / scale + 0.5F);
    }


    /**
     * Create, then set the dismiss options, then call initData, then show. initData starts the
     * animations immediately, so show should follow right after it.
     */
    public static class Builder {
        private SecondFloorAdView3 spotlightView;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            // Creating the view here already registers its broadcast receiver.
            spotlightView = new SecondFloorAdView3(activity);
        }

        public SecondFloorAdView3.Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.setDismissOnTouch(dismissOnTouch);
            return this;
        }

        public SecondFloorAdView3.Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.setDismissOnBackPress(dismissOnBackPress);
            return this;
        }

        /**
         * Reorders the arguments into the view's (bitmap, w, h, topW) form.
         */
        public SecondFloorAdView3.Builder initData(int w, int h, int topW, Bitmap bitmap) {
            spotlightView.initData(bitmap, w, h, topW);
            return this;
        }

        public SecondFloorAdView3 build() {
            spotlightView.enableDismissOnBackPress();
            return spotlightView;
        }

        public SecondFloorAdView3 show() {
            // The local variable shadows the field but is the same object, and the method returns
            // that same instance.
            SecondFloorAdView3 spotlightView = build();
            spotlightView.show(activity);
            return this.spotlightView;
        }
    }

}
