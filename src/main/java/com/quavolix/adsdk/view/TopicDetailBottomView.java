/*
 * Builds and fills the large-image ad shown at the bottom of a post detail page. The constructor
 * inflates the layout, using the config's inflater when it has one, looks up the child views and
 * applies skin resources through updateUI. Callers then add getView() to a parent and call show()
 * with an ad model. show sizes and loads the first image through handleADImage, shows the close
 * button only when the model allows closing, and wires two clicks: closing reports to ADController
 * and empties the parent, while tapping the ad forwards the model to the config's bottom listener
 * and posts click statistics.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.URLEncoderUtils;

/**
 * 帖子详情 - 底部广告接口封装
 */

public class TopicDetailBottomView extends BaseView{

    /**
     * Root of the ad layout; it gets the skin background and the click handler for the whole ad.
     */
    private ViewGroup adContainer;//广告layout
    //大图广告
    private LoaderImageView ivADPic;//图片广告
    private TextView tvTopicPicTuiGuang;//推广
    /**
     * Visible only when has_shut_action is 1; its click clears every child of mView's parent, not
     * only this view.
     */
    private ImageView ivClosePicAD;//关闭按钮

    private View ad_pic_line_left;//大图广告分隔线
    private View ad_pic_line_right;//大图广告分隔线

    private Context mContext;
    ADRequestConfig mADRequestConfig;
    View mView;

    /**
     * adRequestConfig is read at once, so it must not be null; inflating with a null root leaves
     * layout params to whichever parent later receives getView().
     */
    public TopicDetailBottomView(Context context, ADRequestConfig adRequestConfig) {
        this.mContext = context;
        this.mADRequestConfig = adRequestConfig;
        if (adRequestConfig.getLayoutInflater() == null)
            mView = LayoutInflater.from(mContext).inflate(R.layout.ad_topic_detail_bottom, null);
        else
            mView = adRequestConfig.getLayoutInflater().inflate(R.layout.ad_topic_detail_bottom, null);
        adContainer = (ViewGroup) mView.findViewById(R.id.rl_ad_container);
        ivADPic = (LoaderImageView) mView.findViewById(R.id.ivADPic);
        ad_pic_line_left = mView.findViewById(R.id.ad_pic_line_left);
        ad_pic_line_right = mView.findViewById(R.id.ad_pic_line_right);
        tvTopicPicTuiGuang = (TextView) mView.findViewById(R.id.tvTopicPicTuiGuang);
        ivClosePicAD = (ImageView) mView.findViewById(R.id.ivClosePicAD);

        // Skin resources are applied once here, before any model is shown.
        updateUI();
    }

    @Override
    protected void updateUI() {
        // Skin errors are caught and printed so the view is still built; BaseView's updateUI runs
        // afterwards either way.
        try {
            SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
            SkinEngine.getInstance().setViewTextColor(mContext, tvTopicPicTuiGuang, R.color.black_b);
            SkinEngine.getInstance().setViewBackground(mContext, ad_pic_line_left, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mContext, ad_pic_line_right, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewImageDrawable(mContext, ivClosePicAD, R.drawable.btn_close_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.updateUI();
    }

    public View getView(){
        return mView;
    }

    /**
     * Any exception thrown here is caught and printed, and the steps after the one that threw are
     * skipped.
     */
    public void show(final ADModel model){
        try {
            handleADImage(ivADPic, model);
            if (model != null && model.has_shut_action == 1) {
                ivClosePicAD.setVisibility(View.VISIBLE);
            } else {
                ivClosePicAD.setVisibility(View.GONE);
            }
            ivClosePicAD.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The close is reported to ADController before detaching; the cast needs
                        // mView to sit inside a ViewGroup, and any failure is printed.
                        ADController.getInstance().closeAD(model);
                        ((ViewGroup) mView.getParent()).removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        if (mADRequestConfig.getTopicDetailBottomADClickLister() != null){
                            mADRequestConfig.getTopicDetailBottomADClickLister().onClick(model);
                        }

                        // Click statistics are posted whether or not a listener is registered, and
                        // after the listener has run.
                        ADController.getInstance().postStatics(model, ACTION.CLICK);

                        // For this single source value, the model's click tracking URL is also
                        // called.
                        if (model.source.equals("liebao")) {
                            ADController.getInstance().callTrackUrl(model.click_tracking_url);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大图广告自适应图片高宽等操作
     *
     */
    public void handleADImage(LoaderImageView ivADPic, ADModel model) {
        // Only the first image is used; an empty list, or a null or empty first URL, leaves the
        // image view untouched.
        if (model.images.size() == 0) {
            return;
        }
        String imageUrl = model.images.get(0);
        if (imageUrl == null || imageUrl.equals(""))
            return;
        RelativeLayout.LayoutParams pic_ivParams = (RelativeLayout.LayoutParams) ivADPic.getLayoutParams();
        int[] pics = UrlUtil.getImageSize(imageUrl);
        // Holds the width parsed from the URL and is passed on to the thumbnail request; it stays
        // 0 when no size can be parsed.
        int qulity = 0;
        // The size is read as width then height. The view is stretched to screen width and its
        // height is scaled to keep the ratio, e.g. a 1080 screen and a 750x500 image give 1080 x
        // 1080*500/750 = 720; integer division truncates.
        if (pics != null && pics.length == 2) {
            qulity = pics[0];
            LogUtils.i("获取图片宽高为：" + pics[0] + "<-->" + pics[1]);
            pic_ivParams.width = DeviceUtils.getScreenWidth(mContext);//获取屏幕宽度
            pic_ivParams.height = DeviceUtils.getScreenWidth(mContext) * pics[1] / pics[0];
            LogUtils.i("转换后图片宽高为：" + pic_ivParams.width + "<-->" + pic_ivParams.height);
        } else {
            // Without a parsed size the layout params stay unchanged, and the view only gets a
            // minimum height equal to the placeholder drawable's.
            ivADPic.setMinimumHeight(mContext.getResources().getDrawable(R.drawable.apk_remind_noimage).getIntrinsicHeight());
        }
        ivADPic.requestLayout();

        // The thumbnail is requested for the view's final param size, so the loaded image matches
        // the computed box.
        String fitImageUrl = UrlUtil.getThumbUrl(mContext.getApplicationContext(), imageUrl, pic_ivParams.width, pic_ivParams.height, qulity);

        if (!StringUtils.isNull(fitImageUrl)) {
            // The URL is UTF-8 encoded before loading, the placeholder shows until the image
            // arrives, and decoding uses the same width and height as the params.
            ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), ivADPic, URLEncoderUtils.encode(fitImageUrl, "UTF-8"), 0, R.drawable.apk_remind_noimage, 0, R.color.black_f, false, pic_ivParams.width, pic_ivParams.height, null);
        }
    }
}
