package com.oblatia.ecomain.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.NewSearchResultAdapter;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;
import com.oblatia.ecomain.presenter.SearchResultPresenter;
import com.oblatia.ecomain.presenter.view.ISearchResultView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods found for a keyword: the shop's own goods (and, with the double search switch, the
 * Taobao goods after them), in two columns or one row each (the switch at the right). Pages load
 * as the list reaches its end; a tap on the keyword goes back to the search page.
 */
public class NewSearchResultActivity extends EcoBaseActivity implements ISearchResultView,
        NewSearchResultAdapter.SearchRecommendInf {

    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_COUPON = "is_coupon";

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private TextView keywordView;
    private NewSearchResultAdapter adapter;
    private SearchResultPresenter presenter;
    private SearchResultParams params;
    private boolean grid = true;
    private boolean loading;
    private boolean hasMore;

    public static void enterActivity(Context context, String keyword, int isCoupon) {
        Intent intent = new Intent(context, NewSearchResultActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        intent.putExtra(KEY_COUPON, isCoupon);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eco_new_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleBarCommon != null) {
            titleBarCommon.setCustomTitleBar(-1);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_eco_search_result);
        loadingView = (LoadingView) findViewById(R.id.lv_eco_search_result_loading);
        keywordView = (TextView) findViewById(R.id.tv_eco_result_keyword);
        findViewById(R.id.tv_eco_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_eco_result_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = !grid;
                applyStyle();
            }
        });
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSearchActivity.enterActivity(NewSearchResultActivity.this, params.keyword);
                finish();
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadFirstPage();
                }
            }
        });

        params = new SearchResultParams();
        params.keyword = getIntent().getStringExtra(KEY_KEYWORD);
        params.isCoupon = getIntent().getIntExtra(KEY_COUPON, 0);
        keywordView.setText(params.keyword == null ? "" : params.keyword);

        adapter = new NewSearchResultAdapter(this, this);
        adapter.setKeyword(params.keyword);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy <= 0 || loading || !hasMore || params.isLoadEnd) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (last >= adapter.getItemCount() - 4) {
                        loadNextPage();
                    }
                }
            }
        });
        applyStyle();
        presenter = new SearchResultPresenter(this);
        loadFirstPage();
    }

    /** Lays the list out in two columns or one row each; the goods rows change their type. */
    private void applyStyle() {
        recyclerView.setLayoutManager(grid ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        List<SearchResultItemModel> data = adapter.getData();
        for (SearchResultItemModel item : data) {
            retype(item);
        }
        recyclerView.setAdapter(adapter);
    }

    private void retype(SearchResultItemModel item) {
        if (item.itemViewType == 0 || item.itemViewType == NewSearchResultAdapter.TYPE_SINGLE
                || item.itemViewType == NewSearchResultAdapter.TYPE_DOUBLE) {
            item.itemViewType = grid ? NewSearchResultAdapter.TYPE_DOUBLE : NewSearchResultAdapter.TYPE_SINGLE;
        }
    }

    private void loadFirstPage() {
        params.page = 1;
        params.taoBaoPage = 1;
        params.isLoadMore = false;
        params.isLoadEnd = false;
        params.yzjList = null;
        loading = true;
        presenter.loadSearchResults(params);
    }

    private void loadNextPage() {
        loading = true;
        params.isLoadMore = true;
        if (params.yzjList != null) {
            params.taoBaoPage++;
            presenter.loadTaobaoItems(params);
        } else {
            params.page++;
            presenter.loadSearchResults(params);
        }
    }

    private void showItems(List<SearchResultItemModel> items, boolean firstPage) {
        List<SearchResultItemModel> list = items != null ? new ArrayList<>(items) : new ArrayList<SearchResultItemModel>();
        for (SearchResultItemModel item : list) {
            retype(item);
        }
        List<SearchResultItemModel> data = adapter.getData();
        if (firstPage) {
            data.clear();
            adapter.clearExposure();
        }
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateState(int state, String message) {
        loading = state == LoadingView.STATUS_LOADING;
        if (state == 0) {
            ViewUtil.setVisible(loadingView, false);
            return;
        }
        if (adapter.getData().isEmpty() || state == LoadingView.STATUS_LOADING) {
            ViewUtil.setVisible(loadingView, true);
            if (state != LoadingView.STATUS_LOADING && !NetWorkStatusUtils.isConnected(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setStatus(state);
            }
        }
    }

    @Override
    public void showSearchResult(SearchResultModel model, SearchResultParams params) {
        loading = false;
        if (model == null || model.item_data == null) {
            return;
        }
        hasMore = model.item_data.has_more;
        showItems(model.item_data.data, params.page <= 1 && !params.isLoadMore);
    }

    @Override
    public void showTaobaoResult(SearchResultTBModel model, SearchResultParams params) {
        loading = false;
        if (model == null) {
            if (params.yzjList != null && !params.isLoadMore) {
                showItems(params.yzjList, true);
            }
            hasMore = false;
            return;
        }
        hasMore = model.has_more;
        showItems(model.data, params.taoBaoPage <= 1 && !params.isLoadMore);
    }

    @Override
    public void onRecommendClick(String keyword) {
        params.keyword = keyword;
        params.isRecommend = true;
        keywordView.setText(keyword);
        adapter.setKeyword(keyword);
        loadFirstPage();
    }
}
