/*
 * Shows the tips of one common-problem category, whose id and title arrive as intent extras set by
 * start. onCreate reads the extras, sets the title, wires up the list and the loading view, then
 * asks CommonProblemTipController for the tips. Results come back through onEventMainThread, which
 * either fills the list or shows a no-data state. Tapping a tip opens TipsDetailActivity with
 * every loaded tip and the tapped position, then marks that tip clicked so its title is redrawn in
 * another colour.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.controller.tools.CommonProblemTipController;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CommonProblemTipActivity extends PregnancyActivity {

	/**
	 * Extra keys shared by start and readIntentExtras.
	 */
	static final String EXTRA_ID = "wid";
	static final String EXTRA_TITLE = "title";
	private String title;
	private int categoryId;

	@Inject CommonProblemTipController controller;
	@Bind(R.id.problem_tip_list) ListView listView;
	@Bind(R.id.loadingView) LoadingView loadingView;
	CommonProblemTipAdapter adapter;
	List<CommonProblemTipDO> tips;

	public static void start(Context context, int categoryId, String title) {
		Intent intent = new Intent(context, CommonProblemTipActivity.class);
		intent.putExtra(EXTRA_ID, categoryId);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem_tip);
		// Extras are read first because onExtraAction needs the title and loadProblemTips needs
		// the category id.
		readIntentExtras(getIntent());
		onExtraAction();
		initViews();
		loadProblemTips();
	}

	public void readIntentExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// A missing id extra leaves categoryId at 0, and a missing title leaves it null so the
			// title bar is not changed.
			categoryId = bundle.getInt(EXTRA_ID);
			title = bundle.getString(EXTRA_TITLE);
		}
	}

	private void onExtraAction() {
		if (title != null) titleBarCommon.setTitleText(title);
	}

	private void initViews() {
		adapter = new CommonProblemTipAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				AnalysisClickAgent.onEvent(getApplicationContext(), "cjwt-ckts");
				SerializableList<TipsDetailDO> tipList = new SerializableList<>();
				List<TipsDetailDO> tipList2 = new ArrayList<>();
				// Rows exist only after onEventMainThread has set tips from the same list, so tips
				// is non-null whenever a row can be tapped.
				for (CommonProblemTipDO tip : tips) {
					TipsDetailDO detailDO = new TipsDetailDO();
					detailDO.setUrl(tip.getUrl());
					detailDO.setId(tip.getId());
					detailDO.setTitle(tip.getTitle());
					detailDO.setSummary(tip.getIntroduction());
					detailDO.setImage(tip.getThumbnails());
					tipList2.add(detailDO);
				}
				tipList.setList(tipList2);
				// The tapped position is passed as the list's tag, for example "2" for the third
				// row.
				tipList.setTag(String.valueOf(position));
				// The type label is the mother-knowledge string only when controller.isTipRead()
				// returns true, and an empty string otherwise.
				String type = controller.isTipRead() ? getResources().getString(R.string.mother_knowledge) : "";
				TipsDetailActivity.startWithList(CommonProblemTipActivity.this, tipList, type);
				tips.get(position).setIsClicked(true);
				adapter.notifyDataSetChanged();
			}
		});
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the loading view retries the request, for example after the no-network
				// or no-data state.
				loadProblemTips();
			}
		});
	}

	final void loadProblemTips() {
		// Without a connection no request is sent and the no-network state is shown instead.
		if (NetWorkStatusUtil.isNetworkAvailable(this)) {
			loadingView.setStatus(this, LoadingView.STATUS_LOADING);
			controller.requestTips(categoryId);
		} else {
			loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
		}
	}

	/**
	 * Receives the controller's result event; a null or empty list shows the no-data state and
	 * leaves any earlier tips in place.
	 */
	public void onEventMainThread(CommonProblemTipController.CommonProblemTipEvent event) {
		if (event.tips == null || event.tips.size() <= 0) {
			loadingView.setStatus(this, LoadingView.STATUS_NODATA);
		} else {
			loadingView.setStatus(0);
			listView.setVisibility(View.VISIBLE);
			// The activity and the adapter share this one list, so setIsClicked in the click
			// handler shows up after notifyDataSetChanged.
			tips = event.tips;
			if (adapter != null) {
				adapter.setTips(tips);
			}
		}
	}

}
