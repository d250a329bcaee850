/*
 * Builds and maintains the bottom tab bar from a list of TabSetInfoDO entries. Each entry's
 * numeric type becomes a tag and a TabMenu constant, and TabManager registers one TabHost tab per
 * distinct tag. initTabs is the entry point: it rebuilds the tabs only when the first entry's mode
 * differs from the last one seen, then selects the requested tab or the first one. bindAnchorView
 * attaches a layout listener that shows a TabPopupWindow for every entry with an operation icon,
 * and shows them again whenever the anchor's screen Y changes. The remaining methods look tabs up
 * by tag in tabMenus to change titles, badges, spinners and selection; tabMenus stays null until
 * the first rebuild.
 */
package com.oblatia.pregnancy.ui.tab;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.tabhost.TabClickListener;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.data.TabSetInfoDO;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换卡片管理
 */

public class TabHostWrapper {
    private final TabHost tabHost;
    private final Context context;
    private final FragmentManager fragmentManager;
    private final TabManager tabManager;
    private MainController mainController;
    /**
     * Tag to TabMenu, in the order the entries arrived; getFirstTabTag and initTabs take the first
     * insertion as the default tab.
     */
    private LinkedHashMap<String, TabMenu> tabMenus;
    private List<TabSetInfoDO> tabSetInfos;
    /**
     * Tag to the first type seen for that tag, cleared and refilled on every rebuild;
     * getCurrentTabType reads it.
     */
    private final Map<String, Integer> tabTypes = new LinkedHashMap<>();
    private View anchorView;
    private List<TabPopupWindow> popupWindows;
    /**
     * Starts at -1, so the first non-empty list rebuilds the tabs unless its mode is also -1.
     */
    private int lastMode = -1;
    /**
     * Last screen Y of the anchor; inside the needsLayout branch, 0 means it has not been measured
     * yet.
     */
    private int anchorY;
    /**
     * Set by bindAnchorView so the next layout pass rebuilds the popups even if the anchor has not
     * moved.
     */
    private boolean needsLayout = true;
    /**
     * On each layout pass, decides whether to rebuild the popups. The first pass after binding
     * always rebuilds. Later passes rebuild only when checkAnchorPositionChanged reports a new Y,
     * which it also stores; for example, an anchor moving from y=1800 to y=1200 recreates every
     * popup.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (anchorView != null) {

                if (needsLayout) {
                    // A non-zero anchorY left from an earlier binding is kept as is.
                    if (anchorY == 0) {
                        int[] location1 = new int[2];
                        anchorView.getLocationOnScreen(location1);
                        anchorY = location1[1];
                    }
                } else {
                    if (!checkAnchorPositionChanged()) {
                        return;
                    }
                }

                needsLayout = false;

                // Existing popups are dismissed first, so repeated passes do not stack windows.
                dismissPopupWindows();

                if (popupWindows == null)
                    popupWindows = new ArrayList<>();
                int size = tabSetInfos.size();
                // i is the entry's position in the full tabSetInfos list, including entries whose
                // tag was dropped or duplicated; it is passed to show together with the total
                // count size.
                for (int i = 0; i < size; i++) {
                    final TabSetInfoDO info = tabSetInfos.get(i);
                    if (!TextUtils.isEmpty(info.getIcon_operation())) {
                        TabPopupWindow window = new TabPopupWindow(info, size);
                        popupWindows.add(window);
                        window.show(anchorView, i);
                    }
                }
            }
        }
    };

    public TabHostWrapper(Context context,
                          TabHost tabHost,
                          int containerId,
                          FragmentManager fragmentManager) {
        this.context = context;
        this.tabHost = tabHost;
        this.fragmentManager = fragmentManager;
        this.tabManager = new TabManager(this.context, this.tabHost, containerId,
                this.fragmentManager);

    }

    public void setMainController(MainController mainController) {
        this.mainController = mainController;
    }

    /**
     * Rebuilds only for a non-empty list whose first entry's mode differs from lastMode; otherwise
     * it returns without touching the tabs or the listener. Types 1 to 4 map to fixed tags, and
     * any other type except 5 falls back to /home. Type 5 maps to /relative_mine under mode 4 and
     * to /mine otherwise; for example, types [1,3,5] in mode 4 give /home, /circles,
     * /relative_mine.
     */
    private void updateTabs(List<TabSetInfoDO> list, TabClickListener listener) {
        if (list == null || list.isEmpty())
            return;
        if (lastMode != list.get(0).getMode()) {
            this.lastMode = list.get(0).getMode();
        } else
            return;
        this.tabSetInfos = list;
        tabTypes.clear();
        LinkedHashMap<String, TabMenu> tabMenu = new LinkedHashMap<>();
        String tag;
        for (TabSetInfoDO model : list) {
            switch (model.getType()) {
                case 1:
                    tag = "/home";
                    break;
                case 2:
                    tag = "/timeline/homepage";
                    break;
                case 3:
                    tag = "/circles";
                    break;
                case 4:
                    tag = "/sale";
                    break;
                case 5:
                    if (model.getMode() == 4)
                        tag = "/relative_mine";
                    else
                        tag = "/mine";
                    break;
                default:
                    tag = "/home";
                    break;
            }

            // The resolved tag is written back onto the entry itself.
            model.setTabName(tag);

            // getTabMenu returns shared enum constants, so these overrides persist on the
            // constant's TabResource across rebuilds; an empty field leaves whatever value was set
            // earlier.
            TabMenu menu = TabMenu.getTabMenu(tag);
            if (menu != null) {
                TabResource info = menu.getTabResource();
                if (!TextUtils.isEmpty(model.getTitle()))
                    info.setTitle(model.getTitle());
                if (!TextUtils.isEmpty(model.getIcon_choosed()))
                    info.setSelectedIconUrl(model.getIcon_choosed());
                if (!TextUtils.isEmpty(model.getIcon_default()))
                    info.setDefaultIconUrl(model.getIcon_default());
                if (!TextUtils.isEmpty(model.getIcon_operation()))
                    info.setOperationIconUrl(model.getIcon_operation());
                // With duplicate tags, such as types 1 and 9 both mapping to /home, tabTypes keeps
                // the first type, and the map holds one entry at its first position.
                if (!tabTypes.containsKey(tag))
                    tabTypes.put(tag, model.getType());
                tabMenu.put(tag, menu);
            }
        }
        // buildTabs clears the listener and installs it only afterwards, so the tab change TabHost
        // fires while the first tab is added reaches no listener.
        buildTabs(tabMenu);

        tabManager.setTabClickListener(listener);
    }

    /**
     * The anchor is stored even when no tab info exists yet, but the listener is attached only
     * once tabSetInfos is non-empty. Removing it first, on API 16 and later, keeps repeated binds
     * from registering it twice.
     */
    public void bindAnchorView(View anchorView) {
        if (anchorView != null) {
            this.anchorView = anchorView;
            if (tabSetInfos == null || tabSetInfos.isEmpty())
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            needsLayout = true;
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Dismisses every non-null window and empties the list, so the next layout pass starts from
     * nothing.
     */
    public void dismissPopupWindows() {
        if (popupWindows == null || popupWindows.isEmpty())
            return;
        for (TabPopupWindow window : popupWindows) {
            if (window != null)
                window.dismiss();
        }
        popupWindows.clear();
    }

    /**
     * This has a side effect: when the anchor's screen Y differs, the new Y is stored, so a second
     * call right away returns false.
     */
    public boolean checkAnchorPositionChanged() {
        boolean isChanged = false;
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            if (anchorY != location[1]) {
                isChanged = true;
                this.anchorY = location[1];
            }
        }
        return isChanged;
    }

    /**
     * Replaces every TabHost tab. The listener is detached and the TabHost and TabManager map are
     * cleared, then each menu gets a fresh tab view and a TabSpec keyed by its tag.
     */
    private void buildTabs(LinkedHashMap<String, TabMenu> tabMenus) {
        this.tabMenus = tabMenus;
        List<TabMenu> menus = new ArrayList<>(this.tabMenus.values());

        tabManager.setTabClickListener(null);
        tabHost.clearAllTabs();
        if (menus != null && menus.size() > 0) {
            tabManager.clearMenus();
            for (int i = 0; i < menus.size(); i++) {
                TabMenu menu = menus.get(i);
                menu.createTabView(context);
                if (menu.getFragmentClass() != null) {
                    // A fragment the FragmentManager already holds under this tag is reused, so
                    // TabManager shows it instead of adding another; when none exists this resets
                    // the menu's fragment to null.
                    menu.setFragment(fragmentManager.findFragmentByTag(menu.getTabTag()));
                }
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(menu.getTabTag())
                        .setIndicator(menu.getTabView().getView());
                tabManager.addTab(tabSpec, menu);
            }
        }
        // This must run after all tabs are added, because it walks the TabWidget children that
        // exist at this moment.
        tabManager.bindTouchListeners();
    }

    /**
     * Returns the tag it tried to select: the given name, or the first tab's tag when the name is
     * empty. If the name is empty and there are no tabs, it returns that empty value and selects
     * nothing.
     */
    public String initTabs(String tabName, List<TabSetInfoDO> list, TabClickListener listener,
                           Bundle bundle) {
        updateTabs(list, listener);
        if (TextUtils.isEmpty(tabName)) {
            List<TabMenu> menus = new ArrayList<>(tabMenus.values());
            if (menus.size() > 0) {
                tabName = menus.get(0).getTabTag();
            }
        }
        if (!TextUtils.isEmpty(tabName)) {
            selectTab(tabName, bundle);
        }
        return tabName;

    }

    /**
     * Shows the home tab's spinner. Online, it posts HomeContainerEvent(1). Offline, it shows a
     * toast and hides the spinner after 1000 ms. new Handler() binds to the calling thread's
     * Looper, so this must be called from a Looper thread.
     */
    public void refreshHomeTab() {

        final TabMenu menu = findTabMenu("/home");
        if (menu != null) {
            // 显示加载圈
            menu.loadView(true);

            if (NetWorkStatusUtils.isNetworkAvailable(PregnancyApp.getContext())) {
                EventBus.getDefault().post(new HomeContainerEvent(1));
            } else {
                ToastUtils.showToast(PregnancyApp.getContext(), R.string.network_error_no_network);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu.loadView(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Hides the home spinner 500 ms after the call; it does nothing if there is no /home tab.
     */
    public void hideHomeLoading() {
        final TabMenu menu = findTabMenu("/home");
        if (menu != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.loadView(false);
                }
            }, 500);
        }
    }

    /**
     * Takes the first entry in insertion order and falls back to TabMenu.HOME's tag when the map
     * is empty.
     */
    public String getFirstTabTag() {
        TabMenu baseTag = null;
        for (Map.Entry<String, TabMenu> menu : tabMenus.entrySet()) {
            baseTag = menu.getValue();
            break;
        }
        if (baseTag == null)
            baseTag = TabMenu.HOME;
        return baseTag.getTabTag();
    }

    private TabMenu getMenu(String tag) {
        return tabMenus.get(tag);
    }

    public boolean hasTab(String tag) {
        TabMenu tabMenu = getMenu(tag);
        return tabMenu != null;

    }

    public void setTabTitle(String tag, String title) {
        TabMenu tabMenu = getMenu(tag);
        if (tabMenu != null) {
            tabMenu.getTabView().getTitleView().setText(title);
        }

    }

    /**
     * Places the bubble 3dp from the left and 2dp from the top, and sets its height equal to its
     * width before showing the unread value. An unknown tag is ignored without a log, unlike
     * setBubbleCount.
     */
    public void setUnreadBadge(String tag, int value) {
        TabMenu tabMenu = getMenu(tag);
        if (tabMenu != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabMenu.getTabView().getBubbleView().getLayoutParams();
            int TOP_MARGIN = 2;
            int LEFT_MARGIN = 3;
            params.setMargins(DeviceUtils.dip2px(context, LEFT_MARGIN),
                    DeviceUtils.dip2px(context, TOP_MARGIN), 0, 0);
            params.height = params.width;
            tabMenu.getTabView().getBubbleView().setLayoutParams(params);
            tabMenu.getTabView().getBubbleView().setUnread(value);
        }
    }

    public TabMenu findTabMenu(String tag) {
        return getMenu(tag);

    }

    public void setBubbleCount(String tag, int num) {
        TabMenu tabMenu = getMenu(tag);
        if (tabMenu != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabMenu.getTabView().getBubbleView().getLayoutParams();
            int TOP_MARGIN = 2;
            int LEFT_MARGIN = 3;
            params.setMargins(DeviceUtils.dip2px(context, LEFT_MARGIN),
                    DeviceUtils.dip2px(context, TOP_MARGIN), 0, 0);
            params.height = params.width;
            tabMenu.getTabView().getBubbleView().setLayoutParams(params);
            tabMenu.getTabView().getBubbleView().setCount(num);
        } else {
            LogUtils.d("TabHostWrapper", "tag name illegal!");
        }
    }

    /**
     * The bundle is merged before the switch, so TabManager.onTabChanged hands it to the new
     * fragment or to applyArguments; putAll overwrites keys that already exist. setCurrentTabByTag
     * is called even for an unknown tag. The controller gets the tag TabHost actually reports as
     * current, and the return value says whether the tag was known.
     */
    public boolean selectTab(String tag, Bundle bundle) {
        if (tabMenus.get(tag) != null) {
            if (bundle != null) {
                Bundle extrasBundle = tabMenus.get(tag).getBundle();
                if (extrasBundle == null)
                    tabMenus.get(tag).setBundle(bundle);
                else
                    extrasBundle.putAll(bundle);
            }
            tabMenus.get(tag).setSelected(context, true, false);
        }
        tabHost.setCurrentTabByTag(tag);
        if (mainController != null) {
            mainController.getAppConfigurationManager().setCurrentTabName(tabHost.getCurrentTabTag());
            mainController.handleTabMsgClick(tag);
        }
        return hasTab(tag);
    }

    /**
     * 根据类型判断当前tab是什么
     */
    public int getCurrentTabType() {
        // The current tab's tag is looked up in the types recorded per tab when the tabs were
        // built.
        int position = 0;
        if (tabHost != null) {
            position = tabHost.getCurrentTab();
            if (tabSetInfos != null && tabSetInfos.size() > 0) {
                Integer type = tabTypes.get(tabHost.getCurrentTabTag());
                // Returns -1 when the current tag has no recorded type, as well as when there is
                // no TabHost or no tab info.
                return type != null ? type : -1;
            }
        }
        return -1;
    }

}
