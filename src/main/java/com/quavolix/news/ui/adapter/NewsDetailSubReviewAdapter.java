/*
 * Feeds an AdapterView with the replies under one parent review. Each row is a single TextView
 * whose text buildContent assembles from a string resource, with or without a referenced user. The
 * publisher's name becomes a clickable, skin-coloured span that opens the user page, the word "回复"
 * is coloured separately, and emoji are converted. A tap on a row either opens review detail for
 * the parent review at that reply, or posts a ClickReviewItemEvent when inside the video activity.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.event.ClickReviewItemEvent;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.NoUnderlineClickableSpan;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.OnClickableSpanTouchListener;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 二级评论适配器
 */

class NewsDetailSubReviewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<NewsReviewModel> reviews;
    /**
     * Sent with every click so that the detail page or the event points at the top-level thread,
     * not at the reply.
     */
    private NewsReviewModel parentReview; //一级评论

    NewsDetailSubReviewAdapter(Context context, NewsReviewModel parentReview, List<NewsReviewModel> reviews) {
        this.context = context;
        this.reviews = reviews;
        this.parentReview = parentReview;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView;
        // Inflates the layout only when there is no recycled view to reuse; the layout's root must
        // be a TextView for the casts to hold.
        if (convertView == null) {
            itemView = (TextView) ViewFactory.from(context).getLayoutInflater().inflate(
                    R.layout.layout_news_detail_sub_review_item,
                    parent,
                    false);
        } else {
            itemView = (TextView) convertView;
        }
        NewsReviewModel review = (NewsReviewModel) getItem(position);
        itemView.setText(buildContent(context, review));
        itemView.setTag(review);
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(new OnClickableSpanTouchListener());
        return itemView;
    }

    private CharSequence buildContent(final Context context, final NewsReviewModel review) {
        Resources res = context.getResources();
        int emojiHeight = (int) res.getDimension(R.dimen.list_icon_height_22);
        String userName = review.publisher.screen_name;

        String fullText;
        // With a reference, the format takes the publisher name, the referenced name and the
        // content; otherwise it takes only the name and the content.
        if (review.reference != null) {
            String referenceName = review.reference.publisher.screen_name;
            fullText = context.getString(
                    R.string.sub_review_content_with_reference,
                    userName,
                    referenceName,
                    review.content);
        } else {
            fullText = context.getString(
                    R.string.sub_review_content,
                    userName,
                    review.content);
        }
        SpannableString ss = new SpannableString(fullText);
        NoUnderlineClickableSpan userNameSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                NewsUtils.openUserPage(context, review.publisher.id, review.publisher.error);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(SkinManager.getInstance().getColor(R.color.colour_a));
            }
        };
        // The span covers the first occurrence of the publisher name in the formatted text, so the
        // format must contain that name.
        int nameStartIndex = fullText.indexOf(userName);
        ss.setSpan(userNameSpan, nameStartIndex, nameStartIndex + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //“回复”二字单独着色
        ForegroundColorSpan darkGraySpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_d));
        String replyWord = "回复";
        // Only the first "回复" is coloured, and colouring is skipped when the formatted text has
        // none.
        int replyStartIndex = fullText.indexOf(replyWord);
        if (replyStartIndex != -1) {
            ss.setSpan(darkGraySpan, replyStartIndex, replyStartIndex + replyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Emoji conversion runs last, on the already spanned text, at the square emojiHeight size.
        return EmojiConversionUtil.getInstance().convertSpannable(context, ss, emojiHeight, emojiHeight);
    }

    @Override
    public void onClick(View v) {
        //点击了二级评论
        NewsReviewModel review = (NewsReviewModel) v.getTag();
        // The tapped view's context decides whether to post the event or open the activity.
        Context context = v.getContext();
        if (context instanceof NewsDetailVideoActivity) {
            //在视频中
            EventBus.getDefault().post(new ClickReviewItemEvent(parentReview, review));
        } else {
            //在列表中
            NewsReviewDetailActivity.enterActivity(context, parentReview.id, false, review);
        }
    }
}
