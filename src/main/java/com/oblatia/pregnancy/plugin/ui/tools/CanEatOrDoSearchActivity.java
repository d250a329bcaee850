/*
 * Search screen for "can eat" or "can do" entries that also acts as a category list when it is
 * launched with a positive category id. onCreate reads the extras and then picks a layout. In
 * category mode it shows the in-page search bar, uses the category name as the title and searches
 * at once with a null query. Otherwise it moves the search box into the title bar and opens the
 * keyboard after a short delay. Searches go to the CanEatOrDoSearchFragment in the layout, and as
 * its callbacks the activity supplies the type, whether a category was given, and the detail
 * screen for a picked result.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

public class CanEatOrDoSearchActivity extends PregnancyActivity implements SearchBaseFragment.SearchFragmentCallbacks {
    EditText searchEditText;
    private TextView searchButton;
    /**
     * Read from the type extra; any value but 0 is treated as "do".
     */
    private int type; //0 吃  1 做
    private String title;
    /**
     * Stays 0 when no category extra is passed, and a positive value switches the screen into
     * category mode.
     */
    private int categoryId;
    private SerializableMap shareInfo;

    /**
     * In category mode the title extra becomes the page title, and category_id makes onCreate
     * search right away.
     */
    public static void launch(Context context, int type, String queryString, int categoryId, SerializableMap shareInfo) {
        Intent intent = new Intent(context, CanEatOrDoSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shareInfo", shareInfo);
        intent.putExtra("title", queryString);
        intent.putExtra("category_id", categoryId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Plain search launch: there is no title or category, and unlike the other overload it adds no
     * task flag.
     */
    public static void launch(Context context, int type, SerializableMap shareInfo) {
        Intent intent = new Intent(context, CanEatOrDoSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }

    @Override
    protected void registerComponents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set up, because categoryId decides which search box
        // is used.
        readIntentExtras();
        // 设置布局
        setContentView(R.layout.activity_can_eat_list);
        View search_layout = findViewById(R.id.search_layout);
        // Both branches must assign searchEditText and searchButton, since setupViews uses them
        // without a null check.
        if (categoryId > 0) {
            search_layout.setVisibility(View.VISIBLE);
            searchEditText = (EditText) findViewById(R.id.editSearch);
            searchButton = (TextView) findViewById(R.id.btnSearch);
            titleBarCommon.setTitle(title);
            titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideKeyboard(CanEatOrDoSearchActivity.this);
                    finish();
                }
            });
        } else {
            search_layout.setVisibility(View.GONE);
            titleBarCommon.setCustomTitleBar(R.layout.head_for_search);
            searchEditText = (EditText) titleBarCommon.findViewById(R.id.editSearch);
            searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
            RelativeLayout searchleft = (RelativeLayout) titleBarCommon.findViewById(R.id.searchLeft);
            searchleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideKeyboard(CanEatOrDoSearchActivity.this);
                    finish();
                }
            });
            // The Handler is created on the main thread during onCreate, so the runnable runs
            // there 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.showKeyboard(CanEatOrDoSearchActivity.this, searchEditText);
                }
            }, 200);
        }
        setupViews();
        if (categoryId > 0) {
            // A null query with needsValidation true skips the empty-text check, so the fragment
            // receives null together with the category id.
            search(null, true);
        }
    }

    /**
     * 获取Activity中带过来的参数
     */
    private void readIntentExtras() {
        Intent myIntent = getIntent();
        if (myIntent == null) return;
        if (myIntent.hasExtra("type")) {
            type = myIntent.getExtras().getInt("type");
        }
        if (myIntent.hasExtra("shareInfo")) {
            shareInfo = (SerializableMap) myIntent.getExtras().getSerializable("shareInfo");
        }
        if (myIntent.hasExtra("title")) {
            title = myIntent.getStringExtra("title");
        }
        if (myIntent.hasExtra("category_id")) {
            // The default of 0 keeps the screen in plain search mode.
            categoryId = myIntent.getIntExtra("category_id", 0);
        }
    }

    private void setupViews() {

        if (type == 0) {
            searchEditText.setHint(getString(R.string.can_eat_search));
        } else {
            searchEditText.setHint(getString(R.string.can_do_search));
        }
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key-down; returning
                // false still leaves the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(searchEditText.getText().toString(), false);
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button logs an analytics event; searching from the keyboard does not.
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "ncss-ck");
                search(searchEditText.getText().toString(), false);
            }
        });
    }

    @Override
    public void onResultSelected(Object object) {
        // The result's class decides which detail screen opens, and only the eat detail receives
        // shareInfo; objects of any other class are ignored.
        if (object instanceof CanEatListDO) {
            CanEatListDO canEatList = (CanEatListDO) object;
            CanEatDetailActivity.start(this, canEatList.getId(), canEatList.getTitle(), shareInfo);
        } else if (object instanceof CanDoListDO) {
            CanDoListDO canDoList = (CanDoListDO) object;
            CanDoDetailActivity.start(this, canDoList.getId(), canDoList.getTitle());
        }
    }

    /**
     * Typed searches pass false, so empty text shows a toast and stops. For example, pressing
     * search on an empty box gives query "" with false, so a toast appears and no search runs.
     */
    final void search(String query, boolean needsValidation) {
        if (TextUtils.isEmpty(query) && !needsValidation) {
            ToastUtils.show(this, getString(R.string.no_search_content));
            return;
        }
        // Looks up the fragment from the layout on each search instead of keeping a reference to
        // it.
        CanEatOrDoSearchFragment fragment = (CanEatOrDoSearchFragment) getSupportFragmentManager().findFragmentById(R.id.canEatFragment);
        fragment.startSearch(query, categoryId);
    }

    @Override
    public int getSearchType() {
        return type;
    }

    @Override
    public boolean hasMore() {
        // True only in category mode.
        return categoryId > 0;
    }

    @Override
    public void refresh() {
    }

}
