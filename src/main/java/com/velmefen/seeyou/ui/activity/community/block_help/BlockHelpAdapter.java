/*
 * Fills a list of topic rows from a list of TopicModel, building each row from a recycled or newly
 * inflated layout. getView reuses the ViewHolder stored in the row's tag, reapplies skin colours,
 * then hands off to bindTitle for the tag icons and title text and to bindImages for the picture
 * grid. It then fills the publisher, time and answer count and sets a click handler that opens the
 * topic. The topics list is public and read directly by getCount and getItem, so its size and
 * order decide the rows.
 */
package com.velmefen.seeyou.ui.activity.community.block_help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchResultGridImageAdapter;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Turns each TopicModel into one list row; the context is kept for inflating, skinning and
 * launching the detail screen.
 */
public class BlockHelpAdapter extends BaseAdapter {
    Context context;
    public List<TopicModel> topics;
    /**
     * Width handed to the image grid adapter for each of three columns, fixed at construction from
     * the screen width.
     */
    private final float itemWidth;
    private final int screenWidth;
    /**
     * Eight equal radii, one x and y pair per corner as RoundRectShape expects, filled by
     * initCornerRadii.
     */
    private float[] cornerRadii;;

    public BlockHelpAdapter(Context context, List<TopicModel> topics) {
        this.context = context;
        this.topics = topics;
        screenWidth = DeviceUtils.getScreenWidth(context);
        // Float division, so a 1080 px screen minus a 120 px dimension gives 960 / 3 = 320.0 px
        // per column.
        itemWidth = (screenWidth - context.getResources().getDimension(R.dimen.list_icon_height_40)) / 3;
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    @Override
    public Object getItem(int position) {
        return this.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than topic identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag; only a new row is inflated and
        // has its views looked up.
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_block_help, parent, false);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }
        // Skin is reapplied on every bind and sets the comment icon, which the answer-count branch
        // below may then clear, so this must run first.
        viewHolder.applySkin(context);
        final TopicModel currentTopic = (TopicModel) this.getItem(position);
        boolean showImage = false;
        // Any non-null, non-empty image list adds the picture icon to the title.
        if (currentTopic.images != null && currentTopic.images.size() > 0) {
            showImage = true;
        }
        bindTitle(viewHolder, currentTopic, showImage);
        bindImages(viewHolder, currentTopic);
        viewHolder.forumView.setText(currentTopic.publisher.screen_name);
        viewHolder.timeView.setText(CalendarUtil.formatTime(currentTopic.reviewed_date));
        // The count is compared as text; a zero count shows fixed text with no icon, and any other
        // value shows the count beside the comment icon.
        if (currentTopic.total_review.equals("0")) {
            viewHolder.commentCountView.setText("立刻回答");
            ViewUtilController.setCompoundDrawablesWithBounds(viewHolder.commentCountView, null, null, null, null);
        } else {

            viewHolder.commentCountView.setText(currentTopic.total_review + "");
            ViewUtilController.setCompoundDrawablesWithBounds(viewHolder.commentCountView, SkinEngine.getInstance().getDrawable(context,
                    R.drawable.apk_tata_comment), null, null, null);
        }
        // The listener is replaced on each bind, so a recycled row opens the topic it now shows.
        viewHolder.topicContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The built topic screen opens a topic by its id alone.
                TopicDetailActivity.enterActivity(context, currentTopic.id, null);
                MobclickAgent.onEvent(context, "qzq-ckwtxq");
            }
        });
        return convertView;
    }

    /**
     * Each flag that adds a view to userIconSet also appends five spaces to the title. Elite plus
     * hot, for example, adds two tag views and ten leading spaces before the title text.
     */
    private void bindTitle(final ViewHolder viewHolder, final TopicModel currentTopic, boolean showImage) {

        // Rows are recycled, so tags from the previous topic must be cleared or they would pile
        // up.
        viewHolder.userIconSet.removeAllViews();
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.reverse();

        // ////精华/推荐 标签 start
        if (currentTopic.is_elite) {
            // Each tag's five spaces are appended in the same order the tags are added.
            titleBuilder.append("     ");
            Helper.addTagView(context, viewHolder.userIconSet, "精", R.color.tag_jing );
        }

        if (currentTopic.is_recommended) {
            titleBuilder.append("     ");
            Helper.addTagView(context, viewHolder.userIconSet, "荐", R.color.tag_recommend );
        }
        // ////精华/推荐 标签 end

        if (showImage) {
            titleBuilder.append("     ");
            // The picture marker is a drawable icon, unlike the text tags around it.
            this.addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_picture);
        }
        if (currentTopic.for_help) {
            titleBuilder.append("     ");
            Helper.addTagView(context, viewHolder.userIconSet, "问", R.color.tag_help );
        }
        // 新帖子,热帖标签
        if (currentTopic.is_new) {
            titleBuilder.append("     ");
            Helper.addTagView(context, viewHolder.userIconSet, "新", R.color.tag_new );
        }
        if (currentTopic.is_hot) {
            titleBuilder.append("     ");
            Helper.addTagView(context, viewHolder.userIconSet, "热", R.color.tag_hot );
        }

        viewHolder.titleView.setText(titleBuilder.append(currentTopic.title).toString());
    }

    /**
     * Appends a wrap-content image with a small right margin, spacing it like the text tags.
     */
    private void addIconView(Context context, LinearLayout userIconSet, int resId) {
        ImageView iconView = new ImageView(context);
        iconView.setBackgroundResource(resId);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_xxxs), 0);
        iconView.setLayoutParams(llp);
        userIconSet.addView(iconView);
    }

    /**
     * Every corner gets the same space_xxxs radius, read from resources on each loop pass.
     */
    private void initCornerRadii(Context context) {
        this.cornerRadii = new float[8];
        for (int i = 0; i < this.cornerRadii.length; i++) {
            this.cornerRadii[i] = context.getResources().getDimension(R.dimen.space_xxxs);
        }
    }

    /**
     * Draws a text label on a rounded ShapeDrawable filled with the given colour resource and adds
     * it to the icon row.
     */
    private void addTagLabel(Context context, LinearLayout userIconSet, String text, int color,
                             float[] cornerRadii) {
        // Inflated with no parent, so the layout params have to be set explicitly below.
        TextView labelView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.textview_tag, null);
        ShapeDrawable tagBg = new ShapeDrawable();
        tagBg.setShape(new RoundRectShape(cornerRadii, null, null));
        tagBg.getPaint().setColor(context.getResources().getColor(color));
        labelView.setBackgroundDrawable(tagBg);
        labelView.setText(text);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_xxs), 0);
        // Height and width are both 17 dp, giving a square label.
        llp.height = DeviceUtils.dip2px(context, 17.0f);
        llp.width = DeviceUtils.dip2px(context, 17.0f);
        labelView.setLayoutParams(llp);
        userIconSet.addView(labelView);
    }

    private void bindImages(final ViewHolder viewHolder, final TopicModel currentTopic) {

        // An empty first image path counts as having no images, as does a null or empty list.
        if (currentTopic.images == null || currentTopic.images.size() == 0 || currentTopic.images.get(0).equals("")) {
            viewHolder.imageGrid.setVisibility(View.GONE);
        } else {
            viewHolder.imageGrid.setVisibility(View.GONE);
            // A new grid adapter is built on each bind with three columns and the precomputed
            // column width.
            SearchResultGridImageAdapter imgAdapter = new SearchResultGridImageAdapter(context, currentTopic.images, 3, this.itemWidth, true);
            viewHolder.imageGrid.setAdapter(imgAdapter);
        }
    }

    /**
     * Holds the row's child views, stored as the row's tag so a recycled row skips the lookups.
     */
    static class ViewHolder {
        public LinearLayout topicContainer;
        public TextView contentView;
        public ImageView fromIcon;
        public TextView forumView;
        public TextView timeView;
        public TextView commentCountView;
        public LinearLayout userIconSet;
        public TextView titleView;
        public View topicLine;
        public MeasureGridView imageGrid;
        public View bottomLine;

        /**
         * Run once per inflated row; the IDs must exist in item_block_help or the casts and later
         * calls fail.
         */
        private void bindViews(View v) {
            topicContainer = (LinearLayout) v.findViewById(R.id.linearTopicContainer);
            topicLine = v.findViewById(R.id.topicLine);
            userIconSet = (LinearLayout) v.findViewById(R.id.llUserIconSet);
            titleView = (TextView) v.findViewById(R.id.title);
            contentView = (TextView) v.findViewById(R.id.content);
            imageGrid = (MeasureGridView) v.findViewById(R.id.gv_image);
            fromIcon = (ImageView) v.findViewById(R.id.ivFrom);
            forumView = (TextView) v.findViewById(R.id.forum);
            timeView = (TextView) v.findViewById(R.id.time);
            commentCountView = (TextView) v.findViewById(R.id.tvTopicCommentCount);
            bottomLine = v.findViewById(R.id.BottomLine);
        }

        @SuppressLint("ResourceAsColor")
        private void applySkin(Context context) {
            SkinEngine.getInstance().setViewTextColor(context, forumView, R.color.black_b);
            SkinEngine.getInstance().setViewImageDrawable(context, fromIcon, R.drawable.apk_tata_user);
            SkinEngine.getInstance().setViewTextColor(context, timeView, R.color.black_b);
            SkinEngine.getInstance().setViewBackground(context, topicContainer, R.drawable.apk_all_white_selector);
            SkinEngine.getInstance().setViewBackground(context, bottomLine,  R.drawable.apk_all_lineone);
            ViewUtilController.setCompoundDrawablesWithBounds(commentCountView, SkinEngine.getInstance().getDrawable(context,
                    R.drawable.apk_tata_comment), null, null, null);
            SkinEngine.getInstance().setViewTextColor(context, commentCountView,  R.color.red_b);
        }
    }
}
