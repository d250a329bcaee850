/*
 * Base search screen with a title-bar input, a suggestion list laid over a fragment container, and
 * history and result fragments supplied by the subclass. Typing into the focused input calls
 * onKeywordSearch and shows the suggestion list, which RelativeKeyWordEvent fills. A suggestion
 * tap, the search button or the keyboard search action goes through search, which hides the list,
 * records the keyword and calls loadSuggestions. switchFragment keeps the current and previous
 * fragment, which handleBack uses to step back one screen or finish. The search button's label is
 * also its mode: search runs a query, cancel posts CancelSearchEvent, and its handler finishes the
 * activity.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 父activity
 * 
 */
public abstract class SearchBaseActivity extends PregnancyActivity {



	public EditText searchInput;
	protected ListView instantListView;
	protected TextView searchButton;
	protected LinearLayout clearButton;
	protected FrameLayout resultContainer;

	/**
	 * Set only by switchFragment; previousFragment holds a single step back, and when it is null
	 * the next back step finishes the activity.
	 */
	protected Fragment currentFragment;
	protected Fragment previousFragment;

	public List<AssociateKeywordModel> associateKeywords = new ArrayList<AssociateKeywordModel>();
	protected RelativeKeyWordAdapter keyWordAdapter;
	/**
	 * Last searched text, set by search and written back into the input when the user backs out of
	 * editing.
	 */
	protected String keyword;// 搜索关键字
	public String source; // 程序情况

	protected ImageView backButton;

	/**
	 * Where the search came from: 3 for the search button or keyboard action, 4 for a suggestion
	 * tap.
	 */
	public int sourceIndex;// 查询
	public int position; // 点击的位置

	/**
	 * When true the screen opens on the result fragment; the first non-empty text change then
	 * clears it.
	 */
	protected boolean showResult = true;// 是否展示result数据

	protected enum FRAGMENT_TYPE {
		NONE, SEARCH_HISTORY, SEARCH_RESULT,
	}

	/**
	 * Records which of the suggestion list and result container is showing, so setInstantVisible
	 * can skip repeat calls.
	 */
	private boolean instantVisible = false;// 联想词是否可见

	/**
	 * 创建一个Fragment
	 * 
	 * @param type
	 *            结果页或者历史页
	 * @return
	 */
	protected abstract Fragment createFragment(FRAGMENT_TYPE type);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_category_search_main);
		bindViews();
		setListeners();
		switchFragment(createInitialFragment());
	}

	@Override
	public void onBackPressed() {
		handleBack();
		return;
	}

	private void handleBack() {
		// Tags are the fragment class names given in switchFragment, so they tell which screen is
		// showing.
		String tag = currentFragment.getTag();
		// 当前为搜索结果页面，应该回到搜索帖子或者搜索攻略的空白页
		if (tag.equals(GlobalSearchFragment.class.getName())
				|| tag.equals(CategorySearchBlankFragment.class.getName())) {
			if (null != keyword) {
				searchInput.setText(keyword);
				searchInput.clearFocus();
				updateSearchButton(false);
			}
			// A null previous fragment makes switchFragment finish the activity.
			switchFragment(previousFragment);
		} else {
			// 输入框有焦点，直接置为非焦点状态
			if (searchInput.isFocused()) {
				searchInput.setText(keyword);
				searchInput.clearFocus();
				updateSearchButton(false);
			} else {
				this.finish();
			}
		}
	}

	/**
	 * UI绑定
	 */
	private void bindViews() {
		titleBarCommon.setCustomTitleBar(R.layout.layout_gloabalsearch_header);
		backButton = (ImageView) titleBarCommon.findViewById(R.id.imgBack);
		searchInput = (EditText) titleBarCommon.findViewById(R.id.editSearch);
		searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
		clearButton = (LinearLayout) titleBarCommon
				.findViewById(R.id.linearClose);
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Goes through the button, so the keyboard action takes whichever branch
					// matches the button's current label.
					searchButton.performClick();
					return true;
				}
				return false;
			}
		});
		// 初始化时，输入框不获得焦点
		if (!showResult) {
			searchInput.requestFocus();
		}
		resultContainer = (FrameLayout) findViewById(R.id.container);
		instantListView = (ListView) findViewById(R.id.lv_instant);
		keyWordAdapter = new RelativeKeyWordAdapter(this, associateKeywords);
		instantListView.setAdapter(keyWordAdapter);
	}

	/**
	 * 设置联想框状态whether
	 */
	private void setInstantVisible(boolean whether) {
		// Shows either the suggestion list or the result container, and hides the keyboard when
		// going back to results.
		if (instantVisible == whether) {
			return;
		}
		if (whether) {
			resultContainer.setVisibility(View.GONE);
			instantListView.setVisibility(View.VISIBLE);
		} else {
			resultContainer.setVisibility(View.VISIBLE);
			instantListView.setVisibility(View.GONE);
			DeviceUtils.hideKeyboard(this);
		}
		instantVisible = whether;
	}

	/**
	 * whether--true 显示搜索，false 显示取消
	 */
	protected void updateSearchButton(boolean whether) {
		if (whether) {
			searchButton.setText(R.string.search_bt);
			backButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setText(R.string.search_cancel);
			// Only GlobalSearchActivity hides the back button in cancel mode; other subclasses
			// keep it visible.
			if (this instanceof GlobalSearchActivity) {
				backButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posted by the search button in cancel mode and handled by onEventMainThread, which finishes
	 * the activity.
	 */
	class CancelSearchEvent {
	}

	private void setListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchButton.getText().toString()
						.equals(getString(R.string.search_bt))) {
					String text = searchInput.getText().toString();
					// An empty input falls back to the hint, which is written into the field so
					// the searched text stays visible.
					if (TextUtils.isEmpty(text)) {
						text = searchInput.getHint().toString();
						searchInput.setText(text);
					}
					search(text, 3, null, 0);
				} else {
					// 取消搜索
					EventBus.getDefault().post(new CancelSearchEvent());
				}
			}
		});
		instantListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						AssociateKeywordModel model = (AssociateKeywordModel) adapterView
								.getAdapter().getItem(i);
						searchInput.setText(model.getTitle());
						// Searches with source index 4, passing the tapped row index as position.
						search(model.getTitle(), 4, null, i);
					}
				});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2,
									  int i3) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i2, int i3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Empty text goes back to the history fragment, which is created once and reused
				// afterwards.
				if (TextUtils.isEmpty(searchInput.getText().toString())) {
					if (null == historyFragment) {
						historyFragment = createFragment(FRAGMENT_TYPE.SEARCH_HISTORY);
					}
					if (!historyFragment.isAdded()) {
						switchFragment(historyFragment);
					}
					setInstantVisible(false);
					clearButton.setVisibility(View.GONE);
				} else {
					// The first non-empty change in result mode only shows the clear button, so
					// that change does not ask for suggestions.
					if (showResult) {
						clearButton.setVisibility(View.VISIBLE);
						showResult = false;
					} else {
						// 当编辑框失去焦点时，设置关键词会导致afterTextChanged回调,导致下面的代码会执行,所以加这个判断
						if (searchInput.isFocused()) {
							onKeywordSearch(editable.toString());
							setInstantVisible(true);
							searchButton.setText(R.string.search_bt);
						}
						clearButton.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		searchInput
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// Gaining focus with text reopens suggestions for it and switches the
						// button to search; losing focus or empty text hides the list.
						String keyword = searchInput.getText().toString();
						if (hasFocus && !TextUtils.isEmpty(keyword)) {
							onKeywordSearch(keyword);
							setInstantVisible(true);
							clearButton.setVisibility(View.VISIBLE);
							searchButton.setText(R.string.search_bt);
							backButton.setVisibility(View.VISIBLE);
						} else {
							setInstantVisible(false);
						}
					}
				});
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Focus is dropped first so the focus listener hides the suggestion list; clearing
				// the text then switches to the history fragment through afterTextChanged.
				searchInput.clearFocus();
				searchInput.setText("");
				// 编辑区无焦点，显示搜索
				updateSearchButton(true);
			}
		});
	}

	protected Fragment historyFragment;

	/**
	 * 创建最初的fragment
	 * 
	 * @return 最初的fragment
	 */
	private Fragment createInitialFragment() {
		Fragment initialFragment;
		if (showResult) {
			initialFragment = createFragment(FRAGMENT_TYPE.SEARCH_RESULT);
		} else {
			initialFragment = createFragment(FRAGMENT_TYPE.SEARCH_HISTORY);
			// Stored so afterTextChanged reuses this fragment instead of creating a second history
			// fragment.
			historyFragment = initialFragment;
		}
		return initialFragment;
	}

	protected void switchFragment(Fragment targetFragment) {
		// A null target, such as a missing previous fragment on back, finishes the activity.
		if (null == targetFragment) {
			finish();
			return;
		}
		// An added fragment is already in the container; returning early also keeps
		// previousFragment from being overwritten.
		if (targetFragment.isAdded()) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction trans = fragmentManager.beginTransaction();
		String cName = targetFragment.getClass().getName();
		// 搜索攻略
		if (cName.equals(GlobalSearchFragment.class.getName())) {
		}
		// 搜索帖子
		else if (cName.equals(CategorySearchBlankFragment.class.getName())) {
		}
		// The class name becomes the tag that handleBack checks.
		trans.replace(R.id.container, targetFragment, cName);
		trans.commit();
		previousFragment = currentFragment;
		currentFragment = targetFragment;
	}

	public void search(String text, int sourceIndex, String source, int position) {
		searchInput.clearFocus();// 失去焦点
		DeviceUtils.hideKeyboard(this);// 隐藏键盘
		setInstantVisible(false);
		// loadSuggestions runs before keyword, sourceIndex, source and position are updated, so
		// inside it they still hold the previous search's values.
		loadSuggestions(text);
		updateSearchButton(false);
		this.keyword = text;
		this.sourceIndex = sourceIndex;
		this.source = source;
		this.position = position;
	}

	/**
	 * 加载搜索建议
	 *
	 * @param text
	 */
	protected abstract void loadSuggestions(String text);

	/**
	 *
	 * @param keyword
	 *            关键词
	 */
	protected abstract void onKeywordSearch(String keyword);

	/**
	 * 联想成功
	 *
	 * @param event
	 */
	public void onEventMainThread(RelativeKeyWordEvent event) {
		// Replaces the suggestions with the event's list; a null or empty list leaves them empty.
		associateKeywords.clear();
		if (null != event.a && event.a.size() > 0) {
			associateKeywords.addAll(event.a);
		}
		keyWordAdapter.notifyDataSetChanged();
	}

	/**
	 * 取消搜索
	 *
	 * @param event
	 */
	public void onEventMainThread(CancelSearchEvent event) {
		finish();
	}

	/**
	 * Loads an animation by resource id and keeps animating true between its start and end
	 * callbacks.
	 */
	private class AnimationLoader {
		private Animation animation;

		public AnimationLoader(Context context, int id) {
			animation = AnimationUtils.loadAnimation(context, id);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					animating = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animating = false;
				}
			});
		}

		public Animation getAnimation() {
			return animation;
		}
	}

	boolean animating = false;
}
