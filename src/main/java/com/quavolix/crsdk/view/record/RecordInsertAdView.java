/*
 * Shows a full-screen, semi-transparent overlay over an Activity with a single ad image, and
 * reports show, click and close actions. The Builder creates the view, applies options and calls
 * initData, which sizes the image from dimensions read off its URL, loads it, wires the image and
 * close taps and posts a SHOW event. show() fades in the backdrop, scales the image in after a
 * delay, installs the view as the window callback and adds it to the decor view. dismiss()
 * restores the saved callback and fades everything out before the view removes itself. Screen-off
 * and home or recent-apps broadcasts also call dismiss.
 */
package com.quavolix.crsdk.view.record;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;

/**
 * Implementing Window.Callback lets the view replace the Activity's callback while shown; the
 * menu, panel, search and action-mode callbacks below return false or null or do nothing, so those
 * features stay inactive while the overlay is up.
 */
public class RecordInsertAdView extends FrameLayout implements Window.Callback{


    private static final String  TAG ="RecordInsertAdView";
    /**
     * When true, lifting a finger anywhere on the overlay dismisses it; init sets it to false.
     */
    private boolean dismissOnTouch ;
    private boolean enableDismissAfterShown;
    private boolean dismissOnBackPress;
    private boolean animationImage;
    private int width;
    private int height;

    /**
     * Duration in milliseconds of the whole-overlay fade in startFadeout.
     */
    private long disAnimationDuration = 300;

    private int screenWidth;
    private int screenHight;

    private RelativeLayout mShowContent;
    private LoaderImageView  mLoaderImageView;
    private ImageView close;//关闭按钮

    private Handler handler;
    public OnInsertCRListener mOnInsertCRListener;
    /**
     * Callback that was on the window before show() replaced it; dismiss() restores it only when
     * it is non-null.
     */
    Window.Callback windowCallBack;
    /**
     * Registered in init and unregistered in onDetachedFromWindow.
     */
    RecorderViewBroadcastReceiver mRecorderViewBroadcastReceiver;


    public RecordInsertAdView(Context context) {
        super(context);
        init(context);
    }

    public RecordInsertAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordInsertAdView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecordInsertAdView(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        // Clears the no-draw flag so that onDraw is called for this FrameLayout.
        setWillNotDraw(false);
        // ARGB colour whose leading byte is the alpha, giving a partly see-through black backdrop.
        setBackgroundColor(Color.parseColor("#66000000"));
        dismissOnTouch = false;
        enableDismissAfterShown = false;
        dismissOnBackPress = false;
        handler = new Handler();


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHight = displayMetrics.heightPixels;

        // Inflating with this view as root attaches the layout to the overlay; rlContainer is then
        // found inside it.
        mShowContent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ad_layout_record_insert, this).findViewById(R.id.rlContainer);//布局弹出窗口信息
        mLoaderImageView = (LoaderImageView) mShowContent.findViewById(R.id.ivAD);
        close = (ImageView) mShowContent.findViewById(R.id.ivColse);
        // The close button stays hidden until the image has finished scaling in.
        close.setVisibility(GONE);
        // Each new instance registers its own receiver with the context it was built with.
        registerReceiver(context);
    }


    public void initData(CRModel object) {
        showInsertImageDialog(object);
    }


    /**
     * True when either side exceeds the limit; equal sides pass. Example: 600x900 against 600x800
     * is over because of its height.
     */
    protected boolean checkImageWHOverLimit(ImageSize maxSize,ImageSize imgSize){
        return imgSize.getWidth() > maxSize.getWidth() || imgSize.getHeight() > maxSize.getHeight();
    }


    private void showInsertImageDialog(final CRModel admodel) {
        // Hidden here and made visible again by startImageFadeIn, so the image does not appear
        // before the show animation runs.
        mLoaderImageView.setVisibility(View.GONE);

        String url = null == admodel.getImages() || 0 == admodel.getImages().size() ? null : admodel.getImages().get(0);//可能有多张图片，默认获取第一张

        ImageSize maxSize = new ImageSize(600,800);
        // Width and height come from the URL through UrlUtil, not from the loaded bitmap.
        ImageSize iwh = UrlUtil.getImageWHByUrl(url);

        ViewGroup.LayoutParams layoutParams = mLoaderImageView.getLayoutParams();
        //需要限制图片的大小
        if(checkImageWHOverLimit(maxSize,iwh)){
            // When height is over the limit, the smaller of the height and width scales is used.
            // Example: 1200x1600 gives scale 0.5, a 600x800 box, then halved to 300x400 dp.
            if(iwh.getHeight() > maxSize.getHeight()){ //按高度缩放
                // Taking the minimum also keeps the width within 600 when the image is both tall
                // and wide. Example: 1600x1000 gives min(0.8, 0.375) = 0.375, a 600x375 box,
                // halved to 300x187 dp.
                float scale = Math.min(1.0f*maxSize.getHeight()/iwh.getHeight(), 1.0f*maxSize.getWidth()/iwh.getWidth());
                layoutParams.height = dp2pix((int)(iwh.getHeight()*scale/2f));
                layoutParams.width = dp2pix((int)(scale*iwh.getWidth()/2f));
            }else{//按宽度缩放
                // Reached when only the width is over the limit, so scaling the width to 600 keeps
                // the height under 800. Example: 1200x600 gives scale 0.5, a 600x300 box, halved
                // to 300x150 dp.
                float scale = 1.0f*maxSize.getWidth()/iwh.getWidth()*1.0f;
                layoutParams.height = dp2pix((int)(iwh.getHeight()*scale/2f));
                layoutParams.width = dp2pix((int)(scale*iwh.getWidth()/2f));
            }

        }else{//不需要限制
            // Images within the limit are shown at half their size in dp. Example: 400 wide by 300
            // high becomes 200 by 150 dp.
            layoutParams.height = dp2pix(iwh.getHeight()/2);
            layoutParams.width = dp2pix(iwh.getWidth()/2);
        }

        mLoaderImageView.setLayoutParams(layoutParams);

        ImageLoadParams imageLoadParams = new ImageLoadParams();
        // Animated GIFs may play, and FIT_XY stretches the image to exactly the box computed
        // above.
        imageLoadParams.animatedGif = true;
        imageLoadParams.imageScaleType= ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayImage(getContext(), mLoaderImageView, url,imageLoadParams, null);
        // Tapping the image notifies the listener with the model and then dismisses; nothing is
        // posted to CRController from this handler.
        mLoaderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnInsertCRListener!=null){
                    mOnInsertCRListener.onClick(admodel);
                }
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CRController.closeAD runs even when no listener is registered; the listener is
                // told afterwards, then the overlay closes.
                CRController.getInstance().closeAD(admodel);
                if(mOnInsertCRListener!=null){
                    mOnInsertCRListener.onClose(admodel);
                }
                dismiss();
            }
        });
        // The SHOW event is posted when data is bound, which the Builder does before show() adds
        // the view to the window.
        CRController.getInstance().postStatics(admodel, ACTION.SHOW);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP://抬起
                if (dismissOnTouch) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch on the overlay, so views beneath it receive none,
        // even when dismissOnTouch is false.
        return true;
    }



    /**
     * 监听home事件
     * @param context
     */
    private void registerReceiver(Context context){
        mRecorderViewBroadcastReceiver = new RecorderViewBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Screen-off dismisses at once; the receiver accepts the system-dialog close broadcast
        // only for the home and recent-apps reasons.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mRecorderViewBroadcastReceiver,filter);
    }


    /**
     * 解绑定，防止内存泄露
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters through getContext(), which is the Activity that registered the receiver
        // when the view is built through Builder.
        if(mRecorderViewBroadcastReceiver!=null) {
            getContext().unregisterReceiver(mRecorderViewBroadcastReceiver);
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {

    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onActionModeFinished(ActionMode mode) {

    }

    /**
     * 点亮背景
     * @param view
     */
    private  void startBgFadeIn(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades the whole overlay from transparent to opaque over 600 ms.
        ObjectAnimator bgFadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorSet.setDuration(600);
        animatorSet.play(bgFadeInAnimator);
        animatorSet.start();
        // The image scale-in starts 200 ms after the backdrop fade begins, posted on a new Handler
        // for the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startImageFadeIn(mLoaderImageView);
            }
        },200);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 放大动画
     * @param view
     */
    private  void startImageFadeIn(View view) {
        // Visibility must be restored here because showInsertImageDialog hid the image.
        mLoaderImageView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLoaderImageView, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLoaderImageView, "scaleY", 0f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLoaderImageView, "alpha", 0f, 1f);
        animatorSet.setDuration(300);
        // Scale and alpha run together for 300 ms, growing the image from zero size to full size.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The close button appears only after the image has finished growing.
                if (close != null) {
                    close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 有个展示动画
     * @param activity
     */
    private void show(Activity activity) {
        if (null != mLoaderImageView) {
             // The fade-in starts before the view is added, so the overlay begins at zero alpha
             // when it appears.
             startBgFadeIn(this);
        }
        // The old callback is saved before it is replaced, so that dismiss() can restore it; from
        // here on the window sends key events to dispatchKeyEvent.
        windowCallBack = activity.getWindow().getCallback();
        activity.getWindow().setCallback(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
    }

    /**
     * 获取焦点以接收按键事件
     */

    private void enableDismissOnBackPress() {
        // Focus in touch mode lets this view receive key events; build() calls this before show()
        // attaches the view.
        logger("............enableDismissOnBackPress....................");
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
    }



    /**
     * 点击关闭
     *
     * @param dismissOnTouch
     */
    public  void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    /**
     *设置回退事件
     *
     * @param dismissOnBackPress
     */
    public void setDismissOnBackPress(boolean dismissOnBackPress) {
         this.dismissOnBackPress = dismissOnBackPress;
    }

    /**
     * 注册监听事件
     *
     * @param innerCRListener
     */
    public void registerListener(OnInsertCRListener innerCRListener) {
        this.mOnInsertCRListener = innerCRListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        logger("............dispatchKeyEvent....................");
        // Back on key-up dismisses the overlay whatever dismissOnBackPress is set to; back is
        // consumed and other keys are dispatched normally.
        if((event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getAction() == 3)){
            dismiss();
        }
        if(event.getKeyCode() != KeyEvent.KEYCODE_BACK){
            return super.dispatchKeyEvent(event);
        }
        return true;
    }


    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        return null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

    }

    @Override
    public void onContentChanged() {

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * 退出
     */
    public  void dismiss() {
        // The saved callback is restored only when the view's context is an Activity, which holds
        // for views created by Builder.
        if(getContext() instanceof Activity) {
            if (windowCallBack != null) {
                ((Activity) getContext()).getWindow().setCallback(windowCallBack);
            }
        }
        // Both animations start together: the image shrinks to 0.8 of its size and fades out over
        // 300 ms while the whole overlay fades over disAnimationDuration.
        startImageFadeOut(mLoaderImageView);
        startFadeout(this);

    }

    /**
     * 关闭动画
     * @param view
     */
    private  void startImageFadeOut(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLoaderImageView, "scaleX", 1f,0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLoaderImageView, "scaleY", 1f,0.8f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLoaderImageView, "alpha", 1f,0);
        animatorSet.setDuration(300);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (close != null) {
                    close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 结束
     * @param view
     */
    private  void startFadeout(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(disAnimationDuration);
        // Fill-after keeps the overlay at zero alpha after the animation ends, until
        // onAnimationEnd hides it and removes it.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                // Removing the view from its parent detaches it, which runs onDetachedFromWindow
                // and unregisters the receiver.
                removeSpotlightView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * 从父布局中移除自身
     */
    private void  removeSpotlightView(){
        // A null parent means the view was never added or was already removed, so a repeated
        // dismiss has no further effect here.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

    }

    public void logger(String message) {
        Log.d("Spotlight", message);
    }

    /**
     * dp转换成px
     *
     * @param dp
     * @return
     */
    private int dp2pix(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 150 dp at density
        // 2.75 is 412.5, plus 0.5, giving 413 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转换成dp
     * @param pix
     * @return
     */
    public int pix2dp(int pix) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Same rounding in the other direction. Example: 413 px at density 2.75 is about 150.18,
        // plus 0.5, truncated to 150 dp.
        return (int) (pix / density + 0.5f);
    }

    /**
     * 内部类，监听home和锁屏
     */
    private class RecorderViewBroadcastReceiver extends BroadcastReceiver {

        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                dismiss();
            }

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The home and recent-apps reasons both dismiss; any other reason, or a missing
                // one, leaves the overlay showing.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    dismiss();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    dismiss();
                }

            }
        }
    }


    /**
     * The view is created in the constructor, so every option and initData call applies to one
     * instance. Call initData before show() so that the image size, the loading and the tap
     * handlers are in place when the animations start.
     */
    public static class Builder {
        private RecordInsertAdView spotlightView;

        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            spotlightView = new RecordInsertAdView(activity);
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.setDismissOnTouch(dismissOnTouch);
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.setDismissOnBackPress(dismissOnBackPress);
            return this;
        }

        public Builder initData(CRModel object) {
            spotlightView.initData(object);
            return this;
        }




        public Builder registerListener(OnInsertCRListener innerCRListener) {
            spotlightView.registerListener(innerCRListener);
            return this;
        }

        /**
         * Only takes focus for key events; it does not attach the view, which show() does.
         */
        public RecordInsertAdView build() {
            spotlightView.enableDismissOnBackPress();
            return spotlightView;
        }

        public RecordInsertAdView show() {
            // Builds the view, then animates it in and attaches it to the activity's decor view.
            build().show(activity);
            return spotlightView;
        }
    }
}
