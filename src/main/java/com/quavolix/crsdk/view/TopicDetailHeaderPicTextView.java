package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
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
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 帖子详情头部的图文广告：左侧图片，右侧标题与描述
 */
public class TopicDetailHeaderPicTextView extends BaseView {

    private final Context mContext;
    private final CRRequestConfig mCRRequestConfig;
    private final View mView;
    private final ViewGroup adContainer;
    private final LoaderImageView ivPic;
    private final TextView tvTitle;
    private final TextView tvContent;

    public TopicDetailHeaderPicTextView(Context context, CRRequestConfig crRequestConfig) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        LayoutInflater inflater = crRequestConfig.getLayoutInflater() != null ? crRequestConfig.getLayoutInflater() : LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.ad_topic_detail_header_pic_txt, null);
        adContainer = (ViewGroup) mView.findViewById(R.id.rl_ad_container);
        ivPic = (LoaderImageView) mView.findViewById(R.id.ivAdPic);
        tvTitle = (TextView) mView.findViewById(R.id.tvAdTitle);
        tvContent = (TextView) mView.findViewById(R.id.tvAdContent);
    }

    public View getView() {
        return mView;
    }

    public void show(final CRModel model) {
        if (model == null) {
            return;
        }
        if (model.images != null && !model.images.isEmpty() && !TextUtils.isEmpty(model.images.get(0))) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholder = R.color.black_f;
            ViewUtil.setFailedPlaceholder(params);
            ImageLoader.getInstance().displayImage(mContext, ivPic, model.images.get(0), params, null);
            ivPic.setVisibility(View.VISIBLE);
        } else {
            ivPic.setVisibility(View.GONE);
        }
        tvTitle.setText(model.title);
        tvContent.setText(model.content);
        tvContent.setVisibility(TextUtils.isEmpty(model.content) ? View.GONE : View.VISIBLE);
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
