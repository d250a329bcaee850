/*
 * Shows one item's details: a large image, a long title, an explanation, a status badge,
 * recommended links and a copy text. onCreate reads the id and title from the intent, sets the
 * title bar, binds views and requests the data through the controller. The result arrives as a
 * CanDoDetailEvent in onEventMainThread, which either shows a no-network or no-data state or fills
 * the content. Tapping the loading view repeats the request.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.data.CanEatDoRecomandUrlDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CanDoDetailController;
import com.oblatia.pregnancy.tools.event.CanDoDetailEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;

import javax.inject.Inject;

public class CanDoDetailActivity extends PregnancyToolBaseActivity {

    /**
     * Intent extra keys; a missing id reads as 0 and is still sent to the controller.
     */
    public static final String EXTRA_ID = "actId";
    public static final String EXTRA_TITLE = "title";

    @Inject
    CanDoDetailController controller;

    private int actId;
    private LinearLayout contentLayout;
    private String intentTitle;
    private LoaderImageView bigPic;
    private TextView textDes;
    private TextView title;
    private TextView titleDes;

    private LoadingView loadingView;
    private TextView copyright;

    private LinearLayout recommendUrlsLayout;
    private MeasuredListView recommendUrlsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_do_detail);
        // Order matters: the intent must be read before the title bar uses its title, and views
        // must be bound before loadData touches loadingView and contentLayout.
        readIntent();
        setupTitleBar();
        bindViews();
        loadData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        actId = intent.getIntExtra(EXTRA_ID, 0);
        intentTitle = intent.getStringExtra(EXTRA_TITLE);
    }

    private void setupTitleBar() {
        // The title may contain HTML; only its plain text goes to the title bar. A missing title
        // leaves the bar's title as it is.
        if (!TextUtils.isEmpty(intentTitle)) {
            titleBarCommon.setTitle(Html.fromHtml(intentTitle).toString());
        }
    }

    private void bindViews() {
        bigPic = (LoaderImageView) findViewById(R.id.big_pic);
        textDes = (TextView) findViewById(R.id.text_des);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // tipsList is only looked up to remove its divider and is not kept in a field.
        MeasuredListView tipsList = (MeasuredListView) findViewById(R.id.tips_list);
        title = (TextView) findViewById(R.id.title);
        titleDes = (TextView) findViewById(R.id.titleDes);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        tipsList.setDivider(null);
        // Tapping the loading view, for example in its no-network state, runs the same check and
        // request again.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        recommendUrlsLayout = (LinearLayout) findViewById(R.id.llRecommendUrls);
        recommendUrlsList = (MeasuredListView) findViewById(R.id.recommendUrlsListView);

        copyright = (TextView) findViewById(R.id.copyright);
    }

    private void loadData() {
        // Without a network no request is made. Content stays hidden and the loading view shows
        // the no-network state.
        if (!NetWorkStatusUtils.hasNetwork(this)) {
            ToastUtils.show(this, getResources().getString(R.string.network_failed));
            if (loadingView != null) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK); //网络异常
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            // Content stays hidden until the result event arrives and makes it visible.
            loadingView.setStatus(LoadingView.STATUS_LOADING); //加载中
            contentLayout.setVisibility(View.GONE);
            controller.loadCanDoDetail(actId);
        }
    }

    /**
     * Status 0 resets the loading view before deciding. A null detail picks no-network or no-data
     * from the current connectivity and returns before the links and copy text are touched.
     */
    public void onEventMainThread(CanDoDetailEvent event) {
        loadingView.setStatus(0);
        CanDoDetailDo detailDo = event.detail;
        if (detailDo == null) {
            if (!NetWorkStatusUtils.hasNetwork(this))
                loadingView.setStatus(LoadingView.STATUS_NONETWORK); //网络异常
            else {
                loadingView.setStatus(LoadingView.STATUS_NODATA); //没有内容
            }
            return;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // CENTER_INSIDE scales the image down to fit the view without cropping it.
            bigPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            showDetail(detailDo);
        }

        // A null or empty link list hides the whole section. Otherwise each item's URL goes to
        // QuavolixDilutions on tap. The same "nbnz-tj" event is logged both when the list is shown
        // and on each tap.
        if (detailDo.getAct_recommend_url() == null ||
                detailDo.getAct_recommend_url().size() <= 0) {
            recommendUrlsLayout.setVisibility(View.GONE);
        } else {
            recommendUrlsLayout.setVisibility(View.VISIBLE);
            final List<CanEatDoRecomandUrlDO> recommendUrls = detailDo.getAct_recommend_url();
            recommendUrlsList.setDivider(null);
            AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-tj");

            CanEatDetailRecommendUrlAdapter adapter = new CanEatDetailRecommendUrlAdapter(this, recommendUrls);
            recommendUrlsList.setAdapter(adapter);
            recommendUrlsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalysisClickAgent.onEvent(CanDoDetailActivity.this, "nbnz-tj");
                    // recommendUrls is the same list the adapter shows, so the tapped position
                    // indexes it directly.
                    CanEatDoRecomandUrlDO entity = recommendUrls.get(position);
                    QuavolixDilutions.getInstance().handleUrl(entity.getUrl());
                }
            });
        }

        // An empty copy text leaves the view's existing text as it is.
        if (!TextUtils.isEmpty(detailDo.getCopywriting())) {
            copyright.setText(detailDo.getCopywriting());
        }

    }

    private void showDetail(CanDoDetailDo cddd) {
        // The image is requested at the full screen width and 150dp high, with one color for both
        // placeholder and failure.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderResId = R.color.black_i;
        params.failureResId = R.color.black_i;
        params.height = DeviceUtils.dip2px(this, 150.0F);
        params.width = DeviceUtils.getScreenWidth(this);

        // Prefers the full icon over the small one. With neither, no load is made and the image
        // view keeps whatever it showed.
        if (!TextUtils.isEmpty(cddd.getAct_icon())) {
            ImageLoader.getInstance().displayImage(this, bigPic, cddd.getAct_icon(), params, null);
        } else if (!TextUtils.isEmpty(cddd.getAct_icon_small())) {
            ImageLoader.getInstance().displayImage(this, bigPic, cddd.getAct_icon_small(), params, null);
        }
        textDes.setText(cddd.getAct_explain());
        title.setText(cddd.getAct_title_long());
        showActStatus(cddd.getAct_notice());
    }

    /**
     * act_notice is matched, ignoring case, against the localized forbit, candu and careful
     * strings, each with its own icon and color. A non-empty value that matches none keeps the
     * candu icon and leaves titleDes's text and color unchanged. An empty value changes nothing.
     */
    private void showActStatus(String act_notice) {
        if (!TextUtils.isEmpty(act_notice)) {
            Resources resources = getResources();
            Drawable candoIcon = resources.getDrawable(R.drawable.apk_tool_candu);
            if (act_notice.equalsIgnoreCase(getString(R.string.forbit))) {
                candoIcon = resources.getDrawable(R.drawable.apk_tool_forbit);
                titleDes.setText(getString(R.string.forbit));
                titleDes.setTextColor(SkinManager.getInstance().getColor(R.color.colour_r));
            } else if (act_notice.equalsIgnoreCase(getString(R.string.candu))) {
                candoIcon = resources.getDrawable(R.drawable.apk_tool_candu);
                titleDes.setText(getString(R.string.candu));
                titleDes.setTextColor(SkinManager.getInstance().getColor(R.color.color_agree));
            } else if (act_notice.equalsIgnoreCase(getString(R.string.careful))) {
                candoIcon = resources.getDrawable(R.drawable.apk_tool_notice);
                titleDes.setText(getString(R.string.careful));
                titleDes.setTextColor(SkinManager.getInstance().getColor(R.color.colour_d));
            }
            // Without bounds setCompoundDrawables would draw nothing, because the drawable comes
            // straight from resources.
            candoIcon.setBounds(0, 0, candoIcon.getMinimumWidth(), candoIcon.getMinimumHeight());
            titleDes.setCompoundDrawables(candoIcon, null, null, null);
        }
    }

}
