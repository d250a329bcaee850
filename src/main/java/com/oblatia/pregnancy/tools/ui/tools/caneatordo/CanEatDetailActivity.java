/*
 * Shows whether and how one food can be eaten, fetched by id. onCreate reads the intent, sets the
 * title, finds the views and calls loadData, which asks the controller to load the detail. The
 * result comes back as a CanEatDetailListEvent in onEventMainThread rather than as a return value.
 * The loaded flag lets only the first matching event be bound. bindDetail fills each section and
 * hides those whose data is empty. The title, shareInfo and detail fields are read later by click
 * listeners, so they hold the state shared across these steps.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.CanEatDetailTipDO;
import com.oblatia.pregnancy.data.CanEatDoRecomandUrlDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CanEatDetailController;
import com.oblatia.pregnancy.tools.event.CanEatDetailListEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CanEatDetailActivity extends PregnancyToolBaseActivity {
    /**
     * Intent extra keys read by readIntent; the id may arrive as either a long or an int.
     */
    public static final String EXTRA_ID = "foodId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHARE_INFO = "shareInfo";
    public static final String EXTRA_IS_SHARE = "isShare";
    /**
     * Set by the injection adapter; readIntent already calls it, so injection must happen before
     * onCreate reaches readIntent.
     */
    @Inject
    CanEatDetailController controller;
    private long foodId;
    private String title;
    private SerializableMap shareInfo;
    /**
     * Null until an event for foodId arrives; the share button listener reads it at click time.
     */
    private CanEatDetailDO detail;
    private LoaderImageView bigPic;
    private TextView nutritionDes;
    private TextView shopDes;
    private LoadingView loadingView;
    private MeasureGridView nutritionalIngredientGrid;
    private MeasuredListView foodStateList;
    private LinearLayout nutritionalIngredientLayout, shopLayout, nutritionIntroLayout, contentLayout,
            recommendTipsLayout;
    private MeasuredListView recommendTipsList;
    private TextView tipsListTitle;
    private LinearLayout recommendUrlsLayout;
    private MeasuredListView recommendUrlsList;
    private TextView copyright;
    /**
     * The default is always overwritten in readIntent, which falls back to false when the extra is
     * absent.
     */
    boolean isShare = true;

    /**
     * Cleared by every loadData call and set by the first matching event, so a retry binds exactly
     * one fresh result.
     */
    boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_eat_detail);
        AnalysisClickAgent.onEvent(this, "nbnc-sw");

        // Order matters: readIntent supplies title for initTitle, and initViews must find
        // loadingView and contentLayout before loadData uses them.
        readIntent(getIntent());
        initTitle();
        initViews();
        loadData();
    }

    private void readIntent(Intent intent) {
        // getLongExtra returns the default 0 when the extra was stored as an int, so the int read
        // covers that case; 0 after both reads means no id was given.
        foodId = intent.getLongExtra(EXTRA_ID, 0);
        if(foodId == 0) {
            foodId = intent.getIntExtra(EXTRA_ID, 0);
        }
        title = intent.getStringExtra(EXTRA_TITLE);
        shareInfo = (SerializableMap)intent.getSerializableExtra(EXTRA_SHARE_INFO);
        isShare = intent.getBooleanExtra(EXTRA_IS_SHARE, false);
        // When sharing is requested but no map was passed, the controller builds one. When isShare
        // is false, shareInfo stays as passed and may be null.
        if(shareInfo == null && isShare) {
            shareInfo = controller.buildShareData(this);
        }
    }

    protected void initTitle() {
        if(!TextUtils.isEmpty(title)) {
            // The title may contain HTML, so it is rendered to plain text. The text read back from
            // the title view then replaces title for the feedback call, the share dialog and the
            // tips heading.
            titleBarCommon.setTitle(Html.fromHtml(title).toString());
            title = titleBarCommon.getTitle().getText().toString();
        }
        // Hidden until a detail with share data arrives in onEventMainThread.
        titleBarCommon.getRightButtonView().setVisibility(View.GONE);
    }

    private void initViews() {
        recommendTipsLayout = (LinearLayout) this.findViewById(R.id.llRecommendTips);
        recommendTipsList = (MeasuredListView) this.findViewById(R.id.recommendTipsListView);
        bigPic = (LoaderImageView) this.findViewById(R.id.big_pic);
        nutritionDes = (TextView) this.findViewById(R.id.nutrition_des);
        shopDes = (TextView) this.findViewById(R.id.shop_des);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        nutritionalIngredientGrid = (MeasureGridView) this.findViewById(R.id.nutritional_ingredient_gridview);
        nutritionalIngredientLayout = (LinearLayout) this.findViewById(R.id.nutritional_ingredient_layout);
        shopLayout = (LinearLayout) this.findViewById(R.id.shop_layout);
        nutritionIntroLayout = (LinearLayout) this.findViewById(R.id.nutrition_indro_layout);
        contentLayout = (LinearLayout) this.findViewById(R.id.content);
        foodStateList = (MeasuredListView) this.findViewById(R.id.foodStateListView);
        foodStateList.setDivider(null);
        // Tapping the loading view retries the load, for example after the no-network status.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        tipsListTitle = (TextView) this.findViewById(R.id.tvTipsListTitle);
        recommendUrlsLayout = (LinearLayout) this.findViewById(R.id.llRecommendUrls);
        recommendUrlsList = (MeasuredListView) this.findViewById(R.id.recommendUrlsListView);
        copyright = (TextView) this.findViewById(R.id.copyright);

        TextView tvFeedback = (TextView) findViewById(R.id.tvFeedback);
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null title is sent as an empty string.
                controller.jumpToFeedback(CanEatDetailActivity.this, title == null?"":title);
            }
        });
    }

    private void loadData() {
        loaded = false;
        // Offline, no request is sent; a toast and the no-network status take the place of the
        // content.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.network_failed));
            if (loadingView != null) {
                loadingView.setStatus(this,
                        LoadingView.STATUS_NONETWORK);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            loadingView.setStatus(this,
                    LoadingView.STATUS_LOADING);
            // Content stays hidden until a non-null detail arrives in onEventMainThread.
            contentLayout.setVisibility(View.GONE);
            controller.loadDetail(foodId);
        }
    }

    public void onEventMainThread(CanEatDetailListEvent event) {
        // Events for another id are skipped, as are repeats after the first one. For example,
        // while this screen shows id 3, an event carrying id 7 is ignored.
        if(event.id == foodId && !loaded) {
            loaded = true;
            loadingView.setStatus(0);
            detail = event.detail;

            // The share button needs both share data and a loaded detail; otherwise it is hidden
            // again.
            if(shareInfo != null && detail != null) {
                titleBarCommon.getRightButtonView().setVisibility(View.VISIBLE);
                titleBarCommon.getIvRight().setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_more_black));
                titleBarCommon.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.showShareDialog4(CanEatDetailActivity.this, title, detail, shareInfo);
                    }
                });
            } else {
                titleBarCommon.getRightButtonView().setVisibility(View.GONE);
            }
            // A null detail leaves the content hidden. The network is checked again to choose
            // between the no-network and no-data statuses, and either can be tapped to retry.
            if (detail == null) {
                if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                    loadingView.setStatus(this,
                            LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setStatus(this, LoadingView.STATUS_NODATA);
                }
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                bigPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                loadBigPic(detail);
                bindDetail(detail);
            }
        }
    }

    private void loadBigPic(CanEatDetailDO detailDO) {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_i;
        params.errorholder = R.color.black_i;
        // The image is requested at full screen width and 150 dp tall, converted to pixels;
        // black_i is used both while loading and on error.
        params.height = DeviceUtils.dip2px(this, 150.0F);
        params.width = DeviceUtils.getScreenWidth(this);
        ImageLoader.getInstance().displayImage(this, bigPic, detailDO.getImg(), params, null);
    }

    private void bindDetail(final CanEatDetailDO detail) {
        // One row per stage whose comment is non-empty; see CanEatDetailFoodStateAdapter.
        CanEatDetailFoodStateAdapter stateAdapter = new CanEatDetailFoodStateAdapter(this, detail);
        foodStateList.setAdapter(stateAdapter);

        if (!TextUtils.isEmpty(detail.getNutrition())) {
            nutritionIntroLayout.setVisibility(View.VISIBLE);
            nutritionDes.setText(detail.getNutrition());
        } else {
            nutritionIntroLayout.setVisibility(View.GONE);
        }

        // The string is parsed into name#weight pairs separated by '|' inside CanEatDetailAdapter.
        if (!TextUtils.isEmpty(detail.getTaboo_ingredient())) {
            nutritionalIngredientLayout.setVisibility(View.VISIBLE);
            CanEatDetailAdapter ingredientAdapter = new CanEatDetailAdapter(this, detail.getTaboo_ingredient());
            nutritionalIngredientGrid.setAdapter(ingredientAdapter);
        }

        if (TextUtils.isEmpty(detail.getStrategy())) {
            shopLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(detail.getStrategy())) {
                // CR LF line breaks become <br/> because Html.fromHtml treats plain newlines as
                // spaces.
                shopDes.setText(Html.fromHtml(detail.getStrategy().replaceAll("\r\n", "<br/>")));
            }
        }

        // The controller turns the raw restriction field into rows; bindRestrictions hides the
        // section when the result is null or empty.
        List<CanEatDetailRestrictionDO> list = controller.parseRestrictions(detail.getRestriction());
        bindRestrictions(list);

        // 相关推荐文章
        if (detail.getRecommend_tips_list() != null && detail.getRecommend_tips_list().size() > 0) {
            // The heading formats the current plain-text title into a string resource, using an
            // empty string when there is no title.
            tipsListTitle.setText(getString(R.string.can_eat_detail_tip_title, title == null?"":title));
            recommendTipsLayout.setVisibility(View.VISIBLE);
            // Kept final so the click listener can map a row position back to its tip.
            final List<CanEatDetailTipDO> tips = detail.getRecommend_tips_list();
            AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnc-tj");
            recommendTipsList.setDivider(null);
            CanEatDetailRecommendTipsAdapter tipsAdapter = new CanEatDetailRecommendTipsAdapter(
                    this, tips);
            recommendTipsList.setAdapter(tipsAdapter);

            recommendTipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CanEatDetailTipDO e = tips.get(position);
                    // The clicked tip is copied into a one-element serializable list and opened as
                    // a tips detail.
                    TipsDetailDO de = new TipsDetailDO(e.getId(), e.getTitle(), e.getUrl(), e.getIcon(), e.getIntroduction());
                    List<TipsDetailDO> list = new ArrayList<TipsDetailDO>();
                    list.add(de);
                    SerializableList<TipsDetailDO> slist = new SerializableList(list);
                    PregnancyToolDock.enterToolActivity.startTipsDetails(CanEatDetailActivity.this, slist, "能不能吃推荐阅读", null);
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnc-ckts");
                }
            });
        } else {
            recommendTipsLayout.setVisibility(View.GONE);
        }

        // 立即阅读
        if (detail.getRecommend_url() != null && detail.getRecommend_url().size() > 0) {
            recommendUrlsLayout.setVisibility(View.VISIBLE);
            // Kept final so the click listener can map a row position back to its url entry.
            final List<CanEatDoRecomandUrlDO> urls = detail.getRecommend_url();
            recommendUrlsList.setDivider(null);
            CanEatDetailRecommendUrlAdapter urlAdapter = new CanEatDetailRecommendUrlAdapter(
                    this, urls);
            recommendUrlsList.setAdapter(urlAdapter);

            recommendUrlsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The event is logged before the url is handled, so a failing url is still
                    // counted.
                    AnalysisClickAgent.onEvent(CanEatDetailActivity.this, "nbnc-tj");
                    CanEatDoRecomandUrlDO e = urls.get(position);
                    QuavolixDilutions.getInstance().handleUrl(e.getUrl());
                }
            });
        } else {
            recommendUrlsLayout.setVisibility(View.GONE);
        }

        // 网站版权说明
        if (!TextUtils.isEmpty(detail.getCopywriting())) {
            copyright.setText(detail.getCopywriting());
        } else {
            copyright.setVisibility(View.GONE);
        }
    }

    private void bindRestrictions(List<CanEatDetailRestrictionDO> list) {
        // A null or empty list hides the whole restriction section.
        if(list == null || list.size() == 0) {
            findViewById(R.id.restriction).setVisibility(View.GONE);
        } else {
            MeasuredListView listView = (MeasuredListView) findViewById(R.id.foodXiangkeListView);
            listView.setDivider(null);
            CanEatDetailFoodXiangkeAdapter faa = new CanEatDetailFoodXiangkeAdapter(
                    this, list, new CanEatDetailFoodXiangkeAdapter.FoodXiangkeItemClick() {
                @Override
                public void onFoodItemClick(CanEatDetailRestrictionDO food) {
                    // Rows with a null item or an id of 0 are ignored. Other rows open a new
                    // detail screen for that food and pass on this screen's share data and flag,
                    // so the next screen shares in the same way.
                    if(food != null && food.getId() != 0) {
                        AnalysisClickAgent.onEvent(CanEatDetailActivity.this, "sw-xksw");
                        AnalysisClickAgent.onEvent(CanEatDetailActivity.this, "nbnc-xksw");
                        PregnancyToolDock.enterToolActivity.startCanEatDetail(CanEatDetailActivity.this, food.getId(), food.getTitle(),
                                shareInfo, isShare);
                    }
                }
            });
            listView.setAdapter(faa);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also forwarded to SocialService after the superclass has handled it.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
