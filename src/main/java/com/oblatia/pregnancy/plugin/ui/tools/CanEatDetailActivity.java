/*
 * Shows the detail page for one food item, chosen by the integer id in the starting Intent.
 * onCreate reads the extras, sets up the title bar, finds the views and prepares the status icons,
 * then calls loadData, which checks connectivity, shows the loading state and asks the controller
 * for the detail. The result comes back as a CanEatDetailListEvent to onEventMainThread, which
 * drops events for other ids or repeats, then binds the image, the text sections, the restriction
 * rows and the four status labels. Tapping a restriction row with a non-zero id opens another
 * instance of this page for that item.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * 可吃详情页面
 */
public class CanEatDetailActivity extends PregnancyActivity {
    /**
     * Filled by the inject adapter; used here to request the detail, parse restrictions and run
     * sharing.
     */
    @Inject
    CanEatDetailController controller;

    /**
     * Stays 0 when the Intent has no "id" extra; it is sent with the request and compared against
     * each incoming event's id.
     */
    private int detailId;// 详情ID
    String title;// 标题
    CanEatDetailDO detail;
    SerializableMap shareInfo;
    /**
     * Cleared by every loadData call and set by the first matching event, so any later event for
     * the same id is ignored until the next loadData.
     */
    boolean dataLoaded;// 防止重复处理加载结果

    /**
     * 启动可吃详情页面
     *
     * @param context
     * @param id        详情ID
     * @param title     标题
     * @param shareInfo 分享信息
     */
    public static void start(Context context, int id, String title, SerializableMap shareInfo) {
        Intent intent = new Intent(context, CanEatDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("shareInfo", shareInfo);
        // Starting an Activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; the flag is also set when a restriction row starts a new detail
        // page from this Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_eat_detail);
        // Logs one analytics event each time the page is created.
        AnalysisClickAgent.onEvent(this, "nbnc-sw");
        // Order matters: readIntent supplies the title used by initTitleBar, and initViews must
        // run before loadData because loadData touches loadingView and contentLayout.
        readIntent(getIntent());
        initTitleBar();
        initViews();
        loadDrawables();
        loadData();
    }

    /**
     * 读取Intent里的参数
     *
     * @param intent
     */
    private void readIntent(Intent intent) {
        detailId = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");
        // May be null when the starter passed none; the share button then stays hidden.
        shareInfo = (SerializableMap) intent.getSerializableExtra("shareInfo");
    }

    /**
     * 初始化TitleBar
     */
    protected void initTitleBar() {
        // The title may hold HTML markup; it is shown as plain text and the field is overwritten
        // with that plain text, so later sharing uses it rather than the markup.
        titleBarCommon.getTitle().setText(Html.fromHtml(title).toString());
        title = titleBarCommon.getTitle().getText().toString();
        // The right button stays hidden until a loaded detail and share info both exist.
        titleBarCommon.getRightButtonView().setVisibility(View.GONE);
    }

    private LoaderImageView bigPic;// 大图
    private TextView pregnantStatus;// 孕期状态
    private TextView pregnantDes;// 孕期注释
    private TextView chanfuStatus;// 产妇状态
    private TextView chanfuDes;// 产妇注释
    private TextView baobaoStatus;// 宝宝状态
    private TextView baobaoDes;// 宝宝注释
    private TextView fuluStatus;// 哺乳状态
    private TextView fuluDes;// 哺乳注释
    private TextView nutritionDes;// 营养介绍说明
    private TextView shopDes;// 选购注意的具体说明
    private LoadingView loadingView;
    private MeasuredListView tipsList;// 小贴士
    private MeasureGridView nutritionalGridView;// 忌吃营养成分
    private LinearLayout nutritionalLayout;// 忌吃营养成分LinearLayout

    private LinearLayout fuluLayout;// 哺乳布局

    private LinearLayout shopLayout;// 如何选购布局

    private LinearLayout nutritionIntroLayout;// 营养介绍LinearLayout
    private LinearLayout contentLayout;

    private void initViews() {
        bigPic = (LoaderImageView) findViewById(R.id.big_pic);
        pregnantStatus = (TextView) findViewById(R.id.pregnant_statu);
        pregnantDes = (TextView) findViewById(R.id.pregnant_des);
        chanfuStatus = (TextView) findViewById(R.id.chanfu_status);
        chanfuDes = (TextView) findViewById(R.id.chanfu_des);
        baobaoStatus = (TextView) findViewById(R.id.baobao_status);
        baobaoDes = (TextView) findViewById(R.id.baobao_des);
        fuluStatus = (TextView) findViewById(R.id.fulu_status);
        fuluDes = (TextView) findViewById(R.id.fulu_des);
        nutritionDes = (TextView) findViewById(R.id.nutrition_des);
        shopDes = (TextView) findViewById(R.id.shop_des);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        tipsList = (MeasuredListView) findViewById(R.id.tips_list);
        nutritionalGridView = (MeasureGridView) findViewById(R.id.nutritional_ingredient_gridview);
        nutritionalLayout = (LinearLayout) findViewById(R.id.nutritional_ingredient_layout);
        fuluLayout = (LinearLayout) findViewById(R.id.fulu_layout);
        shopLayout = (LinearLayout) findViewById(R.id.shop_layout);
        nutritionIntroLayout = (LinearLayout) findViewById(R.id.nutrition_indro_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        // A null divider removes the separator lines between tip rows.
        tipsList.setDivider(null);
        // 重试按钮点击事件
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private Drawable canEatDrawable;
    private Drawable forbidDrawable;
    private Drawable noticeDrawable;

    /**
     * 初始化状态图标
     */
    private void loadDrawables() {
        canEatDrawable = getResources().getDrawable(R.drawable.apk_tool_candu);
        forbidDrawable = getResources().getDrawable(R.drawable.apk_tool_forbit);
        noticeDrawable = getResources().getDrawable(R.drawable.apk_tool_notice);
        // setCompoundDrawables draws with the drawable's current bounds, so without these calls
        // the status icons would have zero size; bounds come from each drawable's minimum size.
        canEatDrawable.setBounds(0, 0, canEatDrawable.getMinimumWidth(), canEatDrawable.getMinimumHeight());
        forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // Cleared first so the response to this request is processed even when an earlier one
        // already was.
        dataLoaded = false;
        // Without a connection no request is sent: a toast appears, the loading view shows the
        // no-network state and the content stays hidden.
        if (!NetWorkStatusUtil.isConnected(CanEatDetailActivity.this)) {
            ToastUtils.showToast(CanEatDetailActivity.this, getResources().getString(R.string.network_failed));
            if (loadingView != null) {
                loadingView.showStatus(CanEatDetailActivity.this, LoadingView.STATUS_NONETWORK); // 无网络
                contentLayout.setVisibility(View.GONE);
            }
            return;
        } else {
            // With a connection the content is hidden behind the loading state until the event
            // arrives.
            loadingView.showStatus(CanEatDetailActivity.this, LoadingView.STATUS_LOADING); // 加载中
            contentLayout.setVisibility(View.GONE);
        }
        // The result is not returned here; it arrives later as a CanEatDetailListEvent.
        controller.requestDetail(detailId);
    }

    /**
     * 加载完数据
     *
     * @param event
     */
    public void onEventMainThread(CanEatDetailController.CanEatDetailListEvent event) {
        // Events carry the id they were requested for, so an event for another detail id is
        // dropped.
        if (event.id != detailId) {
            return;
        }
        if (dataLoaded == true) {
            return;
        }
        dataLoaded = true;
        loadingView.setStatus(0); // 隐藏
        this.detail = event.detail;
        // The share button appears only when both the share info and a non-null detail exist;
        // otherwise it is hidden again.
        if (shareInfo == null || detail == null) {
            titleBarCommon.getRightButtonView().setVisibility(View.GONE);
        } else {
            titleBarCommon.setRightButtonRes(R.drawable.btn_more_selector);
            titleBarCommon.setRightButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shares with the plain-text title set in initTitleBar and the detail from
                    // this event.
                    controller.share(CanEatDetailActivity.this, title, detail, shareInfo);
                }
            });
        }
        // A null detail is reported by checking connectivity again: no connection gives the
        // no-network state, otherwise the no-data state.
        if (detail == null) {
            if (!NetWorkStatusUtil.isConnected(CanEatDetailActivity.this)) {
                loadingView.showStatus(CanEatDetailActivity.this, LoadingView.STATUS_NONETWORK); // 无网络
            } else {
                loadingView.showStatus(CanEatDetailActivity.this, LoadingView.STATUS_NODATA); // 数据错误
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // The scale type is set before the image request so the loaded picture is shown
            // centered and never scaled up past the view.
            bigPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bindImage(detail);
            bindContent(detail);
        }
    }

    /**
     * 加载图片
     *
     * @param data
     */
    private void bindImage(CanEatDetailDO data) {
        ImageLoadParams params = new ImageLoadParams();
        // A color resource fills the image while it loads and stays if the load fails.
        params.placeholder = R.color.bg_default_loading; // 加载默认
        params.failureHolder = R.color.bg_default_loading; // 图片错误默认
        ImageLoader.getInstance().displayImage(CanEatDetailActivity.this, bigPic, data.getImg(), params, null);
    }

    /**
     * 绑定页面数据
     *
     * @param data
     */
    private void bindContent(CanEatDetailDO data) {
        pregnantDes.setText(data.getPregnant_comment());
        chanfuDes.setText(data.getPuerpera_comment());
        baobaoDes.setText(data.getBaby_comment());
        // 哺乳介绍
        if (!TextUtils.isEmpty(data.getLactation_comment())) {
            fuluLayout.setVisibility(View.VISIBLE);
            fuluDes.setVisibility(View.VISIBLE);
            fuluDes.setText(data.getLactation_comment());
        }
        // 营养介绍
        if (!TextUtils.isEmpty(data.getNutrition())) {
            nutritionIntroLayout.setVisibility(View.VISIBLE);
            nutritionDes.setText(data.getNutrition());
        } else {
            nutritionIntroLayout.setVisibility(View.GONE);
        }
        // 忌吃营养成分
        if (!TextUtils.isEmpty(data.getTaboo_ingredient())) {
            nutritionalLayout.setVisibility(View.VISIBLE);
            CanEatDetailAdapter adapter = new CanEatDetailAdapter(this, data.getTaboo_ingredient());
            nutritionalGridView.setAdapter(adapter);
        }
        // An empty buying strategy hides the whole shopping section.
        if (TextUtils.isEmpty(data.getStrategy())) {
            shopLayout.setVisibility(View.GONE);
        } else {
            shopDes.setText(data.getStrategy());
        }
        // 相克食物
        bindRestrictions(controller.parseRestrictions(data.getRestriction()));
        bindNotices(pregnantStatus, chanfuStatus, baobaoStatus, fuluStatus, data);
        // The tips section is hidden on every successful load.
        findViewById(R.id.tips_layout).setVisibility(View.GONE);
    }

    /**
     * 绑定相克注意事项
     *
     * @param restrictions
     */
    private void bindRestrictions(List<CanEatDetailRestrictionDO> restrictions) {
        // A null or empty list hides the whole restriction block.
        if (restrictions == null || restrictions.size() == 0) {
            findViewById(R.id.restriction).setVisibility(View.GONE);
        } else {
            LinearLayout xiangke_layout = (LinearLayout) findViewById(R.id.xiangke_layout);
            // Each restriction becomes one horizontal row appended to xiangke_layout: an 18sp
            // title, red when the id is non-zero and black when it is 0, followed by a 14sp
            // content text.
            for (final CanEatDetailRestrictionDO cedrdo : restrictions) {
                LinearLayout layout = new LinearLayout(CanEatDetailActivity.this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // This one params object is passed for both text views and the row, so each gets
                // the same bottom margin.
                layoutparams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.space_xxs);
                layout.setLayoutParams(layoutparams);
                TextView textView1 = new TextView(CanEatDetailActivity.this);
                textView1.setTextColor(getResources().getColor(R.color.red_a));
                if (cedrdo.getId() == 0) {// id为0时不可点击，置为黑色
                    textView1.setTextColor(getResources().getColor(R.color.black_a));
                }
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView1.setText(cedrdo.getTitle());
                textView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Titles with id 0 ignore clicks; others log two analytics events and open
                        // a new detail page for that item with this page's share info.
                        if (cedrdo.getId() != 0) {
                            AnalysisClickAgent.onEvent(CanEatDetailActivity.this, "sw-xksw");
                            AnalysisClickAgent.onEvent(CanEatDetailActivity.this, "nbnc-xksw");
                            start(CanEatDetailActivity.this, cedrdo.getId(), cedrdo.getTitle(), shareInfo);
                        }
                    }
                });
                layout.addView(textView1, layoutparams);
                TextView textView2 = new TextView(CanEatDetailActivity.this);
                textView2.setPadding(getResources().getDimensionPixelSize(R.dimen.space_xxxs_new), 0, 0, 0);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView2.setTextColor(getResources().getColor(R.color.black_b));
                textView2.setText(cedrdo.getContent());
                layout.addView(textView2, layoutparams);
                xiangke_layout.addView(layout, layoutparams);
            }
        }
    }

    /**
     * 绑定孕期提示
     */
    private void bindNotices(TextView status1, TextView status2, TextView status3, TextView status4, CanEatDetailDO data) {
        // 孕妇
        switch (data.getPregnant_notice()) {
            // Codes 1, 2 and 3 give the suitable, taboo and caution label, icon and color; any
            // other value leaves the label as the layout set it. The next three switches use the
            // same mapping.
            case 1:
                status1.setText(R.string.shiyi);
                status1.setCompoundDrawables(canEatDrawable, null, null, null);
                status1.setTextColor(getResources().getColor(R.color.colour_g));
                break;
            case 2:
                status1.setCompoundDrawables(forbidDrawable, null, null, null);
                status1.setText(R.string.taboo);
                status1.setTextColor(getResources().getColor(R.color.forbit_color));
                break;
            case 3:
                status1.setCompoundDrawables(noticeDrawable, null, null, null);
                status1.setText(R.string.shenchi);
                status1.setTextColor(getResources().getColor(R.color.colour_d));
                break;
            default:
                break;
        }
        // 产妇
        switch (data.getPuerpera_notice()) {
            case 1:
                status2.setText(R.string.shiyi);
                status2.setCompoundDrawables(canEatDrawable, null, null, null);
                status2.setTextColor(getResources().getColor(R.color.colour_g));
                break;
            case 2:
                status2.setCompoundDrawables(forbidDrawable, null, null, null);
                status2.setText(R.string.taboo);
                status2.setTextColor(getResources().getColor(R.color.forbit_color));
                break;
            case 3:
                status2.setCompoundDrawables(noticeDrawable, null, null, null);
                status2.setText(R.string.shenchi);
                status2.setTextColor(getResources().getColor(R.color.colour_d));
                break;
            default:
                break;
        }
        // 宝宝
        switch (data.getBaby_notice()) {
            case 1:
                status3.setText(R.string.shiyi);
                status3.setCompoundDrawables(canEatDrawable, null, null, null);
                status3.setTextColor(getResources().getColor(R.color.colour_g));
                break;
            case 2:
                status3.setCompoundDrawables(forbidDrawable, null, null, null);
                status3.setText(R.string.taboo);
                status3.setTextColor(getResources().getColor(R.color.forbit_color));
                break;
            case 3:
                status3.setCompoundDrawables(noticeDrawable, null, null, null);
                status3.setText(R.string.shenchi);
                status3.setTextColor(getResources().getColor(R.color.colour_d));
                break;
            default:
                break;
        }
        // 哺乳
        if (!TextUtils.isEmpty(data.getLactation_comment())) {
            // The lactation status is set only when a lactation comment exists, matching when
            // bindContent shows that section.
            switch (data.getLactation_notice()) {
                case 1:
                    status4.setText(R.string.shiyi);
                    status4.setCompoundDrawables(canEatDrawable, null, null, null);
                    status4.setTextColor(getResources().getColor(R.color.colour_g));
                    break;
                case 2:
                    status4.setCompoundDrawables(forbidDrawable, null, null, null);
                    status4.setText(R.string.taboo);
                    status4.setTextColor(getResources().getColor(R.color.forbit_color));
                    break;
                case 3:
                    status4.setCompoundDrawables(noticeDrawable, null, null, null);
                    status4.setText(R.string.shenchi);
                    status4.setTextColor(getResources().getColor(R.color.colour_d));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to SocialService after the base handling.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
