/*
 * Lists a package's share topics inside ExpectantPackageDetailActivity. It also has a "more"
 * button whose visibility follows the detail's is_more flag. onAttach copies the topic list and
 * the flag from the host's detail object. initView then finds views, shows the topics and sets the
 * listeners and button visibility, in that order. Tapping a row asks the host to open that topic
 * and sends an analytics event.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageShareTopicListDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;

import java.util.List;

public class ExpectantPackageDetailShareTopicFragment extends
		PregnancyToolsBaseFragment {
	ListViewEx listView;
	TextView moreButton;
	LinearLayout rootLayout;
	ExpectantPackageDetailActivity activity;
	List<ExpectantPackageShareTopicListDO> shareTopics;
	/**
	 * The flag keeps its default of 0 when onAttach does not set it, which hides the more button.
	 */
	private int isMore;
	@Override
	protected int getLayout() {
		return R.layout.expectant_package_detial_share_topic;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		titleBarCommon.setCustomTitleBar(-1);
		findViews(view);
		showTopics();
		setListeners();
	}

	private void findViews(View view) {
		listView = (ListViewEx) view.findViewById(R.id.lvListView);
		moreButton = (TextView) view.findViewById(R.id.tvMore);
		rootLayout = (LinearLayout) view.findViewById(R.id.llRoot);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Exceptions from the host's getters are printed and swallowed, leaving shareTopics null
		// so the whole section is hidden.
		try {
			if (activity instanceof ExpectantPackageDetailActivity) {
				this.activity = ((ExpectantPackageDetailActivity) getActivity());
				ExpectantPackageDetailDO epdd=this.activity.getExpectantPackageDetailDO();
				if(epdd!=null){
					shareTopics = epdd.getShare_topic_list();
					isMore=epdd.getIs_more();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (activity != null) {
					// The row position indexes shareTopics directly, the same list the adapter was
					// built from.
					activity.jumpToTopicDetail(shareTopics.get(arg2).getId(), shareTopics.get(arg2).getForum_id());
					AnalysisClickAgent.onEvent(getContext(), "spxq-wdsd");
				}
			}
		});
		// Only the value 1 shows the more button, and any other value hides it.
		if(isMore==1){
			moreButton.setVisibility(View.VISIBLE);
		}else{
			moreButton.setVisibility(View.GONE);
		}
	}

	private void showTopics() {
		// The root layout is hidden, and no adapter is set, when the list is null or empty.
		if (shareTopics != null && shareTopics.size() != 0) {
			rootLayout.setVisibility(View.VISIBLE);
			ExpectantPackageDetailShareTopicAdapter shareTopicAdapter = new ExpectantPackageDetailShareTopicAdapter(
					getActivity(), shareTopics);
			listView.setAdapter(shareTopicAdapter);
		} else {
			rootLayout.setVisibility(View.GONE);
		}
	}

}
