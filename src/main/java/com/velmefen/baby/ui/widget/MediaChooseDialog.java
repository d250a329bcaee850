/*
 * Shows a full-width bottom panel for choosing a video or photo upload, with an ad area filled
 * asynchronously. Each constructor writes a home-fragment flag to FileStoreProxy under a key built
 * from the pregnancy id, inflates the layout, wires the click handlers, starts the entry
 * animations and requests the ad. Choosing video or photo logs analytics, plays the exit
 * animations and calls MediaChooseClickListener 350 ms later with flag 0 or 1. The close icon and
 * the outer layouts play the same exit animations and then dismiss. dispatchTouchEvent dims
 * whichever image is under the finger while it is pressed.
 */
package com.velmefen.baby.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.proxy.BabyTime2PregnancyStub;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.manager.PhotoAlbumAdManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 选择相册或视频上传
 */
public class MediaChooseDialog extends VelmefenDialog {
    /**
     * The pregnancy id is appended to form the stored key; for id 42 the key is is_home_frag42.
     */
    public static String HOME_FRAG_KEY_PREFIX = "is_home_frag";
    MediaChooseClickListener listener;
    RelativeLayout replyContainer;
    boolean photoPressed;
    boolean videoPressed;
    LinearLayout photoLayout;
    LinearLayout videoLayout;
    ImageView closeButton;
    ImageView photoImage;
    ImageView videoImage;
    TextView photoPublishText;
    TextView videoPublishText;
    String from;
    /**
     * Delegates first because the three-argument constructor stores false; the write here then
     * replaces that with isHomeFrag.
     */
    public MediaChooseDialog(Context context, long pregnancyId, String from, boolean isHomeFrag) {
        this(context, pregnancyId, from);
        FileStoreProxy.setValue(HOME_FRAG_KEY_PREFIX +pregnancyId, isHomeFrag);
    }

    public MediaChooseDialog(Context context, long pregnancyId, String from) {
        super(context, R.style.transparent_dialog);
        this.from = from;
        FileStoreProxy.setValue(HOME_FRAG_KEY_PREFIX +pregnancyId, false);
        // The feature request must come before setContentView. initViews and loadAd both look up
        // views, so they run only after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_baby_publish_choose);
        initViews();
        loadAd();
    }

    public void loadAd(){
        final View adContainer = findViewById(R.id.flAd);
        // The container's hash code serves as both the page-refresh key and the local inventory
        // key, tying this request to this container instance.
        int cr_hashcode = adContainer.hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.PHOTOALBUM.value(),cr_hashcode);
        // The user identity value from BeanManager is passed as the request mode.
        int mode= BeanManager.getInstance().getUserIdentify(getContext().getApplicationContext());
        CRRequestConfig adConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.PHOTOALBUM).withMode(mode).withLocalKucunKey(cr_hashcode).build());
        CRController.getInstance().requestQuavolixAD(adConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> adCache) {
                // When the request completes, the album ad manager is filled from the returned
                // cache and renders into the flAd container.
                PhotoAlbumAdManager photoAlbumAdManager = CRController.getInstance().getPhotoAlbumAdManager(getContext());
                photoAlbumAdManager.initData(adCache);
                photoAlbumAdManager.show((ViewGroup) adContainer, new OnInsertCRListener() {
                    @Override
                    public void onCancle(CRModel crModel) {

                    }

                    @Override
                    public void onClose(CRModel crModel) {

                    }

                    @Override
                    public void onClick(CRModel adData) {
                        // An ad click hands the ad to the pregnancy stub's jump handler, tagged
                        // "mediaChoose", and then dismisses at once, without the exit animation.
                        ProtocolInterpreter.getDefault().create(BabyTime2PregnancyStub.class).handleADJump(getContext(),adData,"mediaChoose");
                        dismiss();
                    }
                });
            }

            @Override
            public void onFail(String s) {

            }
        });

    }
    private void initViews() {
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        replyContainer = (RelativeLayout) findViewById(R.id.llReplyContainer);
        ViewGroup.LayoutParams replyLayoutParams = replyContainer.getLayoutParams();
        // Stretches the panel to the full screen width before the dialog is shown.
        replyLayoutParams.width = DeviceUtils.getScreenWidth(getContext());
        videoPublishText = (TextView) findViewById(R.id.video_publish_tv);
        photoPublishText = (TextView) findViewById(R.id.photo_publish_tv);
        videoLayout = (LinearLayout) findViewById(R.id.ll_video);
        photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
        // Only ll_up_video and ll_up_photo report a choice; the outer ll_video and ll_photo
        // layouts and the close icon all dismiss with animation.
        findViewById(R.id.ll_up_video).setOnClickListener(videoClickListener);
        findViewById(R.id.ll_up_photo).setOnClickListener(photoClickListener);
        videoLayout.setOnClickListener(closeClickListener);
        photoLayout.setOnClickListener(closeClickListener);
        closeButton = (ImageView) findViewById(R.id.tv_close);
        closeButton.setOnClickListener(closeClickListener);
        // Runs from the constructor, so the entry animations start while the dialog is being
        // built.
        showAnimations();
        videoImage = (ImageView) findViewById(R.id.img_video);
        photoImage = (ImageView) findViewById(R.id.img_photo);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Dims the pressed image to 30% alpha on down and restores full alpha on up; the video
        // image is tested first, so at most one image is marked per press.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF videoRect = BabyUIUtil.getViewRectOnScreen(videoImage);
                RectF photoRect = BabyUIUtil.getViewRectOnScreen(photoImage);
                if (videoRect.contains(ev.getX(), ev.getY())) {
                    videoPressed = true;
                    videoImage.setAlpha(0.3f);
                } else if (photoRect.contains(ev.getX(), ev.getY())) {
                    photoPressed = true;
                    photoImage.setAlpha(0.3f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (videoPressed) {
                    videoPressed = false;
                    videoImage.setAlpha(1f);
                }
                if (photoPressed) {
                    photoPressed = false;
                    photoImage.setAlpha(1f);
                }
                break;
        }
        // Always passes the event on, so the click listeners still receive the tap.
        return super.dispatchTouchEvent(ev);
    }

    View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("sczp-sp").put("from",from));
            AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("xchy"));
            hideAnimations();
            // The 350 ms wait matches the exit animation length. The dialog is passed to the
            // callback, and this handler does not dismiss it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (listener != null)
                    listener.onClick(v, 0,MediaChooseDialog.this);
                }
            }, 350);

        }
    };
    /**
     * Same as the video handler, but reports flag 1.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("sczp-zp").put("from",from));
            AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("xchy"));
            hideAnimations();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (listener != null)
                        listener.onClick(v, 1,MediaChooseDialog.this);
                }
            }, 350);
        }
    };
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissWithAnimation();
        }
    };

    /**
     * Waits the 350 ms of the fade before dismissing, so the exit animation is visible.
     */
    private void dismissWithAnimation(){
        hideAnimations();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 350);
    }
    /**
     * The container fades in over 350 ms, the photo row slides up at once, the video row 50 ms
     * later, and the close icon turns to 90 degrees.
     */
    private void showAnimations() {
        //显示容器动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(replyContainer, "alpha", 0f, 1f);
        alpha.setDuration(350);
        alpha.start();
        photoLayout.postDelayed(new Runnable() {
            public void run() {
                Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
                slideInAnimation.setDuration(350);
                slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                photoLayout.setVisibility(View.VISIBLE);
                photoLayout.startAnimation(slideInAnimation);
            }
        }, 0);
        videoLayout.postDelayed(new Runnable() {
            public void run() {
                Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
                slideInAnimation.setDuration(350);
                slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                videoLayout.setVisibility(View.VISIBLE);
                videoLayout.startAnimation(slideInAnimation);
            }
        }, 50);
        //关闭按钮动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(closeButton, "rotation", 0f, 90f);
        rotation.setDuration(350);
        rotation.start();
    }

    /**
     * Reverses the entry: the container fades out, the close icon turns from 0 to -180 degrees,
     * the photo row slides down at once and the video row 50 ms later, each over 350 ms.
     */
    private void hideAnimations() {
        //隐藏容器动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(replyContainer, "alpha", 1f, 0f);
        alpha.setDuration(350);
        alpha.start();
        //关闭按钮动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(closeButton, "rotation", 0f, -180f);
        rotation.setDuration(350);
        rotation.start();
        //隐藏popview动画
        Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        slideOutAnimation.setDuration(350);
        slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        photoLayout.startAnimation(slideOutAnimation);
        videoLayout.postDelayed(new Runnable() {
            public void run() {
                Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
                slideOutAnimation.setDuration(350);
                slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                videoLayout.startAnimation(slideOutAnimation);
            }
        }, 50);
    }

    private void playPopAnimation(View v) {
        ScaleAnimation animation = new ScaleAnimation(0, 1.15f, 0, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(false);
        v.setAnimation(animation);
        animation.startNow();
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnMediaChooseClickListener(MediaChooseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * flag is 0 for video and 1 for photo; the dialog itself is passed so the receiver can dismiss
     * it.
     */
    public interface MediaChooseClickListener {
        void onClick(View v, int flag,VelmefenDialog mediaChooseDialog);
    }
}
