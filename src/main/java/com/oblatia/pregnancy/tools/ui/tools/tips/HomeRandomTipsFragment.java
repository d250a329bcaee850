/*
 * One page of the random-tips pager. If its arguments carry a URL it shows that URL at once.
 * Otherwise it asks TipsDetailController for a random tip using its position and info, and waits
 * for a RandomTipEvent whose tipId equals that position. showUrl adds the foreground flag before
 * loadPage. With no network or an empty reply, the LoadingView shows a status and a tap on it
 * calls loadTips again.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.pregnancy.tools.event.RandomTipEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import javax.inject.Inject;

/**
 * 首页随机推荐类的Tips
 */
public class HomeRandomTipsFragment extends TipsWebViewBaseFragment {

    @Inject
    TipsDetailController mTipsDetailController;


    private String info;
    private int position;
    private boolean foreground;


    public HomeRandomTipsFragment() {
    }

    /**
     * Sets inherited fields. The empty constructor leaves parentLayout and tipsId unset.
     */
    public HomeRandomTipsFragment(RelativeLayout titleBar, long tsc_id) {
        this.parentLayout = titleBar;
        this.tipsId = tsc_id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public long getTipsId() {
        // The id passed to the constructor, 0 with the empty one. It is never updated from the tip
        // that gets loaded.
        return tipsId;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        Bundle arguments = getArguments();
        // Null when the activity had no cached URL for this position.
        url = arguments.getString("url");
        info = arguments.getString("info");
        position = arguments.getInt("position");
        foreground = arguments.getBoolean("isForeground");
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
            // A cached or given URL skips the request.
            if (!TextUtils.isEmpty(url)) {
                showUrl(url);
            } else {
                mTipsDetailController.requestRandomTip(position, info);
            }

        }
    }


    public void showUrl(String url) {
        this.url = url;
        if (foreground) {
            this.url += "&foreground=true";
        } else {
            this.url += "&foreground=false";
        }
        loadPage();
    }

    public void onEventMainThread(RandomTipEvent randomTipEvent) {
        // Success is judged by a non-empty tip title, not by the URL.
        if (randomTipEvent.tipId == position) {
            if (!TextUtils.isEmpty(randomTipEvent.getTipTitle())) {
                this.showUrl(randomTipEvent.url);
            } else {
                // An empty title shows no data, and a tap on it retries the request.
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
