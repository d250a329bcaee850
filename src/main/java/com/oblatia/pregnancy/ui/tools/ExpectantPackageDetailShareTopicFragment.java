/*
 * Lists the topics attached to a package, taken from the detail object of the hosting
 * ExpectantPackageDetailActivity. onAttach stores the topic list. initView then hands that list to
 * an ExpectantPackageDetailTopicAdapter and wires the item and "more" click listeners.
 */
package com.oblatia.pregnancy.ui.tools;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDetailTopicListDO;
import com.oblatia.pregnancy.ui.PregnancyFragment;

import java.util.List;

public class ExpectantPackageDetailShareTopicFragment extends PregnancyFragment{

	@Bind(R.id.lvListView)
	ListViewEx lvListView;
	@Bind(R.id.tvMore)
	TextView tvMore;

	/**
	 * Null unless onAttach found an ExpectantPackageDetailActivity host. The adapter treats null
	 * as an empty list, so the screen then shows no rows.
	 */
	List<ExpectantPackageDetailTopicListDO> topicList;
	@Override
	protected int getLayout() {
		return R.layout.activity_expectant_package_detial_share_topic;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		titleBarCommon.setCustomTitleBar(-1);

		bindData();
		bindListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ExpectantPackageDetailActivity){
			ExpectantPackageDetailActivity detailActivity = (ExpectantPackageDetailActivity) getActivity();
			topicList = detailActivity.getExpectantPackageDetailDO().getExpectantPackageDetailTopicListDOs();
		}
	}

	private void bindListeners() {
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//话题item的点击事件
			}
		});
		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击更多相关热门话题
			}
		});

	}

	private void bindData() {
		// bindData runs from initView, after onAttach, so the adapter sees whatever topicList
		// onAttach left, including null.
		ExpectantPackageDetailTopicAdapter topicAdapter = new ExpectantPackageDetailTopicAdapter(getActivity(),topicList);
		lvListView.setAdapter(topicAdapter);
	}
}
