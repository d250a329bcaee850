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
 * 帖子详情头部的下载广告：图标、名称、描述和下载按钮。
 * 点击下载按钮打开下载协议（没有时按普通点击处理），点击其它区域按普通点击处理
 */
public class TopicDetailHeaderDownloadView extends BaseView {

    private final Context mContext;
    private final CRRequestConfig mCRRequestConfig;
    private final View mView;
    private final ViewGroup adContainer;
    private final LoaderImageView ivAdDownloadPic;
    private final TextView tvAdDownloadName;
    private final TextView tvAdDownloadContent;
    private final TextView tvADDownload;

    public TopicDetailHeaderDownloadView(Context context, CRRequestConfig crRequestConfig) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        LayoutInflater inflater = crRequestConfig.getLayoutInflater() != null ? crRequestConfig.getLayoutInflater() : LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.ad_topic_detail_header_download, null);
        adContainer = (ViewGroup) mView.findViewById(R.id.rl_ad_download);
        ivAdDownloadPic = (LoaderImageView) mView.findViewById(R.id.ivAdDownloadPic);
        tvAdDownloadName = (TextView) mView.findViewById(R.id.tvAdDownloadName);
        tvAdDownloadContent = (TextView) mView.findViewById(R.id.tvAdDownloadContent);
        tvADDownload = (TextView) mView.findViewById(R.id.tvADDownload);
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
            ImageLoader.getInstance().displayImage(mContext, ivAdDownloadPic, model.images.get(0), params, null);
        } else {
            ivAdDownloadPic.setBackgroundResource(R.color.black_f);
        }
        tvAdDownloadName.setText(model.title);
        tvAdDownloadName.setVisibility(TextUtils.isEmpty(model.title) ? View.GONE : View.VISIBLE);
        tvAdDownloadContent.setText(model.content);
        tvAdDownloadContent.setVisibility(TextUtils.isEmpty(model.content) ? View.GONE : View.VISIBLE);
        tvADDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(model.download_scheme_uri)) {
                    CRController.getInstance().postStatics(model, ACTION.CLICK_DOWNLOAD);
                    ViewUtil.formatProtocolService(model.download_scheme_uri);
                    model.isClicked = true;
                } else {
                    handleClick(model);
                }
            }
        });
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(model);
            }
        });
    }

    private void handleClick(CRModel model) {
        boolean isJump = ViewUtil.interceptJump(mCRRequestConfig.getActivity() != null ? mCRRequestConfig.getActivity() : mContext, model);
        if (!isJump && mCRRequestConfig.getOnCRClickListener() != null) {
            mCRRequestConfig.getOnCRClickListener().onClick(model);
        }
        CRController.getInstance().postStatics(model, ACTION.CLICK);
        model.isClicked = true;
    }
}
