/*
 * Shows a package's hot-topic section: an icon, a description and a list of related topics. All of
 * it is read from the detail object held by the hosting ExpectantPackageDetailActivity. onAttach
 * pulls that data from the activity, and initView then binds it to the views and installs the
 * click listeners. Because bindData dereferences hotTopicDO, the fragment needs an
 * ExpectantPackageDetailActivity host before its view is set up.
 */
package com.oblatia.pregnancy.ui.tools;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailHotTopicDO;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class ExpectantPackageDetailHotTopicFragment extends PregnancyFragment {

	@Bind(R.id.liGoodsIcon)
	LoaderImageView liGoodsIcon;
	@Bind(R.id.lvListView)
	ListViewEx lvListView;
	@Bind(R.id.rlMore)
	RelativeLayout rlMore;
	@Bind(R.id.tvGoodDetialDescrible)
	TextView tvGoodDetialDescrible;

	/**
	 * Set only in onAttach, and only when the host is an ExpectantPackageDetailActivity; otherwise
	 * it stays null.
	 */
	ExpectantPackageDetailHotTopicDO hotTopicDO;
	/**
	 * Filled from the activity's onExtraAction result; nothing else in this class reads it.
	 */
	ExpectantPackageDO packageDO;

	@Override
	protected int getLayout() {
		return R.layout.activity_expectant_package_detial_hot_topic;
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
		// The instanceof guard avoids a ClassCastException with any other host, and in that case
		// both data fields remain null.
		if (activity instanceof ExpectantPackageDetailActivity) {
			ExpectantPackageDetailActivity detailActivity = (ExpectantPackageDetailActivity) getActivity();
			hotTopicDO = detailActivity.getExpectantPackageDetailDO().getExpectantPackageDetailHotTopicDO();
			packageDO = detailActivity.onExtraAction();
		}
	}

	private void bindListeners() {
		rlMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击更多相关热门话题
			}
		});
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//话题item的点击事件
			}
		});
	}

	private void bindData() {
		// The same default drawable is shown while the icon loads and when loading fails, so a
		// missing or unreachable icon leaves the placeholder in place.
		ImageLoadParams loaderoption = new ImageLoadParams();
		loaderoption.failureDrawable = R.drawable.default_loading;
		loaderoption.placeholderDrawable = R.drawable.default_loading;
		ImageLoader.getInstance().displayImage(getActivity(), liGoodsIcon, hotTopicDO.getGoodsIcon(), loaderoption, null);
		tvGoodDetialDescrible.setText(hotTopicDO.getGoodsDescrible());

		// The adapter gets the topic list as it is. A null list gives an empty ListView, because
		// the adapter counts null as zero rows.
		ExpectantPackageDetailTopicAdapter topicAdapter = new ExpectantPackageDetailTopicAdapter(getActivity(), hotTopicDO.getExpectantPackageDetailTopicListDOs());
		lvListView.setAdapter(topicAdapter);
	}
}
