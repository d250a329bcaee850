/*
 * Search screen with a text input, a button that reads as search or cancel, and a list of past
 * searches. The search type comes from the SEARCH_TYPE_KEY extra, or from the call path when that
 * extra is absent. It sets the input hint and decides where performSearch sends the query: keyword
 * results, friend results, or only history for the technician type. History is read from the
 * SearchController and reloaded on focus changes, input clicks, non-empty edits and after each
 * search. The soft keyboard is raised by delayed handler posts when the screen is created, and
 * again on resume after a pause.
 */
package com.velmefen.seeyou.search;

import com.velmefen.seeyou.p_community.R;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.Helper;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;

@SuppressLint("ResourceAsColor")
public class SearchActivity extends PeriodBaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Set in onPause and cleared in onResume, so the keyboard is restored only when the screen
     * comes back from a pause, not on its first resume.
     */
    private boolean needsRestoreFocus = false;

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_community;
    }

    @Override
    protected void onPause() {
        super.onPause();
        needsRestoreFocus = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needsRestoreFocus) {
            // The keyboard and cursor work is posted 100 ms later rather than run inside onResume
            // itself.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchInput, 0);
                    // Puts the cursor after any text already in the box.
                    searchInput.setSelection(searchInput.getText().toString().length());
                }
            }, 100);
            needsRestoreFocus = false;
        }
    }

    private LinearLayout closeLayout;//清除输入按钮

    private LinearLayout historyLayout;//历史记录父布局
    private TextView historyTitle;

    EditText searchInput;//搜索输入框

    SearchHistoryAdapter historyAdapter;// 历史搜索 adapter
    ListView historyList;
    private TextView clearHistoryButton;//清空浏览记录

    SearchController searchController;//搜索控制器
    /**
     * Defaults to keyword search when the intent carries no SEARCH_TYPE_KEY (but for the route /addfriend).
     */
    private int searchType = SEARCH_TYPE_KEYWORD;
    /**
     * The keyword type is the default and is not public. Outside callers pass SEARCH_TYPE_USER or
     * SEARCH_TYPE_TECHNICIAN to the start methods.
     */
    private static final int SEARCH_TYPE_KEYWORD = 1001;
    public static final int SEARCH_TYPE_USER = 1002;
    public static final int SEARCH_TYPE_TECHNICIAN = 1003;
    private TextView searchButton;//搜索按钮

    private RelativeLayout backLayout;//返回按钮
    private View headerView;
    /**
     * -1 when the intent carries no BlockId. A keyword search passes it on as the forum id.
     */
    private int blockId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(R.layout.layout_community_search_header);
        searchController = SearchController.getInstance(SearchActivity.this);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);//历史搜索列表
        historyTitle = (TextView) findViewById(R.id.tvSearchHistory);

        searchInput = (EditText) findViewById(R.id.editSearch);
        // Focus gained or lost both reload the history list.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                initAKeyTop();
            }
        });
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        //request focus for the input
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchInput.requestFocus();
            }
        }, 100);

        // Only the keyboard's search action is consumed. Any other action returns false, so the
        // default handling still runs.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    result = true;
                }
                return result;
            }
        });

        searchButton = (TextView) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(this);

        // If the back view is missing or of another type, the exception is printed and the screen
        // carries on without a back handler.
        try {
            backLayout = (RelativeLayout) findViewById(R.id.rlLeft);
            backLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeLayout = (LinearLayout) findViewById(R.id.linearClose);
        closeLayout.setOnClickListener(this);

        historyList = (ListView) findViewById(R.id.search_lv_history);
        historyList.setOnItemClickListener(this);

        clearHistoryButton = (TextView) findViewById(R.id.tvClearHistory);
        clearHistoryButton.setOnClickListener(this);

        // Read before the search type, for use only by keyword searches.
        blockId = getIntent().getIntExtra("BlockId", -1);
        // opened by the route /addfriend (add a friend), it is the user search
        searchType = getIntent().getIntExtra("SEARCH_TYPE_KEY", "/addfriend".equals(
                getIntent().getStringExtra(QuavolixDilutions.URI_CALL_PATH)) ? SEARCH_TYPE_USER : SEARCH_TYPE_KEYWORD);

        // A type other than the three constants leaves the hint from the layout. The technician
        // hint is a formatted string that takes the technician extra.
        switch (searchType) {
            case SEARCH_TYPE_KEYWORD:
                searchInput.setHint("请输入关键字");
                break;
            case SEARCH_TYPE_USER:
                searchInput.setHint("搜索用户昵称");
                break;
            case SEARCH_TYPE_TECHNICIAN:
                searchInput.setHint(getResources().getString(R.string.technician_search_hint,
                        getIntent().getStringExtra("technician")));
                break;
        }
        // Applies the current skin's backgrounds and text colors to the header, input, history
        // title and clear button.
        initMessageBox();
        initAKeyTop();
        // Passing null makes showKeyboard create its own handler.
        showKeyboard(null);
    }


    /**
     * 初始化皮肤
     */
    private void initMessageBox() {
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.imgBack), R.drawable.back_layout);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), searchInput, R.drawable.apk_input_whitebg);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), clearHistoryButton, R.drawable.apk_all_white_selector);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), historyLayout, R.drawable.apk_all_white);
        SkinEngine.getInstance().setImageDrawable(getApplicationContext(), (ImageView) findViewById(R.id.ivClose), R.drawable.search_close_selector);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), historyTitle, R.drawable.apk_all_white);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), searchInput, R.color.white_a);
        SkinEngine.getInstance().setHintTextColor(getApplicationContext(), searchInput, R.color.white_a);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), searchButton, R.color.white_a);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), historyTitle, R.color.black_a);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), clearHistoryButton, R.color.black_b);

    }


    /**
     * open soft keyboard
     */
    private void showKeyboard(Handler uiHandler) {
        // A Handler built without arguments posts to the current thread's looper, here the UI
        // thread that runs onCreate.
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput switches the keyboard's state. If the keyboard is already
                // showing when this runs after 200 ms, it is hidden instead.
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * 历史搜索初始化
     */
    final void initAKeyTop() {
        // A null history hides the whole history section. A non-null array, even an empty one,
        // shows the section with that many rows.
        String[] history = searchController.getHistory();
        if (history == null) {
            historyLayout.setVisibility(View.GONE);
            return;
        }
        historyLayout.setVisibility(View.VISIBLE);
        historyAdapter = new SearchHistoryAdapter(getApplicationContext(), history);
        historyList.setAdapter(historyAdapter);
        // Sets the list's height from the total height of its rows.
        Helper.setListViewHeightBasedOnChildren(historyList);
    }


    @Override
    public void onClick(View v) {
        // Any exception from a click is printed and swallowed, so the screen stays open.
        try {
            int id = v.getId();
            if (id == R.id.tvClearHistory) {//清空历史记录
                searchController.clearHistory();
                initAKeyTop();
            } else if (id == R.id.btnSearch) { //搜索按钮点击事件
                performSearch();
            } else if (id == R.id.linearClose) {//清除输入框
                searchInput.setText("");
            } else if (id == R.id.editSearch) {//单击事件
                initAKeyTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行搜索逻辑
     */
    final void performSearch() {
        // The trimmed text is both the value checked and the value saved to history and sent to
        // the results screen.
        String searchString = searchInput.getText().toString().trim();
        if (!StringUtils.isNull(searchString)) {//input not null

            DeviceUtils.hideSoftKeyboard(SearchActivity.this);//hide soft keyboard
            // Added to the history before the results screen opens, so the query is in the list
            // when the user returns.
            searchController.addHistory(searchString);
            // 200 ms later the history is read again and the adapter rebuilt. initAKeyTop then
            // reloads it once more and hides the section if the history is null.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String[] history = searchController.getHistory();
                    historyAdapter = new SearchHistoryAdapter(getApplicationContext(), history);
                    historyList.setAdapter(historyAdapter);
                    initAKeyTop();
                }
            }, 200);
            // The keyword type opens the community results (within the block passed, if any) and
            // the user type the friend results; the technician type only saves the history.
            switch (searchType) {
                case SEARCH_TYPE_KEYWORD:
                    SearchResultActivity.enterActivity(getApplicationContext(), SearchConfigModel.newBuilder()
                            .keyword(searchString).searchType(SearchType.SEARCH_CLICK.value()).forumId(blockId)
                            .build());
                    break;
                case SEARCH_TYPE_USER:
                    // NEW_TASK is set because the intent is started with a flag that allows
                    // launching outside the current task's normal stacking.
                    Intent searchFriendIntent = new Intent(this, SearchFriendResultActivity.class);
                    searchFriendIntent.putExtra("keyword", searchString);
                    searchFriendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(searchFriendIntent);
                    break;
            }

        } else {//input null
            // The label is switched by afterTextChanged whenever the input becomes empty. Before
            // any edit, the button shows whatever text the layout gives it.
            if (searchButton.getText().equals("取消")) { //searchButton has been convert to 'cancel'
                finish();
            } else {
                ToastUtils.showToast(SearchActivity.this, "请输入关键字开始搜索");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * convert search button
     */
    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the clear button's space in the layout, so the input does not shift when
        // it appears or disappears.
        if (searchInput.getText().toString().equals("")) {
            closeLayout.setVisibility(View.INVISIBLE);
            searchButton.setText("取消");
        } else {
            closeLayout.setVisibility(View.VISIBLE);
            searchButton.setText("搜索");
            initAKeyTop();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 点击历史记录进行搜索
     */
    @Override
    public void onItemClick(AdapterView<?> pad, View view, int position, long id) {
        try {
            // The clicked row's text is taken from the adapter's history array. A bad position or
            // a missing adapter is caught and printed below.
            String searchString = historyAdapter.history[position];
            // Setting the text fires afterTextChanged, which shows the clear button and sets the
            // search label before the delayed search reads the input.
            searchInput.setText(searchString);
            searchInput.setSelection(searchString.length());
            DeviceUtils.hideSoftKeyboard(SearchActivity.this);
            // performSearch runs 100 ms later and reads the text just placed in the input.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    performSearch();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the type is passed. blockId stays -1 and no technician text is supplied.
     */
    public static void startSearch(Activity activity, int searchType) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SEARCH_TYPE_KEY", searchType);
        activity.startActivity(intent);
    }

    /**
     * The technician extra fills the hint for the technician type. The catalog id is stored on the
     * intent as well.
     */
    public static void startTechnicianSearch(Activity activity, int searchType, String technician, int catalogId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SEARCH_TYPE_KEY", searchType);
        intent.putExtra("technician", technician);
        intent.putExtra("catalog_id", catalogId);
        activity.startActivity(intent);
    }

}
