/*
 * Styles and fills the rows of the collected-topics list, using pixel sizes that the constructor
 * works out once from the screen width. A subclass calls initViews on a row view through
 * CollectTopicBaseViewHolder. It then calls applySelectionStyle, which paints the check icon and
 * the backgrounds from the inherited editMode flag and the topic's isSelected. Last it calls
 * bindImages, which shows no picture, one picture or a three-picture strip. The buildImageModels
 * overloads turn image URL lists into MultiImageView display models. bindImages runs fixNewsType
 * before building them, so the news type the models copy already reflects the topic's uri.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.BadgeRelativeLaoutView;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectTopicBaseAdapter extends BatchEditBaseAdapter {

    /**
     * Horizontal gap between grid images, 3dp in pixels. It is subtracted twice from the usable
     * width because three images in a row leave two gaps.
     */
    protected int itemGap;
    protected int listIconHeight;
    protected int imageWidth;

    protected int contentWidth;

    protected int imageSize;

    protected int imageRightMargin;

    protected int highlightColor;

    public CollectTopicBaseAdapter(Activity context, List list) {
        super(context, list);
        activity = context;
        // activity and screenWidth are assigned here but declared in the parent. Every size below
        // comes from this width, so the sizes stay fixed for the life of the adapter.
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        listIconHeight = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);

        itemGap = DeviceUtils.dp2px(activity, 3f);
        // One third of the width left after a 20dp margin and two gaps. On a 1080px screen where
        // dp2px gives 60 and itemGap is 9, this is (1080 - 60 - 18) / 3 = 334 pixels, and integer
        // division drops any remainder. imageSize on the next line uses the same formula.
        imageWidth = (screenWidth - DeviceUtils.dp2px(activity, 20f) - (2 * itemGap)) / 3;
        imageSize = (screenWidth - DeviceUtils.dp2px(activity, 20f) - (2 * itemGap)) / 3;
        // Text width is the screen width less 24dp, for example 1080 - 72 = 1008 pixels at density
        // 3.
        contentWidth = screenWidth - DeviceUtils.dp2px(activity, 24f);

        imageRightMargin = DeviceUtils.dp2px(activity, 12f);

        // The red_b colour is read once here and kept for the adapter's lifetime.
        highlightColor = getActivity().getResources().getColor(R.color.red_b);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Builds one model per entry of topic.images. Each model is marked as coming from a topic and
     * from the collect list, and copies the topic's video flag. Unlike the other overloads, it
     * leaves news type, image count and video time unset. A null images list makes the loop throw.
     */
    public List<MultiImageView.DisplayImageModel> buildImageModels(MyTopicModel topic) {
        List<MultiImageView.DisplayImageModel> list = new ArrayList<>();
        for (String str : topic.images) {
            MultiImageView.DisplayImageModel model = new MultiImageView.DisplayImageModel();
            model.url = str;
            model.isVideo = topic.is_video;
            model.fromTopic = true;
            model.fromCollect = true;
            list.add(model);
        }
        return list;
    }

    /**
     * Any nonzero news type counts as news. bindImages runs fixNewsType first, so a photo or video
     * news uri gives type 3 or 4 here and therefore isNews is true.
     */
    public List<MultiImageView.DisplayImageModel> buildImageModels(List<String> imageStrings, MyTopicModel topic) {
        boolean isNews = (topic.getNews_type() != 0);
        return buildImageModels(imageStrings, topic, isNews);
    }

    /**
     * Every model copies the same topic-level image count, video time and news type, so only url
     * differs between entries. An empty imageStrings gives an empty list.
     */
    public List<MultiImageView.DisplayImageModel> buildImageModels(List<String> imageStrings, MyTopicModel topic,boolean isNews) {
        List<MultiImageView.DisplayImageModel> list = new ArrayList<>();
        for (String str : imageStrings) {
            MultiImageView.DisplayImageModel model = new MultiImageView.DisplayImageModel();
            model.url = str;
            model.imageCount = topic.image_count;
            model.videoTime = topic.video_time;
            model.isNews = isNews;
            model.newsType = topic.getNews_type();

            list.add(model);
        }
        return list;
    }

    /**
     * 统一设置选择框样式
     */
    public void applySelectionStyle(CollectTopicBaseViewHolder viewHolder, MyTopicModel topic) {

        // In edit mode the container loses its selector background and the row colour shows the
        // selection instead. Outside edit mode the container gets its selector background again.
        if (editMode) {
            viewHolder.container.setBackgroundResource(0);
            if (topic.isSelected) {
                SkinManager.getInstance().setImageDrawable(viewHolder.checkIcon, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackground((View) viewHolder.checkIcon, R.drawable.apk_press_red_circular);
                // A topic of type -1 keeps a transparent root in every branch, selected or not and
                // in either mode. Other types get red_b at 5% alpha when selected and the white
                // drawable otherwise.
                if (topic.type == -1)
                {
                    viewHolder.rootView.setBackgroundColor(0x00000000);
                } else {
                    viewHolder.rootView.setBackgroundColor(ColorUtils.withAlpha(SkinManager.getInstance().getColor(R.color.red_b), 0.05f));
                }
            } else {
                SkinManager.getInstance().setImageDrawable(viewHolder.checkIcon, R.drawable.apk_white_hollow_circular);
                // Clears the red circle set in the selected branch, which a reused row view may
                // still carry from a topic that was selected earlier.
                viewHolder.checkIcon.setBackgroundResource(0);

                if (topic.type == -1)
                {
                    viewHolder.rootView.setBackgroundColor(0x00000000);
                } else {
                    SkinManager.getInstance().setBackground(viewHolder.rootView, R.drawable.apk_all_white);
                }
            }
        } else {
            viewHolder.rootView.setBackgroundColor(0x00000000);
            SkinManager.getInstance().setBackground(viewHolder.container, R.drawable.apk_all_white_selector);

            if (topic.type == -1)
            {
                viewHolder.rootView.setBackgroundColor(0x00000000);
            } else {
                SkinManager.getInstance().setBackground(viewHolder.rootView, R.drawable.apk_all_white);
            }
        }

    }

    /**
     * Changes the topic's news type in place from its uri: the photo path sets 3, the video path
     * sets 4, and any other uri leaves the value as it was. A null topic or empty uri is skipped.
     * The change stays on the shared model after binding.
     */
    private void fixNewsType(MyTopicModel topic) {
        if (topic != null && !StringUtils.isNull(topic.uri)) {
            if (topic.uri.contains("oblatia:///news/photo")) {
                topic.setNews_type(3);
            } else if (topic.uri.contains("oblatia:///news/video")) {
                topic.setNews_type(4);
            }
        }
    }

    protected void bindImages(Context context, MyTopicModel topic, CollectTopicBaseViewHolder holder) {

        try {
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.anim = false;
            imageLoadParams.placeholder = R.color.black_f;
            // The load tag is the hash of the given context, or of the activity when context is
            // null.
            imageLoadParams.bindTag = context != null ? context.hashCode() : getActivity().hashCode();
            fixNewsType(topic);
            // Thumbnails are 3:2 width to height. With imageSize 334, the height is (int)(334 /
            // 1.5) = 222.
            imageLoadParams.height = (int) (imageSize / 1.5);
            imageLoadParams.width = imageSize;
            //显示图片逻辑
            holder.videoListImageView.setVisibility(View.GONE);
            // The video-list view is hidden for every topic first. A null or empty image list then
            // hides both picture views.
            if (topic.getImages() == null || topic.getImages().size() <= 0) {
                holder.multiImage.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
            } else if (topic.getImages().size() >= 3) {
                // Three or more images: only the first three go to the strip. With five images,
                // the last two are not shown.
                holder.multiImage.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                List<String> images = topic.getImages().subList(0, 3);
                List<MultiImageView.DisplayImageModel> imageModels = buildImageModels(images, topic);
                holder.multiImage.setImages(imageModels, imageSize, imageLoadParams.height, 3, imageLoadParams);
            }
            else {
                // One or two images: only the first shows, in the single view, which is narrowed
                // by one gap and given the right margin. Its model comes from a one-element
                // sublist, so it still carries the topic's news type, count and video time.
                holder.multiImage.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                imageParams.rightMargin = imageRightMargin;
                imageParams.height = imageLoadParams.height;
                imageParams.width = imageSize - itemGap;
                holder.imageView.setLayoutParams(imageParams);
                holder.imageView.setDataWithVideoIcon(topic.getImages().get(0), imageLoadParams, buildImageModels(topic.getImages().subList(0, 1), topic).get(0), false);
            }
        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, and visibilities already set
            // stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Holds the view references for one collect row. initViews must run on the inflated row before
     * applySelectionStyle or bindImages reads these fields. An id that is absent from the layout
     * leaves its field null, because findViewById returns null for it.
     */
    public static class CollectTopicBaseViewHolder {

        public View rootView;
        /** 选择按钮 */
        public ImageView checkIcon;
        public LinearLayout container;

        /** 样式二的视 */
        public RelativeLayout styleTwoLayout;
        public TextView titleTwo; //标题
        public RelativeLayout bottomLayout;
        public LoaderImageView blockImage; // 版块名称图标
        public TextView blockName; // 版块名称
        public TextView commentCount; // 评论数
        public ImageView commentIcon;

        public BadgeRelativeLaoutView videoListImageView;
        public BadgeRelativeLaoutView imageView; //单图
        public MultiImageView multiImage; //多图

        public LinearLayout contentLayout; // 正文内容
        public RelativeLayout timeLayout;
        public TextView timeText;
        public ImageView closeIcon;


        public View yunqiFeedsView;
        public TextView subjectText;

        public void initViews(View convertView) {

            rootView = convertView;
            container = (LinearLayout) convertView.findViewById(R.id.llContainer);
            checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);

            styleTwoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_style_two);

            imageView = (BadgeRelativeLaoutView) convertView.findViewById(R.id.iv_image);
            videoListImageView = (BadgeRelativeLaoutView) convertView.findViewById(R.id.iv_image_video_list);

            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            titleTwo = (TextView) convertView.findViewById(R.id.tv_topic_title_two);
            multiImage = (MultiImageView) convertView.findViewById(R.id.iv_multi_image);

            bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rlBottomContent);
            blockImage = (LoaderImageView) convertView.findViewById(R.id.iv_block_two);
            blockName = (TextView) convertView.findViewById(R.id.tv_block_name_two);
            commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count_two);
            commentIcon = (ImageView) convertView.findViewById(R.id.ic_comment_count_two);

            /** 底部时间 */
            timeLayout = (RelativeLayout) convertView.findViewById(R.id.rlTime);
            timeText = (TextView) convertView.findViewById(R.id.tv_time_two);

            /** close按钮 */
            closeIcon = (ImageView) convertView.findViewById(R.id.ivClose);


            yunqiFeedsView = convertView.findViewById(R.id.view_yunqi_feeds);
            subjectText = (TextView) convertView.findViewById(R.id.tv_subject);
        }
    }
}
