package com.quavolix.crsdk.summer;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.List;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 圈子顶部 banner 与小便条广告
 */
@ProtocolShadow("ITopicBannerFactory")
public interface ITopicBannerFactory {
    void handleTopicBanner(Context context, CRRequestConfig crRequestConfig, List<CRModel> topicBanners, List<CRModel> miniBanners);
}
