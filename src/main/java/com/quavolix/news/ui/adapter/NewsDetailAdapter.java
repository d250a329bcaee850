/*
 * Binds the top-level reviews of an article into list rows. Each row gets its content with emoji
 * converted, the publisher's avatar and badges, a nested NewsDetailSubReviewLayout and a praise
 * button. One shared clickListener reads the row's model from the tag of the tapped view. A tap on
 * the avatar or name opens the personal page; a tap on the review count opens review detail, or
 * posts a ClickReviewItemEvent when inside NewsDetailVideoActivity. A long press opens the review
 * menu. newsId and entranceId come from the constructor or setIds and feed praise, the sub-review
 * layout and the menu, while banned blocks praising.
 */
package com.quavolix.news.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.ClickReviewItemEvent;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.quavolix.news.view.UserAvatarView;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 文章评论适配器
 */

public class NewsDetailAdapter extends BaseQuickAdapter<NewsReviewModel, BaseViewHolder> {
    /**
     * Holds the header most recently passed to addHeaderView, so that getHeaderView can return the
     * row that wraps it.
     */
    private View headerView;

    private int newsId;
    private long entranceId;
    /**
     * The praise listener reads this field at click time, so setBanned also affects rows that are
     * already bound.
     */
    private boolean banned = false;


    public NewsDetailAdapter(List<NewsReviewModel> data, int id, long entranceId) {
        super(R.layout.layout_news_review_item, data);
        newsId = id;
        this.entranceId = entranceId;
    }

    /** 列表头（正文、推荐等）外层的那一行，没有列表头时为 null */
    public View getHeaderView() {
        // Returns the header's parent when the parent is a View, otherwise the header itself;
        // returns null until addHeaderView has been called.
        return headerView == null ? null : (headerView.getParent() instanceof View ? (View) headerView.getParent() : headerView);
    }

    /** 列表头占的行数 */
    public int getHeaderCount() {
        return getHeaderLayoutCount();
    }

    @Override
    public void addHeaderView(View header) {
        // The header is stored before delegating; if addHeaderView is called several times, only
        // the latest header is remembered.
        headerView = header;
        super.addHeaderView(header);
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsReviewModel item) {
        // The tag lets the shared clickListener and the long-press handler get the model back from
        // the view alone.
        helper.itemView.setTag(item); //给各个控件可以设置 tag = item; 就可以了
        helper.itemView.setOnClickListener(clickListener);
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NewsReviewModel review = (NewsReviewModel) v.getTag();
                showReviewMenu(review);
                // Returning true consumes the long press, so no row click follows the menu.
                return true;
            }
        });
        Resources res = mContext.getResources();
        // Emoji images are drawn as squares whose side is the 22-height dimension, converted to
        // pixels.
        int emojiHeight = (int) res.getDimension(R.dimen.list_icon_height_22);
        SpannableString content = EmojiConversionUtil.getInstance().convertText(mContext, item.content, emojiHeight, emojiHeight);
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        boolean showExpandAll;
        // When inside the video activity, maxLines is lifted so the comment is never folded and
        // the expand label stays hidden.
        if (mContext instanceof NewsDetailVideoActivity) {
            //视频页评论不折叠
            tvContent.setMaxLines(Integer.MAX_VALUE);
            showExpandAll = false;
        } else {
            //计算显示行数，如果大于6行，显示展开全文
            int lineCount = countLines(item.content, getContentWidth(), tvContent.getPaint());
            showExpandAll = lineCount > 6;
        }

        // setGone(id, flag) shows the view when flag is true, so tv_expand_all appears only when
        // showExpandAll is true; the avatar, name and review-count views carry the item for
        // clickListener.
        helper.setText(R.id.tv_user_name, item.publisher.screen_name)
                .setText(R.id.tv_publish_time, CalendarUtil.formatPublishTime(item.created_at))
                .setText(R.id.tv_content, content)
                .setGone(R.id.tv_expand_all, showExpandAll)
                .setTag(R.id.iv_user_avatar, item)
                .setOnClickListener(R.id.iv_user_avatar, clickListener)
                .setTag(R.id.tv_user_name, item)
                .setOnClickListener(R.id.tv_user_name, clickListener)
                .setTag(R.id.tv_review, item)
                .setOnClickListener(R.id.tv_review, clickListener);

        UserAvatarView avatarView = (UserAvatarView) helper.getView(R.id.iv_user_avatar);
        boolean isVipUser = AccountAction.isShowV(item.publisher.user_type, item.publisher.is_mp_vip, item.publisher.isVip);
        // A brand account is detected by comparing user_type with the ordinal of BRAND_ACCOUNT.
        boolean isBrand = item.publisher.user_type == AccountAction.BRAND_ACCOUNT.ordinal();
        avatarView.bind(new UserAvatarView.Params.Builder()
                .setImageUrl(item.publisher.avatar)
                .setShowVip(isVipUser)
                .setVerified(isBrand)
                .build());

        // The count TextView and newsId must be set before setMainReviewModel, because that call
        // refreshes at once, writing the count and hiding or showing the replies.
        NewsDetailSubReviewLayout subReviewLayout = (NewsDetailSubReviewLayout) helper.getView(R.id.sub_review_layout);
        subReviewLayout.setReviewCountTv((TextView) helper.getView(R.id.tv_review));
        subReviewLayout.setNewsId(newsId);
        subReviewLayout.setMainReviewModel(item);

        PraiseButton btnPraise = (PraiseButton) helper.getView(R.id.btn_praise);
        // A new listener is made on every bind and captures this row's item. It returns true only
        // after the request has been sent and the model updated; it returns false when the user is
        // banned or offline.
        btnPraise.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
            @Override
            public boolean onClick(boolean is_praise) {
                if (banned) {
                    ToastUtils.showToast(mContext, "您已被封号，无法点赞哦");
                    return false;
                } else {
                    AnalysisClickAgent.onEvent(mContext, "zxxq-dz");
                    if (NetWorkStatusUtils.isNetworkAvailable(mContext)) {
                        NewsDetailController.getInstance().praiseReview(newsId, item.id, 0, item.publisher.id, is_praise);
                        // Updates the model right away so that a later rebind shows the new state;
                        // for example a count of 5 becomes 6 on praise and 4 on unpraise.
                        item.is_praise = is_praise;
                        item.praise_count += is_praise ? 1 : -1;
                        return true;
                    } else {
                        ToastUtils.showToastRes(mContext, R.string.network_broken);
                        return false;
                    }
                }
            }
        });
        // State and count are reapplied from the model on every bind because rows are recycled.
        btnPraise.setPraiseState(item.is_praise);
        btnPraise.setPraiseCount(item.praise_count);
    }

    private int countLines(String content, int viewWidth, TextPaint tvPaint) {
        // A StaticLayout with spacing multiplier 1.0, no extra spacing and no font padding wraps
        // the text at viewWidth; its line count is the number of lines the TextView would show.
        StaticLayout staticLayout = new StaticLayout(content, tvPaint,
                viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        return staticLayout.getLineCount();
    }

    private int getContentWidth() {
        int width = DeviceUtils.getScreenWidth(mContext); //屏幕宽度
        // Subtracts 66dp of horizontal space used by other parts of the row; for example, a 1080px
        // screen at density 3 gives 1080 − 198 = 882px.
        width -= DeviceUtils.dp2px(mContext, 66);
        return width;
    }

    /**
     * Shared by all rows. It relies on every registered view being tagged with its
     * NewsReviewModel.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            NewsReviewModel item = (NewsReviewModel) v.getTag();
            if (id == R.id.iv_user_avatar || id == R.id.tv_user_name) {
                //点击了头像或者昵称
                NewsDetailController.getInstance().openPersonalPage(mContext, item.publisher.id);
            } else if (id == R.id.tv_review || id == R.id.rl_review_content) {
                //点击了评论
                AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "zxxq-plxq");
                // Uses the tapped view's own context to decide between the in-video event and
                // opening the detail activity.
                if (v.getContext() instanceof NewsDetailVideoActivity) {
                    //在视频中
                    EventBus.getDefault().post(new ClickReviewItemEvent(item, null));
                } else {
                    NewsReviewDetailActivity.enterActivity(mContext, item.id, false, null);
                }
            }
        }
    };

    /**
     * Rows bound after this call, and listeners that read the fields at click time, use the new
     * ids.
     */
    public void setIds(int newsId, long entranceId) {
        this.newsId = newsId;
        this.entranceId = entranceId;
    }

    private void showReviewMenu(NewsReviewModel review){
        // mContext is cast to Activity, so the adapter needs an Activity context. The boolean
        // passed says whether the logged-in user is the review's publisher.
        NewsDetailController.getInstance().showReviewMenu((Activity)mContext, newsId, review.id, 0, review.publisher.id, review.content, BeanManager.getInstance().getUserId(mContext) == review.publisher.id, entranceId);
    }
}
