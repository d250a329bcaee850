package com.quavolix.crsdk.view.holder;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.IconAdContainer;

/**
 * 孕期首页图标广告行（ad_feeds_icon_item）的控件
 */
public class FeedsIconHolder {
    public IconAdContainer iconAdContainer;
    public final CRRequestConfig crRequestConfig;

    public FeedsIconHolder(View view, CRRequestConfig crRequestConfig) {
        this.crRequestConfig = crRequestConfig;
        iconAdContainer = (IconAdContainer) view.findViewById(R.id.icon_ad_container);
    }
}
