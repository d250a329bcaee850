/*
 * Drives the in-circle search screen. A caller passes a block id and a tag list through enter,
 * which stores them in static fields and starts the activity. On creation the views are wired,
 * then the history list and hot tags are shown and reported to statistics. Typing switches between
 * that idle panel and a suggestion list: each non-empty edit sends a suggestion request stamped
 * with a new id kept in startTime, and onEventMainThread applies a reply only if its id still
 * matches and the input is not empty. A search from the button, the keyboard or a history row
 * saves the keyword to history and opens SearchResultActivity with the block id as forum id.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SearchAssociateEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleOverAllInstantAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleWithinHistoryAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleWithinTagAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchCircleWithinActivity extends PeriodBaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchEdit;
    private LinearLayout historyLayout, hotSearchLayout;
    private ListView historyListView;
    private SearchCircleWithinHistoryAdapter historyAdapter;
    ListView instantListView;
    private GridView tagGridView;
    private SearchCircleWithinTagAdapter tagAdapter;
    /**
     * Holds the creation time at first, then the id of the latest suggestion request;
     * requestAssociate keeps it strictly rising and onEventMainThread compares each reply against
     * it.
     */
    private long startTime;
    private TextView searchButton, clearHistoryButton;
    private ImageView clearButton, backButton;
    /**
     * Static so enter can set it before the activity exists; initViews then overwrites it from the
     * intent extra, and both default to -1.
     */
    public static int mBlockId = -1;
    /**
     * Static tag list assigned only by enter and read by showTags, afterTextChanged and onRestart;
     * being static, it outlives the activity and is shared by every instance.
     */
    public static List<BlockMarkModel> mTagList;
    /**
     * Suggestion rows; the instant adapter is built on this same list object, so clearing or
     * refilling it and then notifying the adapter changes what the list shows.
     */
    private List<SearchCircleInstantModel.AssociateModel> instantList = new ArrayList<>();
    private SearchCircleOverAllInstantAdapter instantAdapter;
    /**
     * True while the edit box is empty; it stops a late suggestion reply from showing the list
     * again after the text was cleared.
     */
    private boolean isInputEmpty;

    /**
     * Sets the static fields before starting and also puts the block id in the intent.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public static void enter(final Context context, int mBlockId, List<BlockMarkModel> mTagList) {
        SearchCircleWithinActivity.mBlockId = mBlockId;
        SearchCircleWithinActivity.mTagList = mTagList;
        Intent intent = new Intent(context, SearchCircleWithinActivity.class);
        intent.putExtra("BlockId", mBlockId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_search_in_circle;
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard on every pause, including when a search opens the result screen.
        DeviceUtils.hideKeyboard(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and keyboard are applied by a runnable posted 250 ms after resume rather than
        // inside onResume itself.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (searchEdit != null) {
                    searchEdit.requestFocus();
                    DeviceUtils.showKeyboard(SearchCircleWithinActivity.this, searchEdit);
                }
            }
        }, 250);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadData and setInstantItemListener use views that initViews looks up,
        // and showTags passes the mBlockId that initViews reads from the intent.
        initViews();
        loadData();
        setInstantItemListener();
    }

    private void initViews() {
        // Seeds the request id, so the first suggestion request gets an id of at least this time
        // plus one.
        startTime = System.currentTimeMillis();
        titleBarCommon.setCustomTitleBar(R.layout.layout_search_in_circle_header);
        backButton = (ImageView) findViewById(R.id.imgBack);
        this.historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        this.hotSearchLayout = (LinearLayout) findViewById(R.id.ll_hot_search);
        this.searchEdit = (EditText) findViewById(R.id.editSearch);
        this.searchEdit.setOnClickListener(this);
        this.searchEdit.addTextChangedListener(this);
        // The keyboard's search action runs doSearch and is consumed; any other action returns
        // false and gets the default handling.
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        this.searchButton = (TextView) findViewById(R.id.btnSearch);
        this.searchButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        this.clearButton = (ImageView) this.findViewById(R.id.linearClose);
        this.clearButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the layout; afterTextChanged
        // shows it once text is typed.
        clearButton.setVisibility(View.INVISIBLE);
        historyListView = (ListView) this.findViewById(R.id.search_lv_history);
        historyListView.setOnItemClickListener(this);

        tagGridView = (GridView) findViewById(R.id.gridview_tags);
        tagGridView.setOnItemClickListener(this);
        this.clearHistoryButton = (TextView) this.findViewById(R.id.clear_history);
        this.clearHistoryButton.setOnClickListener(this);
        // Overwrites the value enter stored; -1 when the extra is absent.
        mBlockId = getIntent().getIntExtra("BlockId", -1);
        searchEdit.setHint("请输入关键字");
        instantListView = (ListView) findViewById(R.id.lv_instant);
    }

    private void loadData() {
        // 历史搜索
        loadSearchHistory();
        // 搜索标签
        showTags();
    }


    private void setInstantItemListener() {
        instantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists here because rows only appear after updateInstantList has
                // created it. Index and clickPosition are both one-based, so the third row
                // (position 2) sends 3; offset starts at 0.
                SearchCircleInstantModel.AssociateModel model = (SearchCircleInstantModel.AssociateModel) instantAdapter.getItem(position);
                SearchResultActivity.enterActivity(getApplicationContext(), SearchConfigModel.newBuilder()
                        .keyword(model.title).offset(0).searchType(SearchType.SEARCH_CLICK_ASSOCIATION.value())
                        .forumId(mBlockId).index(position + 1).clickPosition(position + 1).source(2)
                        .build());
            }
        });
    }

    /**
     * A null history hides the whole section; any non-null array, even an empty one, shows it, and
     * reportHistoryWords then sends nothing. A fresh adapter is built on every call, and the
     * height fit runs after setAdapter so it covers the new rows.
     */
    private void loadSearchHistory() {
        String[] items = CommunityCacheManager.getInstance().getInCircleHistory(getApplicationContext());
        if (items == null) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            reportHistoryWords(items);
            historyAdapter = new SearchCircleWithinHistoryAdapter(getApplicationContext(), items);
            historyListView.setAdapter(historyAdapter);
            Helper.fitListViewHeight(historyListView);
        }
    }

    /**
     * 统计搜索的历史词汇 上报的是历史词汇的全量
     */
    private void reportHistoryWords(String[] items) {
        // Empty history reports nothing. Words are joined with commas and no trailing comma: ["a",
        // "b", "c"] becomes "a,b,c".
        if (items == null || items.length <= 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            builder.append(items[i]);
            if (i != items.length - 1) {
                builder.append(",");
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", builder.toString());
        // Type 1 is used by both full-list reports in this class, type 2 by the single-word
        // history click report.
        params.put("type", 1);
        params.put("source", 6);
        params.put("location", 5); // 5 圈内历史
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_searchword", params);
    }

    /**
     * Hides the hot tag section for a null or empty list. Otherwise the tags are reported in two
     * ways: as one joined string through reportTagWords and through SearchStatisticsController,
     * which onRestart calls again when the screen comes back.
     */
    private void showTags() {
        if (mTagList == null || mTagList.size() == 0) {
            hotSearchLayout.setVisibility(View.GONE);
        } else {
            hotSearchLayout.setVisibility(View.VISIBLE);
            tagAdapter = new SearchCircleWithinTagAdapter(getApplicationContext(), mTagList, mBlockId);
            reportTagWords();
            tagGridView.setAdapter(tagAdapter);
            Helper.fitGridViewHeight(getApplicationContext(), tagGridView);
            SearchStatisticsController.getInstance().reportTags(mTagList);
        }
    }


    /**
     * 统计热门标签的词汇 上报的是热门词汇的全量
     */
    private void reportTagWords() {
        if (mTagList == null || mTagList.size() <= 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Same joining as reportHistoryWords, using each tag's name: tags named x and y give
        // "x,y".
        for (int i = 0; i < mTagList.size(); i++) {
            builder.append(mTagList.get(i).name);
            if (i != mTagList.size() - 1) {
                builder.append(",");
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", builder.toString());
        params.put("type", 1);
        params.put("source", 6);
        params.put("location", 6); // 6 圈内tag
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_searchword", params);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the tag report whenever the activity comes back from being stopped, such as on
        // return from the result screen.
        SearchStatisticsController.getInstance().reportTags(mTagList);
    }

    @Override
    public void onClick(View view) {
        // Any exception from a click branch is caught and printed here, so it does not propagate
        // out of the listener.
        try {
            int id = view.getId();
            if (id == R.id.btnSearch) { // 搜索点击
                doSearch();
            } else if (id == R.id.linearClose) { // x点击
                // Clearing the text goes through afterTextChanged, which restores history and tags
                // and hides suggestions.
                searchEdit.setText("");
            } else if (id == R.id.editSearch) {
                // Tapping the box reloads the history list from the cache.
                loadSearchHistory();
            } else if (id == R.id.clear_history) { // 清除历史
                // Reloading after the clear lets the section hide or update according to what the
                // cache now returns.
                CommunityCacheManager.getInstance().clearInCircleHistory(getApplicationContext());
                loadSearchHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSearch() {
        // The keyword is trimmed, so input of only spaces counts as empty.
        String key = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {

            DeviceUtils.hideKeyboard(this);
            // History is saved before the result screen opens; the delayed task reads it back 200
            // ms later and rebuilds the history list, while the result screen below is started at
            // once.
            CommunityCacheManager.getInstance().saveInCircleHistory(
                    getApplicationContext(), key);
            // 延迟200毫秒刷新历史信息
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String[] items = CommunityCacheManager.getInstance().getInCircleHistory(getApplicationContext());
                    if (historyAdapter != null)
                        historyAdapter.setItems(items);
                    loadSearchHistory();
                }
            }, 200);
            // SEARCH_CLICK with index 0 is sent for the button, the keyboard action and history
            // rows alike, whereas a suggestion click sends SEARCH_CLICK_ASSOCIATION with its
            // one-based position; both use source 2.
            SearchResultActivity.enterActivity(getApplicationContext(), SearchConfigModel.newBuilder()
                    .keyword(key).offset(0).index(0)
                    .searchType(SearchType.SEARCH_CLICK.value()).forumId(mBlockId)
                    .source(2)
                    .build());
        } else {
            // With no keyword the screen closes if the search button currently reads 取消; otherwise
            // a toast asks for a keyword.
            if (searchButton.getText().equals("取消")) {
                finish();
            } else {
                ToastUtils.showToast(getApplicationContext(), "请输入关键字搜索");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Empty text restores the idle panel: history reloads, hot tags return only if there are
        // any, suggestions hide and their list is emptied, and the search button is disabled.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            isInputEmpty = true;
            loadSearchHistory();
            if (mTagList != null && mTagList.size() > 0) {
                hotSearchLayout.setVisibility(View.VISIBLE);
            }
            instantListView.setVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
            searchButton.setEnabled(false);
            instantList.clear();
            if (instantAdapter != null) {
                instantAdapter.notifyDataSetChanged();
            }
        } else {
            // Non-empty text hides history and tags in favour of the suggestion list and enables
            // the search button.
            isInputEmpty = false;
            instantListView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            hotSearchLayout.setVisibility(View.GONE);
            searchButton.setEnabled(true);
            historyLayout.setVisibility(View.GONE);
            // Sends one request per text change; only replies tagged with the latest request id
            // are applied.
            requestAssociate();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only clicks from the history list are acted on; the row's word is read straight from
            // the adapter's items array by position.
            if (parent.getId() == R.id.search_lv_history) {
                String data = historyAdapter.items[position];
                // Setting the text fires afterTextChanged, which also sends a suggestion request;
                // the search itself runs 100 ms later through doSearch, which reads this text
                // back.
                searchEdit.setText(data);
                searchEdit.setSelection(data.length()); // 将光标移动到末尾
                DeviceUtils.hideKeyboard(SearchCircleWithinActivity.this);
                // Reported as one chosen history word before the delayed search starts.
                reportSearchWord(data);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        doSearch();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportSearchWord(String searchWord) {
        LogUtils.debug("=====bi_searchword postBiClick info=" + searchWord);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", searchWord);
        // Type 2 with location 5 marks a single history word the user tapped.
        params.put("type", 2);
        params.put("source", 6);
        params.put("location", 5); // 5 圈内历史
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_searchword", params);

    }


    private void requestAssociate() {
        // Ids rise strictly even within one millisecond: with startTime 5000 and the clock still
        // at 5000 the new id is 5001; with the clock at 5200 it is 5200.
        startTime = Math.max(startTime + 1, System.currentTimeMillis());
        CommunityController.getInstance().requestSearchInstantResultList(searchEdit.getText().toString(), startTime);
    }

    public void onEventMainThread(SearchAssociateEvent event) {
        try {
            // A reply is dropped if the box is now empty or if a newer request has replaced its
            // id, so only the latest edit's suggestions appear. Success with at least one entry
            // fills and shows the list; an empty result or a failure hides it.
            if (!isInputEmpty && event.requestId == startTime) {
                if (event.result.isSuccess() && event.instantModel != null) {
                    if (event.instantModel.associate.size() > 0) {
                        instantListView.setVisibility(View.VISIBLE);
                        updateInstantList(event.instantModel.associate);
                    } else {
                        instantListView.setVisibility(View.GONE);
                    }
                } else {
                    instantListView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateInstantList(List<SearchCircleInstantModel.AssociateModel> items) {
        try {
            // A null list leaves the current rows untouched. The adapter is created on the first
            // filled reply and reused afterwards, refilled in place through the shared
            // instantList.
            if (items != null) {
                instantList.clear();
                instantList.addAll(items);
                if (instantAdapter != null) {
                    instantAdapter.notifyDataSetChanged();
                } else {
                    instantAdapter = new SearchCircleOverAllInstantAdapter(getApplicationContext(), instantList);
                    instantListView.setAdapter(instantAdapter);
                }
                // The height is fitted again after every refill, since the row count can change.
                Helper.fitListViewHeight(instantListView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
