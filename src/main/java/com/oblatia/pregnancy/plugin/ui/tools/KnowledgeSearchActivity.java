/*
 * Runs a knowledge search screen in one of two modes, picked once from the launch extras. Keyword
 * mode puts the search box in the title bar. Category mode shows an in-page search box under a
 * category title. onCreate reads the extras, builds the views for that mode, wires the edit box
 * and button, then runs a first search. Every search goes through doSearch, which passes the text
 * or the category id to the KnowledgeSearchFragment in the layout. The fragment can read the
 * current mode back through getSearchType.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.KnowledgeSearchFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

public class KnowledgeSearchActivity extends PregnancyActivity implements SearchBaseFragment.SearchFragmentCallbacks {

    private RelativeLayout searchLeftView;
    EditText searchEdit;
    private TextView searchButton;
    private String keyword;
    /**
     * Either SEARCH_BY_KEYWORD or SEARCH_BY_CATEGORY. doSearch switches it to keyword as soon as a
     * non-empty query runs, and nothing switches it back.
     */
    private int searchType;

    public static void startWithShareInfo(Context context, SerializableMap shareInfo) {
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }
    
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * Category id, title and home flag are read only in category mode, so in keyword mode they
     * stay null, null and false.
     */
    private String id;
    private String title;
    private boolean fromHome = false;
    /**
     * Carries no "keyword" extra, so the screen opens in category mode. The new-task flag lets a
     * non-activity context start it.
     */
    public static Intent createIntent(Context context, String id,String title,boolean fromhome) {
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putBoolean("fromhome", fromhome);
        b.putString("title", title);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A non-null "keyword" string selects keyword mode, and any other bundle selects category
     * mode. With no extras at all the screen falls back to keyword mode with an empty box.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString("keyword");
            if (keyword == null){
                searchType = KnowledgeSearchFragment.SEARCH_BY_CATEGORY;
                id = extras.getString("id");
                title = extras.getString("title");
                fromHome = extras.getBoolean("fromhome",false);
            }else {
                searchType = KnowledgeSearchFragment.SEARCH_BY_KEYWORD;
                keyword =  extras.getString("keyword");
            }
        }else{
            searchType = KnowledgeSearchFragment.SEARCH_BY_KEYWORD;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_search);
        // Must run before initViews, which branches on searchType. initViews must run before
        // bindListeners and doSearch, because it assigns searchEdit and searchButton.
        readIntentExtras();
        initViews();
        bindListeners();
        doSearch();
    }

    @Override
    protected void registerComponents() {

    }

    protected void initViews() {
        View mSearchLayout = findViewById(R.id.search_layout);
        if (searchType  ==KnowledgeSearchFragment.SEARCH_BY_KEYWORD) {
            mSearchLayout.setVisibility(View.GONE);
            titleBarCommon.setCustomTitleBar(R.layout.head_for_search);
            searchLeftView = (RelativeLayout) titleBarCommon.findViewById(R.id.searchLeft);
            searchLeftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            searchEdit = (EditText) titleBarCommon.findViewById(R.id.editSearch);
            searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
            // Deferred 200 ms, so focus and the soft keyboard are requested after onCreate has
            // returned rather than while the header is being set up.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                    searchEdit.setFocusable(true);
                    DeviceUtils.showSoftInput(KnowledgeSearchActivity.this, searchEdit);
                }
            }, 200);
            searchEdit.setText(keyword);
        }
        if (searchType  ==KnowledgeSearchFragment.SEARCH_BY_CATEGORY) {
            mSearchLayout.setVisibility(View.VISIBLE);
            searchEdit = (EditText) findViewById(R.id.editSearch);
            searchButton = (TextView) findViewById(R.id.btnSearch);
            titleBarCommon.setTitle(title);
        }
    }

    private void bindListeners() {
        // Either IME_ACTION_SEND or an Enter key-down event runs the search. Returning false
        // leaves the event to default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView mTv, int actionId,
                                          KeyEvent mEvent) {
                // Unlike the button, this path does not reject empty text. With an empty box,
                // doSearch does nothing in keyword mode and reloads the category in category mode.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || ((null != mEvent)
                        && (mEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && (mEvent.getAction() == KeyEvent.ACTION_DOWN))) {
                    doSearch();
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the empty check, so taps on an empty box are counted
                // too.
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "zsk-ss");
                if (!TextUtils.isEmpty(searchEdit.getText().toString()))
                    doSearch();
                else
                    ToastUtils.showToast(KnowledgeSearchActivity.this, getString(R.string.no_search_content));
            }
        });
    }

    /**
     * Example: opened in category mode with id "5", an empty box calls search(null, true, "5").
     * Typing "milk" then calls search("milk", false, "5") and switches to keyword mode, so
     * clearing the box afterwards searches nothing. In keyword mode id is null, so "0" is passed
     * instead.
     */
    final void doSearch() {
        KnowledgeSearchFragment fragment = (KnowledgeSearchFragment) getSupportFragmentManager().findFragmentById(R.id.knowledgeSearchFragment);
        if (!TextUtils.isEmpty(searchEdit.getText().toString())){
            searchType = KnowledgeSearchFragment.SEARCH_BY_KEYWORD;
            fragment.search(searchEdit.getText().toString(), false,this.id!=null?this.id:"0");
        }
        else {
            if (searchType  !=KnowledgeSearchFragment.SEARCH_BY_KEYWORD) {
                fragment.search(null, true,this.id);
            }
        }
    }

    @Override
    public boolean isIntercept() {
        return false;
    }

    @Override
    public void onSearchResult(Object obj) {

    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void onViewTips() {
        // Only category-mode intents carry the fromhome flag, so only those screens log this
        // event.
        if(fromHome){
            AnalysisClickAgent.onEvent(this, "zsk-ckts");
        }
    }

}
