/*
 * Supplies one HomeHuaiYunHeadFragment per pregnancy day to a ViewPager, with the page count given
 * by the caller. getItem takes the day's height, weight and tip texts from string arrays indexed
 * by position, picks a week image, and packs them into the fragment's arguments. setPrimaryItem
 * remembers the page being shown, so that updateHeaderData and showAdPops forward server data and
 * ads to that fragment alone.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * Description: 怀孕模式顶部内容
 */
public class HomeHuaiYunHeadPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must not exceed the length of any of the four string arrays, because getItem indexes them by
     * position.
     */
    private int count; // 个数
    private Context context;
    private String[] babyHeightArray;
    private String[] babyWeightArray;
    private String[] babyTipsArray;
    private String[] motherTipsArray;
    /**
     * Set in setPrimaryItem. While it is null, header updates and ads are dropped.
     */
    private HomeHuaiYunHeadFragment currentFragment;
    private int currentPosition = -1;
    /**
     * Holds 40 drawables, indexed by week - 1.
     */
    private final int[] weekHeaderImages = {
            R.drawable.week_header_1,
            R.drawable.week_header_2,
            R.drawable.week_header_3,
            R.drawable.week_header_4,
            R.drawable.week_header_5,
            R.drawable.week_header_6,
            R.drawable.week_header_7,
            R.drawable.week_header_8,
            R.drawable.week_header_9,
            R.drawable.week_header_10,
            R.drawable.week_header_11,
            R.drawable.week_header_12,
            R.drawable.week_header_13,
            R.drawable.week_header_14,
            R.drawable.week_header_15,
            R.drawable.week_header_16,
            R.drawable.week_header_17,
            R.drawable.week_header_18,
            R.drawable.week_header_19,
            R.drawable.week_header_20,
            R.drawable.week_header_21,
            R.drawable.week_header_22,
            R.drawable.week_header_23,
            R.drawable.week_header_24,
            R.drawable.week_header_25,
            R.drawable.week_header_26,
            R.drawable.week_header_27,
            R.drawable.week_header_28,
            R.drawable.week_header_29,
            R.drawable.week_header_30,
            R.drawable.week_header_31,
            R.drawable.week_header_32,
            R.drawable.week_header_33,
            R.drawable.week_header_34,
            R.drawable.week_header_35,
            R.drawable.week_header_36,
            R.drawable.week_header_37,
            R.drawable.week_header_38,
            R.drawable.week_header_39,
            R.drawable.week_header_40};

    /**
     * Accepts weeks 1 to 40. Any other value throws ArrayIndexOutOfBoundsException.
     */
    public int getWeekHeaderImage(int weeks) {
        return weekHeaderImages[weeks - 1];
    }

    public HomeHuaiYunHeadPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.context = context;
        this.count = count;
        loadStringArrays();
    }

    private void loadStringArrays() {
        Resources res = context.getResources();
        babyTipsArray = res.getStringArray(R.array.homepage_baby_tips);
        babyHeightArray = res.getStringArray(R.array.homepage_baby_height);
        babyWeightArray = res.getStringArray(R.array.homepage_baby_weight);
        motherTipsArray = res.getStringArray(R.array.homepage_mother_tips);
    }

    /**
     * Examples: position 0 gives week 1, position 6 gives 2, and position 280 gives 41, which is
     * capped to 40. This keeps getWeekHeaderImage within bounds.
     */
    @Override
    public Fragment getItem(int position) {
        //宝宝头像图片切换
        int week = (position + 1) / 7 + 1;
        if (week > 40) {
            week = 40;
        }
        // Builds the network image address from the same capped week number.
        String iImageUrl = StringUtils.buildString(new Object[]{"http://static.example/baby-home/sin_", week, ".png"});
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("babyheight", babyHeightArray[position]);
        args.putString("babyWeight", babyWeightArray[position]);
        args.putString("babyTips", babyTipsArray[position]);
        args.putInt("babyDefaultImage", getWeekHeaderImage(week));
        args.putString("motherTips", motherTipsArray[position]);
        args.putString("babyImage", iImageUrl);
        // Fragment.instantiate creates the fragment through its no-argument constructor and
        // attaches args, which initView reads through readArguments.
        return Fragment.instantiate(context, HomeHuaiYunHeadFragment.class.getName(), args);
    }

    /**
     * The cast relies on every page being a HomeHuaiYunHeadFragment, as getItem creates.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (HomeHuaiYunHeadFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Data for a position other than the one shown is discarded, e.g. a response that arrives
     * after the user has swiped to another day.
     */
    public void updateHeaderData(int weekInfo, HomeDataHeadPregnancyWenAnDO weekInfo1) {
        if (currentFragment != null && currentFragment.getPosition() == weekInfo)
            currentFragment.updateHeader(weekInfo1);
    }

    public void showAdPops(List<CRModel> models) {
        if (currentFragment != null) {
            currentFragment.showAdPops(models);
        }
    }
}
