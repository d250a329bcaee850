/*
 * An activity that shows one catalog group's categories as ViewPager pages under a sliding tab
 * strip. start packs the group into the intent. onCreate pushes statistics model "005", sets up
 * the tab strip, reads the group back, builds the pager and, after a delay, posts a drawer lock
 * event. initViews must run before bindCategories, which uses the tab strip and pager. onDestroy
 * pops the statistics model, pairing the push in onCreate.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.quavolix.eco.R;
import com.quavolix.eco.event.DrawerLockModeEventMessage;
import com.quavolix.eco.today_sale.adapter.EcoCatalogPagerAdapter;
import com.quavolix.eco.today_sale.model.EcoCatelogCategoryDO;
import com.quavolix.eco.today_sale.model.EcoCatelogGroupDO;
import com.quavolix.eco.view.PagerSlidingTabStrip;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Description ：商品目录的子分类
 */
public class EcoCatalogActivity extends EcoBaseActivity {
    /**
     * The same key writes the group in start and reads it in loadGroupFromIntent.
     */
    public static final String CATALOG_KEY = "CataLog";

    public static void start(Context context, EcoCatelogGroupDO group) {
        Intent intent = new Intent();
        intent.setClass(context, EcoCatalogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CATALOG_KEY, group);
        context.startActivity(intent);
    }

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private EcoCatalogPagerAdapter pagerAdapter;
    EcoCatelogGroupDO group;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_eco_catalog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy, so the statistics model stack stays balanced while
        // this screen is open.
        AppStatisticsController.getInstance().addModel(new StatisticsModel("005"));
        initViews();
        loadGroupFromIntent(getIntent());
        bindCategories();
        postDrawerLockMode();
    }

    /**
     * 修改侧滑菜单控制状态
     */
    private void postDrawerLockMode() {
        // After 500 ms, EventBus subscribers receive a DrawerLockModeEventMessage with openOrClose
        // set to 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DrawerLockModeEventMessage event = new DrawerLockModeEventMessage();
                event.setOpenOrClose(2);
                EventBus.getDefault().post(event);
            }
        }, 500);
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        int selectedColor = getResources().getColor(R.color.share_btn_color);
        tabStrip.setIndicatorColor(selectedColor);
        tabStrip.setIndicatorHeight(DeviceUtils.dp2px(getBaseContext(), 2.0f));
        tabStrip.setSelectedTextColor(selectedColor);
        tabStrip.setTextColor(getResources().getColor(R.color.today_sale_category_title));
        tabStrip.setTextSize(spToPx(15));

    }

    /**
     * For example, 15 sp with a font scale of 1 on a density-3 display gives 45 px.
     */
    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void loadGroupFromIntent(Intent intent) {
        // Without the extra, group stays null and bindCategories leaves the title, tabs and pages
        // unset.
        if (intent.hasExtra(CATALOG_KEY)) {
            group = (EcoCatelogGroupDO) intent.getSerializableExtra(CATALOG_KEY);
        }
    }

    private void bindCategories() {
        if (group != null) {
            getTitleBar().setTitle(group.getName());
            List<EcoCatelogCategoryDO> categories = group.getCategory_list();
            if (categories != null && categories.size() != 0) {
                // With a single category, the tab strip is hidden and only its page shows.
                if (categories.size() == 1) {
                    tabStrip.setVisibility(View.GONE);
                } else {
                    tabStrip.setVisibility(View.VISIBLE);
                }
                int screenWidth = DeviceUtils.getScreenWidth(EcoCatalogActivity.this);
                int maxShowCount = 5;
                // At most five tabs share the screen width. With a width of 1080 and 3 categories,
                // each tab is 360 and the scroll offset is 360. With 8 categories, each tab is 216
                // and the offset is 432, which keeps the selected tab centred.
                int itemCount = categories.size() <= maxShowCount ? categories.size() : maxShowCount;
                int unitWidth = screenWidth / itemCount;
                tabStrip.setTabWidth(unitWidth);
                tabStrip.setScrollOffset((screenWidth - unitWidth) / 2);
                pagerAdapter = new EcoCatalogPagerAdapter(getSupportFragmentManager(), group.getId(), categories);
                viewPager.setAdapter(pagerAdapter);
                // The tab strip is attached after the adapter is set, so it can read the page
                // titles from it.
                tabStrip.setViewPager(viewPager);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatisticsController.getInstance().popModel();
    }
}
