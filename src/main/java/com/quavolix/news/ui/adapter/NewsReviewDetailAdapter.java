/*
 * Lists comment replies in a RecyclerView through BaseQuickAdapter, with an optional header row
 * for the main comment. Each row shows an avatar, the user name with an author badge, a praise
 * button, text with emoji and a clickable reply-to name, and a time. A row tap opens reply input
 * through the comment helper, and a long press opens the review menu. Both use position,
 * selectedReview and sourceId, so setSelectedReview, setCommentHelper and setSourceId must run
 * before the user interacts. Praising sends a request and then updates the in-memory model at
 * once.
 */
package com.quavolix.news.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsController;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.ClickableMovementMethod;
import com.quavolix.news.view.NewsCommentHelper;
import com.quavolix.news.view.NoUnderlineClickableSpan;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;

/**
 * 评论Adapter
 */
public class NewsReviewDetailAdapter   extends BaseQuickAdapter implements View.OnClickListener, View.OnLongClickListener {

    private Context context;

    /**
     * Must be set before any row is tapped, since onClick calls it directly.
     */
    private NewsCommentHelper commentHelper;
    private long sourceId;
    /**
     * Position of the selected main review, passed through to the praise request and menus; it is
     * not a row index.
     */
    private int position;
    /**
     * While true, praise taps are refused with a toast.
     */
    private boolean isMuted;
    /**
     * The main review the replies belong to; its id is read in praise, reply and menu handling.
     */
    private NewsReviewModel selectedReview;
    /**
     * Built once in the constructor and shared by every row.
     */
    private ImageLoadParams avatarParams;
    /**
     * Kept so setHeaderEnabled can toggle it later.
     */
    private View headerView;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The data list holds NewsReviewModel items, so the cast matches the constructor's list
        // type.
        bindReview(helper, (NewsReviewModel) item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows are created through b, so that every holder gets the link-aware movement
        // method; the header and footer rows keep their own layouts.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The item layout goes to the base class; avatars load as 32dp round images with a
     * placeholder.
     */
    public NewsReviewDetailAdapter(Context context, List<NewsReviewModel> data) {
        super(R.layout.layout_news_review_detail_item,data);
        this.context = context;
        avatarParams = new ImageLoadParams();
        avatarParams.placeholder = R.drawable.apk_mine_photo;
        avatarParams.width = DeviceUtils.dp2px(this.context, 32.0F);
        avatarParams.height = DeviceUtils.dp2px(this.context, 32.0F);
        avatarParams.ownerHash = context.hashCode();
        avatarParams.isRound = true;
    }


    /** 列表头（评论详情的主评论）：加在第一行 */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header becomes the first row, so data rows sit getHeaderCount positions later in the
        // adapter.
        addHeaderView(headerView);
    }

    /** 显示或隐藏列表头 */
    public void setHeaderEnabled(boolean enabled) {
        if (headerView != null) {
            // GONE only hides the header; it still counts as a row.
            headerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** 列表头占的行数 */
    public int getHeaderCount() {
        return getHeaderLayoutCount();
    }

    public void setMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public void setCommentHelper(NewsCommentHelper commentHelper) {
        this.commentHelper = commentHelper;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSelectedReview(int position, NewsReviewModel selectedReview) {
        this.position = position;
        this.selectedReview = selectedReview;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 设置MovementMethod，使内容中的链接可以响应点击
        TextView textView = (TextView) super.createItemViewHolder(parent, viewType).getView(R.id.tv_review_content);
        if (textView != null)
            textView.setMovementMethod(ClickableMovementMethod.getInstance());
        return super.createItemViewHolder(parent, viewType);
    }

    protected void bindReview(BaseViewHolder holder, NewsReviewModel model) {
        // The model is stored as the row's tag so the shared onClick and onLongClick can recover
        // the tapped review.
        holder.itemView.setTag(model);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

        // 用户头像
        LoaderImageView loaderImageView = (LoaderImageView) holder.getView(R.id.iv_user_avatar);
        // With no publisher a null URL is passed and the avatar placeholder is used.
        ImageLoader.getInstance().displayImage(context, loaderImageView, model.publisher != null ? model.publisher.avatar : null, avatarParams, null);

        // 赞
        PraiseButton praiseButton = (PraiseButton) holder.getView(R.id.btn_praise);
        // 赞
        praiseButton.setPraiseState(model.is_praise);
        praiseButton.setPraiseCount(model.praise_count);
        // The returned value tells the button whether to accept the toggle: false when muted or
        // offline.
        praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
            @Override
            public boolean onPraiseClick(boolean praised) {
                boolean isSuc = true;
                if (isMuted) {//被封 提示不可点赞
                    ToastUtils.showToast(context, "您已被封号，无法点赞哦");
                    isSuc = false;
                } else {
                    // The analytics event is logged for every unmuted tap, before the network
                    // check.
                    AnalysisClickAgent.onEvent(context, "zxplxq-dz");
                    if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                        //true 为点赞
                        NewsDetailController.getInstance().praiseReview(position, selectedReview.id, model.id, model.publisher.id, praised);
                        model.is_praise = praised; // 手动同步内存中的数据
                        model.praise_count += praised ? 1 : -1; // 同上
                    } else {
                        ToastUtils.showToastRes(context, R.string.network_broken);
                        isSuc = false;
                    }
                }
                return isSuc;
            }
        });

        // Name and avatar taps are wired only when a publisher exists, each tagged with the model
        // for userClickListener.
        if (model.publisher != null) {
            holder.setText(R.id.tv_user_name, model.publisher.screen_name).setOnClickListener(R.id.tv_user_name, userClickListener).setTag(R.id.tv_user_name, model).setOnClickListener(R.id.iv_user_avatar, userClickListener).setTag(R.id.iv_user_avatar, model);

            ((TextView) holder.getView(R.id.tv_user_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, model.is_author ? R.drawable.tag_author : 0, 0);
        }

        CharSequence reviewContent = buildContent(model);
        TextView tvContent = (TextView) holder.getView(R.id.tv_review_content);
        tvContent.setText(reviewContent);
        // setMovementMethod makes a TextView focusable and clickable, so the next lines switch
        // those off again after the spans are enabled.
        tvContent.setMovementMethod(ClickableMovementMethod.getInstance());
        tvContent.setFocusable(false);
        tvContent.setClickable(false);
        tvContent.setLongClickable(false);


        // The creation time is passed through CalendarUtil.formatTime for display.
        holder.setText(R.id.tv_publish_time, CalendarUtil.formatTime(model.created_at));
    }

    /**
     * For a reply, the reply string is built with the target's name and only the first occurrence
     * of that name becomes a link to their user page. Emoji are then converted at the 22
     * icon-height size; a plain comment just has its emoji converted.
     */
    private CharSequence buildContent(final NewsReviewModel review) {
        CharSequence reviewContent;
        int size = (int) context.getResources().getDimension(R.dimen.list_icon_height_22);
        if (review.reference != null && review.reference.publisher != null) {
            String name = review.reference.publisher.screen_name;
            String format = context.getString(R.string.reply_to_with_content, name, review.content);
            SpannableString text = new SpannableString(format);
            NoUnderlineClickableSpan clickableSpan = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NewsUtils.jumpToUserPage(context, review.reference.publisher.id, review.reference.publisher.error);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link color is read from the skin manager at draw time, so it follows the
                    // current skin.
                    ds.setColor(SkinManager.getInstance().getColor(R.color.colour_a));
                }
            };
            int start = format.indexOf(name);
            text.setSpan(clickableSpan, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reviewContent = EmojiConversionUtil.getInstance().convertSpannable(context, text, size, size);
        } else {
            reviewContent = EmojiConversionUtil.getInstance().convertText(context, review.content, size, size);
        }
        return reviewContent;
    }

    /**
     * Reads the model from the tag bindReview set on the name or avatar, then opens that
     * publisher's user page.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_user_name || v.getId() == R.id.iv_user_avatar) {
                NewsReviewModel selectItem =  (NewsReviewModel) v.getTag();
                //跳转用户中心
                NewsUtils.jumpToUserPage(context, selectItem.publisher.id, selectItem.publisher.error);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Opens reply input aimed at the tapped review, under the selected main review and source.
        NewsReviewModel review = (NewsReviewModel) v.getTag();
        commentHelper.showReplyInput(position, selectedReview, review, sourceId);
    }

    @Override
    public boolean onLongClick(View v) {
        NewsReviewModel review = (NewsReviewModel) v.getTag();
        // The viewer owns the review when the logged-in user id equals its publisher id.
        boolean isOwner = BeanManager.getInstance().getUserId(context) == review.publisher.id;
        // The context must be an Activity for this cast to succeed.
        NewsController.getHttpHelper2().showReviewMenu((Activity) context, position, selectedReview.id, review.id, review.publisher.id, review.content, isOwner, sourceId);
        // Returning true means the long press is consumed, so no normal click follows it.
        return true;
    }

}
