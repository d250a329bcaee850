/*
 * Binds one evaluation list item, which is either an ad or a regular evaluation entry, to a card
 * layout and handles taps on it. setData takes the picture, title, tag and extra texts from the ad
 * data or from the evaluation data, hides any field that is empty, and stores the model and
 * position. updateTime, needUpdate and click all read that stored model, so they have nothing to
 * act on until setData has run. Taps on the content container or on the tag go through onClick
 * into click, which either records an ad click and jumps, or dispatches a jump URI and queues a
 * click report.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.EvaluationData;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.quavolix.crsdk.util.AdImageUtil;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 功能： 基础数据+广告数据 的view
 *
 */
public class EvaluationDataView extends LinearLayout implements View.OnClickListener {

    private LoaderImageView mIvPic;// 图片
    private EvaluationLiveView mViewLiveTag;// 直播状态
    private ImageView mIvPlayIcon;// 播放按钮
    private TextView mTvTitle;// 标题
    private TextView mTvTag;// 标签
    private TextView mTvOther1;// 其他1
    private TextView mTvOther2;// 其他2
    private TextView mTvTime;// 时间
    private ImageView mIvClose;// 关闭按钮

    /**
     * Model from the most recent setData; while it is null, updateTime hides the time, needUpdate
     * returns false and click returns at once.
     */
    private EvaluationItemModel mModel;
    /**
     * List position from setData, used only to build the click report parameters.
     */
    private int mPosition;

    public EvaluationDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_evaluation, this, true);
        mIvPic = (LoaderImageView) view.findViewById(R.id.pic);
        mViewLiveTag = (EvaluationLiveView) view.findViewById(R.id.live_tag);
        mIvPlayIcon = (ImageView) view.findViewById(R.id.play_icon);
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mTvTag = (TextView) view.findViewById(R.id.tag);
        mTvOther1 = (TextView) view.findViewById(R.id.other1);
        mTvOther2 = (TextView) view.findViewById(R.id.other2);
        mTvTime = (TextView) view.findViewById(R.id.time);
        mIvClose = (ImageView) view.findViewById(R.id.close);
        // The container and the tag share this view as their listener; onClick tells them apart by
        // id, so a tag tap reaches click with clickUserName true.
        view.findViewById(R.id.content_container).setOnClickListener(this);
        mTvTag.setOnClickListener(this);
        // Widens the tag's touch area through ViewUtil by the dp_6 dimension, passing 0 as the
        // third side argument.
        int d = getResources().getDimensionPixelSize(R.dimen.dp_6);
        ViewUtil.expandViewTouchDelegate(mTvTag, d, d, 0, d);
    }

    /**
     * Every text and the picture start as null and the play icon starts as GONE, so any value a
     * branch does not set ends up hidden.
     */
    public void setData(final EvaluationItemModel data, int position ,final OnRemoveADListener listener) {
        mModel = data;
        mPosition = position;
        String pic = null;
        String title = null;
        String tag = null;
        String other1 = null;
        String other2 = null;
        int playIconVisible = View.GONE;
        if (data.isAd()) {
            // The tag colour is set on every bind, black_c for ads and colour_a for evaluation
            // entries, so a view bound earlier to the other kind does not keep the old colour.
            SkinManager.getInstance().setTextColor(mTvTag, R.color.black_c);
            // Only the first ad image is used; a null or empty image list leaves pic null, which
            // hides the picture below.
            if (data.mAdData.images != null && !data.mAdData.images.isEmpty()) {
                pic = data.mAdData.images.get(0);
            }
            title = data.mAdData.getTitle();
            tag = (data.mAdData.user == null) ? null : data.mAdData.user.screen_name;
            other1 = data.mAdData.tag_title;
            // The close button shows only when has_shut_action is exactly 1. A tap sets mIsClose,
            // which EvaluationView checks to hide the row, passes the id as a string to the
            // listener if there is one, and then asks CRController to close the ad.
            if (data.mAdData.has_shut_action == 1) {
                mIvClose.setVisibility(View.VISIBLE);
                mIvClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.mIsClose = true;
                        if (listener != null) {
                            listener.onRemove(String.valueOf(data.getID()));
                        }
                        CRController.getInstance().closeAD(data.mAdData);
                    }
                });
            } else {
                // The button is hidden on every path except has_shut_action 1, so a button shown
                // for an earlier ad does not stay visible.
                mIvClose.setVisibility(View.GONE);
            }
        } else {
            SkinManager.getInstance().setTextColor(mTvTag, R.color.colour_a);
            mIvClose.setVisibility(View.GONE);
            EvaluationData ed = data.mEvaluationData;
            // With no evaluation data all fields stay empty, so the previous bind's content is
            // hidden.
            if (ed != null) {
                pic = ed.getImageUrl();
                if (ed.showPlayIcon()) {
                    playIconVisible = View.VISIBLE;
                }
                title = ed.getTitle();
                tag = ed.getTag();
                other1 = ed.getOther1();
                other2 = ed.getOther2();
            }
        }
        if (TextUtils.isEmpty(pic)) {
            mIvPic.setVisibility(View.GONE);
        } else {
            // 图片宽度为屏幕宽度减去左右两侧边距
            int width = DeviceUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.evaluation_padding) * 2;
            AdImageUtil.showImageWithFixScale(mIvPic, width, ImageAdType.EVALUATION.getSize(), pic);
            mIvPic.setVisibility(View.VISIBLE);
        }
        // The live badge decides its own visibility from the same model.
        mViewLiveTag.setData(data);
        mIvPlayIcon.setVisibility(playIconVisible);
        setTextView(mTvTitle, title);
        setTextView(mTvTag, tag);
        setTextView(mTvOther1, other1);
        setTextView(mTvOther2, other2);

        // The time text is refreshed at the end of every bind, so it follows the new model instead
        // of the last one.
        updateTime();
    }

    /**
     * Null or empty text hides the view and keeps its old text; any other text is set and the view
     * is shown.
     */
    private void setTextView(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(VISIBLE);
        }
    }

    /**
     * 更新时间
     */
    public void updateTime() {
        // Only non-ad items with evaluation data get a time; ads and items without data hide the
        // time view.
        String time = null;
        if (mModel != null && !mModel.isAd() && mModel.mEvaluationData != null) {
            time = mModel.mEvaluationData.getActionDesc();
        }
        setTextView(mTvTime, time);
    }

    /**
     * 是否需要更新时间
     */
    public boolean needUpdate() {
        // Returns false for a missing model, an ad or missing evaluation data; otherwise it
        // returns the evaluation data's own needUpdate result, which EvaluationView uses to decide
        // whether to schedule the next tick.
        return mModel != null && !mModel.isAd() && mModel.mEvaluationData != null ?
                mModel.mEvaluationData.needUpdate() : false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.content_container) {
            click(false);
        } else if (id == R.id.tag) {
            click(true);
        }
    }

    private void click(boolean clickUserName) {
        if (mModel == null) {
            return;
        }

        if (mModel.isAd()) {
            // The ad is marked as clicked before the click statistic is posted.
            mModel.mAdData.isClicked = true;// 标记已经点击
            CRController.getInstance().postStatics(mModel.mAdData, ACTION.CLICK);
            Context context = getContext();
            // IAdCommonSend handles the jump, using the application context, only when
            // ViewUtil.interceptJump returns false.
            boolean interceptJump = ViewUtil.interceptJump(context, mModel.mAdData);
            if (!interceptJump) {
                IAdCommonSend sendService = ProtocolInterpreter.getDefault().create(IAdCommonSend.class);
                // 进行跳转
                sendService.handleADJump(context.getApplicationContext(), mModel.mAdData);
            }
        } else {
            EvaluationData ed = mModel.mEvaluationData;
            if (ed != null) {
                // Source types 3 and 7 send requestViewact with the item id and type, and only for
                // taps on the content, not on the tag.
                if ((ed.source_type == 3 || ed.source_type == 7) && !clickUserName) {
                    CRController.getInstance().requestViewact(ed.item_id, ed.source_type);
                }

                // A tag tap uses the tag jump URI and a content tap uses the detail URI; an empty
                // URI skips the dispatch.
                String protocol = clickUserName ? ed.getTagJumpUri() : ed.getDetailJumpUri();
                if (!TextUtils.isEmpty(protocol)) {
                    QuavolixDilutions.getInstance().handle(protocol);
                }

                // The click report is queued for every tap on a non-ad item that has evaluation
                // data, even when no URI was dispatched.
                EvaluationADTool.addReportItem(StatRequestParams.getClickStatParams(mModel, mPosition, clickUserName));
            }
        }
    }
}
