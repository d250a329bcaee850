/*
 * Tabbed screen of KnowledgeFragment pages, with the tab strip placed in a custom title bar.
 * onCreate reads the source label from the intent, then the role mode from the controller, then
 * builds the title bar, then the pager. The pager must come last because it attaches to the tab
 * strip found during title-bar setup. The pager opens on the page for the role mode. Each selected
 * page's fragment refreshes, and every selection after the first is logged with the role mode and
 * the page number. On destroy, the items of all pages are gathered and sent to the controller.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.MultipleTypeDataHelper;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeActivity extends PregnancyToolBaseActivity {
    public static final String EXTRA_FROM = "from";
    @Inject
    KnowledgeController mController;
    private AdvancedPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private int roleMode;
    private KnowledgePagerAdapter pagerAdapter;
    private String from;
    private ImageView goBackView;
    private ImageView searchView;
    /**
     * Stays true until the first selection has been seen, so that first one is not logged as a
     * user switch.
     */
    private boolean firstSelection = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge);

        parseIntent(getIntent());
        loadRoleMode();
        setupTitleBar();
        initViewPager();
    }

    private void parseIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_FROM)) {
            from = intent.getStringExtra(EXTRA_FROM);
        }
        // A missing or empty extra falls back to the default label.
        if (StringUtils.isEmpty(from)) {
            from = "知识库";
        }
    }

    private void loadRoleMode() {
        roleMode = mController.getRoleMode();
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.knowledge_titlebar);
        tabStrip = (AdvancedPagerSlidingTabStrip) titleBarCommon.findViewById(R.id.tabs);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        goBackView = (ImageView) titleBarCommon.findViewById(R.id.ivGoback);
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchView = (ImageView) titleBarCommon.findViewById(R.id.ivSearch);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen receives the same source label this screen was opened with.
                PregnancyToolDock.enterToolActivity.startKnowledgeSearch(KnowledgeActivity.this, 2, null, null, false, from);
            }
        });
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, which with few tabs means their
        // fragments keep their views.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new KnowledgePagerAdapter(getSupportFragmentManager(), this, from);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if(!firstSelection) {
                    // The logged mode joins the role mode with the 1-based page number; for
                    // example, roleMode 1 on position 2 gives "1-3".
                    AnalysisClickAgent.onEvent(KnowledgeActivity.this, new AnalysisClickAgent.Param("zsk-qhsf").put("mode",StringUtils.concat(roleMode, "-", position + 1)));
                }else{
                    firstSelection = false;
                }
                //切换模式通知
                if(pagerAdapter != null) {
                    // The cast assumes every page the adapter returns is a KnowledgeFragment.
                    KnowledgeFragment knowledgeFragment = (KnowledgeFragment) pagerAdapter.getItem(position);
                    knowledgeFragment.refreshAdapter(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(pagerAdapter.getModeIndex(roleMode));
        // setCurrentItem(0) on a pager already at 0 fires no page-selected callback, so page 0 is
        // refreshed explicitly here, and the next page-selected callback comes from the user.
        if (pagerAdapter.getModeIndex(roleMode) == 0 && pagerAdapter != null) {
            firstSelection = false;
            KnowledgeFragment knowledgeFragment0 = (KnowledgeFragment) pagerAdapter.getItem(0);
            knowledgeFragment0.refreshAdapter(true);
        }
    }

    @Override
    protected void onDestroy() {
        saveReadRecords();
        super.onDestroy();
    }

    /**
     * Joins the items of all pages in page order and skips pages whose list is null or empty.
     * postListOrder is called only if at least one item was collected.
     */
    private void saveReadRecords() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            List<MultipleTypeDataHelper.MultipleTypeData> list = new ArrayList<>();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                KnowledgeFragment fragment = (KnowledgeFragment) pagerAdapter.getItem(i);
                if (fragment.getDataList() != null && fragment.getDataList().size() > 0) {
                    list.addAll(fragment.getDataList());
                }
            }
            if (list.size() > 0) {
                mController.postListOrder(list);
            }
        }
    }
}
