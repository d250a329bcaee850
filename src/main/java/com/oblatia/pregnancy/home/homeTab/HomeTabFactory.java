/*
 * Turns a server-supplied tab order, or a fixed default layout, into a list of HomeTabInfo
 * entries, each naming the fragment class to show, its title, its tab type and its argument
 * Bundle. buildTabsFromSort maps each sort item's id to a tab type and falls back to
 * buildDefaultTabs when the list is null or empty. Both go through the createTab overloads, which
 * hand each type to its own creator. A running position index is passed to the recommend, video
 * and tools creators so that their fragment arguments record where the tab sits.
 */
package com.oblatia.pregnancy.home.homeTab;

import android.os.Bundle;

import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsHomeFragment;
import com.oblatia.pregnancy.data.HomeTabSortDO;
import com.oblatia.pregnancy.home.ui.home.HomeCustomizeFragment;
import com.oblatia.pregnancy.home.ui.home.HomeFragment;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsFragment;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab创建工厂
 */
public class HomeTabFactory {

    /**
     * Values 1 to 3 are the per-mode home tabs, which all show HomeFragment; TAB_TYPE_RESERVED has
     * no case in createTab, so passing it there yields null.
     */
    public static final int TAB_TYPE_PREPARE = 1;
    public static final int TAB_TYPE_PREGNANT = 2;
    public static final int TAB_TYPE_BABY = 3;
    public static final int TAB_TYPE_RESERVED = 4;

    public static final int TAB_TYPE_VIDEO = 6;
    public static final int TAB_TYPE_RECOMMEND = 7;
    public static final int TAB_TYPE_TOOLS = 8;
    public static final int TAB_TYPE_CUSTOM = 9;

    /**
     * Ids 1 to 4 are fixed tabs, and any other id becomes an H5 custom tab only when its url
     * starts with "http". index counts only tabs actually added, so skipped items leave no gap:
     * ids [1, 9 with an empty url, 2] put the mode tab at 0 and recommend at 1.
     */
    public List<HomeTabInfo> buildTabsFromSort(int mode, List<HomeTabSortDO> sorts) {
        List<HomeTabInfo> result = new ArrayList<>();
        if (null == sorts || sorts.isEmpty()) {
            result = buildDefaultTabs(mode);
        } else {
            int index = 0;
            for (int i = 0; i < sorts.size(); i++) {
                HomeTabSortDO item = sorts.get(i);
                if (null == item) {
                    continue;
                }
                switch (item.getId()) {
                    case 1:
                        // Id 1 resolves to the mode's home tab: mode 2 gives prepare, 1 gives
                        // pregnant, and any other mode, not just 3, gives baby, while
                        // buildDefaultTabs adds no mode tab for modes outside 1 to 3.
                        if (mode == 2) {
                            result.add(createTab(TAB_TYPE_PREPARE, item.getName(), index++, item.getUrl()));
                        } else if (mode == 1) {
                            result.add(createTab(TAB_TYPE_PREGNANT, item.getName(), index++, item.getUrl()));
                        } else {
                            result.add(createTab(TAB_TYPE_BABY, item.getName(), index++, item.getUrl()));
                        }
                        break;
                    case 2:
                        result.add(createTab(TAB_TYPE_RECOMMEND, item.getName(), index++, item.getUrl()));
                        break;
                    case 3:
                        result.add(createTab(TAB_TYPE_VIDEO, item.getName(), index++, item.getUrl()));
                        break;
                    case 4:
                        result.add(createTab(TAB_TYPE_TOOLS, item.getName(), index++, item.getUrl()));
                        break;
                    default:
                        String iconUrl = item.getUrl();
                        // Urls starting with "https" also pass this check; the url becomes the
                        // page address and pic becomes the tab icon.
                        if (!StringUtils.isNull(iconUrl) && iconUrl.startsWith("http")) {
                            //H5 Tab
                            result.add(createTab(TAB_TYPE_CUSTOM, item.getName(), index++, iconUrl, item.getPic()));
                        }
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Puts the mode tab first (modes 1 to 3 only), then recommend, video and tools, all with empty
     * titles and urls; mode 1 fills positions 0 to 3, and an unknown mode gives three tabs at 0 to
     * 2.
     */
    public List<HomeTabInfo> buildDefaultTabs(int mode) {
        List<HomeTabInfo> result = new ArrayList<>();
        int index = 0;
        switch (mode) {
            case 1:
                result.add(createTab(TAB_TYPE_PREGNANT, "", index++, ""));
                break;
            case 2:
                result.add(createTab(TAB_TYPE_PREPARE, "", index++, ""));
                break;
            case 3:
                result.add(createTab(TAB_TYPE_BABY, "", index++, ""));
                break;
        }
        result.add(createTab(TAB_TYPE_RECOMMEND, "", index++, ""));
        result.add(createTab(TAB_TYPE_VIDEO, "", index++, ""));
        result.add(createTab(TAB_TYPE_TOOLS, "", index++, ""));
        return result;
    }

    /**
     * Dispatches on the tab type and never reads url; custom, reserved or any other unmatched
     * value returns null.
     */
    public HomeTabInfo createTab(int mode, String title, int index, String url) {
        HomeTabInfo result = null;
        switch (mode) {
            case TAB_TYPE_PREPARE:
                result = createPrepareTab(title);
                break;
            case TAB_TYPE_PREGNANT:
                result = createPregnancyTab(title);
                break;
            case TAB_TYPE_BABY:
                result = createBabyTab(title);
                break;
            case TAB_TYPE_VIDEO:
                result = createVideoTab(title, index);
                break;
            case TAB_TYPE_RECOMMEND:
                result = createRecommendTab(title, index);
                break;
            case TAB_TYPE_TOOLS:
                result = createToolsTab(title, index);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The type argument is ignored, and every call builds a custom H5 tab.
     */
    public HomeTabInfo createTab(int mode, String title, int index, String url, String pic) {
        return createCustomTab(title, index, url, pic);
    }

    /**
     * The three mode tabs show HomeFragment with no arguments and a fixed built-in title, so the
     * title passed in is ignored and no index is recorded.
     */
    public HomeTabInfo createPrepareTab(String title) {

        Bundle arg = null;
        return new HomeTabInfo(HomeFragment.class, "\u5907\u5b55", TAB_TYPE_PREPARE, arg);
    }


    public HomeTabInfo createPregnancyTab(String title) {
        Bundle arg = null;
        return new HomeTabInfo(HomeFragment.class, "\u5b55\u671f", TAB_TYPE_PREGNANT, arg);
    }

    public HomeTabInfo createBabyTab(String title) {
        Bundle arg = null;
        return new HomeTabInfo(HomeFragment.class, "\u80b2\u513f", TAB_TYPE_BABY, arg);
    }

    public HomeTabInfo createRecommendTab(String title, int index) {
        // A title for which StringUtils.isNull holds is replaced by a fixed built-in label.
        if (StringUtils.isNull(title)) {
            title = "\u63a8\u8350";
        }
        // The true flag is what sets this tab apart from the video tab, which uses the same
        // fragment class with false.
        Bundle arg = PregnancyNewsHomeFragment.buildArguments(true, index);
        return new HomeTabInfo(PregnancyNewsHomeFragment.class, title, TAB_TYPE_RECOMMEND, arg);
    }

    public HomeTabInfo createVideoTab(String title, int index) {
        if (StringUtils.isNull(title)) {
            title = "\u89c6\u9891";
        }
        Bundle arg = PregnancyNewsHomeFragment.buildArguments(false, index);
        return new HomeTabInfo(PregnancyNewsHomeFragment.class, title, TAB_TYPE_VIDEO, arg);
    }

    public HomeTabInfo createToolsTab(String title, int index) {
        if (StringUtils.isNull(title)) {
            title = "\u5de5\u5177";
        }
        // newInstance here returns the argument Bundle rather than a fragment; it carries the tab
        // position.
        Bundle arg = HomeToolsFragment.newInstance(index);
        return new HomeTabInfo(HomeToolsFragment.class, title, TAB_TYPE_TOOLS, arg);
    }

    /**
     * The only creator that supplies a pic, through the five-argument HomeTabInfo constructor; a
     * missing title becomes an empty string rather than a label.
     */
    public HomeTabInfo createCustomTab(String title, int index, String url, String pic) {
        if (StringUtils.isNull(title)) {
            title = "";
        }
        Bundle arg = HomeCustomizeFragment.newArguments(url);
        return new HomeTabInfo(HomeCustomizeFragment.class, title, TAB_TYPE_CUSTOM, arg, pic);
    }
}
