/*
 * Lets the user pick a hot topic or type a new one, searching as they type. The first load asks
 * for the empty query and caches the result in allSubjects. After each edit that is not truncated
 * for length, the list either shows the cache at once (empty box) or shows the typed text as a
 * new-topic row and schedules a search 500 ms later. Results reach onLoadSuccess, which drops any
 * reply whose query no longer matches the box, so late replies cannot overwrite newer text.
 * displayedSubjects is the list the adapter reads, so it is refilled in place and then notified.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.HotSubjectListModel;
import com.velmefen.seeyou.ui.activity.community.model.HotSubjectModel;
import com.velmefen.seeyou.ui.activity.community.presenter.ChooseHotSubjectPresenter;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.HotSubjectListAdapter;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.presenter.BaseMVPActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseHotSubjectActivity extends BaseMVPActivity<ChooseHotSubjectPresenter> implements ChooseHotSubjectPresenter.IView {

    /**
     * The limit is checked against Helper.getWordCount, not the raw character length.
     */
    private static final int MAX_SEARCH_LENGTH = 10;
    private RecyclerView recyclerView;
    private View titleDivider;
    private EditText searchEdit;
    private HotSubjectListAdapter adapter;
    private View headerView;
    private LoadingView loadingView;

    /**
     * Filled only by successful empty-query loads, so clearing the box can restore the full list
     * without a request.
     */
    private final List<HotSubjectModel> allSubjects = new ArrayList<>();
    /**
     * Passed to the adapter at construction, so it must be changed in place and never replaced.
     */
    private final List<HotSubjectModel> displayedSubjects = new ArrayList<>();
    private Activity activity;

    public static void enterActivity() {
        Context context = QuavolixFramework.getContext();
        Helper.startActivity(context, ChooseHotSubjectActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_subject;
    }

    /**
     * One instance is reused, so removeCallbacks in refreshSearchResult can cancel a pending
     * search before scheduling the next.
     */
    private Runnable searchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        initViews();
        initData();
    }

    private void initViews() {
        ViewUtils.setStatusBarColor(this, R.color.white_an);
        initSearchBar();
        initLoadingView();
        initRecyclerView();
    }

    private void initLoadingView() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while a load is running are ignored. Otherwise a tap on the no-data or
                // no-network state retries the full list.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadSubjects();
                }
            }
        });
    }

    private void initData() {
        initSearchRunnable();
        presenter = new ChooseHotSubjectPresenter(this);
        loadSubjects();
    }

    private void initSearchRunnable() {
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the user has left, so it checks isFinishing
                // first. It searches the box's current text, not the text at the time it was
                // scheduled.
                if (!isFinishing()) {
                    presenter.loadHotSubjects(getSearchText());
                }
            }
        };
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_hot_subjects);
        headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.header_hot_subject, null);
        adapter = new HotSubjectListAdapter(this, displayedSubjects);
        adapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initSearchBar() {
        titleBarCommon.setCustomTitleBar(R.layout.title_choose_hot_subject);
        SkinManager.getInstance().setBackground(titleBarCommon, R.color.white_an);
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The divider under the search bar shows only while the box has text.
                String searchText = getSearchText();
                if (TextUtils.isEmpty(searchText)) {
                    titleDivider.setVisibility(View.GONE);
                } else {
                    titleDivider.setVisibility(View.VISIBLE);
                }
                // When the text is truncated, setText fires this watcher again with the shorter
                // text, and that second call does the refresh, so this one skips it.
                boolean enforced = enforceMaxLength(searchText);
                if (!enforced) {
                    refreshSearchResult(searchText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Assigned after the watcher is registered. This works only because the watcher fires on
        // later edits, not during setup.
        titleDivider = findViewById(R.id.title_divider);
        titleDivider.setVisibility(View.GONE);
    }

    private void loadSubjects() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        presenter.loadHotSubjects("");
    }

    private void refreshSearchResult(String searchText) {
        // Debounces the search: typing "a" then "b" within 500 ms cancels the search for "a", so
        // only one request, for "ab", is sent.
        recyclerView.removeCallbacks(searchRunnable);
        recyclerView.setVisibility(View.VISIBLE);
        // Clears any loading or error state left from the first load, since results now come from
        // typing.
        loadingView.hide();

        // Empty box with a cached list: shows the cache with no network request.
        if (TextUtils.isEmpty(searchText) && allSubjects.size() > 0) {
            displayedSubjects.clear();
            displayedSubjects.addAll(allSubjects);
            updateHeader(searchText);
        } else {
            displayedSubjects.clear();
            if (!TextUtils.isEmpty(searchText)) {
                // Shows the typed text as a selectable new-topic row (labelled in Chinese "new
                // topic") until the search results replace it.
                HotSubjectModel searchingText = new HotSubjectModel();
                searchingText.name = searchText;
                searchingText.introduction = "新话题";
                displayedSubjects.add(searchingText);
            } else {
                // Empty box with nothing cached hides the list, and the scheduled empty-query
                // search tries the full list again.
                recyclerView.setVisibility(View.GONE);
            }
            updateHeader(searchText);
            recyclerView.postDelayed(searchRunnable, 500);
        }
    }

    private void updateHeader(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 超过最大搜索长度时截断输入并返回 true
     */
    private boolean enforceMaxLength(String searchText) {
        // Example: with a limit of 10, an 11-word input shows a toast, is cut to 10 and written
        // back. Writing it back triggers the watcher again with the shorter text.
        int length = Helper.getWordCount(searchText);
        if (length > MAX_SEARCH_LENGTH) {
            ToastUtils.showToast(activity, "超过上限了哦~");
            String newSearchText = StringUtils.truncate(searchText, MAX_SEARCH_LENGTH);
            searchEdit.setText(newSearchText);
            // Puts the cursor at the end of the truncated text.
            searchEdit.setSelection(newSearchText.length());
            return true;
        }
        return false;
    }

    private String getSearchText() {
        return searchEdit.getText().toString();
    }

    @Override
    public void onLoadSuccess(HotSubjectListModel hotSubjectListModel, String searchText) {
        // A reply for "ab" that arrives after the box holds "abc" is ignored.
        if (!TextUtils.equals(searchText, getSearchText())) {
            return;
        }
        loadingView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        displayedSubjects.clear();
        // A null subject list leaves the display empty rather than failing.
        if (hotSubjectListModel.subject_list != null) {
            displayedSubjects.addAll(hotSubjectListModel.subject_list);
        }

        // Only empty-query results refresh the cache, so the cache always holds the full,
        // unfiltered list.
        if (TextUtils.isEmpty(searchText)) {
            allSubjects.clear();
            allSubjects.addAll(displayedSubjects);
        }
        updateHeader(searchText);
    }

    @Override
    public void onLoadFailure(String searchText) {
        // Failures for non-empty queries are silent, so the list keeps the new-topic row. Only the
        // full-list load shows the no-data or no-network state.
        if (TextUtils.isEmpty(searchText)) {
            recyclerView.setVisibility(View.GONE);
            if (NetWorkStatusUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving, and the cancel button in the title bar also comes
        // through here.
        DeviceUtils.hideKeyboard(this);
        super.onBackPressed();
    }
}
