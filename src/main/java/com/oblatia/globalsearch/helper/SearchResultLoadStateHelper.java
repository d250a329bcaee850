/*
 * Switches a search result list between content, loading, empty and error states for the list
 * loader. The constructor inflates an empty view into the content view's parent, so the content
 * view must already be attached. The empty view holds a two-column hot-word grid, filled from the
 * home module the first time it is shown with words available. Error states go to the LoadingView,
 * and a tap on it reloads only when it shows the no-network or no-data state.
 */
package com.oblatia.globalsearch.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.levylin.loader.helper.intf.ILoadStateHelper;
import com.levylin.loader.helper.listener.OnReloadListener;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.SearchHotWordAdapter;
import com.oblatia.globalsearch.decoration.SearchHotWordItemDecoration;
import com.oblatia.globalsearch.proxy.GlobalSearch2HomeStub;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;

public class SearchResultLoadStateHelper implements ILoadStateHelper {
    private View contentView;
    private LoadingView loadingView;
    private RecyclerView hotWordList;
    private View emptyView;

    private Context context;

    /**
     * contentView must already have a ViewGroup parent. The empty view is added there hidden, and
     * the loading view also starts hidden.
     */
    public SearchResultLoadStateHelper(View contentView, LoadingView loadingView) {
        this.contentView = contentView;
        this.loadingView = loadingView;

        context = contentView.getContext();

        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        ViewGroup parent = (ViewGroup) this.contentView.getParent();
        emptyView = inflater.inflate(R.layout.frg_search_result_empty, parent, false);
        parent.addView(emptyView);
        emptyView.setVisibility(View.GONE);

        this.loadingView.setVisibility(View.GONE);


        hotWordList = (RecyclerView) emptyView.findViewById(R.id.search_empty_result_rv);
        hotWordList.setLayoutManager(new GridLayoutManager(context, 2));
        hotWordList.addItemDecoration(new SearchHotWordItemDecoration(context));
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.fadeHide();
    }

    @Override
    public void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void showEmpty() {
        loadingView.fadeHide();
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        Context context = contentView.getContext();

        // The hot-word grid is built only once, and later empty states reuse its adapter. With no
        // hot words the divider is hidden, and because no adapter is set, the lookup repeats on
        // the next empty state.
        if (hotWordList.getAdapter() == null) {
            List<String> list = ProtocolInterpreter.getDefault().create(GlobalSearch2HomeStub.class).getSearchKeyList();
            if (null != list && list.size() != 0) {
                String title = ProtocolInterpreter.getDefault().create(GlobalSearch2HomeStub.class).getSearchKeyTitle();
                final SearchHotWordAdapter wordAdapter = new SearchHotWordAdapter(list);
                final TextView tv = (TextView) ViewFactory.from(context).getLayoutInflater()
                        .inflate(R.layout.act_search_hot_word_header, hotWordList, false);
                wordAdapter.addHeaderView(tv);
                tv.setText(title);
                hotWordList.setAdapter(wordAdapter);
            } else {
                emptyView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(boolean isRefresh, Throwable e) {
        Context context = contentView.getContext();
        // Only a failed refresh replaces the content; a failed load-more keeps the list and shows
        // a toast.
        if (isRefresh) {
            contentView.setVisibility(View.GONE);
            if (e instanceof NetWorkException) {
                // These defaults keep the check below working if reading the server error throws.
                String errorCode = "-1";
                String errorMsg = "";
                try {
                    errorCode = ((NetWorkException)e).getServerErrorCode() + "";
                    errorMsg = ((NetWorkException)e).getServerErrorMassage();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

                // A code ending in 401 shows the no-network state with the server's message, and
                // any other server code shows no data. Without a server exception, connectivity
                // decides between no data and no network.
                if (String.valueOf(errorCode).endsWith("401")) {
                    loadingView.setContent(LoadingView.STATUS_NONETWORK, errorMsg);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                }
            } else if (NetWorkStatusUtils.isNetworkAvailable(context)){
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            ToastUtils.showToastById(context, R.string.no_internetbroken);
        }
    }

    @Override
    public void setOnReloadListener(final OnReloadListener reloadListener) {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading or in any other state are ignored.
                if(loadingView.getStatus() == LoadingView.STATUS_NONETWORK
                        || loadingView.getStatus() == LoadingView.STATUS_NODATA) {
                    reloadListener.onReload();
                }
            }
        });
    }
}
