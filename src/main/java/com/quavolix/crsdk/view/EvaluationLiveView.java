/*
 * Shows the live-status badge of an evaluation item, picking a text and a background from the live
 * status, or no badge at all. setData hides the whole view for ads, for items without evaluation
 * data, for items that are not live, and for any status other than 0, 1, 2, 4 and 10.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 功能： 直播状态标签 view
 *
 */
public class EvaluationLiveView extends LinearLayout {

    private TextView mTv;
    private View mViewRoot;

    public EvaluationLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_live_evaluation, this, true);
        mViewRoot = view.findViewById(R.id.root);
        mTv = (TextView) mViewRoot.findViewById(R.id.tv);
    }

    public void setData(EvaluationItemModel data) {
        int visibility = View.VISIBLE;
        if (data.isAd() || data.mEvaluationData == null) {
            visibility = View.GONE;
        } else {
            if (data.mEvaluationData.isLive()) {
                int liveStatus = data.mEvaluationData.getLiveStatus();
                String text = null;
                // -1 means no background was chosen, and then the root keeps whatever background
                // it had before.
                int background = -1;
                // 0: 未开始, 10: 预告
                if (liveStatus == 0 || liveStatus == 10) {
                    // Statuses 0 and 10 share the shap3 background and differ only in their text.
                    text = liveStatus == 0 ? "未开始" : "预告";
                    background = R.drawable.ad_live_living_rectangle_red_shap3;
                } else if (liveStatus == 1 || liveStatus == 4) {// 直播中
                    text = "直播中";
                    background = R.drawable.ad_live_living_rectangle_red_shap2;
                } else if (liveStatus == 2) {// 回放
                    text = "回放";
                    background = R.drawable.ad_live_living_rectangle_red_shap3;
                } else {
                    visibility = View.GONE;
                }

                // For an unknown status the text and background stay as they were, but the view is
                // hidden in any case.
                if (!TextUtils.isEmpty(text)) {
                    mTv.setText(text);
                }
                if (background != -1) {
                    mViewRoot.setBackgroundResource(background);
                }
            } else {
                visibility = View.GONE;
            }
        }
        setVisibility(visibility);
    }
}
