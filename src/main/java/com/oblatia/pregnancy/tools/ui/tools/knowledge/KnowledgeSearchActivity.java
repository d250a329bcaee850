/*
 * Runs the knowledge-tip search screen. readIntent picks a fragment type, keyword, id and title
 * from the launching intent. initViews then uses either a custom search title bar (TYPE_OTHER) or
 * the in-page search bar (TYPE_ALL_RESULT). Queries go to one KnowledgeSearchFragment added in
 * showSearchFragment. Typing, refocusing and clicking the box call the inherited search(). The
 * search button, the IME action, a chosen list item and the first onResume call performSearch,
 * which hands the text to the fragment. lastInput and skipNextSearch let back navigation close the
 * result list and restore the last searched text without firing another search().
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

/**
 * 知识贴搜索主页面
 */
public class KnowledgeSearchActivity extends SearchBaseActivity implements SearchBaseFragment.SearchFragmentCallbacks {

    @Inject
    KnowledgeTipController mController;

    private KnowledgeSearchFragment searchFragment;
    private EditText searchEdit;
    private FragmentManager fragmentManager;
    boolean initialized;
    protected LinearLayout searchRight;

    /**
     * Set just before lastInput is written back into the box, so the afterTextChanged that follows
     * skips one search() call. That callback clears it again, as does the box becoming empty.
     */
    private boolean skipNextSearch;

    /**
     * Text of the most recent performSearch. It is written back into the box when back closes the
     * result list.
     */
    private String lastInput;
    /**
     * Starts as TYPE_OTHER or TYPE_ALL_RESULT from readIntent. performSearch switches it to
     * TYPE_OTHER once a non-empty query runs, and getType returns the current value.
     */
    private int fragmentType;
    private String keyword;
    private int id;
    private String title;

    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    private int intentFrom;
    public static final String INTENT_FROM = "intent_from";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FROMHOME = "fromhome";
    private TextView searchButton;
    /**
     * Last keyboard state seen by layoutListener, so the cursor is toggled only when that state
     * changes.
     */
    boolean keyboardVisible;

    public boolean isClickKeywordToSearch;//是点击联想词触发的搜索
    public int clickKeywordIndex;
    public String from;//从哪个页面过来

    /**
     * 读取intent中的数据
     */
    private void readIntent() {
        if (getIntent().hasExtra(EXTRA_FROM)) {
            from = getIntent().getStringExtra(EXTRA_FROM);
        }

        fragmentManager = getSupportFragmentManager();
        // An INTENT_FROM extra forces TYPE_OTHER and ignores any keyword. Otherwise, a bundle
        // without EXTRA_KEYWORD gives TYPE_ALL_RESULT with its id (default 0) and title. A bundle
        // with a keyword gives TYPE_OTHER with the box prefilled, and no extras gives TYPE_OTHER
        // with an empty box.
        if (getIntent().hasExtra(INTENT_FROM)) {
            intentFrom = getIntent().getIntExtra(INTENT_FROM, -1);
            fragmentType = KnowledgeSearchFragment.TYPE_OTHER;
        } else {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                keyword = bundle.getString(EXTRA_KEYWORD);
                if (keyword == null) {
                    fragmentType = KnowledgeSearchFragment.TYPE_ALL_RESULT;
                    id = bundle.getInt(EXTRA_ID, 0);
                    title = bundle.getString(EXTRA_TITLE);
                } else {
                    fragmentType = KnowledgeSearchFragment.TYPE_OTHER;
                    keyword = bundle.getString(EXTRA_KEYWORD);
                }
            } else {
                fragmentType = KnowledgeSearchFragment.TYPE_OTHER;
            }
        }
    }

    @Override
    public SearchKeywordStatisticController.Source getForm() {
        // Only intentFrom 1 counts as the common-problem source. The unset value 0 and the -1
        // default both fall to the knowledge source.
        return intentFrom == 1 ? SearchKeywordStatisticController.Source.PREGNANCY_COMMON_PROBLEM : SearchKeywordStatisticController.Source.PREGNANCY_KNOWLEDGE;
    }

    @Override
    public SearchKeywordStatisticController.Location getLocation() {
        return SearchKeywordStatisticController.Location.PREGNANCY_KNOWLEDGE;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // searchType and the intent fields are set before super.onCreate, so they are already in
        // place when the base class's onCreate runs.
        searchType = 1;
        readIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_search);

        // initViews must come before bindListeners, which dereferences searchEdit, searchButton
        // and searchRight as assigned there.
        initViews();
        bindListeners();
        showSearchFragment();
    }

    @Override
    protected void onItemSelected(String text, int position) {
        // Puts the chosen text in the box and records that the search came from a clicked item,
        // with its index, in the public fields before searching.
        searchEdit.setText(text);
        isClickKeywordToSearch = true;
        clickKeywordIndex = position;
        performSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume runs one search with what readIntent set: the keyword for TYPE_OTHER,
        // or the id-based full list for TYPE_ALL_RESULT with an empty box. Later resumes do not
        // search again.
        if (!initialized) {
            performSearch();
            initialized = true;
        }
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    protected void initViews() {
        View layout = findViewById(R.id.search_layout);
        if (fragmentType == KnowledgeSearchFragment.TYPE_OTHER) {
            layout.setVisibility(View.GONE);
            // TYPE_OTHER hides the in-page bar and swaps in the search title bar. Focus and the
            // soft keyboard are requested on the box 200 ms later.
            titleBarCommon.setCustomTitleBar(R.layout.public_head_for_search);
            searchEdit = (EditText) titleBarCommon.findViewById(R.id.editSearch);
            searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
            searchRight = (LinearLayout) titleBarCommon.findViewById(R.id.searchRight);
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                    searchEdit.setFocusable(true);
                    DeviceUtils.showSoftKeyboard(KnowledgeSearchActivity.this, searchEdit);
                }
            }, 200L);
            searchEdit.setText(keyword);
            ((ImageView) titleBarCommon.findViewById(R.id.ivCallBack)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftKeyboard(KnowledgeSearchActivity.this);
                    // While the result list is showing, the back arrow only closes it and restores
                    // lastInput with skipNextSearch set, so no new search() fires. Otherwise it
                    // finishes the activity.
                    if (resultList.getVisibility() == View.VISIBLE) {
                        showList(false);
                        skipNextSearch = true;
                        searchEdit.setText(lastInput);
                    } else {
                        finish();
                    }
                }
            });
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        // TYPE_ALL_RESULT uses the in-page search bar and shows the intent's title in the title
        // bar.
        if (fragmentType == KnowledgeSearchFragment.TYPE_ALL_RESULT) {
            layout.setVisibility(View.VISIBLE);
            searchEdit = (EditText) findViewById(R.id.editSearch);
            searchEdit.setHint(R.string.knowledge_search);
            searchButton = (TextView) findViewById(R.id.btnSearch);
            searchRight = (LinearLayout) findViewById(R.id.searchRight);
            titleBarCommon.setTitle(title);
        }
    }

    private void bindListeners() {

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware Enter key press triggers the search;
                // any other action is left to the default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN))) {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "zsk-ss");
                    performSearch();
                    return true;
                }
                return false;
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "zsk-ss");
                final String s = searchEdit.getText().toString();
                // Empty text only shows a toast. Non-empty text is logged as a user-input keyword
                // before the list is closed and the search runs.
                if (!TextUtils.isEmpty(s)) {
                    SearchKeywordStatisticController.logClick(form, SearchKeywordStatisticController.Location.USER_INPUT, s);
                    showList(false);
                    performSearch();
                } else {
                    ToastUtils.show(KnowledgeSearchActivity.this, getString(R.string.no_search_content));
                }

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears skipNextSearch, hides the clear button and calls search("").
                // Non-empty text shows the clear button and calls search(input) unless
                // skipNextSearch asks to skip this one change.
                String input = searchEdit.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    skipNextSearch = false;
                    searchRight.setVisibility(View.GONE);
                    search("");
                } else {
                    if (!skipNextSearch) {
                        search(input);
                    } else {
                        skipNextSearch = false;
                    }
                    searchRight.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String input = searchEdit.getText().toString();
                // Regaining focus with text already in the box re-runs search() for that text.
                if (hasFocus && !TextUtils.isEmpty(input)) {
                    searchRight.setVisibility(View.VISIBLE);
                    search(input);
                }
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String input = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    search(input);
                }
            }
        });

        searchRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empties the box, refocuses it and reopens the keyboard so the user can type a
                // new query straight away.
                searchEdit.setText("");
                searchEdit.requestFocus();
                DeviceUtils.showSoftKeyboard(KnowledgeSearchActivity.this, searchEdit);
                search("");
            }
        });
        // The decor view's layout changes are the signal layoutListener uses to notice the soft
        // keyboard opening or closing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass. Comparing against keyboardVisible means the search box
            // cursor is shown when the keyboard opens and hidden when it closes, and only while
            // the box holds focus.
            boolean softKeyboardVisible = PregnancyCommonUtils.isKeyboardShown(getWindow().getDecorView());
            View focusView = getCurrentFocus();

            if (softKeyboardVisible) {
                if (!keyboardVisible) {
                    keyboardVisible = true;
                    if (searchEdit != null && focusView != null && focusView.getId() == searchEdit.getId()) {
                        searchEdit.setCursorVisible(true);
                    }
                }
            } else {
                if (keyboardVisible) {
                    keyboardVisible = false;
                    if (searchEdit != null && focusView != null && focusView.getId() == searchEdit.getId()) {
                        searchEdit.setCursorVisible(false);
                    }
                }
            }
        }
    };


    private void performSearch() {
        // Saves the text as lastInput and closes the list. Non-empty text switches to TYPE_OTHER
        // and searches that text with the intent id. Focus is cleared in every case.
        lastInput = searchEdit.getText().toString();
        showList(false);
        if (!TextUtils.isEmpty(lastInput)) {
            fragmentType = KnowledgeSearchFragment.TYPE_OTHER;
            searchFragment.search(searchEdit.getText().toString(), false, id);
        } else {
            // An empty box searches the full list only while not in TYPE_OTHER. For example,
            // opened with id 7 and nothing typed, this calls search(null, true, 7). After the user
            // has searched any text the type is TYPE_OTHER, so searching an emptied box does
            // nothing.
            if (fragmentType != KnowledgeSearchFragment.TYPE_OTHER) {
                lastInput = "";
                searchFragment.search(null, true, id);
            }
        }
        searchEdit.clearFocus();
    }

    private void showSearchFragment() {
        // The fragment is added into fl_content only once, with from (when non-empty) and
        // intentFrom as arguments; a later call just shows it. commitAllowingStateLoss lets the
        // commit proceed even after state has been saved, and any exception is printed rather than
        // thrown.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (searchFragment == null) {
                searchFragment = new KnowledgeSearchFragment();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(from)) {
                    bundle.putString(EXTRA_FROM, from);
                }
                bundle.putInt(INTENT_FROM, intentFrom);
                searchFragment.setArguments(bundle);
                ft.add(R.id.fl_content, searchFragment, "KnowledgeSearchFragment");
            } else {
                ft.show(searchFragment);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(Object data) {

    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public int getType() {
        return fragmentType;
    }

    @Override
    public void onItemClickStatistics() {
        AnalysisClickAgent.onParamEvent(KnowledgeSearchActivity.this,
                new AnalysisClickAgent.Param("zsk-ckts").appendParam("mode", StringUtils.concat(mController.getRoleMode(), "-search")));
        if (intentFrom == 1) {
            AnalysisClickAgent.onParamEvent(PregnancyToolApp.getContext(),
                    new AnalysisClickAgent.Param("mmxd-ckxq").appendParam("mode", StringUtils.concat(mController.getRoleMode(), "-search")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped after super.onDestroy, so showSearchFragment must not run after destruction.
        fragmentManager = null;

    }

    @Override
    public void onBackPressed() {
        // Same as the back arrow: it closes a visible result list and restores lastInput without a
        // new search(). Only when the list is hidden does back fall through to the default
        // handling.
        if (resultList.getVisibility() == View.VISIBLE) {
            showList(false);
            skipNextSearch = true;
            searchEdit.setText(lastInput);
            return;
        }
        super.onBackPressed();
    }
}
