package com.velmefen.seeyou.ui.activity.community.ui;

import android.support.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.community.common.IListDataView;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.model.TrendingSubject;

import java.util.List;

/**
 * View contract for the feed-mode community page; it adds feed, banner and entrance calls to
 * IListDataView.
 */
public interface ICommunityFeedView extends IListDataView {

    void showFeed(List<CommunityFeedModel> list, boolean hasNext, boolean isRefresh, List<CommunityFeedModel> toutiaoList, TrendingSubject trendingSubject, CommunityFeedWrapModel wrapModel);

    void showToast(String content);

    void showEntrances(List<HomeEntranceModel> list);

    /**
     * The banner may be null, so implementations must handle that.
     */
    void showBanner(@Nullable CommunityFeedWrapModel.Banner banner);

    void hideLoading();

    void showError(String error);

    void setRefreshing(boolean bool);

    void showTabCount(boolean post, int follow);

    void onLoadComplete();

    List<CommunityFeedModel> getFeedList();
}
