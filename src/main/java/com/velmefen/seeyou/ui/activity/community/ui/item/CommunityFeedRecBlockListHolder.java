/*
 * Shows up to four recommended circles (BlockModel) in a table plus a "more" row that opens
 * TabCategoryActivity. initView computes the cell width and creates a CircleRecommendTableHelper
 * with four columns; bindData rebuilds the block list from the model and asks the helper to fill
 * the table, then sets padding from the adapter's position checks. initView must run before
 * bindData, which uses the views, width and helper it sets up.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.ui.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.tableHelper.CircleRecommendTableHelper;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityFeedRecBlockListHolder implements IListItemViewHolder<CommunityFeedModel> {
    private CircleRecommendTableHelper tableHelper;
    private ICommunityFeedAdapter adapter;
    private Activity activity;
    private TextView moreTextView;
    int margin, screenWidth, itemWidth;
    private RelativeLayout moreLayout;

    public CommunityFeedRecBlockListHolder(Activity activity, ICommunityFeedAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    private TableLayout tableLayout;
    private View rootView;

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        margin = DeviceUtils.dip2px(activity.getApplicationContext(), 15);
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        // Cell width is the screen width minus 15dp on each side, split four ways with integer
        // division; e.g. 1080px at density 3 gives (1080 - 90) / 4 = 247.
        itemWidth = (screenWidth - margin * 2) / 4;

        moreLayout = (RelativeLayout) rootView.findViewById(R.id.rlSpecialMore);
        moreTextView = (TextView) rootView.findViewById(R.id.tv_more);
        tableLayout = (TableLayout) rootView.findViewById(R.id.table_layout);
        // Four columns, matching the cap of four blocks applied in bindData.
        tableHelper = new CircleRecommendTableHelper(activity, tableLayout, 4);
    }

    /**
     * Reused across binds and cleared each time, so blocks from an earlier item never stay in the
     * table.
     */
    private List<BlockModel> blockList = new ArrayList<>();

    @Override
    public void bindData(List<CommunityFeedModel> dataList, int position) {
        CommunityFeedModel model = dataList.get(position);
        // Replaced on every bind; the click logs two statistics events and opens the category
        // screen, and does not depend on the model.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "ttq-gdtj", -334, null);
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-ckgd");
                TabCategoryActivity.enterActivity(activity);
            }
        });
        blockList.clear();
        // With a null model the block list stays empty and the "more" text keeps whatever it
        // showed before.
        if (model != null) {

            if (StringUtils.isEmpty(model.r_text)) {
                moreTextView.setText(R.string.community_feed_watch_more_default_text);
            } else {
                moreTextView.setText(model.r_text);
            }
            List<BlockModel> list;
            // At most four blocks are shown; e.g. six forum items keep only the first four.
            // subList is a view, so its items are copied into blockList by addAll.
            if (model.forum_items.size() > 4) {
                list = model.forum_items.subList(0, 4);
            } else {
                list = model.forum_items;
            }
            blockList.addAll(list);
        }
        // The helper is null only when initView has not run.
        if (tableHelper != null) {
            tableHelper.fillTable(blockList, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        updatePadding(position);
    }

    /**
     * 10dp on top for a recommend item, 10dp at the bottom for a more item, and 0 otherwise so
     * reused views lose old padding.
     */
    private void updatePadding(int position) {
        int padding = DeviceUtils.dip2px(activity, 10);
        int top = 0, bottom = 0;
        if (adapter.isRecommendItem(position)) {
            top = padding;
        }

        if (adapter.isMoreItem(position)) {
            bottom = padding;
        }

        rootView.setPadding(0, top, 0, bottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_rec_block_list_style;

    }
}
