/*
 * Wraps a ready-made ad view in the ad_inmobi layout. The constructor inflates the layout, adds
 * the given view to its inner container at full width, and applies skin backgrounds once through
 * updateUI; callers then place the result taken from getView.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.adsdk.R;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.app.common.skin.SkinEngine;

public class InmobiView extends BaseView {
    private static final String TAG = "CommuntyHomeListADItem";
    private Context mContext;
    private ADRequestConfig mADRequestConfig;
    private LinearLayout llContainer;
    private View mView;
    private LinearLayout llInmobi;

    public InmobiView(Context context, ADRequestConfig aDRequestConfig, View view) {
        this.mContext = context;
        this.mADRequestConfig = aDRequestConfig;
        // An inflater supplied by the config takes precedence; otherwise one is derived from the
        // context.
        if (aDRequestConfig.getLayoutInflater() == null) {
            this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_inmobi, null);
        } else {
            this.mView = aDRequestConfig.getLayoutInflater().inflate(R.layout.ad_inmobi, null);
        }
        this.llContainer = (LinearLayout) this.mView.findViewById(R.id.ll_container);
        this.llInmobi = (LinearLayout) this.mView.findViewById(R.id.ll_inmobi);
        this.llInmobi.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        updateUI();
    }

    public View getView() {
        return this.mView;
    }

    /**
     * Called from the constructor only after llContainer and mView are set, since both are used
     * here. Skin failures are printed and do not stop super.updateUI from running.
     */
    protected void updateUI() {
        try {
            SkinEngine.getInstance().setViewBackground(this.mContext, this.llContainer, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewBackground(this.mContext, this.mView.findViewById(R.id.divider), R.drawable.apk_all_lineone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.updateUI();
    }
}
