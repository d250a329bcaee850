/*
 * Shows one news item as a scrolling list of reviews, with a comment input bar, a share action in
 * the title bar and a loading overlay that retries on tap. onCreate reads the news id, builds the
 * views, then creates a ListLoader that fills the reviews list, which the adapter and the event
 * helper hold too. The first successful load sets the favorite state, share data and talking ban,
 * and may open the reply input. A LoginEvent refreshes the list, and onDestroy unregisters the
 * event bus and cancels the loader.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.levylin.loader.ListLoader;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.quavolix.news.R;
import com.quavolix.news.loader.helper.OnNewsDetailLoadFailureListener;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.quavolix.news.ui.helper.NewsDetailEventHelper;
import com.quavolix.news.ui.helper.NewsImageReviewLoadStateHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.model.NewsDetailDataModel;
import com.quavolix.news.view.NewsCommentHelper;
import com.quavolix.news.view.VSpaceItemDecoration;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.loader.helper.RecyclerViewHelper;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情页，图片评论模式
 */

public class NewsDetailImageReviewActivity extends PeriodBaseActivity {

    private static final String NEWS_ID_KEY = "newsId";
    private static final String SHOW_KEYBOARD_KEY = "show_keyboard";
    /**
     * Taken once when the activity object is built and passed to every helper and the adapter, so
     * they all share one start time for this page.
     */
    private long startTime = System.currentTimeMillis();
    private int newsId;
    private boolean showKeyboard = false;

    private Activity activity;

    private LoadingView loadingView;

    private RecyclerView recyclerView;

    private CommonInputBar inputBar;
    private NewsCommentHelper commentHelper;
    private NewsShareHelper shareHelper;
    private NewsDetailEventHelper eventHelper;

    private ListLoader<NewsDetailReviewListModel, NewsReviewModel> listLoader;
    private NewsDetailReviewListModel reviewListModel;
    /**
     * The same list object goes to the data model, the adapter and the event helper, so the
     * loader's results appear in the adapter without copying; assigning a new list here would
     * split them apart.
     */
    private List<NewsReviewModel> reviews = new ArrayList<>();
    private NewsDetailAdapter adapter;

    public static void enterActivity(Context context, int newsId, boolean showKeyboard) {
        Intent intent = new Intent(context, NewsDetailImageReviewActivity.class);
        intent.putExtra(NEWS_ID_KEY, newsId);
        intent.putExtra(SHOW_KEYBOARD_KEY, showKeyboard);
        // NEW_TASK lets callers start this page from a non-Activity context such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_image_review;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent to the social share service so it can handle results that come
        // back this way.
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must come first because initViews gives newsId to the adapter, and initViews
        // must come before initLoader because the loader uses recyclerView and loadingView.
        parseIntent();
        initViews();
        initLoader();
        commentHelper = new NewsCommentHelper(inputBar);
        commentHelper.setTarget(newsId, startTime);
        shareHelper = new NewsShareHelper(this, inputBar, newsId, startTime);
        // The helper gets the shared reviews list and adapter; whenever it reports changed
        // reviews, the list jumps back to its first item at offset zero.
        eventHelper = new NewsDetailEventHelper(loadingView, newsId, reviews, adapter, inputBar, startTime) {
            @Override
            public void onReviewsChanged() {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        };
        eventHelper.setContentView(recyclerView);
        eventHelper.registerEventBus();
    }

    protected void initViews() {
        activity = this;
        titleBarCommon.setRightButtonRes(R.drawable.btn_more_selector);
        // Hidden until the first load returns a non-null share_body.
        titleBarCommon.getRightButtonView().setVisibility(View.GONE);
        titleBarCommon.setCustomTitleBar(R.layout.layout_news_detail_h5_title_bar);
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarCommon.findViewById(R.id.imv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.show(true, "右上角分享");
            }
        });
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.show(true, "右上角分享");
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // loading state
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay retries only when it is not already loading, so repeated
                // taps during a load do not start a second request.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    listLoader.load();
                }
            }
        });

        inputBar = (CommonInputBar) findViewById(R.id.layout_news_detail_input_bar);
        inputBar.init();

        recyclerView = (RecyclerView) findViewById(R.id.news_detail_image_review_rv);
        recyclerView.addItemDecoration(new VSpaceItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NewsDetailAdapter(reviews, newsId, startTime);
        recyclerView.setAdapter(adapter);
    }


    private void parseIntent() {
        // Defaults to 0 when the extra is missing; when the intent carries protocol call
        // parameters, the "newsId" parameter string replaces that value.
        newsId = getIntent().getIntExtra(NEWS_ID_KEY, 0);
        if (ProtocolUtil.hasCallParams(getIntent())) {
            Bundle bundle = getIntent().getExtras();
            String id = ProtocolUtil.getParamValue(NEWS_ID_KEY, bundle);
            newsId = StringUtils.toInt(id);
        }
        // When true, the reply input is opened after the first successful load rather than at
        // start.
        showKeyboard = getIntent().getBooleanExtra(SHOW_KEYBOARD_KEY, false);
    }

    private void initLoader() {
        NewsDetailDataModel detailDataModel = new NewsDetailDataModel(this, reviews, newsId);
        listLoader = new ListLoader<>(detailDataModel);
        listLoader.setLoadStateHelper(new NewsImageReviewLoadStateHelper(recyclerView, loadingView));
        listLoader.setListViewHelper(new RecyclerViewHelper(recyclerView));
        listLoader.setOnLoadFailureListener(new OnNewsDetailLoadFailureListener(this, newsId));
        listLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(boolean success, NewsDetailReviewListModel model) {
                // The null check makes this block run for the first success only, so later
                // refreshes (such as the one after login) do not change the favorite state, share
                // binding or ban flag again, or reopen the keyboard.
                if (reviewListModel == null) {
                    reviewListModel = model;
                    inputBar.setCollectState(reviewListModel.is_favorite);
                    if (showKeyboard)
                        commentHelper.showReplyInput(newsId, null, null, startTime);
                    if (reviewListModel.share_body != null) {
                        shareHelper.bindReviewModel(reviewListModel);
                        titleBarCommon.getRightButtonView().setVisibility(View.VISIBLE);
                    }
                    adapter.setBanned(model.isNoTalking());
                }
            }
        });
        // With no network the loader is not started and the overlay shows the no-network state; a
        // tap on it then calls load, since its status is no longer loading.
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            listLoader.load();
        } else {
            // no network
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Reloads from the start so content tied to the login can change; the success block above
        // skips rebinding because reviewListModel is already set.
        listLoader.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from the parent or the share service is caught and printed, so a failing
        // share result does not crash this page.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to balance registerEventBus in onCreate, and cancels the loader so no late
        // result reaches the views.
        eventHelper.unregisterEventBus();
        listLoader.cancel();
    }
}
