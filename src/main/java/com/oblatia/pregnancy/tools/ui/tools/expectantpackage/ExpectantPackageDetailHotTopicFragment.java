/*
 * Shows a package's goods block and its hot-topic list inside ExpectantPackageDetailActivity.
 * onAttach copies the hot topics, the package info and the "from" value out of the host's detail
 * object. initView then finds views, populates them and sets listeners, in that order, so it
 * relies on onAttach having filled those fields. The goods block appears when the package info has
 * an image or content, and the topic list appears only when it is non-empty. Taps on "more" and on
 * a row are handed to the host activity, which navigates, and an analytics event is sent.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.data.ExpectantPackageInfoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class ExpectantPackageDetailHotTopicFragment extends
		PregnancyToolsBaseFragment {
	ListViewEx listView;
	TextView description;
	LoaderImageView goodsIcon;
	TextView moreButton;
	LinearLayout hotTopicLayout;
	LinearLayout goodsLayout;
	TextView goodsTitle;
	View topDivider;
	/**
	 * hotTopics, packageInfo and from are set only in onAttach. They stay null when the host is
	 * not the detail activity or has no detail object.
	 */
	List<ExpectantPackageHotTopicDO> hotTopics;
	ExpectantPackageInfoDO packageInfo;
	ExpectantPackageDetailActivity activity;
	String from;

	@Override
	protected int getLayout() {
		return R.layout.expectant_package_detial_hot_topic;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		titleBarCommon.setCustomTitleBar(-1);
		findViews(view);
		populateViews();
		setListeners();
	}

	private void findViews(View view) {
		goodsIcon = (LoaderImageView) view.findViewById(R.id.liGoodsIcon);
		description = (TextView) view
				.findViewById(R.id.tvGoodDetialDescrible);
		listView = (ListViewEx) view.findViewById(R.id.lvListView);
		moreButton = (TextView) view.findViewById(R.id.rlMore);
		hotTopicLayout = (LinearLayout) view.findViewById(R.id.llHotTopic);
		goodsLayout = (LinearLayout) view.findViewById(R.id.llGoods);
		goodsTitle = (TextView) view.findViewById(R.id.tvGoodsTitle);
		topDivider = view.findViewById(R.id.vTopDivider);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any exception from the host's getters is printed and swallowed, which leaves the fields
		// unset. The fragment then renders with the goods and topic sections hidden.
		try {
			if (activity instanceof ExpectantPackageDetailActivity) {
				this.activity = ((ExpectantPackageDetailActivity) getActivity());
				ExpectantPackageDetailDO epdd = this.activity
						.getExpectantPackageDetailDO();
				if (epdd != null) {
					hotTopics = epdd.getHot_topic_list();
					packageInfo = epdd.getPackage_info();
					this.from = this.activity.getFrom();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity field is null when the fragment is hosted elsewhere, so in that
				// case the tap does nothing, not even logging.
				if (activity != null) {
					activity.jumpToTopicMore();
					AnalysisClickAgent.onEvent(getContext(), "spxq-ryht");
				}
			}
		});
		// Set after the one in populateViews, so this listener is the one that rows use: a row
		// opens its topic through the host activity and sends the analytics event.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (activity != null) {
					// The click position indexes hotTopics directly. This matches the adapter,
					// which is built from the same list in populateViews.
					activity.jumpToTopicDetail(hotTopics.get(arg2).getId(),
							hotTopics.get(arg2).getForum_id());
					AnalysisClickAgent.onEvent(getContext(), "spxq-ryht");
				}
			}
		});
	}

	private void populateViews() {

		// When opened with from equal to "add_package", the goods title and top divider are
		// hidden. Any other value, including null, shows them.
		if ("add_package".equals(from)) {
			goodsTitle.setVisibility(View.GONE);
			topDivider.setVisibility(View.GONE);
		} else {
			goodsTitle.setVisibility(View.VISIBLE);
			topDivider.setVisibility(View.VISIBLE);
		}
		// The goods block is shown if either the image or the content is present, and each part is
		// then hidden on its own when it is empty. For example, an empty image with content "x"
		// gives a visible block with no icon and the text shown.
		if (packageInfo != null
				&& (!TextUtils.isEmpty(packageInfo.getImage()) || !TextUtils
						.isEmpty(packageInfo.getContent()))) {
			goodsLayout.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(packageInfo.getImage())){
				goodsIcon.setVisibility(View.GONE);
			}else{
				goodsIcon.setVisibility(View.VISIBLE);
				// These load settings are built on each call, unlike the adapter's, which are
				// built once per adapter.
				ImageLoadParams iconParams = new ImageLoadParams();
				iconParams.defaultHolder =iconParams.failHolder= SkinManager.getInstance().getColor(R.color.black_i);
				iconParams.scaleType=ImageView.ScaleType.FIT_CENTER;
				// The image box is 192dp tall and the full screen width. FIT_CENTER scales the
				// picture to fit inside that box without cropping.
				iconParams.height=DeviceUtils.dip2px(getContext(), 192.0F);
				iconParams.width=DeviceUtils.getScreenWidth(getContext());
				ImageLoader.getInstance().displayImage(getActivity(), goodsIcon, packageInfo.getImage(),
						iconParams, null);
			}
			if(TextUtils.isEmpty(packageInfo.getContent())){
				description.setVisibility(View.GONE);
			}else{
				description.setVisibility(View.VISIBLE);
				description.setText(packageInfo.getContent());
			}
		} else {
			goodsLayout.setVisibility(View.GONE);
		}
		// For a null or empty list the section is hidden and no adapter is set, so no row click
		// can arrive.
		if (hotTopics != null && hotTopics.size() != 0) {
			hotTopicLayout.setVisibility(View.VISIBLE);
			ExpectantPackageDetailHotTopicAdapter hotTopicAdapter = new ExpectantPackageDetailHotTopicAdapter(
					getActivity(), hotTopics);
			listView.setAdapter(hotTopicAdapter);
			// Replaced by the listener from setListeners, which initView sets after this one.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					ExpectantPackageHotTopicDO ephtdo = hotTopics.get(arg2);
					ProtocolInterpreter
							.getDefault().create(PregnancyTool2PregnancyStub.class)
							.jumpToTopicWithFinishEvent(getContext(), String.valueOf(ephtdo.getId()),
									ephtdo.getForum_id());
				}
			});
		} else {
			hotTopicLayout.setVisibility(View.GONE);
		}
	}
}
