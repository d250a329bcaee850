package com.oblatia.ecomain.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.view.flowlayout.FlowLayout;
import com.oblatia.ecobase.view.flowlayout.TagAdapter;
import com.oblatia.ecobase.view.flowlayout.TagFlowLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.presenter.SearchPresenter;
import com.oblatia.ecomain.presenter.view.ISearchView;
import com.oblatia.framework.io.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's search page: a search box (its hint the default keyword), the hot keywords and the
 * user's search history as tags, and while typing the goods the server suggests. Searching saves
 * the word to the history and opens {@link NewSearchResultActivity}.
 */
public class NewSearchActivity extends EcoBaseActivity implements ISearchView {

    private static final String KEY_KEYWORD = "keyword";

    private EditText keywordEdit;
    private ListView suggestList;
    private View wordsLayout;
    private TagFlowLayout hotLayout;
    private TagFlowLayout historyLayout;
    private View historyTitle;
    private SearchPresenter presenter;
    private String defaultKeyword;
    private final List<SearchItemModel.ItemModel> suggestions = new ArrayList<>();
    private ArrayAdapter<String> suggestAdapter;

    public static void enterActivity(Context context, String keyword) {
        Intent intent = new Intent(context, NewSearchActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eco_new_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleBarCommon != null) {
            titleBarCommon.setCustomTitleBar(-1);
        }
        keywordEdit = (EditText) findViewById(R.id.et_eco_search_keyword);
        suggestList = (ListView) findViewById(R.id.lv_eco_search_suggest);
        wordsLayout = findViewById(R.id.sv_eco_search_words);
        hotLayout = (TagFlowLayout) findViewById(R.id.tfl_eco_search_hot);
        historyLayout = (TagFlowLayout) findViewById(R.id.tfl_eco_search_history);
        historyTitle = findViewById(R.id.rl_eco_search_history_title);

        defaultKeyword = getIntent().getStringExtra(KEY_KEYWORD);
        if (TextUtils.isEmpty(defaultKeyword)) {
            defaultKeyword = SharedPreferencesUtil.getString("search_default_keyword", getApplicationContext());
        }
        keywordEdit.setHint(defaultKeyword == null ? "" : defaultKeyword);

        suggestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < suggestions.size()) {
                    SearchItemModel.ItemModel item = suggestions.get(position);
                    if (!TextUtils.isEmpty(item.redirect_url)) {
                        EcoUriHelper.openUri(NewSearchActivity.this, item.redirect_url);
                    } else {
                        search(item.name);
                    }
                }
            }
        });
        findViewById(R.id.tv_eco_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString());
            }
        });
        findViewById(R.id.tv_eco_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_eco_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearHistory();
                showSearchHistory(null);
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString().trim();
                if (word.length() == 0) {
                    suggestions.clear();
                    suggestList.setVisibility(View.GONE);
                    wordsLayout.setVisibility(View.VISIBLE);
                } else {
                    presenter.loadSearchItems(word, 1);
                }
            }
        });

        presenter = new SearchPresenter(this);
        presenter.loadKeywordsAsync();
        presenter.showSearchHistory();
    }

    /** Searches the word (the default keyword when empty). */
    private void search(String word) {
        String keyword = word == null ? "" : word.trim();
        if (keyword.length() == 0) {
            keyword = defaultKeyword == null ? "" : defaultKeyword;
        }
        if (keyword.length() == 0) {
            return;
        }
        presenter.saveSearchHistory(keyword);
        boolean showCoupon = SharedPreferencesUtil.getBoolean(getApplicationContext(), "isshow_coupon", false);
        NewSearchResultActivity.enterActivity(this, keyword, showCoupon ? 1 : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.showSearchHistory();
        }
    }

    private void fillTags(TagFlowLayout layout, final List<String> words) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        layout.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String word) {
                TextView tag = (TextView) inflater.inflate(R.layout.item_eco_search_tag, parent, false);
                tag.setText(word);
                return tag;
            }
        });
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (position < words.size()) {
                    search(words.get(position));
                }
                return true;
            }
        });
    }

    @Override
    public void updateLoadingView(boolean show, boolean isError) {
    }

    @Override
    public void showKeywords(SearchKeyWordModel keyWordModel) {
        if (keyWordModel == null) {
            return;
        }
        if (keyWordModel.keyword_default != null && !keyWordModel.keyword_default.isEmpty()
                && TextUtils.isEmpty(getIntent().getStringExtra(KEY_KEYWORD))) {
            defaultKeyword = keyWordModel.keyword_default.get(0);
            keywordEdit.setHint(defaultKeyword);
        }
        List<String> hot = keyWordModel.keyword_hot != null ? keyWordModel.keyword_hot : new ArrayList<String>();
        fillTags(hotLayout, hot);
        findViewById(R.id.tv_eco_search_hot_title).setVisibility(hot.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSearchItems(SearchItemModel items) {
        suggestions.clear();
        List<String> names = new ArrayList<>();
        if (items != null && items.items != null) {
            for (SearchItemModel.ItemModel item : items.items) {
                if (item != null && !TextUtils.isEmpty(item.name)) {
                    suggestions.add(item);
                    names.add(item.name);
                }
            }
        }
        suggestAdapter.clear();
        suggestAdapter.addAll(names);
        boolean show = !names.isEmpty() && keywordEdit.getText().length() > 0;
        suggestList.setVisibility(show ? View.VISIBLE : View.GONE);
        wordsLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSearchHistory(List<SearchHistoryDo> history) {
        List<String> words = new ArrayList<>();
        if (history != null) {
            for (SearchHistoryDo item : history) {
                if (item != null && !TextUtils.isEmpty(item.searchWord)) {
                    words.add(item.searchWord);
                }
            }
        }
        fillTags(historyLayout, words);
        historyTitle.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        historyLayout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
