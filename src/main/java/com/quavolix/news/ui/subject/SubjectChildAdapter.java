/*
 * Binds SubjectItemInfoModel rows to list items inflated from layout_subject_item: title, author
 * with an optional certification icon, reply count, and an image area whose form depends on the
 * item's type, show_style and news_type. bindView runs bindContent first, then installs a click
 * handler, then reports exposure, so both of the later steps see any news_type change made while
 * binding images. A click logs an event and, when the item has a redirect URL, reports the click
 * with a 1-based floor; it falls back to openItem when QuavolixDilutions does not handle the URL.
 * Exposure goes through NewsSpecialCacheController, keyed by classifyId and position.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.base.BaseListAdapter;
import com.quavolix.news.model.SubjectItemInfoModel;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.ui.constants.NewsType;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectChildAdapter extends BaseListAdapter<SubjectViewHolder, SubjectItemInfoModel> {
    /**
     * Width for single large images: screen width less 24 dp.
     */
    private int fullImageWidth;
    /**
     * Thumbnail width when three fit side by side; the derivation is in the constructor.
     */
    private int imageWidth;
    private int rightMargin;
    private int bottomMarginSmall;
    private int bottomMarginLarge;

    // 是一列还是多列
    public int columnCount = 2;

    private int screenWidth;

    /**
     * 布局模式，0 时不显示删除按钮
     */
    private int layoutMode = 0;
    /**
     * Key under which exposures are recorded in NewsSpecialCacheController.
     */
    public int classifyId;

    /**
     * 是否上报曝光
     */
    boolean reportExposure = false;
    public String classifyName;

    /**
     * When 1, bindLayout shows spaceView; any other value hides it.
     */
    public int displayStyle;

    /**
     * The given items are added to the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public SubjectChildAdapter(Context context, List<SubjectItemInfoModel> items, int mClassifyId, String classifyName, boolean reportWidgetToInformation) {
        super(context);
        this.items.addAll(items);
        this.screenWidth = DeviceUtils.getScreenWidth(context.getApplicationContext());
        // Screen width minus 20 dp and 12 dp, divided by three. At 1080 px wide with 20 dp = 60 px
        // and 12 dp = 36 px, this is (1080 - 60 - 36) / 3 = 328 px.
        this.imageWidth = (screenWidth - DeviceUtils.dip2px(context, 20) - DeviceUtils.dip2px(context, 12)) / 3;

        this.fullImageWidth = screenWidth - DeviceUtils.dip2px(context, 24);
        this.rightMargin = DeviceUtils.dip2px(getContext(), 12);
        this.bottomMarginSmall = DeviceUtils.dip2px(getContext(), 5);
        this.bottomMarginLarge = DeviceUtils.dip2px(getContext(), 10);
        this.classifyName = classifyName;
        this.classifyId = mClassifyId;
        this.reportExposure = reportWidgetToInformation;
    }

    public void setReportExposure(boolean isReportExposure) {
        this.reportExposure = isReportExposure;
    }

    /**
     * Called for each row as it is bound; click and exposure handling read the model after
     * bindContent may have changed its news_type and images.
     */
    @Override
    protected void bindView(final View convertView, final SubjectViewHolder holder, final SubjectItemInfoModel model, final int position) {
        bindContent(holder, model);
        SkinManager.getInstance().setDrawable(holder.itemLayout, R.drawable.apk_all_white_selector);
        SkinManager.getInstance().setDrawable(holder.lineView, R.drawable.apk_all_lineone);
        // A new listener replaces the one left from the row this view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.getInstance().onEvent(context, "ckzt", -323, "专题");
                // Items with no redirect URL skip click reporting and go straight to openItem.
                if (StringUtil.isEmpty(model.getRedirect_url())) {
                    openItem(model, position);
                } else {
                    // 资讯点击
                    if (model.getNews_type() > 0) {
                        // news_type above zero is reported with CODE_17, zero or below with
                        // CODE_16. position + 1 makes the first row floor 1, which
                        // reportInformation keeps, since it omits floors of 0 or less.
                        EventsUtils.getInstance().onEvent(context, "zt-zxt", -323, classifyName);
                        // 资讯的点击
                        NewsSpecialCacheController.getInstance().reportInformation(getContext().getApplicationContext(), model.getRedirect_url(), position + 1, StatisticsAction.ACTION_CLICK.getAction(), NewsSpecialCacheController.CODE_17);
                    } else {
                        // 资讯内部的广告点击事件
                        EventsUtils.getInstance().onEvent(context, "zt-ht", -323, classifyName);

                        NewsSpecialCacheController.getInstance().reportInformation(getContext().getApplicationContext(), model.getRedirect_url(), position + 1, StatisticsAction.ACTION_CLICK.getAction(), NewsSpecialCacheController.CODE_16);
                    }
                    // 交给拦截
                    if (!QuavolixDilutions.getInstance().handleUrl(model.getRedirect_url())) {
                        // Reached only when QuavolixDilutions returns false for the URL.
                        openItem(model, position);
                    }
                }

            }
        });

        // Runs on every bind; the cache check in reportItemExposure keeps repeats from being sent.
        reportItemExposure(model, position);
    }

    public void openItem(SubjectItemInfoModel model, int position) {
        if (context != null) {
            // news_type 3 opens the image detail screen by id instead of following a URL.
            if(model.getNews_type() == 3){
                //图集
                NewsImageDetailActivity.enterActivity(context,model.getId());
            }else {
                handleRedirect(model, position);
            }
        }
    }

    /**
     * 处理跳转
     */
    private void handleRedirect(SubjectItemInfoModel itemModel, int position) {
        try {
            if (context != null) {
                    // A non-empty URL is offered to QuavolixDilutions first; an empty one goes
                    // straight to handleRedirectUrl.
                    if (!StringUtils.isNull(itemModel.getRedirect_url())) {
                        // 交给拦截
                        if (!QuavolixDilutions.getInstance().handleUrl(itemModel.getRedirect_url())) {
                            handleRedirectUrl(itemModel, position);
                        }
                    } else {
                        handleRedirectUrl(itemModel, position);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理跳转链接
     */
    private void handleRedirectUrl(SubjectItemInfoModel itemModel, int position) {

    }

    /**
     * 绑定内容
     */
    private void bindContent(SubjectViewHolder holder, SubjectItemInfoModel itemModel) {
        // An exception is printed and stops the remaining steps, so later views keep what they
        // showed for a previous row.
        try {
            holder.tvTitle.setText(itemModel.getTitle());
            bindAuthor(holder, itemModel);

            int replyCount = 0;
            // type 1 rows read total_review and all others review_count; a count of 0 hides the
            // label instead of showing zero.
            if (itemModel.getType() == 1) {
                // 专题，论坛
                replyCount = itemModel.getTotal_review();
            } else {
                replyCount = itemModel.getReview_count();

            }
            if (replyCount == 0) {
                holder.tvReviewCount.setVisibility(View.GONE);
            } else {
                holder.tvReviewCount.setText(StringUtils.getCountString(replyCount) + "回复");
                holder.tvReviewCount.setVisibility(View.VISIBLE);
            }
            bindImages(itemModel, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报专题的曝光
     */
    private void reportItemExposure(SubjectItemInfoModel model, int position) {
        // No exposure is sent when reporting is off, there is no context, or the row has no
        // redirect URL.
        if (!reportExposure || context == null || StringUtils.isNull(model.getRedirect_url())) {
            // 不上报曝光
            return;
        }
        // The row is marked before the report goes out, so a failing report is not retried on the
        // next bind. Because the key is classifyId and position, a different item that later lands
        // on the same position, for example after removeItem, counts as already shown.
        if (!NewsSpecialCacheController.getInstance().isShown(classifyId, position)) {
            // 没有展示的，上报并且标志为曝光状态
            NewsSpecialCacheController.getInstance().markShown(classifyId, position);
            // Starts at CODE_NONE and is always replaced below by CODE_17 or CODE_16.
            int CODE = NewsSpecialCacheController.CODE_NONE;
            if (model.getNews_type() > 0) {
                // 一般新闻的展示
                EventsUtils.getInstance().onEvent(context, "zt-zxtcx", -323, classifyName);
                CODE = NewsSpecialCacheController.CODE_17;
            } else {
                // 广告的内部曝光事件
                EventsUtils.getInstance().onEvent(context, "zt-htcx", -323, classifyName);
                CODE = NewsSpecialCacheController.CODE_16;
            }
            LogUtils.d("ABC", "mClassifyId:" + classifyId + "," + "position:" + position);

            NewsSpecialCacheController.getInstance().reportInformation(context, model.getRedirect_url(), position + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), CODE);
        }
    }

    /**
     * type 1 takes the publisher's screen name and type 2 the author field; any other type shows
     * an empty author.
     */
    private void bindAuthor(SubjectViewHolder holder, SubjectItemInfoModel itemModel) {
        String author = "";
        if (itemModel.getType() == 1) {
            // 专题
            if (itemModel.getPublisher() != null) {
                author = itemModel.getPublisher() == null ? "" : itemModel.getPublisher().getScreen_name();
            }

        } else if (itemModel.getType() == 2) {
            // 资讯
            author = itemModel.getAuthor();
        }
        // tagView is hidden for every row.
        holder.tagView.setVisibility(View.GONE);

        // The icon is set or cleared on every bind, so a recycled view does not keep the icon from
        // an earlier row.
        if (itemModel.getAuthor_type() == 2) {
            // 品牌认证
            Drawable right = getContext().getResources().getDrawable(R.drawable.feed_icon_pinpai);
            holder.tvAuthor.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        } else {
            // 不认证
            holder.tvAuthor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        holder.tvAuthor.setText(author);
    }

    /**
     * A fresh LayoutParams is built on each call, so alignment rules from an earlier bind do not
     * carry over to infoLayout.
     */
    private void bindLayout(final SubjectItemInfoModel itemModel, final SubjectViewHolder holder) {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams captainParams = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
        // layoutMode 0 hides the delete button and pins infoLayout to the parent's right,
        // bottom-aligned with the author. Any other mode shows the button, places infoLayout right
        // of the author and gives the single image a larger bottom margin.
        if (layoutMode == 0) {
            // 无删除按钮
            holder.spaceView.setVisibility(displayStyle == 1 ? View.VISIBLE : View.GONE);
            captainParams.bottomMargin = bottomMarginSmall;
            holder.singleImageView.requestLayout();
            holder.ivDelete.setVisibility(View.GONE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, holder.tvAuthor.getId());
            holder.infoLayout.setLayoutParams(params);
            holder.infoLayout.requestLayout();
        } else {
            // With one or two images spaceView is always hidden; with none, or with three or more,
            // it follows displayStyle.
            if (itemModel.getImages().size() >= 3) {
                holder.spaceView.setVisibility(displayStyle == 1 ? View.VISIBLE : View.GONE);
            } else if (itemModel.getImages().size() > 0) {
                holder.spaceView.setVisibility(View.GONE);
            } else {
                holder.spaceView.setVisibility(displayStyle == 1 ? View.VISIBLE : View.GONE);
            }
            captainParams.bottomMargin = bottomMarginLarge;
            holder.singleImageView.requestLayout();
            holder.ivDelete.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.RIGHT_OF, holder.tvAuthor.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, holder.tvAuthor.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.infoLayout.setLayoutParams(params);
            holder.infoLayout.requestLayout();

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(holder, itemModel);
                }
            });
        }
    }

    /**
     * Drops the model from the list and refreshes, but only while a context is held.
     */
    public void removeItem(SubjectViewHolder holder, SubjectItemInfoModel itemModel) {
        ImageView view;
        if (itemModel.getNews_type() == NewsType.NEWS_VIDEO.getNewsType()) {
            view = holder.ivVideoDelete;
        } else {
            view = holder.ivDelete;
        }
        if (context != null) {
            items.remove(itemModel);
            notifyDataSetChanged();
        }
    }

    /**
     * Measures with the view's paint at the given width and no extra line spacing; returns 0 if
     * building the layout throws.
     */
    public int countLines(TextView textView, CharSequence text, int width) {
        int lineCount = 0;
        try {
            StaticLayout staticLayout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            lineCount = staticLayout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineCount;
    }

    private void bindLargeImage(ImageLoadParams animParams, SubjectItemInfoModel itemModel, SubjectViewHolder holder) {
        holder.largeImageView.setVisibility(View.VISIBLE);
        holder.singleImageView.setVisibility(View.GONE);
        holder.multiImageView.setVisibility(View.GONE);
        // With no images the large view is hidden too, leaving the row with no image area.
        if (itemModel.getImages().size() == 0) {
            holder.largeImageView.setVisibility(View.GONE);
        } else {
            //单张图
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.largeImageView.getLayoutParams();
            layoutParams.width = fullImageWidth;
            // Height follows width by a fixed ratio, truncated: 1008 px wide gives 1008 / 1.93 =
            // 522 px.
            layoutParams.height = (int) (fullImageWidth / 1.93);
            animParams.height = layoutParams.height;
            animParams.width = fullImageWidth;
            holder.largeImageView.setLayoutParams(layoutParams);

            // Only the first image is shown, with a display model built from a one-element
            // sublist.
            holder.largeImageView.displayImage(itemModel.getImages().get(0), animParams, buildImageModels(itemModel.getImages().subList(0, 1), itemModel).get(0));
        }
    }

    /**
     * 绑定图片
     *
     * @param itemModel 数据
     */
    private void bindImages(final SubjectItemInfoModel itemModel, SubjectViewHolder holder) {
        try {
            ImageLoadParams animParams = new ImageLoadParams();
            animParams.animate = false;
            animParams.defaultHolder = R.color.black_f;
            // Loads are tagged with the hash code of the adapter's context.
            animParams.tag = context != null ? context.hashCode() : getContext().hashCode();
            //话题视频的video_thumb不是空就作为图片

            if (itemModel.getType() == 1 && itemModel.getIs_video() == 1) {
                //设置为视频
                itemModel.setNews_type(NewsType.TOPIC_VIDEO.getNewsType());
                // By here news_type has been set to TOPIC_VIDEO on the model itself. A non-empty
                // thumb also replaces the image list, and both changes stay for later binds and
                // for click and exposure handling.
                if (!StringUtils.isNull(itemModel.getVideo_thumb())) {
                    List<String> thumbList = new ArrayList<>();
                    thumbList.add(itemModel.getVideo_thumb());
                    itemModel.setImages(thumbList);
                }
            }
            // type 2 with show_style 1 always uses the large layout, whatever its news_type.
            if (itemModel.getType() == 2 && itemModel.getShow_style() == 1) {
                //一张大图
                bindLargeImage(animParams, itemModel, holder);
                return;
            }
            boolean isNews = itemModel.getNews_type() == NewsType.NEWS_IMAGE.getNewsType();//是否是资讯图片
            boolean isTopicVideo = itemModel.getNews_type() == NewsType.TOPIC_VIDEO.getNewsType();//是否是话题视频
            boolean isNewsVideo = itemModel.getNews_type() == NewsType.NEWS_VIDEO.getNewsType();//是否是资讯视频
            // Image news, topic video and news video also use the large layout, which covers every
            // type 1 video changed above.
            if ((isNews | isTopicVideo | isNewsVideo)) {
                bindLargeImage(animParams, itemModel, holder);
                return;
            }

            //计算图片尺寸
            if (columnCount == 1) {
                // One column uses square thumbnails; otherwise height is width / 1.5, so 328 px
                // wide gives 218 px high.
                animParams.height = imageWidth;
                animParams.width = imageWidth;
            } else {
                animParams.height = (int) (imageWidth / 1.5);
                animParams.width = imageWidth;
            }
            // The remaining paths use the small views, so the large one is hidden.
            holder.largeImageView.setVisibility(View.GONE);

            int imageSize = itemModel.getImages().size();
            if (imageSize > 0) {
                //3张图
                if (imageSize >= 3) {
                    holder.multiImageView.setVisibility(View.VISIBLE);
                    holder.singleImageView.setVisibility(View.GONE);
                    // Only the first three images are shown, even when there are more.
                    List<String> sublist = itemModel.getImages().subList(0, 3);
                    List<MultiImageView.DisplayImageModel> models = buildImageModels(sublist, itemModel);
                    holder.multiImageView.displayImages(models, imageWidth, animParams.height, 6, animParams);
                } else {//一张图
                    // One or two images both show just the first image in the single view, with a
                    // right margin of 12 dp.
                    holder.multiImageView.setVisibility(View.GONE);
                    holder.singleImageView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams captainParams = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
                    captainParams.rightMargin = rightMargin;
                    if (columnCount == 1) {
                        captainParams.width = imageWidth;
                        captainParams.height = imageWidth;
                    } else {
                        captainParams.height = animParams.height;
                        captainParams.width = imageWidth;
                    }
                    holder.singleImageView.setLayoutParams(captainParams);
                    holder.singleImageView.displayImage(itemModel.getImages().get(0), animParams, buildImageModels(itemModel.getImages().subList(0, 1), itemModel).get(0));
                }
            } else {
                // With no images the whole image area is hidden.
                holder.multiImageView.setVisibility(View.GONE);
                holder.singleImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-zero news_type marks the images as video here, image news included.
     */
    public List<MultiImageView.DisplayImageModel> buildImageModels(List<String> images, SubjectItemInfoModel model) {
        return buildImageModels(images, model, model.getNews_type() != 0);
    }

    public List<MultiImageView.DisplayImageModel> buildImageModels(List<String> images, SubjectItemInfoModel model, boolean isVideo) {
        List<MultiImageView.DisplayImageModel> models = new ArrayList<>();
        for (String image : images) {
            MultiImageView.DisplayImageModel displayImageModel = new MultiImageView.DisplayImageModel();
            displayImageModel.url = image;
            // Each URL gets the same per-item fields: image count, video time and news type.
            displayImageModel.imageCount = model.getImage_count();
            displayImageModel.videoTime = model.getVideo_time();
            displayImageModel.isVideo = isVideo;
            displayImageModel.newsType = model.getNews_type();
            models.add(displayImageModel);
        }
        return models;
    }

    @Override
    protected View createItemView() {
        // 切换皮肤
        return ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_subject_item, null, false);
    }

    /**
     * Each inflated row gets its own holder, filled by initView.
     */
    @Override
    protected SubjectViewHolder createHolder(View view) {
        SubjectViewHolder viewHolder = new SubjectViewHolder();
        viewHolder.initView(view);
        return viewHolder;
    }

    @Override
    protected void loadItems() {

    }

    /**
     * Returns the adapter's context, used for resources and reporting.
     */
    public Context getContext() {
        return context;
    }
}
