/*
 * Shows knowledge tips as a pager of week tabs, one KnowledgeTipsByWeekFragment per week.
 * handleIntent stores the category, title, mode and source from the intent extras. addWeekTitles
 * fills weekList and the tab titles for that category, and fillFragmentArgs turns a tab position
 * into that week's number for the fragment. onCreate opens the pager on the tab for the current
 * pregnancy week, worked out from the due date held by the injected KnowledgeController. It also
 * logs each page change and, one second after the change, enables exposure reporting on the
 * fragment that is then showing.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.ui.tools.ToolTabBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 按周的知识贴页面
 */
public class KnowledgeTipsByWeekActivity extends ToolTabBaseActivity {

    private int categoryId;
    private String title;
    private int mode;
    /**
     * Holds the real week number behind each tab position. addWeekTitles fills it, and both
     * fillFragmentArgs and scrollToCurrentWeek index into it.
     */
    private List<Integer> weekList = new ArrayList<>();
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FROM = "from";
    private String from;
    @Inject
    KnowledgeController mKnowledgeController;

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is read after super.onCreate, so handleIntent must already have stored it by this
        // point.
        titleBarCommon.setTitle(title);
        initPageListener();
        scrollToCurrentWeek();
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            categoryId = bundle.getInt(EXTRA_ID, 0);
            title = bundle.getString(EXTRA_TITLE);
            mode = bundle.getInt(EXTRA_MODE, 0);
            from = bundle.getString(EXTRA_FROM);
        }
    }

    /**
     * 到当前预产期周
     */
    private void scrollToCurrentWeek() {
        // Element 0 of the result is the week count. A value of 0 or below leaves the default of
        // week 1.
        int[] t = PregnancyUtil.getPregnancyWeeksAndDays(mKnowledgeController.getYuChanQi());
        int week = 1;
        if (t[0] > 0) {
            week = t[0];
        }
        if (categoryId == 19) {
            if (week < 10) {
                week = 10;
            }
            if (week > 13 && week < 28) {
                week = 28;
            }
            // Searches weekList, so it only finds the week after addWeekTitles has filled that
            // list.
            for (int i = 0; i < weekList.size(); i++) {
                if (week == weekList.get(i)) {
                    week = i + 1;
                    break;
                }
            }
        } else if (categoryId == 20) {
            if (week - 27 > 0) {
                week = week - 27;
            } else {
                week = 1;
            }
        }
        viewPager.setCurrentItem(week - 1);
    }

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("身份", mKnowledgeController.getKnowledgeTitle(KnowledgeTipsByWeekActivity.this));
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "zsk-qhyz", map);
                // The delay gives the pager time to settle before the current primary fragment is
                // read. Exposure reporting stays off in a fragment until this runs for it.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        KnowledgeTipsByWeekFragment fragment = (KnowledgeTipsByWeekFragment) tabAdapter.getCurrentPrimaryItem();
                        if(fragment != null){
                            fragment.setExposureEnabled(true);
                            fragment.refreshAdapter();
                        }
                    }

                }, 1000);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected Class<?> getFragmentClass() {
        return KnowledgeTipsByWeekFragment.class;
    }

    @Override
    protected void fillFragmentArgs(int pos, Bundle args) {
        args.putInt("week", weekList.get(pos));
        args.putInt(EXTRA_ID, categoryId);
        args.putInt(EXTRA_MODE, mode);
        args.putString(EXTRA_FROM, from);
    }

    @Override
    protected void addWeekTitles(List<String> weeks) {
        // The week ranges chosen here must match the mapping in scrollToCurrentWeek, or the pager
        // would open on the wrong tab.
        if (categoryId == 19) {
            for (int i = 10; i <= 13; i++) {
                weekList.add(i);
                weeks.add(i + " 周");
            }
            for (int i = 28; i <= 42; i++) {
                weekList.add(i);
                weeks.add(i + " 周");
            }
        } else if (categoryId == 20) {
            for (int i = 28; i <= 42; i++) {
                weekList.add(i);
                weeks.add(i + "周");
            }
        } else {
            for (int i = 1; i <= 42; i++) {
                weekList.add(i);
                weeks.add(i + " 周");
            }
        }
    }
}
