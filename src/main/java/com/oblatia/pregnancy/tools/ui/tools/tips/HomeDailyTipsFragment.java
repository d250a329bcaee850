/*
 * One page of the daily-tips pager. It reads category, a 1-based day index and a foreground flag
 * from its arguments, asks TipsDetailController for that day's tip, and loads the returned URL
 * through the inherited loadPage. The reply comes back as a TipEvent in onEventMainThread, and
 * only events whose tipId equals this page's index are taken, so other pages' replies are ignored.
 * With no network or no data, the LoadingView shows a status and a tap on it calls loadTips again.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.pregnancy.tools.event.TipEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import javax.inject.Inject;

/**
 * 首页今日建议，ViewPager 中显示的 tips 页面
 */
public class HomeDailyTipsFragment extends TipsWebViewBaseFragment {

    @Inject
    TipsDetailController mTipsDetailController;

    private int category;
    private int index;
    public TipsDetailDO tipsDetail;
    private boolean isForeground;

    public HomeDailyTipsFragment() {
    }

    public HomeDailyTipsFragment(RelativeLayout titleBar, long tsc_id) {
        // Sets inherited fields. The empty constructor leaves parentLayout and tipsId unset.
        this.parentLayout = titleBar;
        this.tipsId = tsc_id;
    }

    public long getTipsId() {
        // Stays 0 until a TipEvent brings a non-null tip. The activity treats 0 as "nothing to
        // report".
        return tipsDetail == null ? 0 : tipsDetail.getId();
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);

        // Arguments must already be set, as createFragment does; otherwise getArguments returns
        // null and the reads below throw.
        Bundle arguments = getArguments();
        category = arguments.getInt("category");
        index = arguments.getInt("index");
        isForeground = arguments.getBoolean("isForeground");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loadTips();
    }

    public void loadTips() {
        if (!NetWorkStatusUtils.isNetworkAvailable(appContext)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTips();
                }
            });
        } else {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // Mode 3 sends the index as the third argument and mode 1 as the second. Any other
            // role mode closes the activity.
            if (mTipsDetailController.getRoleMode() == 3) {
                mTipsDetailController.requestTip(category, null, String.valueOf(index));
            } else if (mTipsDetailController.getRoleMode() == 1) {
                mTipsDetailController.requestTip(category, String.valueOf(index), null);
            } else {
                getActivity().finish();
            }

        }
    }

    public void onEventMainThread(TipEvent tipEvent) {
        // For example, the page with index 5 ignores the reply for day 6.
        if (tipEvent.tipId == index) {
            // Overwritten even with null, so after an empty reply getTipsId returns 0 again.
            this.tipsDetail = tipEvent.tipsDetail;
            if (tipEvent.tipsDetail != null) {
                this.url = tipEvent.tipsDetail.getUrl();
                if (isForeground) {
                    // The flag is added as one more query parameter, e.g. "…?id=7" becomes
                    // "…?id=7&foreground=true".
                    this.url += "&foreground=true";
                } else {
                    this.url += "&foreground=false";
                }
                loadPage();
            } else {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTips();
                    }
                });
            }
        }
    }
}
