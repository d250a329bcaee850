/*
 * Feeds a list view with the comment floors of a topic detail page mixed with ad rows, declaring
 * eight row types and inflating one layout per type. getItemViewType picks the type from whether a
 * row's model carries an ad and, if so, which slot id that ad has. getView inflates a layout only
 * for a new row, caches its child views in a ViewHolder and skins them, then runs the bind helpers
 * for that type. The helpers read shared state set through the setters: screen width, topic author
 * id, forum and topic ids, and the praise switch. The constructor registers the adapter with the
 * default EventBus so praise results reach onEventMainThread, which is why unregister must be
 * called when the list goes away.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.PressPraiseEvent;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.sdk.core.URLEncoderUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TopicCommentListAdatper extends BaseAdapter implements View.OnClickListener {

    /**
     * Row type ids handed to the list view; ListView requires every id to lie in 0 to
     * getViewTypeCount() minus 1, so TYPE_COUNT must stay above the largest id, currently 7.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_AD_DOWNLOAD = 1;
    private static final int TYPE_AD_TEXT = 2;
    private static final int TYPE_AD_ITEM = 4;
    private static final int TYPE_AD_PIC = 3;
    private static final int TYPE_AD_DOWNLOAD_STYLE_TWO = 5; //差异化广告三种样式start--->存在三种，流式模版的下载样式、图文样式和组图样式
    private static final int TYPE_AD_PIC_AND_TEXT = 6;
    private static final int TYPE_AD_THREE_PICS = 7; //差异化广告三种样式end
    private static final int TYPE_COUNT = 8; //根据加入的样式增加
    private String TAG = TopicCommentListAdatper.class.getSimpleName();

    /**
     * Kept as the Activity because the download dialog and skin calls take it, while image loading
     * and toasts use its application context.
     */
    Activity mContext;
    private LayoutInflater inflater;
    List<TopicCommentModel> list;
    IReplyListener listener;
    OnCallBackListener mTalkingDataCallBackListener;
    private String topicAuthorId;
    int topicId;
    int forumId;
    /**
     * When false, bindUsefulButton and bindBestPraiseImage hide their views on every topic row; it
     * is set only through setShowPraise and defaults to false.
     */
    private boolean showPraise;
    /**
     * Both sizes are measured once in the constructor and stay 0 if that lookup throws, since the
     * exception is only printed.
     */
    private int screenWidth;
    private int defaultImageHeight;
    /**
     * Cleared whenever a praise event arrives, whatever its result.
     */
    boolean isPraising;


    /**
     * The list is kept by reference rather than copied, so callers change rows in that same list
     * and then notify the adapter.
     */
    public TopicCommentListAdatper(Activity context, List<TopicCommentModel> list) {
        this.mContext = context;
        this.list = list;
        // The inflater is built from the application context, so the inflated rows do not take the
        // Activity's theme from the inflater.
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        try {
            screenWidth = DeviceUtils.getScreenWidth(mContext);
            defaultImageHeight = UrlUtil.getDrawableHeight(mContext, R.drawable.apk_remind_noimage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration happens in the constructor, so every adapter instance receives
        // PressPraiseEvent posts until unregister is called.
        EventBus.getDefault().register(this);
    }

    /**
     * Must be called when the page is torn down; otherwise the default EventBus keeps a reference
     * to this adapter and its Activity.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        // A null list is reported as an empty list, but getItem, getItemId and getItemViewType
        // still read the list directly.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The comment id is a string and must parse as a long, otherwise Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(list.get(position).id);
    }

    /**
     * Compared against each publisher id to show the thread-starter tag; while it is null or
     * empty, no row or quoted reply shows that tag.
     */
    public void setTopicAuthorId(String authorId) {
        this.topicAuthorId = authorId;
    }

    /**
     * The forum id comes first; both values are stamped onto every ad model before its show
     * statistic is posted, so this must be called before the rows are drawn.
     */
    public void setForumAndTopicId(int forumid, int topicId) {
        this.topicId = topicId;
        this.forumId = forumid;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A null model is treated as a plain comment row.
        TopicCommentModel model = list.get(position);
        if (model == null) {
            return TYPE_TOPIC;
        }
        // Only the ad's slot id decides the layout: header slot gives the text ad, download slot
        // the download ad, bottom slot the picture ad, and the item slot the in-list ad.
        if (model.adModel != null) {
            if (model.adModel.position == AD_ID.TOPIC_DETAIL_HEADER.value()) {
                return TYPE_AD_TEXT;
            } else if (model.adModel.position == AD_ID.TOPIC_DETAIL_DOWNLOAD.value()) {
                return TYPE_AD_DOWNLOAD;
            } else if (model.adModel.position == AD_ID.TOPIC_DETAIL_BOTTOM.value()) {
                return TYPE_AD_PIC;
            } else if (model.adModel.position == AD_ID.TOPIC_DETAIL_ITEM.value()) {
                return TYPE_AD_ITEM;
            } else {
                // Any slot id not listed above also gets the in-list ad layout.
                return TYPE_AD_ITEM;
            }
        } else {
            return TYPE_TOPIC;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 上报顶部
        if (position == 0) {
            // The download header slot is reported with a fixed ordinal of 1 whenever the first
            // row is drawn, which can happen many times during scrolling.
            reportDownloadHeader();
        }
        // Runs before the try block, so a reporting failure is not caught here and would propagate
        // out of getView.
        reportItemPosition(position);


        try {
            int itemType = getItemViewType(position);
            ViewHolder holder;
            // The list view only passes back a row of the same view type, so the cached holder
            // already has the views for itemType.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                switch (itemType) {
                    case TYPE_TOPIC:
                        convertView = inflater.inflate(R.layout.layout_topic_list_item, parent, false);
                        break;
                    case TYPE_AD_DOWNLOAD:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_download_item, parent, false);
                        break;
                    case TYPE_AD_TEXT:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_txt_item, parent, false);
                        break;
                    case TYPE_AD_ITEM:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_item, parent, false);
                        break;
                    case TYPE_AD_PIC:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_pic_item, parent, false);
                        break;
                    case TYPE_AD_DOWNLOAD_STYLE_TWO:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_download_style_two_item, parent, false);
                        break;
                    case TYPE_AD_PIC_AND_TEXT:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_pic_and_text_item, parent, false);
                        break;
                    case TYPE_AD_THREE_PICS:
                        convertView = inflater.inflate(R.layout.layout_topic_ad_three_pics_item, parent, false);
                        break;
                    default:
                        break;
                }
                // Views are looked up and skinned once, when the row is inflated; a recycled row
                // keeps both, and only the bind step below runs again.
                holder.bindViews(convertView, itemType);
                holder.applySkin(convertView, itemType);
                convertView.setTag(holder);
            }
            // Guards a position beyond the list: the row is returned without binding any data.
            if (position > list.size() - 1) return convertView;
            TopicCommentModel model = list.get(position);
            // Each branch binds a reused row from scratch, so every visibility and text a branch
            // sets must be reset for the other case too, or a recycled row shows stale data.
            switch (itemType) {
                case TYPE_TOPIC:
                    // The order matters: bindTopicItem makes the quote block and the image
                    // visible, and the later reference and image binders then hide them when there
                    // is nothing to show.
                    bindTopicItem(holder, model, position);
                    bindTopicImage(holder, model);
                    bindReference(holder, model);
                    bindUsefulButton(holder, model);
                    bindBestPraiseImage(holder, model);
                    bindTopicClicks(holder, model, position);
                    break;
                case TYPE_AD_DOWNLOAD:
                    bindAdDownloadItem(holder, model.adModel);
                    setAdItemClick(convertView, model, itemType);
                    setTopicClickListener(holder.adDownloadButton, model);
                    // The forum and topic ids are written into the ad model before the show
                    // statistic is posted, so the statistic carries the current page; the show is
                    // posted again each time the row is rebound.
                    model.adModel.forum_id = forumId;
                    model.adModel.topic_id = topicId;
                    ADController.getInstance().postStatics(model.adModel, ACTION.SHOW);
                    // Ads whose source equals this fixed value also fire their impression tracking
                    // URL; a null source throws here and the rest of the row is skipped by the
                    // catch.
                    if (model.adModel.source.equals("liebao")) {
                        ADController.getInstance().callTrackUrl(model.adModel.impr_tracking_url);
                    }
                    break;
                case TYPE_AD_TEXT:
                    bindAdTextItem(holder, model.adModel);
                    setAdItemClick(convertView, model, itemType);
                    model.adModel.forum_id = forumId;
                    model.adModel.topic_id = topicId;
                    ADController.getInstance().postStatics(model.adModel, ACTION.SHOW);
                    break;
                case TYPE_AD_PIC:
                    // The picture ad has no text to fill; it only gets its image sized and loaded
                    // and its close button shown or hidden.
                    bindAdCloseButton(holder, model.adModel);
                    setAdItemClick(convertView, model, itemType);
                    setAdPicCloseListener(model, holder);
                    model.adModel.forum_id = forumId;
                    model.adModel.topic_id = topicId;
                    ADController.getInstance().postStatics(model.adModel, ACTION.SHOW);
                    break;
                case TYPE_AD_ITEM:
                    bindAdHeaderItem(holder, model.adModel, position);
                    setAdItemCloseListener(convertView, model, holder);
                    setAdItemClick(convertView, model, itemType);
                    model.adModel.forum_id = forumId;
                    model.adModel.topic_id = topicId;
                    ADController.getInstance().postStatics(model.adModel, ACTION.SHOW);
                    if (model.adModel.source.equals("liebao")) {
                        ADController.getInstance().callTrackUrl(model.adModel.impr_tracking_url);
                    }
                    break;
                case TYPE_AD_DOWNLOAD_STYLE_TWO:
                    skipStyleTwoItem();
                    setAdItemClick(convertView, model, itemType);
                    break;
                case TYPE_AD_PIC_AND_TEXT:
                    skipPicAndTextItem();
                    setAdItemClick(convertView, model, itemType);
                    break;
                case TYPE_AD_THREE_PICS:
                    skipThreePicsItem();
                    setAdItemClick(convertView, model, itemType);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void skipThreePicsItem() {

    }

    private void skipPicAndTextItem() {

    }

    private void skipStyleTwoItem() {

    }


    /**
     * 上报里面位置
     *
     * @param position model号
     */
    private void reportItemPosition(int position) {
        // Ordinals are one-based strings, so position 0 is reported as "1" and position 4 as "5",
        // all under the topic detail page and item slot ids.
        ADPositionModel itemPositionModel = ADPositionModel.newBuilder()
                .withPage_id(AD_ID.TOPIC_DETAIL.value())
                .withPos_id(AD_ID.TOPIC_DETAIL_ITEM.value())
                .withOrdinal((position + 1) + "")
                .build();
        // The controller decides whether this slot needs an inventory statistic; this adapter only
        // describes the slot.
        ADController.getInstance().handleCheckNeedToPostKucunStatics(itemPositionModel);
    }

    /**
     * 上报下载头
     */
    private void reportDownloadHeader() {
        ADPositionModel downloadHeader = ADPositionModel.newBuilder()
                .withPage_id(AD_ID.TOPIC_DETAIL.value())
                .withPos_id(AD_ID.TOPIC_DETAIL_DOWNLOAD.value())
                .withOrdinal(1 + "")
                .build();

        ADController.getInstance().handleCheckNeedToPostKucunStatics(downloadHeader);
    }

    /**
     * Fills the in-list ad row with the ad user's avatar, name, HTML content and first image;
     * model.user must be non-null because its fields are read before any check.
     */
    private void bindAdHeaderItem(ViewHolder holder, ADModel model, int position) {
        if (!StringUtils.isNull(model.user.avatar)) {
            ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.adUserIcon, model.user.avatar, R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0,
                    true, ImageLoader.getAvatarSize(mContext.getApplicationContext()),
                    ImageLoader.getAvatarSize(mContext.getApplicationContext()), null);
        } else {
            holder.adUserIcon.setImageResource(R.drawable.apk_mine_photo);
        }
        holder.adUserName.setText(model.user.screen_name);
        holder.adContent.setHtmlText(model.content);
        // The scale type is restored to the layout's original value first, because bindAdImageSize
        // may switch it to CENTER_INSIDE on an earlier binding of this reused view.
        holder.adImage.setScaleType(holder.adImageScaleType);
        bindAdImageSize(holder.adImage, model);
        // Hides the divider when this is the last but one row and the last row is also an ad, e.g.
        // with 10 rows, position 8 hides it when row 9 carries any ad.
        if (position > getCount() - 1) {// 避免越界
            holder.adItemLine.setVisibility(View.GONE);
        } else if (position == getCount() - 2 && list.get(getCount() - 1).adModel != null) {
            holder.adItemLine.setVisibility(View.GONE);
        } else {
            holder.adItemLine.setVisibility(View.VISIBLE);
        }

        // Only a has_shut_action of exactly 1 shows the close icon; other values hide it.
        if (model != null && model.has_shut_action == 1) {
            holder.adCloseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.adCloseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Exceptions while sizing the picture are printed and swallowed, so the close button state may
     * stay as it was on a reused row.
     */
    private void bindAdCloseButton(ViewHolder holder, ADModel model) {
        try {
            holder.adPic.setScaleType(holder.adPicScaleType);
            bindAdImageSize(holder.adPic, model);
            if (model != null && model.has_shut_action == 1) {
                holder.adPicClose.setVisibility(View.VISIBLE);
            } else {
                holder.adPicClose.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales the ad's first image to the full screen width while keeping its aspect ratio, e.g. a
     * 600x400 image on a 1080-pixel screen becomes 1080 by 1080*400/600 = 720; an empty image list
     * or an empty first URL returns without touching the view.
     */
    public void bindAdImageSize(LoaderImageView loaderImageView, ADModel model) {
        if (model.images.size() == 0) {
            return;
        }
        String url = model.images.get(0);
        if (url == null || url.equals("")) return;
        // The view must sit in a RelativeLayout, otherwise the cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loaderImageView.getLayoutParams();

        // The size is read from the image URL itself; when it cannot be read, the layout size is
        // left as it was and only a minimum height is set from the placeholder drawable.
        int[] imageSize = UrlUtil.getImageSize(url);
        int cropWidth = 0;
        if (imageSize != null && imageSize.length == 2) {
            cropWidth = imageSize[0];
            LogUtils.log("获取图片宽高为：" + imageSize[0] + "<-->" + imageSize[1]);

            params.width = screenWidth;
            params.height = screenWidth * imageSize[1] / imageSize[0];

            LogUtils.log("转换后图片宽高为：" + params.width + "<-->" + params.height);
            // Widths over 2000 pixels fall back to WRAP_CONTENT with CENTER_INSIDE, so the image
            // is not stretched past that limit.
            if (params.width > 2000) {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                loaderImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // This test uses the source image height, not the scaled one: a source taller than
            // 2000 pixels is capped at a third of the screen height, and the crop width becomes
            // the layout width.
            if (imageSize[1] > 2000) {
                params.height = DeviceUtils.getScreenHeight(mContext) / 3;
                loaderImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cropWidth = params.width;
            }
        } else {
            loaderImageView.setMinimumHeight(UrlUtil.getDrawableHeight(mContext, R.drawable.apk_remind_noimage));
        }
        loaderImageView.requestLayout();
        // The thumbnail URL is built from the final layout size and crop width, then encoded as
        // UTF-8 before loading; a null or empty result skips loading.
        String imageUrl = UrlUtil.getThumbImageUrl(mContext.getApplicationContext(), url, params.width, params.height, cropWidth);
        if (!StringUtils.isNull(imageUrl)) {
            ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), loaderImageView, URLEncoderUtils.encode(imageUrl, "UTF-8"),
                    0, R.drawable.apk_remind_noimage, 0, R.color.black_f, false, params.width, params.height, null);
        }

    }

    /**
     * The download ad shows the first image as an icon-sized picture; with no image, or an empty
     * first URL, a plain background color is used instead.
     */
    private void bindAdDownloadItem(ViewHolder holder, ADModel model) {
        try {
            if (model.images.size() > 0) {
                String imageUrl = model.images.get(0);
                if (!StringUtils.isNull(imageUrl)) {
                    ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.adDownloadPic, imageUrl, 0, 0, 0,
                            R.color.black_f, false, ImageLoader.getIconSize(mContext.getApplicationContext()), ImageLoader.getIconSize(mContext.getApplicationContext()), null);
                } else {
                    holder.adDownloadPic.setBackgroundResource(R.color.black_f);
                }
            } else {
                holder.adDownloadPic.setBackgroundResource(R.color.black_f);
            }
            // Title and content are hidden when empty, so the row collapses rather than leaving
            // blank lines.
            if (!StringUtils.isNull(model.title)) {
                holder.adDownloadName.setVisibility(View.VISIBLE);
                holder.adDownloadName.setText(model.title);
            } else {
                holder.adDownloadName.setVisibility(View.GONE);
            }

            if (!StringUtils.isNull(model.content)) {
                holder.adDownloadContent.setVisibility(View.VISIBLE);
                holder.adDownloadContent.setText(model.content);
            } else {
                holder.adDownloadContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAdTextItem(ViewHolder holder, ADModel model) {
        holder.adTitle.setText(model.content);
    }

    /**
     * Fills the publisher header, floor label, content and divider of a comment row;
     * model.publisher and model.floor_no must be non-null, otherwise the exception aborts the row
     * in getView.
     */
    public void bindTopicItem(ViewHolder holder, TopicCommentModel model, int postion) {
        holder.userName.setText(model.publisher.screen_name);

        if (StringUtils.isNull(model.publisher.baby_info)) {
            holder.babyDate.setVisibility(View.GONE);
        } else {
            holder.babyDate.setVisibility(View.VISIBLE);
            holder.babyDate.setText(model.publisher.baby_info);
        }
        String timeData = CalendarUtil.formatDisplayTime(model.updated_date);
        holder.time.setText(timeData);
        if (!StringUtils.isNull(model.publisher.expert_name)) {
            holder.expertName.setText(model.publisher.expert_name);
            holder.expertName.setVisibility(View.VISIBLE);
        } else {
            holder.expertName.setVisibility(View.GONE);
        }
        // The circle-owner icon wins over the admin icon: the tag view is shown if either is set,
        // and its text and color follow whichever of the two is present, checking the owner first.
        String master_icon = StringUtils.isNull(model.publisher.master_icon) ? model.publisher.admin_icon : model.publisher.master_icon;
        if (!StringUtils.isNull(master_icon)) {
            holder.masterIcon.setVisibility(View.VISIBLE);
            if (!StringUtils.isNull(model.publisher.master_icon)) {//圈主
                Helper.setTextTag(mContext.getApplicationContext(), holder.masterIcon, "圈", R.color.tag_quan);
            } else if (!StringUtils.isNull(model.publisher.admin_icon)) { //管理员
                Helper.setTextTag(mContext.getApplicationContext(), holder.masterIcon, "管", R.color.tag_zhiding);
            }
        } else {
            holder.masterIcon.setVisibility(View.GONE);
        }
        // 楼主标签
        if (!TextUtils.isEmpty(topicAuthorId) && model.publisher.id.equals(topicAuthorId)) {
            holder.louzhuIcon.setVisibility(View.VISIBLE);
            Helper.setTextTag(mContext.getApplicationContext(), holder.louzhuIcon, "楼", R.color.tag_recommend);
        } else {
            holder.louzhuIcon.setVisibility(View.GONE);
        }

        if (!StringUtils.isNull(model.getUserMediumImageUrl())) {
            ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.avatar, model.getUserMediumImageUrl(), R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0,
                    true, ImageLoader.getAvatarSize(mContext.getApplicationContext()),
                    ImageLoader.getAvatarSize(mContext.getApplicationContext()), null);
        } else {
            holder.avatar.setImageResource(R.drawable.apk_mine_photo);
        }
        // The VIP badge is created once per holder and reused; it is hidden rather than dropped
        // when a recycled row binds a non-VIP publisher.
        if (model.publisher.isvip > 0) {
            if (holder.vipBadge == null) {
                holder.vipBadge = new BadgeImageView(mContext.getApplicationContext(), holder.avatar);
                holder.vipBadge.setBadgePosition(4);
                holder.vipBadge.setImageResource(R.drawable.apk_personal_v);
            }
            holder.vipBadge.show();
        } else {
            if (holder.vipBadge != null && holder.vipBadge.isShown()) {
                holder.vipBadge.hide();
            }
        }
        if (model.publisher.score_level > 0) {
            holder.scoreLevel.setText(String.valueOf(model.publisher.score_level));
            holder.scoreLevel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the level's space, so the header layout does not
            // shift between rows.
            holder.scoreLevel.setVisibility(View.INVISIBLE);
        }

        // Deleted comments show a fixed notice in a dimmer color; otherwise privilege 1 renders
        // the content as HTML tied to the current forum id, and any other value shows it as plain
        // text.
        if (model.is_deleted) {
            holder.topicContent.setText("该内容已被删除");
            SkinEngine.getInstance().setViewTextColor(mContext, holder.topicContent, R.color.black_b);
        } else {
            SkinEngine.getInstance().setViewTextColor(mContext, holder.topicContent, R.color.black_at);
            try {
                if (model.privilege == 1) {
                    holder.topicContent.setBlockId(forumId);
                    holder.topicContent.setHtmlText(model.content);
                } else {
                    holder.topicContent.setText(model.content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Makes the quote block and the image visible again for reused rows; bindReference and
        // bindTopicImage run afterwards and hide them when they have nothing to show.
        if (model.is_deleted) {
            holder.refLayout.setVisibility(View.GONE);
            holder.topicImage.setVisibility(View.GONE);
        } else {
            holder.refLayout.setVisibility(View.VISIBLE);
            holder.topicImage.setVisibility(View.VISIBLE);
        }

        // Floors "1" and "2" get fixed word labels; every other floor shows its number followed by
        // the floor suffix.
        if (model.floor_no.equals("1")) {
            holder.floorText.setText("沙发");
        } else if (model.floor_no.equals("2")) {
            holder.floorText.setText("板凳");
        } else {
            holder.floorText.setText(model.floor_no + "楼");
        }

        // floor_no must hold a number, otherwise Integer.valueOf throws and the rest of this row's
        // binding is skipped.
        if (Integer.valueOf(model.floor_no) == 1) {
            holder.markIcon.setVisibility(View.VISIBLE);
        } else if (Integer.valueOf(model.floor_no) == 2) {
            holder.markIcon.setVisibility(View.VISIBLE);
        } else {
            holder.markIcon.setVisibility(View.GONE);
        }

        // 标记图标最终统一隐藏
        holder.markIcon.setVisibility(View.GONE);

        // The divider is hidden on the last row, and on the last but one row when the final row is
        // the bottom-slot ad, e.g. with 10 rows, position 8 hides it only if row 9 is that ad.
        if (postion == getCount() - 1) {//最后一条
            holder.detailLine.setVisibility(View.GONE);
        } else if (postion == getCount() - 2 && list.get(getCount() - 1).adModel != null && list.get(getCount() - 1).adModel.position == AD_ID.TOPIC_DETAIL_BOTTOM.value()) {//最后第二条,并且最后一条是底部广告
            holder.detailLine.setVisibility(View.GONE);
        } else {
            holder.detailLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a banner image above the comment header when praise is enabled; best_praise takes
     * precedence over edit_recommend, and the header's top margin changes with it.
     */
    private void bindBestPraiseImage(ViewHolder holder, TopicCommentModel model) {

        try {
            if (!showPraise) {
                holder.bestPraiseImage.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams topicParams = (android.widget.LinearLayout.LayoutParams) holder.headInfo.getLayoutParams();
                String imageUrl = null;

                if (!StringUtils.isNull(model.best_praise)) {
                    imageUrl = model.best_praise;
                } else if (!StringUtils.isNull(model.edit_recommend)) { //服务器编辑推荐
                    imageUrl = model.edit_recommend;
                }
                // With no image the header keeps a 15 dp top margin; with an image the margin
                // drops to 1 dp so the header sits right under the banner.
                if (StringUtils.isNull(imageUrl)) {//最佳赞美为空则隐藏
                    holder.bestPraiseImage.setVisibility(View.GONE);
                    topicParams.topMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 15);
                } else {
                    topicParams.topMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 1);
                    holder.bestPraiseImage.setVisibility(View.VISIBLE);
                    LogUtils.logWithTag(TAG, "图片地址为：" + imageUrl);
                    // The banner must sit in a LinearLayout, otherwise the cast throws and the
                    // catch leaves the row as it was.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bestPraiseImage.getLayoutParams();
                    int cropWidth = 0;

                    // Same scaling as the ad images: a 750x150 image on a 1080-pixel screen gets
                    // height 1080*150/750 = 216; an unreadable size leaves the layout as is with a
                    // 43 dp minimum height.
                    int[] imageSize = UrlUtil.getImageSize(imageUrl);
                    if (imageSize != null && imageSize.length == 2) {
                        cropWidth = imageSize[0];
                        LogUtils.log("获取图片宽高为：" + imageSize[0] + "<-->" + imageSize[1]);

                        params.width = screenWidth;
                        params.height = screenWidth * imageSize[1] / imageSize[0];

                        LogUtils.log("转换后图片宽高为：" + params.width + "<-->" + params.height);
                        if (params.width > 2000) {
                            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            holder.bestPraiseImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        // Here the scaled height is tested, so a result over 2000 pixels is cut to
                        // a third of the screen height.
                        if (params.height > 2000) {
                            params.height = DeviceUtils.getScreenHeight(mContext) / 3;
                            holder.bestPraiseImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                    } else {
                        holder.bestPraiseImage.setMinimumHeight(DeviceUtils.dip2px(mContext.getApplicationContext(), 43));
                    }
                    holder.bestPraiseImage.requestLayout();
                    String url = UrlUtil.getThumbImageUrl(mContext.getApplicationContext(), imageUrl, params.width, params.height, cropWidth);

                    // The thumbnail URL only decides whether loading happens; the loader is given
                    // the original image URL with the computed width and height.
                    if (!StringUtils.isNull(url)) {
                        ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.bestPraiseImage, imageUrl, 0, 0, 0, 0,
                                false, params.width, params.height, null);
                    }
                }
                holder.headInfo.requestLayout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The holder remembers which comment it was last bound to, so onEventMainThread can tell
     * whether a praise result still belongs to what this row shows.
     */
    private void bindUsefulButton(ViewHolder holder, TopicCommentModel model) {
        holder.boundComment = model;
        if (!showPraise) {
            holder.usefulButton.setVisibility(View.GONE);
        } else {
            holder.usefulButton.setVisibility(View.VISIBLE);
            // Counts above 0 are appended through StringUtils.getCountString; 0 or less shows the
            // bare label.
            if (model.praise_num > 0) {
                holder.usefulButton.setText("有用 " + StringUtils.getCountString(model.praise_num));
            } else {
                holder.usefulButton.setText("有用");
            }

            //设置按钮颜色
            if (model.has_praise == 0) {
                // has_praise 0 means this user has not praised yet and gets the active style; any
                // other value gets the dimmed background and grey text.
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.usefulButton, R.drawable.apk_topic_ask_avail_selector);
                SkinEngine.getInstance().setViewTextColorStateList(mContext.getApplicationContext(), holder.usefulButton, R.color.apk_topic_ask_avail_color_selector);
            } else {
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.usefulButton, R.drawable.apk_topic_ask_no_avail_selector);
                SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.usefulButton, R.color.black_b);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setReplyListener(IReplyListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before the rows are drawn, or already visible rows keep their old praise views
     * until they are rebound.
     */
    public void setShowPraise(boolean showPraise) {
        this.showPraise = showPraise;
    }

    /**
     * Receives the comment and its list position, the same pair that bindTopicClicks passes to its
     * listener objects.
     */
    public interface IReplyListener {
        void onReply(TopicCommentModel model, int postion);
    }

    /**
     * Fills the quoted-reply block; it is shown only for a non-deleted comment whose references
     * are not empty, and model.references and its publisher must be non-null, or the catch leaves
     * the block in its earlier state.
     */
    private void bindReference(ViewHolder holder, TopicCommentModel model) {
        try {
            if (model != null && !model.is_deleted && !model.references.isEmpty()) {
                // Same thread-starter rule as the comment itself: it needs a known author id and
                // an exact match with the quoted publisher's id.
                if (!TextUtils.isEmpty(topicAuthorId)) {
                    if (model.references.publisher.id.equals(topicAuthorId)) {
                        holder.refLouzhuIcon.setVisibility(View.VISIBLE);
                        Helper.setTextTag(mContext.getApplicationContext(), holder.refLouzhuIcon, "楼", R.color.tag_recommend);
                    } else {
                        holder.refLouzhuIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.refLouzhuIcon.setVisibility(View.GONE);
                }
                holder.refLayout.setVisibility(View.VISIBLE);
                holder.refUserName.setText(model.references.publisher.screen_name);
                String timeData = CalendarUtil.formatDisplayTime(model.references.updated_date);

                holder.refTime.setText(timeData);
                // A quoted id of "0" gets a fixed label instead of a floor number; any other id
                // shows the quoted floor number with the floor suffix.
                if (model.references.id.equals("0")) {
                    holder.refFloorText.setText("楼主");
                } else {
                    holder.refFloorText.setText(model.references.floor_no + "楼");
                }
                // A deleted quote shows a fixed notice in dim text; otherwise the content goes
                // through setTextFilterUrl in normal text color.
                if (model.references.is_deleted) {
                    holder.refContent.setText("该楼层因违规已被屏蔽");
                    holder.refContent.setTextColor(SkinEngine.getInstance().getAdaptColor(mContext, R.color.black_b));
                } else {
                    holder.refContent.setTextColor(SkinEngine.getInstance().getAdaptColor(mContext, R.color.black_at));
                    holder.refContent.setTextFilterUrl(model.references.content);
                }

                if (!StringUtils.isNull(model.references.publisher.expert_name)) {
                    holder.refExpertName.setText(model.references.publisher.expert_name);
                    holder.refExpertName.setVisibility(View.VISIBLE);
                } else {
                    holder.refExpertName.setVisibility(View.GONE);
                }
                // Same owner-over-admin rule as the comment header, applied to the quoted
                // publisher.
                String master_icon = StringUtils.isNull(model.references.publisher.master_icon) ? model.references.publisher.admin_icon
                        : model.references.publisher.master_icon;
                if (!StringUtils.isNull(master_icon)) {
                    holder.refMaster.setVisibility(View.VISIBLE);
                    if (!StringUtils.isNull(model.references.publisher.master_icon)) {//圈主
                        Helper.setTextTag(mContext.getApplicationContext(), holder.refMaster, "圈", R.color.tag_quan);
                    } else if (!StringUtils.isNull(model.references.publisher.admin_icon)) { //管理员
                        Helper.setTextTag(mContext.getApplicationContext(), holder.refMaster, "管", R.color.tag_zhiding);
                    }
                } else {
                    holder.refMaster.setVisibility(View.GONE);
                }

            } else {
                holder.refLayout.setVisibility(View.GONE);
                LogUtils.logWithTag(TAG, "引用为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows, sizes and loads a comment's image, with a long-image badge on top; deleted comments
     * and empty image URLs hide the image and disable the badge.
     */
    private void bindTopicImage(ViewHolder holder, TopicCommentModel model) {
        try {
            int cropWidth = 0;
            if (model.is_deleted) {
                holder.topicImage.setVisibility(View.GONE);
                holder.longPicBadge.disable();
            } else {
                String url = model.image;
                if (StringUtils.isNull(url)) {
                    holder.topicImage.setVisibility(View.GONE);
                    holder.longPicBadge.disable();
                } else {
                    holder.longPicBadge.enable();
                    holder.topicImage.setVisibility(View.VISIBLE);
                    // Caps the view at 1000 pixels each way, and makes it clickable but not
                    // focusable, so it takes taps without pulling focus from the row.
                    holder.topicImage.setMaxHeight(1000);
                    holder.topicImage.setMaxWidth(1000);
                    holder.topicImage.setFocusable(false);
                    holder.topicImage.setClickable(true);
                    if (url == null || url.equals("")) return;
                    // The image must sit in a FrameLayout, otherwise the cast throws and the catch
                    // leaves the image unloaded.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.topicImage.getLayoutParams();
                    // The layout's scale type is restored first, because a long image switches
                    // this reused view to CENTER_INSIDE.
                    holder.topicImage.setScaleType(holder.topicImageScaleType);
                    // A readable size scales to the screen width, e.g. 800x600 on a 1080-pixel
                    // screen gives 1080 by 810; an unreadable size uses the screen width and the
                    // placeholder height measured in the constructor.
                    int[] imageSize = UrlUtil.getImageSize(url);
                    if (imageSize != null && imageSize.length == 2) {
                        cropWidth = imageSize[0];
                        LogUtils.log("获取图片宽高为：" + imageSize[0] + "<-->" + imageSize[1]);

                        params.width = screenWidth;
                        params.height = screenWidth * imageSize[1] / imageSize[0];

                        LogUtils.log("转换后图片宽高为：" + params.width + "<-->" + params.height);
                        if (params.width > 2000) {
                            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                            holder.topicImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        // A long image, as judged by CommunityController.isLongImage, is cut to a
                        // third of the screen height, shown whole with CENTER_INSIDE, cropped at
                        // the layout width, and marked with the long-image badge.
                        if (CommunityController.isLongImage(imageSize)) {// 判断是否是长图
                            params.height = DeviceUtils.getScreenHeight(mContext) / 3;
                            holder.topicImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            cropWidth = params.width;
                        }

                        if (CommunityController.isLongImage(imageSize)) {//长图
                            holder.longPicBadge.setImageResource(R.drawable.apk_longpic);
                            holder.longPicBadge.show();
                        } else {
                            holder.longPicBadge.hide();
                        }
                    } else {
                        params.width = screenWidth;
                        params.height = defaultImageHeight;
                        holder.longPicBadge.hide();
                    }
                    holder.topicImage.requestLayout();
                    // Passes 0 and false for the last two arguments, so loadTopicImage gets its
                    // final size and crop width from this method.
                    loadTopicImage(holder.topicImage, model, params.width, params.height, cropWidth, 0, false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the thumbnail URL for the given size and crop width, encodes it as UTF-8 and loads it
     * with a listener object bound to this comment.
     */
    final void loadTopicImage(LoaderImageView loaderImageView, TopicCommentModel model, int width, int height,
                              int cropWidth, int CID, boolean isFirst) {
        try {
            String imageUrl = model.image;
            String imageView2 = UrlUtil.getThumbImageUrl(mContext.getApplicationContext(), imageUrl, width, height, cropWidth);
            if (!StringUtils.isNull(imageView2)) {
                ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), loaderImageView, URLEncoderUtils.encode(imageView2, "UTF-8"), 0, 0, 0, R.color.black_f,
                        false, width, height, new TopicCommentListAdatperClosure(this, model));
            }
            // The click listener is set even when no thumbnail URL could be built, so the image
            // still reacts to taps with the same size values.
            loaderImageView.setOnClickListener(new TopicCommentListAdatperClosure2(this, model, loaderImageView, width, height, cropWidth, CID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any exception while attaching the listener is printed and ignored, so the button keeps
     * whatever listener the reused row had.
     */
    private void setTopicClickListener(TextView textView, TopicCommentModel model) {
        try {
            textView.setOnClickListener(new TopicCommentListAdatperClosure3(this, model));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads at once on Wi-Fi; on any other connection the user is first asked through a
     * dialog.
     */
    public void startAdDownload(ADModel adModel) {
        if (NetWorkStatusUtil.isWifi(mContext.getApplicationContext())) {
            downloadAd(adModel);
        } else {
            showWifiDownloadDialog(adModel);
        }
    }

    /**
     * Shows download progress in a notification without broadcasting it, saves under the app's
     * download directory from CacheDisc, and toasts a hint as soon as the download is handed to
     * DownloadManager.
     */
    public void downloadAd(ADModel adModel) {
        DownloadConfig config = new DownloadConfig();
        config.notify_title = "正在下载";
        config.isShowNotificationProgress = true;
        config.isBrocastProgress = false;
        config.dirPath = CacheDisc.getDownloadDir(mContext.getApplicationContext());
        config.url = adModel.download_url;
        DownloadManager.getInstance().startDownload(mContext.getApplicationContext(), config);
        ToastUtils.show(mContext.getApplicationContext(), mContext.getResources().getString(R.string.quavolix_download_hint));
    }

    /**
     * The confirm and cancel handling lives in the listener object, which gets this adapter and
     * the ad model.
     */
    private void showWifiDownloadDialog(final ADModel adModel) {
        XiuAlertDialog alertDialog = new XiuAlertDialog(mContext,
                mContext.getResources().getString(R.string.quavolix_wifi_download_title),
                mContext.getResources().getString(R.string.quavolix_wifi_download_hint));
        alertDialog.setContentPadding(40, 0, 20, 20);
        alertDialog.setContentGravity(3);
        alertDialog.setButtonOkText(R.string.confirm);
        alertDialog.setButtonCancelText(R.string.cancel);
        alertDialog.setOnButtonClickListener(new TopicCommentListAdatperClosure4(this, adModel));
        alertDialog.show();
    }


    /**
     * The whole row is the click target for ad rows; the listener object also gets the row type,
     * so one listener class serves every ad layout.
     */
    private void setAdItemClick(View convertView, TopicCommentModel model, final int itemType) {
        try {
            convertView.setOnClickListener(new TopicCommentListAdatperClosure5(this, model, itemType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad's attr_id is parsed once per field into forum, topic and attr ids alike, and
     * attr_text fills both url and attr_text; the click is dispatched with a fixed source label
     * and the built model is returned.
     */
    public CommunityBannerModel openAdBanner(TopicCommentModel adModel) {
        CommunityBannerModel c = new CommunityBannerModel();
        c.type = adModel.adModel.type;
        c.forum_id = StringUtils.toInt(adModel.adModel.attr_id);
        c.topic_id = StringUtils.toInt(adModel.adModel.attr_id);
        c.url = adModel.adModel.attr_text;
        c.attr_id = StringUtils.toInt(adModel.adModel.attr_id);
        c.attr_text = adModel.adModel.attr_text;
        c.isHomeType = false;
        CommunityEventDispatcher.getInstance().handleBannerClick(mContext, c, "communitydetail_ad", null);
        return c;
    }

    /**
     * The close listener goes on the wider close area rather than on the icon itself; failures are
     * printed and leave the old listener in place.
     */
    private void setAdItemCloseListener(View convertView, final TopicCommentModel model, ViewHolder holder) {
        try {
            holder.adItemClose.setOnClickListener(new TopicCommentListAdatperClosure6(this, model));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdPicCloseListener(final TopicCommentModel model, ViewHolder holder) {
        try {
            holder.adPicClose.setOnClickListener(new TopicCommentListAdatperClosure7(this, model));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCallbackListener(OnCallBackListener listener) {
        this.mTalkingDataCallBackListener = listener;
    }


    /**
     * Each listener object gets this adapter plus the comment, and where needed its position or
     * holder; the long-press listener gets only the position.
     */
    private void bindTopicClicks(ViewHolder holder, final TopicCommentModel model, final int position) {
        try {
            holder.userName.setOnClickListener(new TopicCommentListAdatperClosure8(this, model));
            holder.avatar.setOnClickListener(new TopicCommentListAdatperClosure9(this, model));
            holder.itemLayout.setOnClickListener(new TopicCommentListAdatperClosure10(this, model, position));
            holder.replyCount.setOnClickListener(new TopicCommentListAdatperClosure11(this, model, position));
            holder.itemLayout.setOnLongClickListener(new TopicCommentListAdatperClosure12(this, position));
            holder.usefulButton.setOnClickListener(new TopicCommentListAdatperClosure13(this, model, holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread by EventBus; only a successful result changes data: has_praise
     * becomes 1 and the count goes up by one directly on the model, without refreshing the whole
     * list.
     */
    public void onEventMainThread(PressPraiseEvent event) {
        isPraising = false;
        if (event.result != null && event.result.isSuccess()) {
            event.comment.has_praise = 1;
            event.comment.praise_num++;
            // The holder may have been recycled for another comment while the request ran, so the
            // button is redrawn and animated only if it still shows the praised comment.
            if (event.holder.boundComment == event.comment) {
                bindUsefulButton(event.holder, event.comment);
                playPraiseAnimation(event.holder);
            }
        }
    }

    /**
     * Over 800 ms the floating text fades from 1 to 0, grows from 1 to 1.5 times and moves from
     * -10 to -40 pixels up, all four together; the listener object gets the holder.
     */
    private void playPraiseAnimation(ViewHolder holder) {
        holder.animationText.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.animationText, "alpha", 1, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.animationText, "scaleX", 1, 1.5f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(holder.animationText, "scaleY", 1, 1.5f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(holder.animationText, "translationY", -10, -40f);
        AnimatorSet p = new AnimatorSet();
        p.setDuration(800);
        p.playTogether(animator, animator2, animator3, animator4);
        p.addListener(new TopicCommentListAdatperClosure14(this, holder));
        p.start();
    }

    /**
     * Caches the child views of one row; bindViews fills only the fields of that row's layout, so
     * the others stay null and each bind helper must touch only its own type's fields.
     */
    public class ViewHolder {
        //Topic Item
        public LoaderImageView avatar;
        public BadgeImageView vipBadge;
        private TextView time;
        private TextView userName;
        public TextView scoreLevel;
        private LinearLayout itemLayout;
        public CustomUrlTextView topicContent;
        public LoaderImageView topicImage;
        private ImageView.ScaleType topicImageScaleType;
        private BadgeImageView longPicBadge;
        private View detailLine;
        public LinearLayout refLayout;
        private TextView refUserName;
        private TextView refTime;
        private TextView refFloorText;
        private CustomUrlTextView refContent;
        private TextView refMaster;

        private ImageView markIcon;
        private TextView replyCount;
        public TextView masterIcon;
        public TextView louzhuIcon;
        public TextView babyDate;
        public TextView expertName;
        private TextView floorText;
        private TextView refLouzhuIcon;
        private TextView refExpertName;
        //好评编辑器
        private LoaderImageView bestPraiseImage;
        private RelativeLayout headInfo;
        TextView animationText;

        //有用 按钮
        private TextView usefulButton;
        /**
         * Set by bindUsefulButton and compared by identity in onEventMainThread.
         */
        private TopicCommentModel boundComment;

        // 差异化广告及文字广告共用
        private TextView adDownloadText;
        private LoaderImageView adPicView;
        private TextView adTitle;
        private LinearLayout promotionLayout;
        private ViewGroup adContainer;
        private TextView adContentText;

        // Topic Ad Download Item
        private LoaderImageView adDownloadPic;
        private TextView adDownloadName;
        private TextView adDownloadContent;
        private TextView adDownloadButton;
        private TextView adPromotionHint;

        // Topic Ad Pic Item
        private LoaderImageView adPic;
        private ImageView.ScaleType adPicScaleType;
        private View adPicLineLeft;
        private View adPicLineRight;
        private TextView adPicPromotion;
        private ImageView adPicClose;

        // Topic Ad Item
        private LoaderImageView adUserIcon;
        private TextView adUserName;
        private TextView adPromotion;
        private CustomUrlTextView adContent;
        private LoaderImageView adImage;
        private ImageView.ScaleType adImageScaleType;
        private View adItemLine;
        private ImageView adCloseIcon;
        private RelativeLayout adItemClose;

        //ad 差异化广告
        private GridView threePicsGrid;

        /**
         * Looks up the child views for the given row type once, when the row is inflated; ids
         * missing from the layout give null fields and fail later, when a bind helper uses them.
         */
        private void bindViews(View convertView, int itemType) {
            switch (itemType) {
                case TYPE_TOPIC:
                    headInfo = (RelativeLayout) convertView.findViewById(R.id.rl_head_info);
                    bestPraiseImage = (LoaderImageView) convertView.findViewById(R.id.ivGoodZanEditBg);
                    animationText = (TextView) convertView.findViewById(R.id.tvAnimation);

                    usefulButton = (TextView) convertView.findViewById(R.id.tvAsk);

                    itemLayout = (LinearLayout) convertView.findViewById(R.id.linearItem);
                    replyCount = (TextView) convertView.findViewById(R.id.tvReplyCount);
                    masterIcon = (TextView) convertView.findViewById(R.id.iv_master_icon_topic);
                    louzhuIcon = (TextView) convertView.findViewById(R.id.ivLouzhu);

                    markIcon = (ImageView) convertView.findViewById(R.id.ivMark);
                    avatar = (LoaderImageView) convertView.findViewById(R.id.ivUserIcon);
                    scoreLevel = (TextView) convertView.findViewById(R.id.tvScoreLevel);
                    userName = (TextView) convertView.findViewById(R.id.tvUserName);
                    time = (TextView) convertView.findViewById(R.id.tvTime);
                    floorText = (TextView) convertView.findViewById(R.id.tvCommentLay);
                    topicContent = (CustomUrlTextView) convertView.findViewById(R.id.tvTopicContent);
                    expertName = (TextView) convertView.findViewById(R.id.tvExpertName);
                    babyDate = (TextView) convertView.findViewById(R.id.tvBabyDate);


                    refLayout = (LinearLayout) convertView.findViewById(R.id.relativeRef);
                    topicImage = (LoaderImageView) convertView.findViewById(R.id.ivTopicImage);
                    // The inflated scale type is saved so the binders can restore it after a
                    // CENTER_INSIDE switch on a previous binding.
                    topicImageScaleType = topicImage.getScaleType();
                    // The long-image badge is created once per row and attached to the topic
                    // image; bindTopicImage only enables, shows or hides it.
                    longPicBadge = new BadgeImageView(mContext, topicImage);
                    longPicBadge.setBadgePosition(4);
                    detailLine = convertView.findViewById(R.id.topic_detail_line);

                    refUserName = (TextView) convertView.findViewById(R.id.tvRefUserName);
                    refExpertName = (TextView) convertView.findViewById(R.id.tvRefExpertName);
                    refLouzhuIcon = (TextView) convertView.findViewById(R.id.ivRefLouzhu);
                    refFloorText = (TextView) convertView.findViewById(R.id.tvRefCommentLay);
                    refTime = (TextView) convertView.findViewById(R.id.tvRefTime);
                    refMaster = (TextView) convertView.findViewById(R.id.ivRefMaster);
                    refContent = (CustomUrlTextView) convertView.findViewById(R.id.tvRefCommentContent);
                    break;
                case TYPE_AD_DOWNLOAD:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.rl_ad_download);
                    adDownloadPic = (LoaderImageView) convertView.findViewById(R.id.ivAdDownloadPic);
                    adDownloadName = (TextView) convertView.findViewById(R.id.tvAdDownloadName);
                    adDownloadContent = (TextView) convertView.findViewById(R.id.tvAdDownloadContent);
                    adDownloadButton = (TextView) convertView.findViewById(R.id.tvADDownload);
                    adPromotionHint = (TextView) convertView.findViewById(R.id.tvTuiGuangHint);
                    break;
                case TYPE_AD_TEXT:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.rl_ad_container);
                    adTitle = (TextView) convertView.findViewById(R.id.tvAdTitle);
                    break;
                case TYPE_AD_PIC:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.rl_ad_container);
                    adPic = (LoaderImageView) convertView.findViewById(R.id.ivADPic);
                    adPicScaleType = adPic.getScaleType();
                    adPicLineLeft = convertView.findViewById(R.id.ad_pic_line_left);
                    adPicLineRight = convertView.findViewById(R.id.ad_pic_line_right);
                    adPicPromotion = (TextView) convertView.findViewById(R.id.tvTopicPicTuiGuang);
                    adPicClose = (ImageView) convertView.findViewById(R.id.ivClosePicAD);
                    break;
                case TYPE_AD_ITEM:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.ll_topic_ad);
                    adUserIcon = (LoaderImageView) convertView.findViewById(R.id.ivUserADIcon);
                    adUserName = (TextView) convertView.findViewById(R.id.tvUserADName);
                    adPromotion = (TextView) convertView.findViewById(R.id.tvTopicADTuiGuang);
                    adContent = (CustomUrlTextView) convertView.findViewById(R.id.tvTopicADContent);
                    adImage = (LoaderImageView) convertView.findViewById(R.id.ivTopicADImage);
                    adImageScaleType = adImage.getScaleType();
                    adItemLine = convertView.findViewById(R.id.topic_ad_item_line);
                    adCloseIcon = (ImageView) convertView.findViewById(R.id.ivAdClose);
                    adItemClose = (RelativeLayout) convertView.findViewById(R.id.rl_ad_item_close);
                    break;
                case TYPE_AD_DOWNLOAD_STYLE_TWO:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.rl_ad_container);
                    adPicView = (LoaderImageView) convertView.findViewById(R.id.iv_ad_pic);
                    adTitle = (TextView) convertView.findViewById(R.id.tv_ad_title);
                    promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion);
                    adDownloadText = (TextView) convertView.findViewById(R.id.tv_ad_download);
                    break;
                case TYPE_AD_PIC_AND_TEXT:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.rl_ad_container);
                    adPicView = (LoaderImageView) convertView.findViewById(R.id.iv_ad_pic);
                    adTitle = (TextView) convertView.findViewById(R.id.tv_ad_title);
                    promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion);
                    adContentText = (TextView) convertView.findViewById(R.id.tv_ad_content);
                    break;
                case TYPE_AD_THREE_PICS:
                    adContainer = (ViewGroup) convertView.findViewById(R.id.rl_ad_container);
                    promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion);
                    adContentText = (TextView) convertView.findViewById(R.id.tv_ad_content);
                    threePicsGrid = (GridView) convertView.findViewById(R.id.gv_three_pics);
                    break;
                default:
                    break;
            }
        }

        /**
         * Applies skin colors and drawables once per inflated row; any failure is printed and the
         * rest of that row's skinning is skipped.
         */
        private void applySkin(View convertView, int itemType) {
            try {
                switch (itemType) {
                    case TYPE_TOPIC:
                        // 皮肤
                        SkinEngine.getInstance().setViewBackground(mContext, itemLayout, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, userName, R.color.colour_a);
                        SkinEngine.getInstance().setViewTextColor(mContext, time, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, floorText, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, topicContent, R.color.black_at);
                        SkinEngine.getInstance().setViewTextColor(mContext, babyDate, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, replyCount, R.color.red_b);
                        ViewUtilController.setCompoundDrawables(replyCount, SkinEngine.getInstance()
                                .getAdaptDrawable(mContext.getApplicationContext(), R.drawable.apk_tata_comment), null, null, null);
                        SkinEngine.getInstance().setViewBackground(mContext, refLayout, R.drawable.apk_tata_floor2_bg);

                        SkinEngine.getInstance().setViewTextColor(mContext, refUserName, R.color.colour_a);
                        SkinEngine.getInstance().setViewTextColor(mContext, refTime, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, refFloorText, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, refExpertName, R.color.white_a);
                        SkinEngine.getInstance().setViewTextColor(mContext, refLouzhuIcon, R.color.white_a);
                        SkinEngine.getInstance().setViewTextColor(mContext, refContent, R.color.black_at);
                        SkinEngine.getInstance().setViewBackground(mContext, detailLine, R.drawable.apk_all_lineone);
                        break;
                    case TYPE_AD_DOWNLOAD:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adDownloadName, R.color.black_a);
                        SkinEngine.getInstance().setViewTextColor(mContext, adPromotionHint, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, adDownloadContent, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColorStateList(mContext, adDownloadButton, R.color.add_community_color_selector);
                        SkinEngine.getInstance().setViewBackground(mContext, adDownloadButton, R.drawable.apk_check_redbg_selector);
                        break;
                    case TYPE_AD_TEXT:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adTitle, R.color.colour_a);
                        break;
                    case TYPE_AD_PIC:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adPicPromotion, R.color.black_b);
                        SkinEngine.getInstance().setViewBackground(mContext, adPicLineLeft, R.drawable.apk_all_lineone);
                        SkinEngine.getInstance().setViewBackground(mContext, adPicLineRight, R.drawable.apk_all_lineone);
                        SkinEngine.getInstance().setViewImageDrawable(mContext, adPicClose, R.drawable.btn_close_selector);
                        break;
                    case TYPE_AD_ITEM:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adUserName, R.color.colour_a);
                        SkinEngine.getInstance().setViewTextColor(mContext, adPromotion, R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, adContent, R.color.black_at);
                        SkinEngine.getInstance().setViewBackground(mContext, adItemLine, R.drawable.apk_all_lineone);
                        SkinEngine.getInstance().setViewImageDrawable(mContext, adCloseIcon, R.drawable.apk_ic_ad_close);
                        break;
                    case TYPE_AD_DOWNLOAD_STYLE_TWO:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adUserName, R.color.colour_a);
                        // These close and divider views are looked up here directly, since the
                        // holder keeps no field for them.
                        SkinEngine.getInstance().setViewImageDrawable(mContext, (ImageView) convertView.findViewById(R.id.iv_ad_close), R.drawable.apk_ic_ad_close);
                        SkinEngine.getInstance().setViewTextColor(mContext, (TextView) convertView.findViewById(R.id.tv_ad_close), R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, adTitle, R.color.black_at);
                        SkinEngine.getInstance().setViewBackground(mContext, convertView.findViewById(R.id.ad_divider), R.drawable.apk_all_lineone);
                        break;
                    case TYPE_AD_PIC_AND_TEXT:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adUserName, R.color.colour_a);
                        SkinEngine.getInstance().setViewImageDrawable(mContext, (ImageView) convertView.findViewById(R.id.iv_ad_close), R.drawable.apk_ic_ad_close);
                        SkinEngine.getInstance().setViewTextColor(mContext, (TextView) convertView.findViewById(R.id.tv_ad_close), R.color.black_b);
                        SkinEngine.getInstance().setViewTextColor(mContext, adTitle, R.color.black_at);
                        SkinEngine.getInstance().setViewTextColor(mContext, adContentText, R.color.black_b);
                        SkinEngine.getInstance().setViewBackground(mContext, convertView.findViewById(R.id.ad_divider), R.drawable.apk_all_lineone);
                        break;
                    case TYPE_AD_THREE_PICS:
                        SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
                        SkinEngine.getInstance().setViewTextColor(mContext, adUserName, R.color.colour_a);
                        SkinEngine.getInstance().setViewImageDrawable(mContext, (ImageView) convertView.findViewById(R.id.iv_ad_close), R.drawable.apk_ic_ad_close);
                        SkinEngine.getInstance().setViewTextColor(mContext, (TextView) convertView.findViewById(R.id.tv_ad_close), R.color.black_b);
                        SkinEngine.getInstance().setViewBackground(mContext, convertView.findViewById(R.id.ad_divider), R.drawable.apk_all_lineone);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
