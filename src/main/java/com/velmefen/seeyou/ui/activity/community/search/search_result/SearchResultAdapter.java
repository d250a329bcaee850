/*
 * Binds a mixed search result list in which each SearchResultModel row is a topic post, a grid of
 * related keywords or a grid of goods, chosen by the model's type string. All rows share one
 * inflated layout whose holder is kept as the view tag. getView toggles the topic and "other"
 * sections and installs a fresh grid adapter and click listener on every bind. Related keyword
 * taps are handed to OnAboutSearchListener, and goods taps open the goods link through
 * QuavolixDilutions. Both kinds of tap report click statistics built from the row position and
 * from the keyword and source key set through setSearchParams.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IEcoTaeStub;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultGoodsRootModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultModel;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RELATES = 1;
    public static final int TYPE_GOODS = 2;

    private static final String TAG = "SearchResultAdapter";

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<SearchResultModel> resultList;
    /**
     * Width of one of three columns; it is shared by topic pictures and goods tiles.
     */
    private float itemWidth = 0;
    private OnAboutSearchListener listener;
    private SearchConfigModel searchConfig;
    private String keyword;
    private String sourceKey;

    public SearchResultAdapter(Activity activity, SearchConfigModel searchConfig, OnAboutSearchListener listener) {
        this.searchConfig = searchConfig;
        this.activity = activity;
        this.listener = listener;
        // Screen width minus both side margins and a 6dp gap, split three ways. A 1080-pixel
        // screen with 30-pixel margins and an 18-pixel gap gives (1080 - 60 - 18) / 3 = 334.
        itemWidth = (DeviceUtils.getScreenWidth(this.activity) - this.activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2 - DeviceUtils.dp2px(
                this.activity, 6.0f)) / 3;
        inflater = ViewFactory.from(this.activity.getApplicationContext()).getLayoutInflater();
        resultList = new ArrayList<SearchResultModel>();
    }

    /**
     * A null list keeps the current rows; otherwise the rows are replaced and the list is redrawn
     * through appendResults.
     */
    public void setResults(ArrayList<SearchResultModel> list) {
        if (list != null) {
            resultList.clear();
            appendResults(list);
        }
    }

    public void appendResults(ArrayList<SearchResultModel> list) {
        if (list != null) {
            resultList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public SearchResultModel getResult(int position) {
        // Returns null instead of throwing for a position outside 0..getCount()-1.
        return position >= 0 && position < getCount() ? resultList.get(position) : null;
    }

    public ArrayList<SearchResultModel> getResults() {
        return resultList;
    }

    public void clearResults() {
        // Does not notify the list; the change shows up on the next notifyDataSetChanged.
        this.resultList.clear();
    }

    /**
     * Both values are passed into row binding and into every click statistic.
     */
    public void setSearchParams(String keyword, String sessionKey) {
        this.keyword = keyword;
        this.sourceKey = sessionKey;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getRowType(position);
    }

    /**
     * Only the strings "relates" and "goods" select a non-topic row; every other type string binds
     * as a topic.
     */
    public int getRowType(int position) {
        SearchResultModel model = resultList.get(position);
        int type = TYPE_NORMAL;
        if (model.getType().equals("relates")) {
            LogUtils.log("=====type equals relates");
            type = TYPE_RELATES;
        } else if (model.getType().equals("goods")) {
            LogUtils.log("=====goods");
            type = TYPE_GOODS;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);
        final SearchResultModel model = resultList.get(position);
        // A recycled view without a SearchResultViewHolder tag is replaced by a new inflation.
        if (convertView == null || !(convertView.getTag() instanceof SearchResultViewHolder)) {
            convertView = inflater.inflate(R.layout.search_overall_items, null);
            // the holder stores itself as the view's tag
            new SearchResultViewHolder(convertView);
        }
        SearchResultViewHolder holder = (SearchResultViewHolder) convertView.getTag();
        if (itemViewType == TYPE_NORMAL) {
            // 动态
            holder.otherView.setVisibility(View.GONE);
            holder.topicView.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            // The divider under a topic row is hidden when the next row is a keyword or goods row.
            // For example, topic rows 0 to 4 followed by a goods row at 5 leave row 4 without its
            // line.
            if (position + 1 < getCount()) {
                if (getItemViewType(position + 1) != TYPE_NORMAL) {
                    holder.bottomLine.setVisibility(View.GONE);
                }
            }

            PicDataFormat.bindTopicItem(activity, holder, model.getTopicModel(), position, searchConfig, itemWidth,
                    keyword, sourceKey, false, false);
        } else {
            // 其他行
            holder.otherView.setVisibility(View.VISIBLE);
            holder.topicView.setVisibility(View.GONE);
            // Shown by default for other rows; the related keywords case hides it again.
            holder.otherMoreButton.setVisibility(View.VISIBLE);

            switch (itemViewType) {
                case TYPE_RELATES:
                    holder.otherTagView.setText(R.string.about_search);
                    holder.otherMoreButton.setVisibility(View.GONE);
                    // A new grid adapter is created per bind, so a recycled view never keeps the
                    // previous row's keywords or goods.
                    AboutSearchAdapter itemAdapter = new AboutSearchAdapter(holder.otherGridView);
                    holder.otherGridView.setAdapter(itemAdapter, 0);
                    itemAdapter.setKeywords(model.getRelates());
                    break;
                case TYPE_GOODS:
                    final SearchResultGoodsRootModel rootModel = model.getGoodsRootModel();
                    holder.otherTagView.setText(rootModel.head);

                    SearchResultBestGoodsAdapter itemAdapter2 = new SearchResultBestGoodsAdapter
                            (activity, holder.otherGridView,
                                    itemWidth);
                    holder.otherGridView.setAdapter(itemAdapter2, 0);
                    itemAdapter2.setGoods(rootModel.goods);

                    // The header button opens the row's more link and then reports it; a failure
                    // in reporting is caught, so it cannot stop the navigation.
                    holder.otherMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuavolixDilutions.getInstance().handleUri(rootModel.more_uri);
                            try {
                                ProtocolInterpreter.getDefault().create(IEcoTaeStub.class).StatisticsGoodsStub("015", "010000", rootModel.more_uri, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // The listener is replaced on each bind and captures this row's position, type and
            // model; gridPosition indexes the row's keyword or goods list.
            holder.otherGridView.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
                @Override
                public void onItemClick(View view, int gridPosition) {
                    try {
                        switch (itemViewType) {
                            case TYPE_RELATES:
                                String keyword = model.getRelates().get(gridPosition);
                                // The second argument is the tapped keyword rather than the search
                                // keyword; 8 and 9 are the access codes the two row kinds send.
                                sendClickStatistics(position, keyword, 8);
                                if (listener != null) {
                                    listener.onAboutSearch(keyword, gridPosition);
                                }
                                break;
                            case TYPE_GOODS:
                                YouMentEventUtils.getInstance().onEvent(activity, "ss-djrmsp", -334, null);
                                String url = model.getGoodsRootModel().goods.get(gridPosition).redirect_url;
                                // The click statistic is sent before the link is opened. The goods
                                // report after it has its own try, so a failure there is only
                                // printed.
                                sendClickStatistics(position, model.getGoodsRootModel().goods.get(gridPosition).name, 9);
                                QuavolixDilutions.getInstance().handleUri(url);
                                try {
                                    ProtocolInterpreter.getDefault().create(IEcoTaeStub.class).StatisticsGoodsStub("015", "010000", url, gridPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        return convertView;
    }

    private void sendClickStatistics(int position, final String keyword, final int accessPostion) {
        // Positions are reported as pages of 20: position 45 gives page 3, slot 6 within that
        // page, and overall rank 46.
        int pageIndex = position / 20 + 1;
        int positionIndex = (position % 20) + 1;
        SearchStatisticsController.getInstance().postSearchClick(20, pageIndex, this.keyword, keyword, this
                .searchConfig.getKeyword(), 0, positionIndex, position + 1, accessPostion, this.searchConfig.getPos_id
                (), this.sourceKey, 0);
    }


    /**
     * Returns the index of the first keyword or goods row. With no such row it returns the row
     * count, for example 5 for five topics, and it returns 0 for an empty list.
     */
    public int findFirstAboutIndex() {
        int firstIndex = 0;
        if (resultList != null) {
            int length = resultList.size();
            int index = 0;
            for (; index < length; index++) {
                String type = resultList.get(index).getType();
                if (type.equals("relates")) {
                    break;
                }
                if (type.equals("goods")) {
                    break;
                }
            }
            firstIndex = index;
        }
        return firstIndex;
    }

    /**
     * Receives the tapped related keyword and its index in the grid.
     */
    public interface OnAboutSearchListener {
        void onAboutSearch(String keyword, int position);
    }

}
