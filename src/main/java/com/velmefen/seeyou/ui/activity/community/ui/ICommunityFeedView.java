/*
 * View contract for the community feed. Besides the IListDataView calls, it receives loaded feed
 * pages along with the toutiao list, trending subject and wrap model, and it accepts home
 * entrances, a banner, a search hint, refresh and load-more state, and the message badge. It also
 * returns its current feed list.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.support.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.community.common.IListDataView;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.model.TrendingSubject;

import java.util.List;

public interface ICommunityFeedView extends IListDataView {

    void onFeedDataLoaded(List<CommunityFeedModel> list, boolean isLoadMore, boolean isLoadFromNetWork, List<CommunityFeedModel> toutiaoList, TrendingSubject trendingSubject, CommunityFeedWrapModel wrapModel);

    void setHomeEntrances(List<HomeEntranceModel> list);

    /**
     * The banner may be null.
     */
    void setBanner(@Nullable CommunityFeedWrapModel.Banner banner);

    void setSearchHint(String searchHint);

    void setRefreshComplete(String message);

    void setCanLoadMore(boolean canLoadMore);

    void showMsgPromotion(boolean showImage, int weight);

    void initCRAds();

    void backToTop();

    List<CommunityFeedModel> getFeedList();
}
