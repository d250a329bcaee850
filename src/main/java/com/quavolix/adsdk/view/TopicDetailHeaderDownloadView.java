/*
 * Builds the download-style ad at the top of a post detail page, with an icon, title, description
 * and download button. Construction inflates the layout, finds the views and applies skin
 * resources. show fills the views from the model and routes both the button and the container to
 * handleClick, with a flag telling which one was tapped. handleClick chooses between starting an
 * APK download and handing the click to the config's header listener, and it posts click
 * statistics on both paths. Downloads go through handleWifiDownload, which calls apkDownload at
 * once on Wi-Fi and otherwise asks first through a dialog whose confirm button calls apkDownload.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 帖子详情 - 头部下载广告接口封装
 */

public class TopicDetailHeaderDownloadView extends BaseView {

    /**
     * Supplies the optional inflater, the header click listener and the Activity that owns the
     * confirmation dialog.
     */
    private ADRequestConfig mADRequestConfig;

    private View mView;
    private Context mContext;
    private ViewGroup adContainer;//帖子广告layout

    private LoaderImageView ivAdDownloadPic;//下载广告图片
    private TextView tvAdDownloadName;//下载广告标题
    private TextView tvTuiGuangHint;//下载广告推广提示
    private TextView tvAdDownloadContent;//下载广告描述
    /**
     * A tap here passes isDownloadButton as true, so download_url is tried before attr_text.
     */
    private TextView tvADDownload;//下载按钮

    /**
     * Follows the same build order as the other ad views: inflate, find views, then apply skin
     * once.
     */
    public TopicDetailHeaderDownloadView(Context context, ADRequestConfig adRequestConfig) {
        this.mContext = context;
        mADRequestConfig = adRequestConfig;
        if (adRequestConfig.getLayoutInflater() == null)
            mView = LayoutInflater.from(mContext).inflate(R.layout.ad_topic_detail_header_download, null);
        else
            mView = adRequestConfig.getLayoutInflater().inflate(R.layout.ad_topic_detail_header_download, null);
        adContainer = (ViewGroup) mView.findViewById(R.id.rl_ad_download);

        ivAdDownloadPic = (LoaderImageView) mView.findViewById(R.id.ivAdDownloadPic);
        tvAdDownloadName = (TextView) mView.findViewById(R.id.tvAdDownloadName);
        tvAdDownloadContent = (TextView) mView.findViewById(R.id.tvAdDownloadContent);
        tvADDownload = (TextView) mView.findViewById(R.id.tvADDownload);
        tvTuiGuangHint = (TextView) mView.findViewById(R.id.tvTuiGuangHint);
        updateUI();
    }

    @Override
    protected void updateUI() {
        try {
            SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
            SkinEngine.getInstance().setViewTextColor(mContext, tvAdDownloadName, R.color.black_a);
            SkinEngine.getInstance().setViewTextColor(mContext, tvTuiGuangHint, R.color.black_b);
            SkinEngine.getInstance().setViewTextColor(mContext, tvAdDownloadContent, R.color.black_b);
            // Both this call and the next set the download button's background; the next one runs
            // later and uses a drawable selector.
            SkinEngine.getInstance().setViewBackground(mContext, tvADDownload, R.color.add_community_color_selector);
            // 以 View 调用，设置背景而非文字颜色
            SkinEngine.getInstance().setViewBackground(mContext, (View) tvADDownload, R.drawable.apk_check_redbg_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.updateUI();
    }

    public View getView(){
        return mView;
    }

    public void show(final ADModel model){
        try {
            // The icon uses only the first image and is loaded at the library's icon size; with no
            // image, or an empty URL, the icon gets a plain background colour instead.
            if (model.images.size() > 0) {
                String imageUrl = model.images.get(0);
                if (!StringUtils.isNull(imageUrl)) {
                    ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), ivAdDownloadPic, imageUrl, 0, 0, 0, R.color.black_f, false, ImageLoader.getIconSize(mContext.getApplicationContext()), ImageLoader.getIconSize(mContext.getApplicationContext()), null);
                } else {
                    ivAdDownloadPic.setBackgroundResource(R.color.black_f);
                }
            } else {
                ivAdDownloadPic.setBackgroundResource(R.color.black_f);
            }
            // An empty title or description is hidden rather than shown blank, so the layout
            // closes up the gap.
            if (!StringUtils.isNull(model.title)) {
                tvAdDownloadName.setVisibility(View.VISIBLE);
                tvAdDownloadName.setText(model.title);
            } else {
                tvAdDownloadName.setVisibility(View.GONE);
            }
            if (!StringUtils.isNull(model.content)) {
                tvAdDownloadContent.setVisibility(View.VISIBLE);
                tvAdDownloadContent.setText(model.content);
            } else {
                tvAdDownloadContent.setVisibility(View.GONE);
            }
            // Both listeners capture the same model; calling show again replaces both listeners
            // with ones bound to the new model.
            tvADDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(model,true);
                }
            });
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(model,false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model is ignored. A field counts as downloadable when it contains ".apk" anywhere,
     * not only at its end.
     */
    final void handleClick(ADModel model,boolean isDownloadButton){
        if (model != null) {
            try {
                // When either field names an APK, click statistics, source tracking, the
                // MobclickAgent event and the app statistics are all sent here. The header click
                // listener is not called on this path, because every branch below that finds an
                // APK returns.
                if ((!StringUtils.isNull(model.attr_text) && model.attr_text.contains(".apk")) || (!StringUtils.isNull(model.download_url) && model.download_url.contains(".apk"))) {
                    ADController.getInstance().postStatics(model, ACTION.CLICK);

                    if (model.source.equals("liebao")) {
                        ADController.getInstance().callTrackUrl(model.click_tracking_url);
                    }
                    //统计
                    EcoStatisticsManager.getInstance().prepareModel("002");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "qzxq-xzyy");
                    AppStatisticsController.getInstance().sendStatisticsToServer(mContext.getApplicationContext(), model.type, "009000", 0, model.id, model.attr_text, model.attr_id);
                }
                // Container taps try attr_text first and button taps try download_url first, e.g.
                // with attr_text "a.apk" and download_url "b.apk" the container downloads a.apk
                // and the button downloads b.apk.
                if (!isDownloadButton){
                    //优先使用attr_text
                    if ((!StringUtils.isNull(model.attr_text) && model.attr_text.contains(".apk"))){
                        handleWifiDownload(model.attr_text);
                        return;
                    }
                    if ((!StringUtils.isNull(model.download_url) && model.download_url.contains(".apk"))){
                        handleWifiDownload(model.download_url);
                        return;
                    }
                }
                //下载按钮
                else {
                    if ((!StringUtils.isNull(model.download_url) && model.download_url.contains(".apk"))) {
                        handleWifiDownload(model.download_url);
                        return;
                    }
                    if ((!StringUtils.isNull(model.attr_text) && model.attr_text.contains(".apk"))) {
                        handleWifiDownload(model.attr_text);
                        return;
                    }
                }
                // Reached only when neither field contains ".apk"; the click then goes to the
                // host's header listener, followed by the same statistics as the download path.
                if (mADRequestConfig.getTopicDetailHeaderADClickLister() != null){
                    mADRequestConfig.getTopicDetailHeaderADClickLister().onClick(model);
                }

                ADController.getInstance().postStatics(model, ACTION.CLICK);

                if (model.source.equals("liebao")) {
                    ADController.getInstance().callTrackUrl(model.click_tracking_url);
                }
                //统计
                EcoStatisticsManager.getInstance().prepareModel("002");
                MobclickAgent.onEvent(mContext.getApplicationContext(), "qzxq-xzyy");
                AppStatisticsController.getInstance().sendStatisticsToServer(mContext.getApplicationContext(), model.type, "009000", 0, model.id, model.attr_text, model.attr_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * wifi情况下区分是自动下载还是提示下载
     */
    public void handleWifiDownload(final String url) {
        // On Wi-Fi the download starts without asking; on any other network the user must confirm
        // first.
        try {
            if (NetWorkStatusUtil.isWifi(mContext.getApplicationContext())) {
                apkDownload(url);
            } else {
                showIsDownloadDialog(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行下载apk
     *
     */
    public void apkDownload(String url) {
        try {
            // Progress is shown in a notification rather than broadcast, and the file goes to the
            // app's cache directory.
            DownloadConfig config = new DownloadConfig();
            config.notify_title = "正在下载";//正在下载
            config.isShowNotificationProgress = true;
            config.isBrocastProgress = false;
            config.dirPath = CacheDisc.getCacheDir(mContext.getApplicationContext()).getAbsolutePath();
            config.url = url;
            // The config is handed over with the application context; the toast is shown right
            // after this call returns.
            DownloadManager.a().a(mContext.getApplicationContext(), config);
            ToastUtils.show(mContext.getApplicationContext(), mContext.getResources().getString(R.string.quavolix_download_hint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showIsDownloadDialog(final String url) {
        try {
            // The dialog is created on the config's Activity rather than on mContext, so
            // getActivity() must return a live Activity.
            XiuAlertDialog dialog = new XiuAlertDialog(mADRequestConfig.getActivity(), mContext.getResources().getString(R.string.quavolix_wifi_download_title), mContext.getResources().getString(R.string.quavolix_wifi_download_hint));
            dialog.setContentPadding(40, 0, 20, 20);
            dialog.setContentGravity(3);
            dialog.setButtonOkText(R.string.confirm);
            dialog.setButtonCancleText(R.string.cancel);
            dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // Only confirm starts the download; cancel closes the dialog and does nothing
                    // else.
                    apkDownload(url);
                }

                @Override
                public void onCancle() {

                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
