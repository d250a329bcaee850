/*
 * Shows knowledge tips in a tabbed pager with one page per week, each page a
 * KnowledgeTipsByWeekFragment for the launch id and that week. onCreate reads id and title from
 * the intent, builds the pager and tabs, jumps to the current week's page, then starts logging
 * page changes. The weeks depend on the id: 19 gives weeks 10–13 and 28–42, 20 gives 28–42, and
 * any other id gives 1–42. The id must be a decimal integer string, because Integer.valueOf throws
 * on null or other text.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekFragment;
import com.oblatia.pregnancy.utils.PregnancyUtil;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeTipPregnancyActivity extends PregnancyActivity{
    private TabLayout tabLayout;
    private ViewPager pager;
    private TipsPagerAdapter pagerAdapter;
    private String id;
    private String title;
    @Inject
    KnowledgeController mKnowledgeController;

    public static Intent createIntent(Context context, String id, String title) {
        Intent intent = new Intent(context, KnowledgeTipPregnancyActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("title", title);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void registerComponents() {
        // Fills mKnowledgeController, which selectInitialWeek reads to find the current week.
        PregnancyHomeApp.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_pregnancy);
        // Must come first: the pager adapter reads id in its constructor to build its week list.
        // selectInitialWeek then needs the adapter that setupViews creates.
        loadIntent(getIntent());

        setupViews();
        selectInitialWeek();
        // Added after selectInitialWeek, so the initial jump to the current week is not logged as
        // a page change.
        bindPageListener();
    }

    public void loadIntent(Intent intent) {
        Bundle b = intent.getExtras();
        if (null == b) {
            return;
        }
        id = b.getString("id");
        title = b.getString("title");
    }

    private void setupViews() {
        titleBarCommon.setTitle(title);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TipsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // TabLayout 面板宽度适应
        adjustTabWidths();
    }
    /**
     * Reads TabLayout's field "m" by reflection as a LinearLayout and sets each child's width to
     * screen width / 4.5. On a 1080 px screen that gives 240 px tabs, so four and a half tabs fit
     * across. If the field is missing or not accessible, the stack trace is printed and tabs keep
     * their default width.
     */
    private void adjustTabWidths() {
        try {
            Field field = TabLayout.class.getDeclaredField("m");
            field.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) field.get(tabLayout);

            int divideRatio = 5;
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                LinearLayout v = (LinearLayout) mTabStrip.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.width = (int) ((float) (DeviceUtils.getScreenWidth(this)) / (divideRatio - 0.5f));
                v.setLayoutParams(params);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps the current week to a page index, using 1 when the first value from getGestationWeekDay
     * is not positive. For id 19, weeks before 10 become 10 and weeks 14–27 become 28, then the
     * week is looked up in the adapter's list. Week 20 becomes 28, found at index 4, so page 4
     * opens. For id 20 the list starts at 28: week 30 becomes 3 and page 2 opens, and weeks up to
     * 27 open page 0. Other ids use week − 1 directly.
     */
    private void selectInitialWeek() {
        int selectedWeek = 1;
        int[] pregnancyCycle = PregnancyUtil.getGestationWeekDay(mKnowledgeController.getYuChanQi());
        selectedWeek = pregnancyCycle[0] > 0?pregnancyCycle[0]:1;
        List<Integer> _titles = pagerAdapter.getWeeks();
        if(Integer.valueOf(id).intValue()==19){
            //week处理
            if (selectedWeek<10){
                selectedWeek = 10;
            }
            if (selectedWeek>13&&selectedWeek<28){
                selectedWeek = 28;
            }
            for (int i = 0; i < _titles.size(); i++) {
                int week_num = _titles.get(i).intValue();
                if (selectedWeek == week_num) {
                    selectedWeek = i+1;
                    break;
                }
            }
        }else if(Integer.valueOf(id).intValue()==20){
            selectedWeek -=27;
            if (selectedWeek<= 0){
                selectedWeek = 1;
            }
        }
        pager.setCurrentItem(selectedWeek-1);

    }

    private void bindPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "yqcj-qhyz");
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds a new fragment per page on demand from two parallel lists that populate fills once in
     * the constructor. getCount and getPageTitle follow titles while getItem follows weeks, so
     * both lists must stay the same length.
     */
    public class TipsPagerAdapter extends FragmentStatePagerAdapter {
        private List<Integer> weeks = new ArrayList<Integer>();
        private List<String> titles = new ArrayList<String>();

        public TipsPagerAdapter(FragmentManager fm) {
            super(fm);
            populate();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            b.putInt("week", weeks.get(position));
            // Each page receives its week number and the launch id parsed to an int.
            b.putInt("id", Integer.valueOf(id));
            return Fragment.instantiate(KnowledgeTipPregnancyActivity.this, KnowledgeTipsByWeekFragment.class.getName(), b);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        private void populate() {
            if(Integer.valueOf(KnowledgeTipPregnancyActivity.this.id).intValue()==19){
                for (int i = 10; i <= 13; i++) {
                    weeks.add(i);
                    titles.add(i + " 周");
                }
                for (int i = 28; i <= 42; i++) {
                    weeks.add(i);
                    titles.add(i + " 周");
                }
            }else if(Integer.valueOf(KnowledgeTipPregnancyActivity.this.id).intValue()==20){
                for (int i = 28; i <= 42; i++) {
                    weeks.add(i);
                    titles.add(i + "周");
                }
            }else{
                for (int i = 1; i <= 42; i++) {
                    weeks.add(i);
                    titles.add(i + " 周");
                }
            }
        }
        /**
         * Returns the live list, which selectInitialWeek searches to turn a week number into a
         * page index.
         */
        public List<Integer> getWeeks() {
            return weeks;
        }
    }

}
