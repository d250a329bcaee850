package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.summer.Protocol;

import java.util.List;

/**
 * ITopicBannerFactory 的实现：圈子顶部 banner 与小便条
 */
@Protocol("ITopicBannerFactory")
public class TopicBannerFactory {

    public void handleTopicBanner(Context context, CRRequestConfig crRequestConfig, List<CRModel> topicBanners, List<CRModel> miniBanners) {
        new TopicBannerCRManager(context).handleBannerAD(crRequestConfig, topicBanners, miniBanners);
    }
}
