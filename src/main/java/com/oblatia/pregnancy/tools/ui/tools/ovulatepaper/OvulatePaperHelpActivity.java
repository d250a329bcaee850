/*
 * Shows the ovulation-paper help as a tabbed ViewPager of web pages, one fragment per tab. start
 * launches it with the wanted tab index in an extra and FLAG_ACTIVITY_NEW_TASK, which lets a
 * non-activity Context start it. onCreate reads that extra before initViews, so startIndex is set
 * by the time the pager picks its first tab.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;

public class OvulatePaperHelpActivity extends PregnancyToolBaseActivity {

    public static final String EXTRA_TOPINDEX = "topIndex";
    /**
     * Tab indexes meant for EXTRA_TOPINDEX; TOP_TITLE_TIPS is the last of the three tabs.
     */
    public static final int TOP_TITLE_HELP = 0;
    public static final int TOP_TITLE_TIPS = 2;
    ViewPager viewPager;
    int startIndex = 0;

    public static void start(Context from, int topIndex) {
        Intent to = new Intent();
        to.putExtra(EXTRA_TOPINDEX, topIndex);
        to.setClass(from, OvulatePaperHelpActivity.class);
        to.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(to);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager_help);
        parseIntent(getIntent());
        initViews();
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(R.layout.ovulate_pager_help_head);
        findViewById(R.id.baselayout_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AdvancedPagerSlidingTabStrip tabs = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        viewPager = (ViewPager) findViewById(R.id.pager);
        HelpPagerAdapter adapter = new HelpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        // An index above the last tab leaves the pager on its first tab.
        if (startIndex <= TOP_TITLE_TIPS) {
            viewPager.setCurrentItem(startIndex);
        }
    }

    private void parseIntent(Intent intent) {
        // Without the extra, startIndex keeps its default of 0.
        if (intent.hasExtra(EXTRA_TOPINDEX)) {
            startIndex = intent.getIntExtra(EXTRA_TOPINDEX, TOP_TITLE_HELP);
        }
    }


    /**
     * titles and urls are parallel arrays: the tab at index i shows titles[i] and loads urls[i],
     * and getCount follows titles, so both arrays must keep the same length.
     */
    public class HelpPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] titles = {"帮助", "示例", "技巧"};
        private final String[] urls = {"http://docs.example/help/test_paper.html", "http://docs.example/help/testPaper_example.html", "http://docs.example/help/testPaper_skills.html"};

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("url", urls[position]);
            // Each tab fragment receives its page address under the "url" argument, from which the
            // state adapter can recreate it later.
            return Fragment.instantiate(OvulatePaperHelpActivity.this, OvulatePagerHelpFragment.class.getName(), bundle);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
