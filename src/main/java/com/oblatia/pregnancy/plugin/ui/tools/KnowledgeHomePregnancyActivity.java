/*
 * A screen that lists knowledge categories for the current role mode in a RecyclerView, topped by
 * a search box that opens a separate search screen when tapped. onCreate sets the title from the
 * role mode, wires the views and asks the controller to load the list. The result comes back
 * through onEventMainThread, which refills pregnancyList, the same list the adapter reads. The
 * adapter may reorder that list when a card is pinned, and onDestroy posts the final order back to
 * the controller. The loading flag keeps a new request from starting until the previous one's
 * event has arrived.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.event.PregnancyKnowledgeEvent;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.tools.utils.MultipleTypeDataHelper;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeHomePregnancyActivity extends PregnancyActivity{

	private LoadingView loadingView;
	private RecyclerView recyclerView;
	private KnowledgeHomePregnancyAdapter adapter;
	private EditText searchInput;
	private LinearLayout searchLayout;
	/**
	 * Set by the generated inject adapter. initTitle and loadData read it inside onCreate, so
	 * injection has to happen before them.
	 */
	@Inject KnowledgeController mController;
	
	/**
	 * This instance is shared with the adapter and is cleared and refilled in place, never
	 * reassigned, so the adapter keeps seeing current data.
	 */
	private List<KnowledgePregnancyDO> pregnancyList = new ArrayList<KnowledgePregnancyDO>();
	private boolean loading = false;
	
	public static Intent createIntent(Context context){
		Intent intent = new Intent(context, KnowledgeHomePregnancyActivity.class);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knewledge_pregnancy);
		initTitle();
		initViews();
		bindListeners();
		loadData();
	}
	
	protected void initTitle(){
		// Role mode 1 selects knowledges_yunqi, 2 selects knowledges_beiyun and 3 selects
		// knowledges_yuer. Any other value keeps mother_knowledge.
		int type = mController.getRoleMode(); 
		int newId = R.string.mother_knowledge;
		switch(type){
			case 1:
				newId = R.string.knowledges_yunqi;
				break;
			case 3:
				newId = R.string.knowledges_yuer;
				break;
			case 2:
				newId = R.string.knowledges_beiyun;
				break;
		}
		titleBarCommon.setTitleRes(newId);
	}
	
	private void initViews(){
		loadingView = (LoadingView)findViewById(R.id.loadingView);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		searchInput = (EditText)findViewById(R.id.editSearch);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		adapter = new KnowledgeHomePregnancyAdapter(this, pregnancyList);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				openSearch();
			}
		});
		searchInput.setHint(R.string.knowledge_search);
		// With focus disabled, a tap never brings up the keyboard here. It only fires the click
		// listener, which opens the search screen in the same way as a tap on the surrounding
		// layout.
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(false);
		searchInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openSearch();
			}
		});
	}
	
	/**定位
	 * @param position
	 */
	public void scrollToItem(int position){
		// Called by the adapter after it moves a card to the top.
		recyclerView.scrollToPosition(position);
	}
	
	final void openSearch(){
		Intent intent = new Intent(KnowledgeHomePregnancyActivity.this, KnowledgeSearchActivity.class);
		startActivity(intent);
	}
	
	private void bindListeners(){
		// Tapping the loading view retries the request, for example after a no-network or no-data
		// status.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				loadData();
			}
		});
	}
	
	final void loadData(){
		// A second call while a request is outstanding does nothing.
		if(!loading){
			loading = true;
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			mController.requestKnowledgeList(mController.getRoleMode());
		}
	}
	
	/**
	 * A null item list shows either no-data or no-network, depending on current connectivity.
	 * Otherwise the loading view is set to status 0 and the list is replaced with the new items.
	 */
	public void onEventMainThread(PregnancyKnowledgeEvent event){
		List<KnowledgePregnancyDO> list = event.items;
		if(list == null){
			if(NetWorkStatusUtil.isNetworkAvailable(KnowledgeHomePregnancyActivity.this)){
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			}else{
				// no network
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			}
		}else{
			loadingView.setStatus(0);
			pregnancyList.clear();
			pregnancyList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// The flag is cleared in both branches, so a later retry tap can request again.
		loading = false;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Each category is added as a TYPE_1 item in its current order, so any reordering made by
		// pin taps is what gets posted.
		MultipleTypeDataHelper order = new MultipleTypeDataHelper();
		for (KnowledgePregnancyDO item : pregnancyList) {
			order.addData(MultipleTypeDataHelper.TYPE_1, item);
		}
		mController.postListOrder(order.getItems());
	}
}
