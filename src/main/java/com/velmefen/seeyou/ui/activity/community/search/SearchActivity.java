/*
 * Lets the user type a keyword, shows saved search history from the SearchController singleton,
 * and on search saves the word and opens a result screen chosen by the search type. The type and
 * block id arrive as intent extras, read once in onCreate, and set the input hint. Text changes
 * toggle the clear icon and search button and reload the history list. Picking a history row fills
 * the input and runs the same performSearch path as the button or keyboard search key. The two
 * static enterActivity methods are how other screens launch it with those extras.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import com.velmefen.seeyou.search.SearchFriendResultActivity;
import com.velmefen.seeyou.search.SearchHistoryAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.SearchController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 社交搜索页面
 */
@SuppressLint("ResourceAsColor")
public class SearchActivity extends PeriodBaseActivity implements TextWatcher,OnClickListener,OnItemClickListener  {
	/**
	 * With DEFAULT_SEARCH_TYPE these values are matched against the SEARCH_TYPE_KEY extra; any
	 * other value leaves the hint unset and makes performSearch only save history.
	 */
	public static final int TYPE_RESULT_USER = 1002;
	
	public static final int TYPE_RESULT_TECHNICIAN = 1003;
	private static final int DEFAULT_SEARCH_TYPE = 1001;
	
	private ImageView clearButton;
	private TextView historyTitle;
	private EditText searchEdit;// 搜索编辑框
	private TextView searchButton;// 搜索按钮
	private TextView clearHistoryButton;
	private ListView historyList;
	private SearchHistoryAdapter historyAdapter;
	private LinearLayout historyLayout;
	private RelativeLayout rootLayout;
	private SearchController searchController;
	private boolean paused=false;
	/**
	 * Read from the "BlockId" extra, -1 when absent, and passed as the forum id for default-type
	 * searches.
	 */
	private int blockId=-1;
	private View emptyView;
	// 搜索类型
	private int searchType = DEFAULT_SEARCH_TYPE;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_search_community;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarCommon.setCustomTitleBar(R.layout.layout_community_search_header);
		((ImageView)titleBarCommon.findViewById(R.id.imgBack)).setOnClickListener(this);
		searchController = SearchController.getInstance();
		historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
		historyTitle = (TextView) findViewById(R.id.tvSearchHistory);
		
		searchEdit = (EditText) findViewById(R.id.editSearch);
		searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				refreshHistory();
			}
		});
		searchEdit.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		// Focus and keyboard are requested 250 ms after creation rather than at once; the null
		// check guards the delayed run.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(searchEdit!=null){
					searchEdit.requestFocus();
					DeviceUtils.showKeyboard(SearchActivity.this,searchEdit);
				}
			}
		}, 250);
		
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean doit = false;
				// Returns true only for the keyboard's search action, so other editor actions keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					doit = true;
				}
				return doit;
			}
		});
		searchButton = (TextView) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.linearClose);
		clearButton .setOnClickListener(this);
		// This second listener replaces the one set just above; tapping the clear icon empties
		// the search text, as the linearClose branch in onClick does.
		clearButton .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

		historyList = (ListView) findViewById(R.id.search_lv_history);
		historyList.setOnItemClickListener(this);
		
		clearHistoryButton = (TextView) findViewById(R.id.tvClearHistory);
		clearHistoryButton.setOnClickListener(this);
		
		blockId = getIntent().getIntExtra("BlockId", -1);
		
		// Chooses the hint; the technician hint formats a string resource with the "technician"
		// extra.
		searchType = getIntent().getIntExtra("SEARCH_TYPE_KEY", DEFAULT_SEARCH_TYPE);
		switch (searchType) {
			case DEFAULT_SEARCH_TYPE:
				searchEdit.setHint("请输入关键字");
				break;
			case TYPE_RESULT_TECHNICIAN:				
				searchEdit.setHint(
						getResources().getString(R.string.technician_search_hint,
								getIntent().getStringExtra("technician")));
				break;
			case TYPE_RESULT_USER:
				searchEdit.setHint("搜索用户昵称");
				break;
		}		
		refreshHistory();
	}

	/**
	 * Posts on the given handler, or a new one on the calling thread, and after 200 ms toggles the
	 * soft keyboard, which shows it if hidden and hides it if shown.
	 */
	private void showSoftInput(Handler hand){
		if(hand==null){
			hand = new Handler();
		}
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				   if(imm!=null){
	 				  imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS);
				   } 
			}
		}, 200);
	}
	
	private void refreshHistory() {
		// Only a null result hides the history section; an empty array still shows it with an
		// empty list. Each call builds a new adapter and then readjusts the list height to match
		// the new rows.
		String[] strings = searchController.getSearchHistory(this);
		if (strings == null) {
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			historyAdapter = new SearchHistoryAdapter(getApplicationContext(), strings);
			historyList.setAdapter(historyAdapter);
			Helper.adjustListViewHeight(historyList);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; any exception is caught and printed, so a failing controller call
		// does not end the screen.
		try {
			int id = v.getId();
			if (id == R.id.tvClearHistory) {
				searchController.clearSearchHistory(this);
				refreshHistory();
				
			} else if (id == R.id.btnSearch) {
				performSearch();
				
			} else if (id == R.id.linearClose) {
				searchEdit.setText("");
				
			}else if(id == R.id.editSearch){
				refreshHistory();
			} 
			else if(id == R.id.imgBack){
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行搜索
	 */
	private void performSearch() {
		// Trimmed, so input of only spaces counts as empty and takes the else branch.
		String searchWord = searchEdit.getText().toString().trim();
		if (!StringUtils.isEmpty(searchWord)) {
			DeviceUtils.hideKeyboard(SearchActivity.this);
			// Saved before the delayed reload below so that the rebuilt list includes this word.
			searchController.saveSearchHistory(SearchActivity.this, searchWord);
			
			// 延迟刷新历史记录
			Handler handler = new Handler();
			// After 200 ms the history list is rebuilt from storage, now holding the just-saved
			// word.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String[] strings = searchController.getSearchHistory(SearchActivity.this);
					historyAdapter = new SearchHistoryAdapter(getApplicationContext(),strings);
					historyList.setAdapter(historyAdapter);
					refreshHistory();
				}
			}, 200);
			
			// The default type opens the community results (within the block passed, if any) and
			// TYPE_RESULT_USER the friend results; for the technician type the word is only saved to
			// history.
			switch (searchType) {			
				case DEFAULT_SEARCH_TYPE:
					SearchResultActivity.enterActivity(getApplicationContext(), SearchConfigModel.newBuilder()
							.keyword(searchWord).searchType(SearchType.SEARCH_CLICK.value()).forumId(blockId)
							.build());
					break;
				case TYPE_RESULT_USER: {
					Intent intent = new Intent(this, SearchFriendResultActivity.class);
					intent.putExtra("keyword", searchWord);
					// The result screen is started in a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;
				}
			}
		} else {
			// With no word, a search button reading "取消" closes the screen; otherwise a toast asks
			// for a keyword.
			if (searchButton.getText().equals("取消")) {
				finish();
			} else {
				ToastUtils.show(this,"请输入关键字开始搜索");
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		// Checks the raw, untrimmed text: "  " shows the clear icon and enables the button, and
		// performSearch then trims it to empty and shows the toast.
		String editurl = searchEdit.getText().toString();
		if (editurl.equals("")) {
			clearButton.setVisibility(View.INVISIBLE);
			searchButton.setEnabled(false);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			searchButton.setEnabled(true);
			refreshHistory();
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Fills the input with the tapped history entry and puts the cursor at its end.
			// setText also fires afterTextChanged, enabling the button and reloading history. The
			// search runs 100 ms later, after the keyboard is hidden; a failing cast or lookup is
			// caught and printed.
			String text = (String) historyAdapter.getItem(position);
			searchEdit.setText(text);
			searchEdit.setSelection(text.length());
			DeviceUtils.hideKeyboard(SearchActivity.this);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					performSearch();
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}	
	
	
	//==================enter activity
	/**
	 * 共用搜索接口
	 * @param searchType 搜索类型
	 */
	public static void enterActivity(Activity self,int searchType){
		// Only the type extra is set, so the opened screen gets blockId -1 and no technician name.
		Intent it = new Intent(self, SearchActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("SEARCH_TYPE_KEY", searchType);
		self.startActivity(it);
	}

	/**
	 * 搜索技师
	 * 
	 * @param searchType
	 *            搜索类型
	 */
	public static void enterActivityFromTechnician(Activity self,
			int searchType, String epName, int catalogId) {
		// Adds the name shown in the technician hint and a catalog id alongside the type.
		Intent it = new Intent(self, SearchActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("SEARCH_TYPE_KEY", searchType);
		it.putExtra("technician", epName);
		it.putExtra("catalog_id", catalogId);
		self.startActivity(it);
	}

}
