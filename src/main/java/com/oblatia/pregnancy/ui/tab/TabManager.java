/*
 * Shows the fragment that belongs to the selected TabHost tab. Each TabSpec gets DummyTabFactory
 * content, while the visible content is a fragment per TabMenu that onTabChanged adds to the
 * container on the first visit and afterwards hides and shows. TabHostWrapper fills the tag-keyed
 * menus map through clearMenus and addTab. The TabClickListener gets beforeTabClick before the
 * transaction and onTabClick after it commits, plus onTabClick with two identical tags when the
 * current tab is pressed again.
 */
package com.oblatia.pregnancy.ui.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.oblatia.framework.ui.widgets.tabhost.DummyTabFactory;
import com.oblatia.framework.ui.widgets.tabhost.TabClickListener;
import com.oblatia.pregnancy.middleware.base.IPregnancyFragment;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

 class TabManager
        implements View.OnTouchListener, TabHost.OnTabChangeListener {

    private final HashMap<String, TabMenu> menus = new HashMap<>();
    
	private final TabHost tabHost;
	private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    
    private TabMenu currentMenu;
	private TabMenu previousMenu;
    private TabClickListener tabClickListener;


	public TabManager(Context context, TabHost tabHost, int containerId, FragmentManager fragmentManager) {
		this.context = context;
		this.tabHost = tabHost;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;

        // TabHost.setup must run before any addTab call.
        this.tabHost.setOnTabChangedListener(this);
        this.tabHost.setup();
	}

    public void addTab(TabHost.TabSpec tabSpec, TabMenu menu) {
        tabSpec.setContent(new DummyTabFactory(context));
		menus.put(menu.getTabTag(), menu);
        tabHost.addTab(tabSpec);
	}

	public void clearMenus() {
		menus.clear();
	}

	@Override
	public void onTabChanged(String tabId) {
        // The TabHost stays disabled during the switch; the finally block re-enables it after an
        // early return or an exception too.
        tabHost.setEnabled(false);
        try {
            synchronized (tabHost) {
                TabMenu menu = menus.get(tabId);
                // A repeated tab id returns here. An unknown id with no current menu also returns
                // here, since both values are null. An unknown id while a menu is current hides
                // that fragment and leaves currentMenu null.
                if (currentMenu == menu) {
                    return;
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // 隐藏当前 fragment
                if (currentMenu != null && currentMenu.getFragment() != null) {
                    ft.hide(currentMenu.getFragment());
                }

                if (tabClickListener != null) {
                    tabClickListener.beforeTabClick(currentMenu != null ? currentMenu.getTabTag() : null, tabId);
                }

                // 显示 tab 对应的 fragment
                if (menu != null) {
                    // 如果为空 创建 fragment
                    if (menu.getFragment() == null) {
                        // On the first visit, the fragment is built from the menu's class with its
                        // bundle and added under the tab tag, so findFragmentByTag can find it
                        // later.
                        menu.setFragment(Fragment.instantiate(context, menu.getFragmentClass().getName(), menu.getBundle()));
                        ft.add(containerId, menu.getFragment(), menu.getTabTag());
                    } else {
                        // A fragment that already exists is reattached if detached, then shown,
                        // and receives the latest bundle through applyArguments when it implements
                        // IPregnancyFragment.
                        if (menu.getFragment().isDetached()) {
                            ft.attach(menu.getFragment());
                        }
                        ft.show(menu.getFragment());

                        Fragment fragment = menu.getFragment();
                        if (fragment instanceof IPregnancyFragment) {
                            ((IPregnancyFragment) fragment).applyArguments(menu.getBundle());
                        }
                    }

                }

                previousMenu = currentMenu;
                currentMenu = menu;

                // commitAllowingStateLoss does not throw after the state is saved, and
                // executePendingTransactions applies the change now, so onTabClick runs with the
                // new fragment in place.
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(previousMenu != null ? previousMenu.getTabTag() : null, tabId);
                }

                if (previousMenu != null) {
                    previousMenu.setSelected(context, false, false);
                }
                if (currentMenu != null) {
                    currentMenu.setSelected(context, true, false);
                }

            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        } finally {
            tabHost.setEnabled(true);
        }
	}

	public void setTabClickListener(TabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN on the tab that is already current reports a reselection with the same tag
        // twice. Returning false lets the TabWidget still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.equals(tabHost.getCurrentTabView()) && tabClickListener != null) {
            tabClickListener.onTabClick(tabHost.getCurrentTabTag(), tabHost.getCurrentTabTag());
			return false;
		}
		return false;
	}

	public void bindTouchListeners() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
		}
	}
}
