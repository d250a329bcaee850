/*
 * Serves one home-page fragment chosen by pageType, and getCount returns 1 for types 1–3 and 0 for
 * any other type. The constructor's extras are passed to the chosen fragment as arguments.
 * getCurrentFragment reads the base class's private current-item field through reflection.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblatia.framework.common.App;

import java.lang.reflect.Field;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

	private int pageType;
	private Context context;
    private Bundle extras;

	public HomePagerAdapter(Context context, FragmentManager fm, int pageType, Bundle extras) {
		super(fm);
		this.context = context;
		this.pageType = pageType;
        this.extras = extras;
		// When App.shouldShowPregnancyHome returns true, pageType is forced to 1 whatever value
		// was passed in.
		if (App.shouldShowPregnancyHome()) {
			this.pageType = 1;
		}
	}

	@Override
	public Fragment getItem(int position) {
        Fragment ph = null;
        switch (pageType) {
            case 1://首页   准妈版
				ph = Fragment.instantiate(context, HomePageHuaiYunFragment.class.getName(),extras);
                break;
            case 2://备孕页面
				ph = Fragment.instantiate(context, HomePageBeiYunFragment.class.getName(),extras);
                break;
			case 3://母婴        有宝宝版
                ph = Fragment.instantiate(context, HomePageMotherFragment.class.getName(), extras);
                break;
            default:
                break;
        }
        return ph;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		try {
			// Any exception while restoring saved fragment state is swallowed, and the pager
			// starts without the restored state.
			super.restoreState(state, loader);
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		switch (pageType) {
            case 1:
            case 2:
			case 3:
				return 1;
			default:
				return 0;
		}
	}

	public Fragment getCurrentFragment(){
		Fragment fragment = null;
		try {
			// This reads the support library's private mCurrentPrimaryItem field; if reflection
			// fails, the error is printed and null is returned.
			Field field = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
			field.setAccessible(true);
			Object tempFragment = field.get(this);
			fragment = (Fragment) tempFragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}
}
