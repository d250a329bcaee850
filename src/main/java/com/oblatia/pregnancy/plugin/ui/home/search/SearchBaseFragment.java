/*
 * Base search fragment that repeats a search from its arguments on every resume, passing the
 * "keyword" string, more set to false and model "0". Without arguments a resume runs no search,
 * and a missing keyword arrives as null.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.os.Bundle;

import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

/**
 * 父fragment
 * 
 */
public abstract class SearchBaseFragment extends PregnancyFragment {

	public interface SearchFragmentCallbacks {

		public void onResultSelected(Object model);

		public int getSearchType();

		public void refresh();

		public boolean hasMore();
	}

	public enum LOAD_MORE_STATE {
		NODATA, LOADING, COMPLETE, ERROR, GONE
	};


	@Override
	public void onResume() {
		super.onResume();
		searchFromArguments();
	}

	public abstract void search(String keyword, boolean more, String model);

	private void searchFromArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			search(arguments.getString("keyword"), false, "0");
		}
	}

}
