package com.quavolix.crsdk.view.holder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * 按广告位和广告样式（image_style）选择信息流广告条目的布局
 */
public class FeedsViewFactory {

    /**
     * 竖版（左文右图）样式
     */
    private static final int IMAGE_STYLE_VT = 1;
    /**
     * 下载样式
     */
    private static final int IMAGE_STYLE_DOWNLOAD = 4;
    /**
     * 小图样式
     */
    private static final int IMAGE_STYLE_SMALL = 5;
    /**
     * 直播样式
     */
    private static final int IMAGE_STYLE_LIVE = 11;

    private static boolean isVideo(CRDataModel data, CRRequestConfig config) {
        return data != null && data.isVideoType() && config != null && config.isEnableVideoAD();
    }

    private static int imageStyle(CRDataModel data) {
        CRModel model = data == null ? null : data.getCRModel();
        return model == null ? 0 : model.image_style;
    }

    /**
     * 首页信息流：竖版样式用 vt 布局，其余用图文布局；视频广告用对应的视频布局
     */
    public static int getHomeFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        boolean video = isVideo(data, config);
        if (imageStyle(data) == IMAGE_STYLE_VT) {
            return video ? R.layout.ad_feeds_vt_video_item : R.layout.ad_feeds_vt_item;
        }
        return video ? R.layout.ad_feeds_rect_video_item : R.layout.ad_feeds_rect_item;
    }

    public static int getCommunityHomeFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return isVideo(data, config) ? R.layout.ad_feeds_rect_video_item : R.layout.ad_feeds_rect_item;
    }

    public static int getTopicItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return isVideo(data, config) ? R.layout.ad_feeds_rect_video_item : R.layout.ad_feeds_rect_item;
    }

    /**
     * 话题详情评论区：下载、视频、小图与图文四种
     */
    public static int getTopicDetailItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        int style = imageStyle(data);
        if (style == IMAGE_STYLE_DOWNLOAD) {
            return R.layout.ad_sponsor_top_style_download;
        }
        if (isVideo(data, config)) {
            return R.layout.ad_sponsor_top_style_video;
        }
        if (style == IMAGE_STYLE_SMALL) {
            return R.layout.ad_sponsor_top_detail_style_5;
        }
        return R.layout.ad_sponsor_top_style_img;
    }

    public static int getTodaySuggestItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return R.layout.ad_feeds_right_pic_text_item;
    }

    public static int getNewsDetailItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return R.layout.ad_feeds_news_recommend_item;
    }

    /**
     * 孕期首页：直播、视频，新版首页用无赞助商头部的布局，旧版用图文布局
     */
    public static int getPregnancyHomeItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        if (imageStyle(data) == IMAGE_STYLE_LIVE) {
            return R.layout.ad_pregnancy_live_item;
        }
        boolean newHome = config != null && config.isYbb4HomeNew();
        if (isVideo(data, config)) {
            return newHome ? R.layout.ad_pregnancy_feeds_video_item : R.layout.ad_recycler_rect_video_item;
        }
        return newHome ? R.layout.ad_feeds_no_sponsor_new_item : R.layout.ad_feeds_rect_item;
    }

    public static int getPregnancyHomeIconItemFeedsLayoutId(CRRequestConfig config) {
        return R.layout.ad_feeds_icon_item;
    }
}
