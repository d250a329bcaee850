/*
 * Builds a GalleryView for a community home request from the context and request config, then asks
 * it for its view. The ad list argument and the global config are stored or passed in, but
 * handleCommunityHomeAD reads neither.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;

import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.view.GalleryView;

import java.util.List;

public class MyADManager extends BaseManager {
    private static final String TAG = "MyADManager";
    private ADGlobalConfig mADGlobalConfig;
    private Context mContext;

    public MyADManager(Context context, ADGlobalConfig ADGlobalConfig) {
        super(context);

        this.mADGlobalConfig = ADGlobalConfig;
        this.mContext = context;

    }
    public void handleCommunityHomeAD(List<ADModel> list, final ADRequestConfig config) {
        new GalleryView(mContext,config).getView();
    }

}
