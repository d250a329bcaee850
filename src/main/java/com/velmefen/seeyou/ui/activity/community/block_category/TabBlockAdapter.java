/*
 * Builds a sectioned list in which consecutive blocks sharing a category_id form a group. The
 * first row of each run shows a header named from the categories list, and the last row before a
 * category change shows a bottom spacer. A category split into two separate runs gets a header for
 * each run. Each row's content goes to a BlockItemView through its Data builder, covering the
 * corner label, the join state and the quit style. The add button calls BlockController directly
 * for that row's block.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryModel;
import com.velmefen.seeyou.ui.activity.community.views.BlockItemView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class TabBlockAdapter extends BaseAdapter {

    private Activity activity;
    private List<BlockModel> blocks;
    private List<TabCategoryModel> categories;

    /**
     * Package-private. Both lists are kept by reference and either may be null, which getCount and
     * getCategoryName handle.
     */
    TabBlockAdapter(Activity activity, List<BlockModel> blocks, List<TabCategoryModel> categories) {
        this.activity = activity;
        this.blocks = blocks;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return blocks == null ? 0 : blocks.size();
    }

    @Override
    public Object getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_tab_block, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's block. A header shows
        // at position 0 and wherever category_id differs from the previous row; for ids 3,3,5,
        // headers show on rows 0 and 2.
        final BlockModel block = blocks.get(position);
        //分类
        if (position - 1 >= 0 && block.category_id == blocks.get(position - 1).category_id) {
            holder.categoryLayout.setVisibility(View.GONE);
        } else {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            // An id missing from categories produces an empty header text; the header itself stays
            // visible.
            holder.categoryNameView.setText(getCategoryName(block.category_id));
        }

        // The description falls back from introduction to newest_topic_title. If both are empty,
        // no desc is set on the builder.
        BlockItemView.Data.Builder builder = new BlockItemView.Data.Builder()
                .name(block.getMoreName())
                .iconUrl(block.icon2);
        if (!StringUtils.isEmpty(block.introduction)) {
            builder.desc(block.introduction);
        } else if (!StringUtils.isEmpty(block.newest_topic_title)) {
            builder.desc(block.newest_topic_title);
        }

        // A new listener replaces the old one on every bind, so a recycled row acts on the block
        // it now shows. It reads is_joined at click time and does not change it.
        holder.itemView.setOnAddButtonClickListener(new BlockItemView.OnAddButtonClickListener() {
            @Override
            public void onAddButtonClick() {
                if (block.is_joined) {
                    BlockController.getInstance().quitBlock(activity, block.getMoreName(), block.id);
                } else {
                    BlockController.getInstance().joinBlock(activity, block.getMoreName(), block.id);
                }
            }
        });

        // Only one corner label is chosen, in priority order: NEW, then recommended (skipped for
        // category 17), then the unable-to-quit label. For example, a new block that cannot be
        // quit shows NEW.
        if (block.is_new) {
            builder.topRightLabel("NEW");
            builder.topRightBgRes(R.drawable.shape_recommend_block_icon_bg);
        } else if (block.category_id != 17 && block.is_recommended) {
            builder.topRightLabel(activity.getString(R.string.recommend));
            builder.topRightBgRes(R.drawable.shape_recommend_block_icon_bg);
        } else if (block.is_unable_quit) {
            builder.topRightLabel(activity.getString(R.string.block_icon_top_right_hospital_text));
            builder.topRightBgRes(R.drawable.shape_hospital_block_icon_bg);
        }

        builder.joined(block.is_joined);
        // Joined blocks that cannot be quit, or that are in category 17, get no quit button; other
        // joined blocks get one. For blocks that are not joined, the style is left unset.
        if (block.is_joined) {
            if (block.is_unable_quit || block.category_id == 17) {
                builder.joinedStyle(BlockItemView.Data.JoinedStyle.NONE);
            } else {
                builder.joinedStyle(BlockItemView.Data.JoinedStyle.QUIT_BUTTON);
            }
        }

        builder.hideBottomLine(position == getCount() - 1);
        // The bottom line is hidden only on the final row. After setData, the add button's text is
        // overwritten from the join state on every bind.
        holder.itemView.setData(builder.build());
        ((Button) holder.itemView.findViewById(R.id.btn_add_block)).setText(block.is_joined ? R.string.block_quit : R.string.community_block_join);

        //底部间距
        boolean showBottomSpace = position + 1 <= getCount() - 1 && blocks.get(position + 1).category_id != blocks.get(position).category_id;
        // The spacer shows only when a next row exists with a different category, so it closes
        // every group except the last; for ids 3,3,5, only row 1 gets it.
        if (showBottomSpace) {
            holder.bottomSpaceView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomSpaceView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Linear search returning the first matching category's name, or an empty string when the list
     * is null, empty or has no match.
     */
    private String getCategoryName(int categoryId) {
        if (categories == null || categories.size() == 0) return "";
        for (TabCategoryModel category : categories) {
            if (category.id == categoryId) {
                return category.name;
            }
        }
        return "";
    }

    private static class ViewHolder {
        private LinearLayout categoryLayout;
        private TextView categoryNameView;
        private BlockItemView itemView;
        private View bottomSpaceView;

        ViewHolder(View convertView) {
            categoryLayout = (LinearLayout) convertView.findViewById(R.id.ll_category);
            categoryNameView = (TextView) convertView.findViewById(R.id.tv_category_name);
            itemView = (BlockItemView) convertView.findViewById(R.id.block_item_view);
            bottomSpaceView = convertView.findViewById(R.id.v_bottom_space);
        }
    }

}
