/*
 * Fills a ListView with topic rows from one item layout, showing the title, the author name, a
 * time and reply-count line, and either one image beside the text or a row of several images.
 * Pixel sizes are computed once in the constructor from the screen width and reused for every row.
 * getView reuses views through ViewHolder, sends an exposure event once per topic hash when
 * entrance is 1 or 2, notifies the optional callback, and then bindData runs loadImages,
 * layoutBottomContent and layoutImages in that order, each adjusting layout params the earlier
 * ones set. clearReported lets exposure events be sent again.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.adapter;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopic;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HotestListAdapter extends BaseAdapter {

    public List<HotTopic> topics;
    public int itemType;
    /**
     * Sets the image proportions: 1 gives square images and any other value gives images two
     * thirds as high as they are wide; only style 2 also resizes the text area in layoutImages.
     */
    public int viewStyle = 2; // 1 比较热门 2 最新
    public int imageHeight; // 图片高度，宽度跟父容器一致
    public int screenWidth; // 屏幕宽度
    protected OnGetViewCallback callback;
    public ListView listView;
    private Activity activity;
    private LayoutInflater inflater;
    private int imageWidth; // 图片宽度
    private int imageRightMargin;
    private int bottomMargin;// 图片margin值
    private int margin;
    private int rowHeight;// 一行的高度
    private int titleMaxWidth;// 标题最大宽度

    private boolean showReplyCountOnly;

    private int sourceType;
    private String source;

    /**
     * Hash codes of topics already reported by reportExposure, kept until clearReported, so
     * scrolling back to a row does not send a second event.
     */
    private HashSet<Integer> reportedTopics = new HashSet<Integer>();
    protected int entrance;

    public HotestListAdapter(Activity activity, LayoutInflater inflater,
                             List topics, ListView listView, boolean showReplyCountOnly, int sourceType, String source, int entrance) {
        super();
        this.listView = listView;
        this.activity = activity;
        this.topics = topics;
        this.inflater = inflater;
        this.itemType = 1;
        this.showReplyCountOnly = showReplyCountOnly;
        screenWidth = DeviceUtils.getScreenWidth(QuavolixFramework.getContext());
        // Example with a 1080 px screen: 1080 * 360 / 640 = 607.5, truncated to 607, a 16:9 height
        // at full width.
        imageHeight = (int) (screenWidth * 360 / 640.0F);
        viewStyle = 2;
        // Width of one of three images across the screen after 30 dp of outer padding and two 3 dp
        // gaps; with 1080 px and 3 px per dp this is (1080 - 90 - 18) / 3 = 324.
        imageWidth = (screenWidth - DeviceUtils.dp2px(QuavolixFramework.getContext(), 30) - DeviceUtils.dp2px(QuavolixFramework.getContext(), 3 * 2)) / 3;
        imageRightMargin = DeviceUtils.dp2px(QuavolixFramework.getContext(), 15);
        bottomMargin = DeviceUtils.dp2px(QuavolixFramework.getContext(), 5);
        margin = DeviceUtils.dp2px(QuavolixFramework.getContext(), 10);
        rowHeight = DeviceUtils.dp2px(QuavolixFramework.getContext(), 28);
        // Room left for the title beside a single image, used by layoutImages to count title
        // lines; in the same example 1080 - 117 - 324 - 45 = 594 px.
        titleMaxWidth = screenWidth - DeviceUtils.dp2px(QuavolixFramework.getContext(), 39) - imageWidth - imageRightMargin;
        this.sourceType = sourceType;
        this.source = source;
        this.entrance = entrance;
    }

    public void setOnGetViewCallback(OnGetViewCallback onGetViewCallback) {
        this.callback = onGetViewCallback;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            int type = getItemViewType(position);
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.hot_topic_list_item, parent, false);
                holder.bindViews(convertView, type);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view that carries no ViewHolder tag is replaced by a fresh inflation
                // rather than reused.
                if (holder == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.hot_topic_list_item, parent, false);
                    holder.bindViews(convertView, type);
                    convertView.setTag(holder);
                }
            }

            HotTopic hotTopic = topics.get(position);
            // Exposure is reported as soon as the row is requested, before its views are filled.
            reportExposure(hotTopic, position);
            if (hotTopic == null) return convertView;
            // The callback runs before bindData, so on a recycled view it still sees the previous
            // row's texts and images.
            if (null != callback) {
                callback.onItemViewReady(position, convertView);
            }

            bindData(holder, hotTopic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void reportExposure(HotTopic hotTopic, int position) {
        // Only entrances 1 and 2 report; for example the first row (position 0) is sent with floor
        // 1, action 1, its redirect_url and the entrance value, once per distinct topic hash code.
        if (entrance == 1 || entrance == 2) {
            int hashCode = hotTopic.hashCode();
            if (!reportedTopics.contains(hashCode)) {
                reportedTopics.add(hashCode);
                HashMap<String, Object> params = new HashMap<>();
                params.put("action", 1);
                params.put("floor", position + 1);
                params.put("redirect_url", hotTopic.redirect_url);
                params.put("entrance", entrance);
                GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information", params);
            }
        }
    }

    // 清除reported
    public void clearReported() {
        if (reportedTopics != null) {
            reportedTopics.clear();
        }
    }

    private void bindData(ViewHolder holder, HotTopic hotTopic) {
        // The layout steps after the text run in a fixed order: loadImages sets the single image's
        // size and right margin, layoutBottomContent adds its bottom margin, and layoutImages
        // sizes it again together with the text area and the bottom row. An exception anywhere
        // here, such as a topic without a publisher in bindAuthor, skips every later step for that
        // row.
        try {
            // region 标题

            holder.titleView.setText(hotTopic.title);
            // endregion

            // region 用户昵称

            bindAuthor(holder, hotTopic);
            // endregion

            // region 最后发表时间

            holder.commentCountView.setVisibility(View.GONE);
            // Example: with showReplyCountOnly false and zero replies, the line shows only the
            // formatted reviewed_date; with replies it appends two spaces, the count from
            // formatCountWan and the reply label.
            if (showReplyCountOnly) {
                // In reply-count-only mode, a topic without replies hides the time line entirely.
                if (hotTopic.total_review == 0) {
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(StringUtil.formatCountWan(hotTopic.total_review) + "回复");
                }
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                String timeStr = hotTopic.total_review == 0 ? CalendarUtil.formatTime(hotTopic.reviewed_date)
                        : CalendarUtil.formatTime(hotTopic.reviewed_date) + "  "
                        + StringUtil.formatCountWan(hotTopic.total_review) + "回复";
                holder.timeView.setText(timeStr);
            }

            // endregion

            // 图片
            loadImages(hotTopic, holder);
            // 底部
            layoutBottomContent(hotTopic, holder);
            // 图片位置
            layoutImages(hotTopic, holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染昵称
     */
    private void bindAuthor(ViewHolder holder, HotTopic hotTopic) {
        // Dereferences publisher, so a topic must carry one; the block image is always hidden and
        // only the screen name is shown.
        String iconStr = hotTopic.publisher.avatar;
        String authorStr = hotTopic.publisher.screen_name;
        holder.blockImage.setVisibility(View.GONE);
        holder.blockNameView.setText(authorStr);
    }

    public int countLines(TextView textView, CharSequence text, int width) {
        int retValue = 0;
        try {
            // Lays the text out with the view's own paint at the given width, with no extra line
            // spacing and no font padding, and returns the line count; 0 when layout fails, which
            // layoutImages treats as a short title.
            StaticLayout l = new StaticLayout(text, textView.getPaint(),
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            retValue = l.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    private void layoutImages(HotTopic hotTopic, ViewHolder holder) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout
                .getLayoutParams();
        // The content area is reset to match-parent width and wrap-content height first, because a
        // recycled row may carry the fixed height an earlier topic set.
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.requestLayout();

        // New bottom-row params on each call, placed left of the single image and below the
        // content area, so rules from a previous row never pile up.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
        bottomParams.addRule(RelativeLayout.LEFT_OF, holder.image.getId());
        bottomParams.addRule(RelativeLayout.BELOW, holder.contentLayout.getId());

        int imageSize;
        // Image height matching loadImages: square in style 1, otherwise imageWidth / 1.5, for
        // example 324 / 1.5 = 216.
        if (viewStyle == 1) {
            imageSize = imageWidth;
        } else {
            imageSize = (int) (imageWidth / 1.5);
        }
        if (hotTopic != null && hotTopic.images != null) {
            int imageCount = hotTopic.images.size();
            if (imageCount > 0) {
                if (imageCount < 3) {
                    if (viewStyle == 2) { // 最新
                        int maxWidth = titleMaxWidth;
                        int lineCount = countLines(holder.titleView, hotTopic.title, maxWidth);
                        // A title of at most two lines keeps the bottom row beside the image with
                        // a 6 dp gap, and the content area height becomes imageSize minus
                        // rowHeight plus 6 dp, for example 216 - 84 + 18 = 150 px.
                        if (lineCount < 3) {
                            bottomParams.topMargin = DeviceUtils.dp2px(QuavolixFramework.getContext(), 6);
                            holder.bottomContent.setLayoutParams(bottomParams);

                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.height = (imageSize - rowHeight)
                                    + DeviceUtils.dp2px(QuavolixFramework.getContext(), 6);
                            holder.contentLayout.requestLayout();
                        } else {
                            // A title of three or more lines drops the left-of-image rule so the
                            // bottom row spans below the content area, whose height becomes margin
                            // plus imageSize, for example 30 + 216 = 246 px.
                            RelativeLayout.LayoutParams botcontentParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
                            botcontentParams.addRule(RelativeLayout.BELOW,
                                    holder.contentLayout.getId());
                            botcontentParams.topMargin = DeviceUtils.dp2px(QuavolixFramework.getContext(), 6);
                            holder.bottomContent.setLayoutParams(botcontentParams);

                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.height = margin + imageSize;
                            holder.contentLayout.requestLayout();
                        }

                    }
                    // With one or two images in any style, the single image is sized imageSize
                    // high by imageWidth wide.
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    imageParams.height = imageSize;
                    imageParams.width = imageWidth;
                    holder.image.setLayoutParams(imageParams);
                } else {
                    // With three or more images, the bottom row keeps its rules relative to the
                    // single image view and the content area, with a 3 dp gap above it.
                    bottomParams.topMargin = DeviceUtils.dp2px(QuavolixFramework.getContext(), 3);
                    holder.bottomContent.setLayoutParams(bottomParams);
                }
            } else {
                // With an empty image list the bottom row sits directly under the content; a null
                // list leaves only the content reset done above.
                bottomParams.topMargin = 0;
                holder.bottomContent.setLayoutParams(bottomParams);
            }
        }
    }

    /**
     * 底部
     */
    private void layoutBottomContent(HotTopic hotTopic, ViewHolder holder) {
        // The time block gets fresh params on each call, aligned to its parent's right edge and
        // bottom-aligned with the author name view.
        RelativeLayout.LayoutParams botParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        ((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).bottomMargin = bottomMargin;
        holder.image.requestLayout();

        botParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        botParams.addRule(RelativeLayout.CENTER_VERTICAL);
        botParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.blockNameView.getId());
        holder.timeLayout.setLayoutParams(botParams);
        holder.timeLayout.requestLayout();
    }

    /**
     * 加载图片
     */
    private void loadImages(HotTopic hotTopic, ViewHolder holder) {
        try {
            ImageLoadParams params = new ImageLoadParams();
            params.animate = false;
            params.defaultHolder = R.color.black_f;
            // Loads are tagged with the activity's hash code, or with the application context's
            // when there is no activity.
            params.bindTag = activity != null ? activity.hashCode() : QuavolixFramework.getContext()
                    .hashCode();
            // The requested image size follows viewStyle: square at imageWidth, or imageWidth by
            // imageWidth / 1.5 (324 by 216 in the example).
            if (viewStyle == 1) {
                params.height = imageWidth;
                params.width = imageWidth;
            } else {
                params.height = (int) (imageWidth / 1.5);
                params.width = imageWidth;
            }

            if (hotTopic != null) {
                if (null == hotTopic.images || hotTopic.images.size() == 0) {
                    holder.image.setVisibility(View.GONE);
                    holder.multiImageContainer.setVisibility(View.GONE);
                } else if (hotTopic.images.size() >= 3) {
                    holder.multiImageContainer.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    List<String> finalImages = hotTopic.images.subList(0, 3);

                    LogUtils.debug("====multi pic imageWidth=" + imageWidth + "height=" + params.height);
                    holder.multiImageView.setImages(toDisplayImages(hotTopic), imageWidth, params.height, 3, params);
                    LogUtils.debug("====multi pic imageWidth=" + imageWidth);
                } else {
                    // One or two images show only the first URL, URL-encoded as UTF-8, in the
                    // single image view with a right margin.
                    holder.multiImageContainer.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);

                    // 设置position
                    RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    imgParams.rightMargin = imageRightMargin;

                    if (viewStyle == 1) {
                        imgParams.width = imageWidth;
                        imgParams.height = imageWidth;
                    } else {
                        imgParams.height = params.height;
                        imgParams.width = imageWidth;
                    }
                    LogUtils.debug("====single pic imageWidth=" + imageWidth + "height=" + params.height);
                    holder.image.setLayoutParams(imgParams);
                    ImageLoader.getInstance().displayImage(QuavolixFramework.getContext(), holder.image,
                            URLEncoderUtils.encode(hotTopic.images.get(0), "UTF-8"), params, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the topic's image order and marks every entry clickable.
     */
    private List<MultiImageView.DisplayImageModel> toDisplayImages(HotTopic hotTopic) {
        List<MultiImageView.DisplayImageModel> displayImages = new ArrayList<>();
        for (String img : hotTopic.images) {
            MultiImageView.DisplayImageModel model = new MultiImageView.DisplayImageModel();
            model.url = img;
            model.clickable = true;
            displayImages.add(model);
        }
        return displayImages;
    }

    public void bindHolder(ViewHolder holder, HotTopic hotTopic, int position) {
        if (activity == null) {
            return;
        }
    }

    /**
     * Lets a caller act on each row view as getView hands it out, before the row's data is bound.
     */
    public interface OnGetViewCallback {
        void onItemViewReady(int position, View convertView);
    }

    /**
     * Caches the row's child views so a recycled view is filled without repeated lookups; getView
     * stores it as the row's tag.
     */
    public static class ViewHolder {
        public RelativeLayout styleTwoLayout;
        private View rootView;
        private LoaderImageView image;
        private LinearLayout contentLayout;
        private TextView titleView;

        // 有多图的时候
        private MultiImageView multiImageView;
        private FrameLayout multiImageContainer;
        public RelativeLayout bottomContent;

        private LoaderImageView blockImage;
        private TextView blockNameView;
        private TextView commentCountView;
        public View yunqiFeedsView;
        private TextView timeView;
        private RelativeLayout timeLayout;

        /**
         * Looks up every child view by id in the inflated hot_topic_list_item layout, once per
         * inflated row.
         */
        void bindViews(View rootView, int type) {
            this.rootView = rootView;

            // region 帖子样式2中对应的view
            styleTwoLayout = (RelativeLayout) rootView
                    .findViewById(R.id.ll_style_two);
            image = (LoaderImageView) rootView.findViewById(R.id.iv_image);
            contentLayout = (LinearLayout) rootView
                    .findViewById(R.id.ll_content);
            titleView = (TextView) rootView
                    .findViewById(R.id.tv_topic_title_two);

            multiImageView = (MultiImageView) rootView.findViewById(R.id.iv_multi_image);
            multiImageContainer = (FrameLayout) rootView.findViewById(R.id.fl_multi_image);
            bottomContent = (RelativeLayout) rootView
                    .findViewById(R.id.rlBottomContent);
            blockImage = (LoaderImageView) rootView
                    .findViewById(R.id.iv_block_two);
            blockNameView = (TextView) rootView
                    .findViewById(R.id.tv_block_name_two);
            commentCountView = (TextView) rootView
                    .findViewById(R.id.tv_comment_count_two);
            timeLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rlTime);
            timeView = (TextView) rootView
                    .findViewById(R.id.tv_time_two);
            yunqiFeedsView = rootView.findViewById(R.id.view_yunqi_feeds);
            // endregion
        }
    }

}
