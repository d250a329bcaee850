/*
 * Fills a ListView with topic rows showing the publisher name, review time, reply count, a
 * publisher badge, a title prefixed with tag icons, and optionally a grid of image thumbnails.
 * getView reuses rows through a ViewHolder stored in each row's tag, then hands off to bindTitle
 * and bindImages. Both of those read the showImages flag, so when thumbnails are hidden a picture
 * icon goes into the title instead. The caller owns the topic list; rows already drawn keep their
 * old look after a list change or setShowImages until they are bound again.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.views.CenterImageSpan;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicListAdapter extends BaseAdapter {
    private List<TopicModel> topics;
    private Context context;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * One thumbnail's width in pixels: screen width minus a 15dp margin on each side and 6dp of
     * spacing, split in three. On a 1080px screen at 3px per dp that is (1080 - 90 - 18) / 3 =
     * 324.
     */
    private int imageSize;
    /**
     * Starts false, so thumbnails stay hidden until setShowImages(true) is called.
     */
    private boolean showImages;

    public SpecialTopicListAdapter(Activity activity, List<TopicModel> topics) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.topics = topics;
        inflater = ViewFactory.from(activity).getLayoutInflater();
        imageSize = (DeviceUtils.getScreenWidth(context.getApplicationContext())
                - DeviceUtils.dip2px(context, 15 * 2) - DeviceUtils.dip2px(context, 6)) / 3;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Topic ids are held as strings and parsed to a long here.
        return Long.parseLong(topics.get(position).id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // A recycled row already carries its ViewHolder as its tag; only a freshly inflated
            // row has its child views looked up.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_community_special_topic_list, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            // The last row hides its divider so no line is drawn below the final item.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            TopicModel topic = topics.get(position);
            holder.userName.setText(topic.publisher.screen_name);

            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(CalendarUtil.getDisplayTime(topic.reviewed_date));

            // A count of zero or less hides the reply label. From 10000 up it is shown in units of
            // 万 using integer division, so 25000 shows as 2万回复 while 9999 shows as 9999回复.
            int commentCount = StringUtils.toInt(topic.total_review);
            if (commentCount > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                if (commentCount >= 10000) {
                    holder.commentCount.setText(commentCount / 10000 + "万回复");
                } else {
                    holder.commentCount.setText(commentCount + "回复");
                }
            } else {
                holder.commentCount.setVisibility(View.GONE);
            }
            // The three badge sources are checked in this order and only the first non-empty one
            // is used; all show the same label and differ only in colour.
            if (!StringUtils.isNull(topic.publisher.master_icon)) {
                holder.masterIcon.setVisibility(View.VISIBLE);
                Helper.setTagView(context.getApplicationContext(), holder.masterIcon, "圈", R.color.tag_quan);
            } else if (!StringUtils.isNull(topic.publisher.admin_icon)) {
                Helper.setTagView(context.getApplicationContext(), holder.masterIcon, "圈", R.color.tag_manager);
                holder.masterIcon.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isNull(topic.publisher.learn_master_icon)) {
                Helper.setTagView(context.getApplicationContext(), holder.masterIcon, "圈", R.color.tag_learn_quan);
                holder.masterIcon.setVisibility(View.VISIBLE);
            } else {
                holder.masterIcon.setVisibility(View.GONE);
            }

            bindTitle(holder, topic);
            bindImages(holder, topic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Thumbnails are imageSize wide and two thirds of that high, 324 by 216 in the constructor's
     * example.
     */
    private void bindImages(ViewHolder holder, TopicModel topic) {

        if (!showImages) {
            holder.multiImage.setVisibility(View.GONE);
            return;
        }

        if (topic.images == null || topic.images.size() <= 0) {
            holder.multiImage.setVisibility(View.GONE);
            return;
        }
        holder.multiImage.setVisibility(View.VISIBLE);
        ImageLoadParams params = new ImageLoadParams();
        params.width = imageSize;
        params.height = (int) (imageSize / 1.5);
        params.placeholder = R.color.black_f;
        // Tags the image load with the activity's hash code.
        params.tag = activity.hashCode();
        holder.multiImage.displayImages(buildDisplayImages(topic), params.width, params.height, 3, params);
    }

    private List<MultiImageView.DisplayImageModel> buildDisplayImages(
            TopicModel topic) {
        List<MultiImageView.DisplayImageModel> models = new ArrayList<>();
        for (String image : topic.images) {
            MultiImageView.DisplayImageModel model = new MultiImageView.DisplayImageModel();
            model.url = image;
            // Every image of a video topic is marked as video, not only the first.
            model.isVideo = topic.isVideoTopic();
            model.thumbnail = true;
            model.clickable = true;
            models.add(model);
        }
        return models;
    }

    /**
     * Each prefix span is paired with exactly one space appended to spanBuilder, so span i covers
     * character i. For a topic with images, showImages false and only is_hot set, the text is four
     * spaces then the title: the picture icon at 0, a 2-unit gap at 1, the hot tag at 2 and a
     * 3-unit gap at 3, with the title starting at index 4.
     */
    private void bindTitle(ViewHolder holder, TopicModel topic) {
        int imgCount = topic.images == null ? 0 : topic.images.size();
        boolean hasImage = imgCount > 0;
        List<Object> spanList = new ArrayList<Object>();
        StringBuilder spanBuilder = new StringBuilder();

        // With thumbnails hidden, a picture icon in the title signals that the topic has images.
        if (!showImages && hasImage) {
            spanBuilder.append(" ");
            spanList.add(new CenterImageSpan(context, R.drawable.apk_tata_picture));

            spanBuilder.append(" ");
            spanList.add(new EmptySpaceSpan(context, 2));
        }

        if (topic.is_ad) {
            spanBuilder.append(" ");
            spanList.add(new IconTextSpan(context, R.color.tag_ad, "广告"));
        }
        if (topic.is_vote) {
            spanBuilder.append(" ");
            spanList.add(new IconTextSpan(context, R.color.tag_vote, "投"));
        }
        if (topic.is_elite) {
            spanBuilder.append(" ");
            spanList.add(new IconTextSpan(context, R.color.tag_elite, "精"));
        }
        if (topic.is_hot) {
            spanBuilder.append(" ");
            spanList.add(new IconTextSpan(context, R.color.tag_hot, "热"));
        }
        if (topic.is_new) {
            spanBuilder.append(" ");
            spanList.add(new IconTextSpan(context, R.color.tag_new, "新"));
        }
        // The trailing gap separates the last icon from the title text and is added only when at
        // least one icon was added.
        if (spanList.size() > 0) {
            spanBuilder.append(" ");
            spanList.add(new EmptySpaceSpan(context, 3));
        }

        spanBuilder.append(topic.title);
        SpannableString ss = new SpannableString(spanBuilder);
        for (int i = 0; i <= spanList.size() - 1; i++) {
            ss.setSpan(spanList.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.titleView.setText(ss);
        // The colour is set on every bind because rows are recycled and would otherwise keep the
        // previous topic's read state.
        if (topic.hasRead) {
            SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_b);
        } else {
            SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_at);
        }
    }

    /**
     * Holds a row's child views so getView need not look them up again when a row is reused.
     */
    private static class ViewHolder {
        private TextView masterIcon;
        private TextView userName;
        private TextView time;
        private TextView commentCount;
        private TextView titleView;
        private MultiImageView multiImage;
        private ImageView divider;

        private void bindViews(View contentView) {
            userName = (TextView) contentView.findViewById(R.id.tvUserName);
            time = (TextView) contentView.findViewById(R.id.tvTime);
            commentCount = (TextView) contentView.findViewById(R.id.tvCommentCount);
            titleView = (TextView) contentView.findViewById(R.id.tvTopicTitle);
            masterIcon = (TextView) contentView.findViewById(R.id.ivMasterIcon);
            multiImage = (MultiImageView) contentView.findViewById(R.id.iv_multi_image);
            divider = (ImageView) contentView.findViewById(R.id.iv_divider);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }
}
