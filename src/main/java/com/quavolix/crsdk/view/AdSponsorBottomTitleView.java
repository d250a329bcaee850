/*
 * Renders the bottom title bar of an ad, adding a call-or-download button and a right-side ad tag
 * to the base bottom view. initData with a title id lets the base bind first, then shows the
 * button only when call_down_title is non-empty and writes the tag text into both tag views. The
 * button prefers a telephone number over a download URI: it posts a statistic, then opens a call
 * dialog or passes the URI to ViewUtil. setAdTagGravity decides which tag view is visible, and a
 * custom tag hides both.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.AdBaseBottomView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.StringUtils;

/**
 * 广告标题栏
 */
public class AdSponsorBottomTitleView extends AdBaseBottomView {

    private static final String TAG = "AdSponsorBottomTitleView";

    private ViewGroup mBottomContent;
    private ShapeTextView mTvCallDown;
    private TextView mTvTagRight;

    public AdSponsorBottomTitleView(Context context) {
        super(context);
    }

    public AdSponsorBottomTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSponsorBottomTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mBottomContent = findView(R.id.v_bottom_content);
        mTvCallDown = findView(R.id.tv_call_down_title);
        mTvTagRight = findView(R.id.tv_tuiguang_right);
    }

    /**
     * Empty override, so clicks on the bar itself do nothing. The button gets its own listener in
     * checkCallDown.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Pads the inner content group, which initView looks up, so call this only after initView.
     */
    public void setBottomContentPadding(int left, int top, int right, int bottom) {
        mBottomContent.setPadding(left, top, right, bottom);
    }

    @Override
    public int getLayout() {
        return R.layout.ad_sponsor_info_bottom_title;
    }

    @Override
    public void initData(final CRModel crModel, int titleId) {
        super.initData(crModel, titleId);
        // The base binds even a null model; only the button and tag setup are skipped.
        if (crModel == null) return;
        checkCallDown(crModel);
        checkRightAdTag(crModel);
    }

    /**
     * This overload only delegates, so the button and right tag are not set up through it.
     */
    @Override
    public void initData(final CRModel crModel) {
        super.initData(crModel);
    }

    /**
     * 设置【推广】标签的文字
     */
    private void checkRightAdTag(CRModel crModel) {
        // Skipped when a custom tag is requested. An empty tag_title falls back to the default
        // string, and both views get the same text, so whichever one is visible matches.
        if (mTvTag != null && mTvTagRight != null && !isNeedCustomTag) {
            if (StringUtils.isNull(crModel.tag_title)) {
                mTvTagRight.setText(R.string.tag_tuiguang_str);
                mTvTag.setText(R.string.tag_tuiguang_str);
            } else {
                mTvTagRight.setText(crModel.tag_title);
                mTvTag.setText(crModel.tag_title);
            }
        }
    }

    /**
     * 根据位置设置标签
     */
    public void setAdTagGravity(int gravity) {
        if (mTvTag != null && mTvTagRight != null) {
            // Any gravity other than LEFT shows the right tag and hides the left one. LEFT leaves
            // both visibilities as they already were.
            if (gravity != Gravity.LEFT) {//默认显示右侧
                mTvTagRight.setVisibility(VISIBLE);
                mTvTag.setVisibility(GONE);
            }
            // A custom tag hides both views whatever the gravity, overriding the step above.
            if (isNeedCustomTag) {//自定义标签昵称
                mTvTag.setVisibility(GONE);
                mTvTagRight.setVisibility(GONE);
            }
        }
    }

    /**
     * 判断是否显示下载按钮 or 打电话按钮
     */
    private void checkCallDown(final CRModel crModel) {
        if (crModel == null) return;
        if (!TextUtils.isEmpty(crModel.call_down_title)) {
            mTvCallDown.setStrokeColor(SkinManager.getInstance().getColor(R.color.red_b));
            mTvCallDown.setText(crModel.call_down_title);
            mTvCallDown.setVisibility(VISIBLE);
            // A listener is attached only when a phone number or download URI exists. With a title
            // but neither, the button shows without a new listener.
            if (!TextUtils.isEmpty(crModel.telephone) || !TextUtils.isEmpty(crModel.download_scheme_uri)) {
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The telephone number wins when both it and a download URI are set.
                        if (!TextUtils.isEmpty(crModel.telephone)) {
                            CRController.getInstance().postStatics(crModel, ACTION.CALL_PHONE);
                            // The cast requires the view's context to be an Activity.
                            new CallPhoneDialog((Activity) getContext(), getContext().getString(R.string.call_phone_desc2)).initData(crModel).show();

                        } else if (!TextUtils.isEmpty(crModel.download_scheme_uri)) {
                            CRController.getInstance().postStatics(crModel, ACTION.CLICK_DOWNLOAD);
                            ViewUtil.formatProtocolService(crModel.download_scheme_uri);
                        }
                    }
                };
                if (mTvCallDown != null) {
                    mTvCallDown.setOnClickListener(onClickListener);
                } else {
                    mTvCallDown.setOnClickListener(onClickListener);
                }
            }
        } else {
            // With no title, the button is hidden.
            mTvCallDown.setVisibility(GONE);
        }
    }

}
