package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;

/**
 * 帖子详情头部的纯文字广告
 */
public class TopicDetailHeaderTextView extends BaseView {

    private final Context mContext;
    private final CRRequestConfig mCRRequestConfig;
    private final View mView;
    private final ViewGroup adContainer;
    private final TextView tvAdTitle;

    public TopicDetailHeaderTextView(Context context, CRRequestConfig crRequestConfig) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        LayoutInflater inflater = crRequestConfig.getLayoutInflater() != null ? crRequestConfig.getLayoutInflater() : LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.ad_topic_detail_header_txt, null);
        adContainer = (ViewGroup) mView.findViewById(R.id.rl_ad_container);
        tvAdTitle = (TextView) mView.findViewById(R.id.tvAdTitle);
    }

    public View getView() {
        return mView;
    }

    public void show(final CRModel model) {
        if (model == null) {
            return;
        }
        tvAdTitle.setText(model.content);
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isJump = ViewUtil.interceptJump(mCRRequestConfig.getActivity() != null ? mCRRequestConfig.getActivity() : mContext, model);
                if (!isJump && mCRRequestConfig.getOnCRClickListener() != null) {
                    mCRRequestConfig.getOnCRClickListener().onClick(model);
                }
                CRController.getInstance().postStatics(model, ACTION.CLICK);
                model.isClicked = true;
            }
        });
    }
}
