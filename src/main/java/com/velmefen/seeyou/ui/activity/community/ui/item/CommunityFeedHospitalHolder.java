/*
 * Binds a hospital entry: a round icon, a title and a description, and logs a statistics event
 * each time an entry is bound. initView must run before bindData, since it stores the root view
 * and builds the shared image parameters. Top and bottom padding are set on every bind from the
 * adapter's position checks.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.CommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.util.ImageLoaderUtils;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CommunityFeedHospitalHolder implements IListItemViewHolder<CommunityFeedModel> {


    private Activity activity;
    private ICommunityFeedAdapter adapter;
    private View rootView;


    private LoaderImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageLoadParams loadParams;

    public CommunityFeedHospitalHolder(Activity activity, CommunityFeedAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        iconView = (LoaderImageView) rootView.findViewById(R.id.iv_hospital_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_hospital_title);
        descView = (TextView) rootView.findViewById(R.id.tv_hospital_desc);
        // Built after the views are found and reused for every later bind.
        initLoadParams();
    }

    private void initLoadParams() {
        loadParams = new ImageLoadParams();
        // Icon is requested as a 50dp square with rounding on.
        loadParams.height = DeviceUtils.dip2px(activity, 50);
        loadParams.width = DeviceUtils.dip2px(activity, 50);
        loadParams.round = true;
        ImageLoaderUtils.applyActivityParams(loadParams, activity);
    }

    @Override
    public void bindData(List<CommunityFeedModel> dataList, int position) {
        CommunityFeedModel model = dataList.get(position);
        // Fires on every bind, so it counts entries shown, including rebinds of the same position,
        // not clicks.
        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-szyy");
        titleView.setText(model.title);
        descView.setText(model.r_text);
        ImageLoader.getInstance().displayImage(activity, iconView, model.icon, loadParams, null);
        updatePadding(position);
    }

    /**
     * Adds 10dp top padding when the adapter reports a recommend item at this position and 10dp
     * bottom padding for a more item; both can apply. Otherwise padding goes back to 0, so a
     * reused view does not keep earlier padding.
     */
    private void updatePadding(int position) {
        int padding = DeviceUtils.dip2px(activity, 10);
        int top = 0, bottom = 0;
        if (adapter.isRecommendItem(position)) {
            top = padding;
        }

        if (adapter.isMoreItem(position)) {
            bottom = padding;
        }

        rootView.setPadding(0, top, 0, bottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_hospital;
    }
}
