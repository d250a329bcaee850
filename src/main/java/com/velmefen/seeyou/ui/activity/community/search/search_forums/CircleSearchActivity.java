/*
 * Lets the user type a circle keyword and opens CircleSearchResultActivity with it. The IME search
 * key and the search button both go through onClick to performSearch, which trims the text and
 * shows a toast instead when nothing is left. A text watcher hides the clear icon and disables the
 * button while the field is empty. On create and on restart, focus and the soft keyboard are
 * requested 250 ms later.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 用于用户输入搜索关键词搜索圈子
 */
public class CircleSearchActivity extends PeriodBaseActivity implements View.OnClickListener {
    /**
     * Keyword field; performSearch reads its text trimmed, and the clear icon empties it.
     */
    private EditText searchInput;
    private TextView searchButton;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_circle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_community_search_header);
        findViewById(R.id.circle_history_root).setVisibility(View.GONE);   // 先去除搜索历史

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView ivBack = (ImageView) findViewById(R.id.imgBack);


        searchInput = (EditText) findViewById(R.id.editSearch);
        searchInput.setHint("找圈子");
        // The IME search key is routed through the search button's click, so the keyboard and the
        // button share one code path; returning true consumes the action, and other actions fall
        // through to the default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        searchButton = (TextView) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(this);

        final ImageView closeView = (ImageView) findViewById(R.id.linearClose); // 清除内容的按钮
        closeView.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Only a truly empty field disables the button: "  " enables it, but performSearch
                // trims it to "" and shows the prompt toast instead of searching.
                if (TextUtils.isEmpty(arg0)) {//无内容时，关闭X号隐藏，并且搜索按钮无法点击
                    closeView.setVisibility(View.GONE);
                    searchButton.setEnabled(false);

                } else {
                    closeView.setVisibility(View.VISIBLE);
                    searchButton.setEnabled(true);
                }
            }
        });
        // Posting with a delay runs the focus request and keyboard call after onCreate has
        // returned, not during it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchInput.requestFocus();
                DeviceUtils.showKeyboard(CircleSearchActivity.this, searchInput);
            }
        }, 250);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are told apart by id because this activity is the shared click listener for the
        // search button and the clear icon.
        if (id == R.id.btnSearch) {
            performSearch();
        } else if (id == R.id.linearClose) {
            // Setting "" fires afterTextChanged, which in turn hides the clear icon and disables
            // the search button.
            searchInput.setText("");
        }
    }

    /**
     * The keyboard is hidden before leaving, so it does not stay open over the result screen.
     */
    private void performSearch() {
        String keyword = searchInput.getText().toString().trim();
        if (!StringUtils.isEmpty(keyword)) {
            DeviceUtils.hideKeyboard(this);
            CircleSearchResultActivity.doIntent(this, keyword);

        } else {
            ToastUtils.showToast(this, "输入关键字开始搜索");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the delayed focus and keyboard request so that coming back from the result
        // screen reopens the keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchInput.requestFocus();
                DeviceUtils.showKeyboard(CircleSearchActivity.this, searchInput);
            }
        }, 250);
    }

}
