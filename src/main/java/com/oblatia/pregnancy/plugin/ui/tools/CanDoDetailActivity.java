/*
 * Shows one detail page whose item id and title arrive as Intent extras. onCreate reads the
 * extras, sets the title bar, binds views and calls loadData, which asks the injected controller
 * for the detail by id. The answer comes back through onEventMainThread as a CanDoDetailEvent
 * carrying either the detail object or null. The loading view switches between loading, no-network
 * and no-data states, and the content layout stays hidden until a non-null detail arrives. Tapping
 * the loading view calls loadData again.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.CanDoDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import javax.inject.Inject;

/**
 * 宜忌详情
 */
public class CanDoDetailActivity extends PregnancyActivity {

    @Inject
    CanDoDetailController controller;

    private int actId;// 宜忌的id
    private String actTitle;// actTitle 宜忌的标题

    private LoaderImageView bigPicView;// bigPicView 宜忌大图
    private TextView descriptionView;// 描述
    private MeasuredListView tipsList;
    private TextView titleView, titleDesView;
    private LoadingView loadingView;
    private LinearLayout contentLayout;// 内容

    /**
     * The "id" and "title" keys must match the ones readIntent reads back.
     */
    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context, CanDoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views, and bindViews must run
        // before loadData, which uses loadingView and contentLayout.
        setContentView(R.layout.activity_can_do_detail);
        AnalysisClickAgent.onEvent(this, "nbnz-sx");
        readIntent();
        setupTitleBar();
        bindViews();
        loadData();
    }

    /**
     * 读取传递的数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        // A missing id extra becomes 0, and that value is still sent to the controller.
        actId = intent.getIntExtra("id", 0);
        actTitle = intent.getStringExtra("title");
    }

    private void setupTitleBar() {
        // Html.fromHtml fails on a null title, so a missing "title" extra (start() passes the
        // caller's title, which may be null) leaves the bar's title as it is.
        if (!TextUtils.isEmpty(actTitle)) {
            titleBarCommon.getTitle().setText(Html.fromHtml(actTitle).toString());
        }
    }

    private void bindViews() {
        bigPicView = (LoaderImageView) findViewById(R.id.big_pic);
        descriptionView = (TextView) findViewById(R.id.text_des);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        tipsList = (MeasuredListView) findViewById(R.id.tips_list);
        titleView = (TextView) findViewById(R.id.title);
        titleDesView = (TextView) findViewById(R.id.titleDes);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        // Clears the list's row separators.
        tipsList.setDivider(null);
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * With no network it shows a toast and the no-network state, then returns without a request.
     * Otherwise it shows the loading state, hides the content, and starts the request.
     */
    final void loadData() {
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, getResources().getString(
                    R.string.network_failed));
            if (null != loadingView) {
                // 无网络
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                contentLayout.setVisibility(View.GONE);
            }
            return;
        } else {
            // 加载中
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            contentLayout.setVisibility(View.GONE);
        }
        // The result is not returned here; it arrives later in onEventMainThread.
        controller.a(actId);
    }

    /**
     * 详情数据处理
     */
    public void onEventMainThread(CanDoDetailController.CanDoDetailEvent event) {
        loadingView.setStatus(0);
        CanDoDetailDo canDoDetail = event.a;
        // A null detail counts as a failed request. Network state is checked again to choose
        // between no-network and no-data, and contentLayout stays hidden in both cases.
        if (null == canDoDetail) {//请求失败
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {//无网络？
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {//有网络？
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        } else {
            // 成功时显示
            contentLayout.setVisibility(View.VISIBLE);
            bigPicView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            showDetail(canDoDetail);
        }

    }

    private void showDetail(CanDoDetailDo cddd) {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.color.bg_default_loading;
        params.failureDrawable = R.color.bg_default_loading;

        // The large icon is tried first and the small icon is the fallback. If both are empty, no
        // image load is started. Placeholder and failure images are the same colour.
        if (!TextUtils.isEmpty(cddd.getAct_icon())) {
            ImageLoader.getInstance().displayImage(this, bigPicView, cddd.getAct_icon(),
                    params, null);
        } else if (!TextUtils.isEmpty(cddd.getAct_icon_small())) {
            ImageLoader.getInstance().displayImage(this, bigPicView, cddd.getAct_icon_small(),
                    params, null);
        }
        /*
		 * 描述
		 */
        descriptionView.setText(cddd.getAct_explain());
        // 主标题
        titleView.setText(cddd.getAct_title_long());
        // 副标题
        showNotice(cddd.getAct_notice());
    }

    /**
     * The notice is compared, ignoring case, with three string resources, and a match sets the
     * label text, colour and icon. A match on R.string.careful shows R.string.care as the label.
     * An unmatched non-empty notice leaves the label as it was but still puts the default candu
     * icon on the title. An empty or null notice changes nothing.
     */
    private void showNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            Resources rs = getResources();
            Drawable dr = rs.getDrawable(R.drawable.apk_tool_candu);
            if (notice.equalsIgnoreCase(getString(R.string.forbit))) {
                dr = rs.getDrawable(R.drawable.apk_tool_forbit);
                titleDesView.setText(getString(R.string.forbit));
                titleDesView.setTextColor(rs.getColor(R.color.forbit_color));
            } else if (notice.equalsIgnoreCase(getString(R.string.candu))) {
                dr = rs.getDrawable(R.drawable.apk_tool_candu);
                titleDesView.setText(getString(R.string.candu));
                titleDesView.setTextColor(rs.getColor(R.color.colour_g));
            } else if (notice.equalsIgnoreCase(getString(R.string.careful))) {
                dr = rs.getDrawable(R.drawable.apk_tool_notice);
                titleDesView.setText(getString(R.string.care));
                titleDesView.setTextColor(rs.getColor(R.color.colour_e));
            }
            // setCompoundDrawables draws a drawable using its own bounds, so without this line the
            // icon would have zero size and not show.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, dr, null);
        }
    }

}
