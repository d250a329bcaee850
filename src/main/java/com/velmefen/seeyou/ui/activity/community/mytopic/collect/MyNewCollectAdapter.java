/*
 * Adapts the caller's list of collected posts to a list view. Each row is a LeftScrollerView with
 * a check column on the left and the post layout on the right. getView reuses rows through a
 * ViewHolder and fills tags, title, image grid, circle name, time and comment count. setEditMode
 * slides rows open or closed; rows inside the range set by setMinVisiblePosition and
 * setMaxVisiblePosition are opened with a different argument from the rest. The caller owns the
 * list and the isSelected flags, and title taps are reported to the item click listener by
 * position.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.HomeGridImageApdater;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.onItemClick;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 创建描述：我的主页-我的收藏-Adapter
 */
public class MyNewCollectAdapter extends BaseAdapter {
    private static final String TAG = "MyNewCollectAdapter";
    Activity activity;
    int screenWidth;
    /**
     * Width of the left check column, read from a dimension resource.
     */
    int leftWidth;
    private List<CollectDynamicModel> dataList;
    private boolean editMode = false;
    onItemClick itemClickListener;
    /**
     * Caller-supplied range of visible positions. Both start at 0, so until set, only position 0
     * counts as visible.
     */
    private int maxVisiblePosition = 0;// 左滑
    private int minVisiblePosition = 0;// 左滑
    private float itemWidth;
    private OnCallBackListener callBackListener;

    public MyNewCollectAdapter(Activity activity, List<CollectDynamicModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        leftWidth = (int) this.activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
        // Screen width minus 20dp and 12dp, divided by three. For example, on a 1080px screen
        // where those come to 60px and 36px: (1080 - 60 - 36) / 3 = 328.
        itemWidth = (screenWidth - DeviceUtils.dp2px(activity, 20) - DeviceUtils.dp2px(activity, 12)) / 3;
    }

    /**
     * notifyDataSetChanged rebinds rows, and getView then compares each row's bound flag with the
     * new mode to open or close it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return dataList.get(position).content.cid;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // New rows are built in code: the left part holds the check layout at leftWidth, and
            // the right part holds the post layout at the full screen width.
            view = new LeftScrollerView(activity.getApplicationContext()) {
                @Override
                protected View getLeftView() {
                    return LayoutInflater.from(activity).inflate(R.layout.layout_check_item, null, false);
                }

                @Override
                protected View getRightView() {
                    return LayoutInflater.from(activity).inflate(R.layout.layout_my_collect_list_item, null, false);
                }

                @Override
                protected int getLeftWidth() {
                    return leftWidth;
                }

                @Override
                protected int getRightWidth() {
                    return screenWidth;
                }
            };

            // bindViews must run before applySkin, because applySkin styles the views it finds.
            holder.bindViews(view);
            holder.applySkin();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CollectDynamicModel model = dataList.get(position);
        // The last row hides its divider line.
        if (position == getCount() - 1) {
            holder.publishLine.setVisibility(View.GONE);
        } else {
            holder.publishLine.setVisibility(View.VISIBLE);
        }
        boolean hasTag = hasTag(model);
        //绑定标签  问  精  荐  首
        if (hasTag) {
            holder.userIconSet.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.userIconSet.getLayoutParams();
            lp.setMargins(DeviceUtils.dp2px(activity.getApplicationContext(), 5), DeviceUtils.dp2px(activity.getApplicationContext(), 3), 0, 0);
            holder.userIconSet.setLayoutParams(lp);
        } else {
            holder.userIconSet.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.titleView.getLayoutParams();
            lp.setMargins(DeviceUtils.dp2px(activity.getApplicationContext(), 10), 0, 0, 0);
            holder.titleView.setLayoutParams(lp);
        }
        // The grid is shown only for a non-null, non-empty image list.
        if (model.content.images != null && model.content.images.size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            bindImageGrid(holder, model);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
        bindContent(holder, model);
        // Falls back to the poster's screen name when StringUtils.isNull reports no forum name.
        if (StringUtils.isNull(model.content.forumname)) {
            holder.circleNameView.setText(model.screen_name);
        } else {
            holder.circleNameView.setText(model.content.forumname);
        }
        String formatTime = CalendarUtil.formatTime(model.ftime);
        holder.timeView.setText(formatTime);
        // The leading space separates the count from the comment icon that applySkin sets as its
        // left drawable.
        holder.commentCountView.setText(" " + model.content.total_review);
        final LeftScrollerView scroller = (LeftScrollerView) view;
        // In edit mode, the check icon follows isSelected on every bind.
        if (editMode) {
            if (model.isSelected) {
                SkinEngine.getInstance().setViewDrawable(activity.getApplicationContext(), holder.checkView, (R.drawable.apk_mine_chose));
            } else {
                SkinEngine.getInstance().setViewDrawable(activity.getApplicationContext(), holder.checkView, (R.drawable.apk_mine_nochose));
            }
            if (null != scroller) {
                // bound records whether this row is already open, so rebinding in edit mode does
                // not open it again. For example, with a range of 3..8, position 5 gets open(1000)
                // and position 12 gets open(0).
                if (!holder.bound) {//如果当前已经绑定，则不再绑定
                    if (position <= maxVisiblePosition && position >= minVisiblePosition) {//在这个可视范围内的绑定数据
                        scroller.open(1000);
                    } else {
                        scroller.open(0);
                    }
                    holder.bound = true;
                }
            }
        } else {
            if (null != scroller) {
                // Mirrors the opening branch: only rows that are open get closed, using the same
                // visible-range choice of argument, and then they are marked unbound.
                if (holder.bound) {//已经绑定时才解除绑定
                    if (position <= maxVisiblePosition && position >= minVisiblePosition) {//在这个可视范围内的绑定数据
                        scroller.close(1000);
                    } else {
                        scroller.close(0);
                    }
                    holder.bound = false;
                }
            }
        }
        // A new listener is set on each bind so it captures this row's current position. A tap
        // that hit a link inside the title only clears the link flag and does not report an item
        // click.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CustomUrlTextView && ((CustomUrlTextView) v).isLinkClick()) {
                    ((CustomUrlTextView) v).setLinkClick(false);
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position);
                    }
                }
            }
        });
        return view;
    }

    /**
     * A new grid adapter is built on each bind from this post's images, using itemWidth and 1 for
     * a video post or 0 otherwise.
     */
    public void bindImageGrid(ViewHolder holder, CollectDynamicModel model) {
        HomeGridImageApdater mAdapter = new HomeGridImageApdater(activity, model.content.images, 3, itemWidth, true,model.content.is_video?1:0);
        holder.imageGrid.setAdapter(mAdapter);
    }

    private boolean hasTag(CollectDynamicModel model) {
        // Checks the same four flags that bindTagsAndTitle turns into badges, so the badge row is
        // visible exactly when at least one badge is added.
        return (model.content.is_elite || model.content.is_recommended || model.content.for_help || model.content.is_feeds);
    }


    private void bindContent(ViewHolder holder, CollectDynamicModel model) {
        bindTagsAndTitle(holder, model);
    }

    /**
     * Clears old badges first because rows are reused. Each badge adds a full-width space plus a
     * space to the title prefix, so the text starts after the badges; two tags give a
     * four-character prefix. Type 3 posts go through setUrlText with the dispatcher's parse flag,
     * and the rest use plain setText. Any exception is printed and leaves the row partly bound.
     */
    private void bindTagsAndTitle(ViewHolder holder, CollectDynamicModel model) {
        try {
            holder.userIconSet.removeAllViews();
            StringBuilder sb = new StringBuilder();
            sb.reverse();
            if (model.content.for_help) {
                sb.append("　 ");
                Helper.addTagView(activity.getApplicationContext(), holder.userIconSet, "问", R.color.tag_help);
            }
            if (model.content.is_elite) {
                sb.append("　 ");
                Helper.addTagView(activity.getApplicationContext(), holder.userIconSet, "精", R.color.tag_jing);

            }
            if (model.content.is_recommended) {
                sb.append("　 ");
                Helper.addTagView(activity.getApplicationContext(), holder.userIconSet, "荐", R.color.tag_recommend);

            }
            if (model.content.is_feeds) {
                sb.append("　 ");
                Helper.addTagView(activity.getApplicationContext(), holder.userIconSet, "首", R.color.tag_shou);
            }
            if (model.type == 3) {// 说说
                holder.titleView.setUrlText(sb.append(model.content.content).toString(), CommunityEventDispatcher.getInstance().shouldParseShuoshuoUrl(activity.getApplicationContext()));
            } else {
                holder.titleView.setText(sb.append(model.content.content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getView reads this range when edit mode changes, so set it before calling setEditMode.
     */
    public void setMaxVisiblePosition(int maxVisiblePosition) {
        this.maxVisiblePosition = maxVisiblePosition;
    }

    public void setMinVisiblePosition(int minVisiblePosition) {
        this.minVisiblePosition = minVisiblePosition;
    }

    /**
     * The listener only fires for taps on the title view, not for the whole row.
     */
    public void setOnItemClickListener(onItemClick click) {
        this.itemClickListener = click;
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Inner class so applySkin can reach the adapter's activity. bound tracks the open or closed
     * state per row view.
     */
    public class ViewHolder {
        private View publishLine;
        public TextView timeView;
        public TextView commentCountView;
        public CustomUrlTextView titleView;
        private TextView circleNameView;
        public RelativeLayout container;
        private LinearLayout userIconSet;
        public ImageView imageView;
        private MeasureGridView imageGrid;
        public ImageView checkView;
        public boolean bound = false;

        public ImageView valuableTagView;
        public ImageView helpTagView;
        public ImageView recommendTagView;

        /**
         * Looks up ids across the whole LeftScrollerView, so views from both the check layout and
         * the post layout are found.
         */
        public void bindViews(View view) {
            publishLine = view.findViewById(R.id.publish_line);
            imageGrid = (MeasureGridView) view.findViewById(R.id.gvImage);
            container = (RelativeLayout) view.findViewById(R.id.rlContainer);
            userIconSet = (LinearLayout) view.findViewById(R.id.llUserIconSet);
            checkView = (ImageView) view.findViewById(R.id.ivCheck);
            circleNameView = (TextView) view.findViewById(R.id.tvCircleName);
            titleView = (CustomUrlTextView) view.findViewById(R.id.tvTopicTitle);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            commentCountView = (TextView) view.findViewById(R.id.tvCommentCount);
            imageView = (ImageView) view.findViewById(R.id.ivImage);
            helpTagView = (ImageView) view.findViewById(R.id.community_tag_help);
            valuableTagView = (ImageView) view.findViewById(R.id.community_tag_valuable);
            recommendTagView = (ImageView) view.findViewById(R.id.community_tag_recommend);
        }

        /**
         * Runs once per newly built row and sets the comment icon as the left drawable of the
         * count text.
         */
        @SuppressLint("ResourceAsColor")
        public void applySkin() {
            SkinEngine.getInstance().setViewDrawable(activity.getApplicationContext(), container, (R.drawable.apk_all_white_selector));
            SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), circleNameView, (R.color.black_b));
            SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), titleView, (R.color.black_a));
            SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), timeView, (R.color.black_b));
            SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), commentCountView, (R.color.red_b));
            SkinEngine.getInstance().setViewDrawable(activity.getApplicationContext(), publishLine, (R.drawable.apk_all_lineone));
            Drawable commentDrawable = SkinEngine.getInstance().getDrawable(activity.getApplicationContext(), (R.drawable.apk_tata_comment));
            ViewUtilController.setCompoundDrawablesWithBounds(commentCountView, commentDrawable, null, null, null);
        }
    }
}
