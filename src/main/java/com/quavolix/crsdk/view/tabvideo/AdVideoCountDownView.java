/*
 * Shows a countdown ad overlay on top of a sibling video view, with an ad image, a detail link and
 * a close button. Making it VISIBLE while a model is set starts the countdown, hides a "more"
 * button found higher up the view tree, raises the overlay after 500 ms and posts a SHOW
 * statistic. When the countdown ends, the finish listener is told and the overlay hides. The
 * requested, uploaded and shown flags live in a static map keyed by news id when an entry exists,
 * so they are shared by every instance with that id; otherwise they fall back to instance fields.
 * EventBus registration is added on attach and dropped on detach, and an event with code 2 hides
 * the overlay while any other code empties the shared map.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.VideoCountDownStatus;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.quavolix.crsdk.util.AdImageUtil;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.VideoCountDownStatusHelper;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CountDownView;
import com.quavolix.crsdk.view.base.AdBaseView;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.TreeMap;

/**
 * 倒计时
 *
 */
public class AdVideoCountDownView extends AdBaseView {

    private static final String TAG = AdVideoCountDownView.class.getSimpleName();
    /**
     * 是否可以显示广告
     */
    private boolean isCanShowAd = false;
    /**
     * 广告展示时间
     */
    private int adShowTime = 15 * 1000;
    private CountDownView cdView;
    private TextView tvGo2Detail;
    private TextView tvCloseAd;
    private BaseVideoView mVideoView;
    private OnFinishListener mOnFinishListener;
    /**
     * Defaults to true and is only read and written through the accessors below.
     */
    private boolean mGetAd = true;

    public boolean isGetAd() {
        return mGetAd;
    }

    public void setGetAd(boolean mGetAd) {
        this.mGetAd = mGetAd;
    }

    /**
     * Only TAB_VIDEO and HOME ids let setRequested create a shared cache entry.
     */
    private CR_ID cr_id;
    private CR_ID ad_pos;
    private OnCRClickListener mOnCRClickListener;
    private LoaderImageView ivLoad;
    /**
     * Found by findStatusView only when the context's class simple name is
     * NewsDetailVideoActivity; otherwise it stays null and setVisibility leaves it alone.
     */
    private View btn_more;

    public CR_ID getCr_id() {
        return cr_id;
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    /**
     * Passes the layout id to the base constructor; the attribute-based constructors below instead
     * run initView and setListener themselves.
     */
    public AdVideoCountDownView(Context context) {
        super(context, R.layout.ad_video_count_down_layout);
    }

    public AdVideoCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public AdVideoCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, ".............onAttachedToWindow..........1.....");
        // The check keeps a repeated attach from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mVideoCountDownStatusHelper.onAttachedToWindow();
        // Starts hidden whenever a model is already bound; it is shown later by an explicit
        // setVisibility(VISIBLE) call.
        if (cdView != null && mCRModel != null) {
            setVisibility(View.GONE);
        }
        cdView.clearAnimation();
        // Runs on every attach, so the more button and the video view are looked up in the current
        // parent.
        findStatusView();

    }


    private void findStatusView() {
        //查找基础视图
        if (getContext().getClass().getSimpleName().equalsIgnoreCase("NewsDetailVideoActivity")) {//增加以下逻辑是为了找到更多按钮
            ViewParent parent;
            // Walks up through the ancestors, searching each ViewGroup's subtree, and stops at the
            // first match or at the first parent that is null or not a ViewGroup.
            for (parent = getParent(); ; parent = parent.getParent()) {
                if (parent == null || !(parent instanceof ViewGroup)) {
                    break;
                }

                btn_more = ((ViewGroup) parent).findViewById(R.id.more_btn);
                if (btn_more != null) {
                    break;
                }
            }

        }
        //查找VideoView
        if (getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) getParent();

            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof BaseVideoView) {
                    mVideoView = (BaseVideoView) group.getChildAt(i);
                    break;
                }
            }

        }

    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        inflate(getContext(), R.layout.ad_video_count_down_layout, this);
        // The helper takes this view and is then told of each attach and detach.
        mVideoCountDownStatusHelper = new VideoCountDownStatusHelper(this);
        cdView = (CountDownView) findView(R.id.cdView);
        tvGo2Detail = (TextView) findView(R.id.tvGo2Detail);
        tvCloseAd = (TextView) findView(R.id.tvCloseAd);
        ivLoad = (LoaderImageView) findView(R.id.ivLoad);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When this view or an ancestor becomes GONE, this view's own setVisibility is run so the
        // GONE branch restores the more button and clears the animation.
        if (visibility == View.GONE) {
            if (cdView != null) {
                setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        tvGo2Detail.setOnClickListener(this);
        cdView.setOnClickListener(this);
        tvCloseAd.setOnClickListener(this);
        ivLoad.setOnClickListener(this);

        cdView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
            @Override
            public void finish() {
                // onFinish is sent only if the overlay is still visible when the countdown ends;
                // the overlay hides in either case.
                if (mOnFinishListener != null && isVisible()) {
                    mOnFinishListener.onFinish(mCRModel);
                }
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * 内部数据初始化
     *
     * @param crModel
     */
    @Override
    public void initData(CRModel crModel) {
        super.initData(crModel);
        // For example, stay_seconds 5 gives adShowTime 5000 and a 5 s countdown; zero, a negative
        // value or a null model keeps the 15000 default and the countdown view's own time.
        if (crModel != null && crModel.stay_seconds > 0) {
            adShowTime = crModel.stay_seconds * 1000;
            cdView.setLoadingTime(crModel.stay_seconds);
        }
        AdImageUtil.showImageSizeWithUrl(ivLoad, AdSytemUtil.getScreenWidth(), crModel);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, ".............onDetachedFromWindow..........1.....");
        if (mVideoView != null && mVideoView.getOperateLayout() != null) {
            LogUtils.d(TAG, ".............onDetachedFromWindow..........2.....");
            // Teardown is skipped while the operate layout's d() is true, so the event registration
            // and helper then stay alive across the detach; without mVideoView or its operate
            // layout only the event registration is dropped.
            if (!mVideoView.getOperateLayout().d()) {
                EventBus.getDefault().unregister(this);
                mVideoCountDownStatusHelper.onDetachedFromWindow();
                if (cdView != null && mCRModel != null) {
                    setVisibility(View.GONE);
                }
                cdView.clearAnimation();
            }

        } else {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void setVisibility(int visibility) {
        // The base call comes first so isVisible() already reflects the new value.
        super.setVisibility(visibility);
        LogUtils.d(TAG, "......setVisibility..................>" + visibility);
        if (isVisible()) {

        }
        // Without a model or countdown view, only the base visibility changes: no countdown and no
        // statistics.
        if (cdView != null && mCRModel != null) {
            if (visibility == View.VISIBLE) {
                // Raising the overlay within its parent waits 500 ms after it is shown.
                cdView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bringToFront();
                        if (getParent() != null) {
                            AdVideoCountDownView.this.getParent().bringChildToFront(AdVideoCountDownView.this);
                        }

                    }
                }, 500);
                if (btn_more != null) {
                    btn_more.setVisibility(View.GONE);
                }
                // Marks the shared entry for mNewsId as shown, so canShowAd() turns false for
                // every instance with that id.
                if (containCache()) {
                    COUNT_DOWN_VIEW_CACHE.get(mNewsId).setShowed(true);
                }
                isShowed = true;
                // Each VISIBLE call starts the countdown and posts a SHOW statistic.
                cdView.start();
                CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
            } else if (visibility == View.GONE) {
                if (btn_more != null) {
                    btn_more.setVisibility(View.VISIBLE);
                }
                cdView.clearAnimation();
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * onClose is sent from the close button; onFinish is sent when the countdown ends while the
     * overlay is visible.
     */
    public interface OnFinishListener {
        void onClose(CRModel crModel);

        void onFinish(CRModel crModel);
    }

    public void setFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Close reports to the controller, tells the listener and hides right away.
        if (v == tvCloseAd) {
            CRController.getInstance().closeAD(mCRModel);
            if (mOnFinishListener != null) {
                mOnFinishListener.onClose(mCRModel);
            }
            setVisibility(View.GONE);
        } else if (v == tvGo2Detail || v == ivLoad) {
            if (mCRModel != null) {
                if (!ViewUtil.interceptJump(getContext(), mCRModel)) {
                    ProtocolInterpreter.getDefault().create(IAdCommonSend.class).handleADJump(getContext(), mCRModel);
                    CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
                }
                if (mOnCRClickListener != null) {
                    mOnCRClickListener.onClick(mCRModel);
                }
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            }, 500);
        }
    }


    /**
     * Delivered on the main thread through the EventBus method-name convention; clearing the map
     * affects every instance, which then fall back to their instance flags.
     */
    public void onEventMainThread(VideoTabEvent videoTabEvent) {
        if (videoTabEvent.code == 2) {
            setVisibility(View.GONE);
        } else {
            if (COUNT_DOWN_VIEW_CACHE.size() > 0) {
                COUNT_DOWN_VIEW_CACHE.clear();
            }
        }

    }

    public void setAdIdAndPos(CR_ID adId, CR_ID adPos) {
        this.ad_pos = adPos;
        this.cr_id = adId;
    }


    /**
     * These three are read only when no shared entry exists for mNewsId.
     */
    private boolean isRequested;    //是否发送过请求
    private boolean isUploadKuCun;  //是否上报过库存数据
    private boolean isShowed;        //是否被展示过

    /**
     * For example, an entry of (requested true, shown false) gives true; after
     * setVisibility(VISIBLE) marks it shown, the result is false.
     */
    public boolean canShowAd() {
        return isRequested() && !isShowed();
    }

    public void setCanShowAd(boolean canShowAd) {
        if (containCache()) {
            COUNT_DOWN_VIEW_CACHE.get(mNewsId).setUploadKuCun(canShowAd);
        }
        isCanShowAd = canShowAd;
    }


    public void setUploadKuCun(boolean uploadKuCun) {
        if (containCache()) {
            COUNT_DOWN_VIEW_CACHE.get(mNewsId).setUploadKuCun(uploadKuCun);
        }
        isUploadKuCun = uploadKuCun;
    }

    public void setRequested(boolean requested) {
        // A new entry is created only for TAB_VIDEO or HOME ids, keyed by mNewsId with the other
        // two flags false; an existing entry is updated whatever the id. The instance flag is set
        // in every case.
        if (!containCache() && cr_id != null && (cr_id == CR_ID.TAB_VIDEO || cr_id == CR_ID.HOME)) {
            LogUtils.d(TAG, "setRequested.......>" + mNewsId + ".......>" + requested);
            COUNT_DOWN_VIEW_CACHE.put(mNewsId, new VideoCountDownStatus(requested, false, false));
        } else if (containCache()) {
            COUNT_DOWN_VIEW_CACHE.get(mNewsId).setRequested(requested);
        }
        isRequested = requested;
    }


    public boolean isRequested() {
        // A shared entry takes precedence over the instance field, as in the two getters below.
        if (containCache()) {
            VideoCountDownStatus videoCountDownStatus = COUNT_DOWN_VIEW_CACHE.get(mNewsId);
            return videoCountDownStatus.isRequested();
        } else {
            return isRequested;
        }

    }

    public boolean isUploadKuCun() {
        if (containCache()) {
            VideoCountDownStatus videoCountDownStatus = COUNT_DOWN_VIEW_CACHE.get(mNewsId);
            return videoCountDownStatus.isUploadKuCun();
        } else {
            return isUploadKuCun;
        }
    }

    public boolean isShowed() {
        if (containCache()) {
            VideoCountDownStatus videoCountDownStatus = COUNT_DOWN_VIEW_CACHE.get(mNewsId);
            return videoCountDownStatus.isShowed();
        } else {
            return isShowed;
        }
    }

    /**
     * Zero means no shared entry is used: containCache() returns false and putCache() does
     * nothing.
     */
    private int mNewsId;

    public void putCache() {
        if (mNewsId != 0) {
            // Adds an all-false entry only if none exists, so an existing entry's flags are kept.
            if (!COUNT_DOWN_VIEW_CACHE.containsKey(mNewsId)) {
                LogUtils.d(TAG, "putCache.......>" + mNewsId);
                COUNT_DOWN_VIEW_CACHE.put(mNewsId, new VideoCountDownStatus(false, false, false));
            }
        }
    }

    public boolean containCache() {
        if (mNewsId != 0) {
            return COUNT_DOWN_VIEW_CACHE.containsKey(mNewsId);
        }
        return false;
    }


    private boolean isVideoTab() {
        return cr_id != null && (cr_id == CR_ID.TAB_VIDEO || cr_id == CR_ID.HOME);
    }


    /**
     * Static, so it is shared by all instances and outlives any single view.
     */
    private static final TreeMap<Integer, VideoCountDownStatus> COUNT_DOWN_VIEW_CACHE = new TreeMap<>();

    /**
     * Clears only the instance fields; a shared entry for mNewsId stays, and the getters keep
     * returning its values.
     */
    public void resetStatus() {
        this.isRequested = false;
        this.isUploadKuCun = false;
        this.isShowed = false;
    }

    VideoCountDownStatusHelper mVideoCountDownStatusHelper;

    /**
     * Must be set before putCache, setRequested and the flag getters, since all of them key the
     * map by this id.
     */
    public void setNewsId(int mNewsId) {
        this.mNewsId = mNewsId;
    }

    public int getNewsId() {
        return mNewsId;
    }
}
