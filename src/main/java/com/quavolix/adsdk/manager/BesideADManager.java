/*
 * Shows a floating ad on the side of the request's view group and reports its show, expand and
 * click events through ADController. handleAD replaces any views in the group with a new
 * BesideWallADView and wires its guide and content clicks and the list scroll callbacks. It then
 * adds the view aligned right and centred vertically, and posts the SHOW stat. The mIsClose flag
 * is shared by these callbacks: a guide click sets it and schedules an automatic collapse, while a
 * content click or a scroll clears it so the pending collapse does nothing.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.listener.OnBesideListViewScrollListener;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.view.BesideWallADView;

/**
 * 用于管理AD广告的请求和位置等
 */
public class BesideADManager extends BaseManager {
    private static final String TAG = "BesideADManager";
    private Context mContext;
    private ADGlobalConfig adGlobalConfig;
    /**
     * True only between a guide click and the run of its delayed collapse, unless a content click
     * or scroll clears it first. It is one field per manager, so every view handleAD creates
     * shares it.
     */
    boolean mIsClose;

    public BesideADManager(Context mContext, ADGlobalConfig adGlobalConfig) {
        super(mContext);
        this.mContext = mContext;
        this.adGlobalConfig = adGlobalConfig;
    }



    /**
     * 侧边浮层广告
     */
    public void handleAD(final ADModel adModel, final ADRequestConfig adRequestConfig) {
        try {
            // Clearing first means a repeated call replaces the previous side ad instead of
            // stacking a second one.
            adRequestConfig.getBesideADViewGroup().removeAllViews();
            final BesideWallADView besideWallADView = new BesideWallADView(mContext);
            // Images and title come from adModel. A null getFloat_img() throws into the outer
            // catch, and no view is added and no SHOW stat is posted.
            besideWallADView.show(adModel.getFloat_img().getSmall_img(), adModel.getFloat_img().getBig_img(), adModel.getTitle(), new BesideWallADView.OnBesideWallClickListener() {
                @Override
                public void onGuideViewClick() {
                    try {
                        // A forum or topic id of 0 or less counts as unset and is filled from the
                        // request config before the stat is posted. The same fill comes before the
                        // CLICK and SHOW stats.
                        if (adModel.getForum_id() <= 0) {
                            adModel.setForum_id(adRequestConfig.getForum_id());
                        }

                        if (adModel.getTopic_id() <= 0) {
                            adModel.setTopic_id(adRequestConfig.getTopic_id());
                        }
                        ADController.getInstance().postStatics(adModel, ACTION.BESIDE_EXPEND);

                        mIsClose = true;
                        // new Handler() binds to the calling thread's Looper. The delay is
                        // stay_seconds in milliseconds; for example, stay_seconds 5 gives 5000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Skipped when a content click or a scroll cleared the flag in
                                    // the meantime, so only an expansion left untouched collapses
                                    // by itself.
                                    if (mIsClose) {
                                        if (besideWallADView != null) {
                                            besideWallADView.hideContent();
                                            besideWallADView.showGuideAnimation();
                                        }
                                        mIsClose = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, adModel.stay_seconds * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onContentViewClick() {
                    // Clearing the flag cancels any pending automatic collapse, because the
                    // content is hidden here straight away.
                    mIsClose = false;
                    besideWallADView.hideContent();
                    besideWallADView.showGuideAnimation();

                    if (adModel.getForum_id() <= 0) {
                        adModel.setForum_id(adRequestConfig.getForum_id());
                    }

                    if (adModel.getTopic_id() <= 0) {
                        adModel.setTopic_id(adRequestConfig.getTopic_id());
                    }
                    ADController.getInstance().postStatics(adModel, ACTION.CLICK);

                    // The host's click listener is optional and runs after the CLICK stat has been
                    // posted.
                    if (adRequestConfig.getBesideADClickListener() != null) {
                        adRequestConfig.getBesideADClickListener().onClick(adModel);
                    }
                }
            });


            adRequestConfig.setOnBesideListViewScrollListener(new OnBesideListViewScrollListener() {
                @Override
                public void onScroll() {
                    // Scrolling hides the whole view and cancels any pending collapse;
                    // onScrollFinish then restores it through reset.
                    mIsClose = false;
                    if (besideWallADView != null) {
                        besideWallADView.hideAll();
                    }
                }

                @Override
                public void onScrollFinish() {
                    if (besideWallADView != null) {
                        besideWallADView.reset();
                    }
                }
            });

            // A wrap-content view pinned to the parent's right edge and centred vertically; these
            // rules take effect only inside a RelativeLayout parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            adRequestConfig.getBesideADViewGroup().addView(besideWallADView, params);
            // Same id fill as in the click callbacks, here for the SHOW stat, which is posted only
            // after the view has been added.
            if (adModel.getForum_id() <= 0) {
                adModel.setForum_id(adRequestConfig.getForum_id());
            }

            if (adModel.getTopic_id() <= 0) {
                adModel.setTopic_id(adRequestConfig.getTopic_id());
            }
            ADController.getInstance().postStatics(adModel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
