/*
 * A vertical LinearLayout that inflates a RecyclerView of a main review's replies, capped by a
 * remotely configured count, plus a "more n reviews" label. It also writes the reply count into a
 * TextView that the host row owns. The host must call setReviewCountTv and setNewsId before
 * setMainReviewModel, which runs refreshSubReviews. While attached to a window it is registered on
 * EventBus; a post or delete event for the same news and review changes mainReview's sub_review
 * and review_count, then refreshes. The inner Adapter renders each reply through NewsUtils and
 * routes taps.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.event.ClickReviewItemEvent;
import com.quavolix.news.event.DeleteNewsReviewEvent;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.quavolix.news.util.NewsUtils;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.OnClickableSpanTouchListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级回复图层
 */

public class NewsDetailSubReviewLayout extends LinearLayout {

    /**
     * The list behind subAdapter. Refresh clears and refills it in place, so the adapter keeps the
     * same list reference.
     */
    private List<NewsReviewModel> subReviews = new ArrayList<>();
    private Adapter subAdapter;
    private TextView moreReviewTv;
    private TextView reviewCountTv;
    private int newsId;
    private NewsReviewModel mainReview; //一级评论

    public NewsDetailSubReviewLayout(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailSubReviewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailSubReviewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor, so moreReviewTv and subAdapter exist before any setter runs.
     */
    public void init(Context context) {
        setOrientation(VERTICAL);
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_news_detail_sub_review, this, true);
        RecyclerView rv = (RecyclerView) findViewById(R.id.layout_news_detail_subreview_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        subAdapter = new Adapter(subReviews);
        rv.setAdapter(subAdapter);

        moreReviewTv = (TextView) findViewById(R.id.layout_news_detail_subreview_more_review_tv);
    }

    public void setNewsId(int id) {
        newsId = id;
    }

    public void setReviewCountTv(TextView tv) {
        reviewCountTv = tv;
    }

    public void setMainReviewModel(NewsReviewModel review) {
        mainReview = review;
        refreshSubReviews();
    }

    private void refreshSubReviews() {
        //显示条数，取不到时为0
        int subCount = 0;
        try {
            // Any exception from the config lookup leaves the cap at 0, which hides the whole
            // layout.
            subCount = DoorHelper.getValue(getContext(), "reveal_num", "num", 0);
        } catch(Exception e){
            e.printStackTrace();
        }
        //更新评论数字
        String countText = mainReview.review_count == 0 ? getContext().getString(R.string.news_reply) : String.valueOf(mainReview.review_count);
        reviewCountTv.setText(countText);

        if (mainReview.sub_review == null || mainReview.sub_review.isEmpty() || subCount == 0) {
            //如果没有二级回复或不展示，隐藏二级回复图层
            setVisibility(GONE);
            return;
        }
        //有二级回复，显示二级图层
        setVisibility(VISIBLE);
        //更多评论按钮
        int remaining = mainReview.review_count - Math.min(subCount, mainReview.sub_review.size()); //剩余回复数
        if (remaining > 0) {
            moreReviewTv.setText(getContext().getString(R.string.more_n_reviews, remaining));
            moreReviewTv.setVisibility(VISIBLE);
        } else {
            moreReviewTv.setVisibility(GONE);
        }
        subReviews.clear();
        List<NewsReviewModel> subModels = mainReview.sub_review;
        if (subModels.size() > subCount) {
            //避免数组越界
            subModels = subModels.subList(0, subCount);
        }
        subReviews.addAll(subModels);
        subAdapter.notifyDataSetChanged();
    }

    /**
     * Following the EventBus convention, this method name means the event is delivered on the main
     * thread. The new reply goes in at index 0, so it falls within the shown cap.
     */
    public void onEventMainThread(PostNewsReviewEvent event) {
          if(includeThis(event)){
            //是该评论的二级回复,将该回复加入显示列表
            mainReview.review_count++;
            if (mainReview.sub_review == null) {
                mainReview.sub_review = new ArrayList<>();
            }
            mainReview.sub_review.add(0, ((NewsReplyModel) event.data).review); //排在最前面
            refreshSubReviews();
        }
    }

    /**
     * 是否是该一级评论下的回复
     * @param event 回复事件
     * @return true是该评论下的回复
     */
    private boolean includeThis(PostNewsReviewEvent event){
        // Accepts only a successful post that carries a reply, for this article and this main
        // review.
        if (event.success
                && event.data != null
                && ((NewsReplyModel)event.data).review != null && event.getNewsId() == newsId
                && event.getReviewId() == mainReview.id) {
            return true;
        }
        return false;
    }

    public void onEventMainThread(DeleteNewsReviewEvent event) {
        if (event.success
                && event.data != null) {
            if (event.getNewsId() == newsId && event.getReviewId() == mainReview.id) {
                if (mainReview.sub_review != null) {
                    boolean hit = false;
                    for (NewsReviewModel review : mainReview.sub_review) {
                        if (review.id == event.getSubReviewId()) {
                            //找到该回复，从中删除
                            mainReview.sub_review.remove(review);
                            hit = true;
                            break;
                        }
                    }
                    if (hit) {
                        mainReview.review_count--;
                        refreshSubReviews();
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering while attached and unregistering on detach means views that are off screen
        // or recycled get no events; changes made while detached reach the model only on the next
        // bind.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 二级回复的嵌套列表适配器
     */
    private class Adapter extends BaseQuickAdapter<NewsReviewModel, BaseViewHolder> implements View.OnClickListener {

        public Adapter(List<NewsReviewModel> data) {
            super(R.layout.layout_news_detail_sub_review_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsReviewModel item) {
            // The reply text is built from both the main review and the reply.
            CharSequence subReview = NewsUtils.buildSubReviewText(mainReview, item);
            TextView tv = (TextView) helper.getView(R.id.tv_sub_review);
            tv.setText(subReview);
            tv.setTag(item);
            tv.setOnClickListener(this);
            tv.setOnTouchListener(new OnClickableSpanTouchListener());
        }

        @Override
        public void onClick(View v) {
            //点击了二级评论
            NewsReviewModel review = (NewsReviewModel) v.getTag();
            Context context = v.getContext();
            // Same routing as a row tap: an event inside the video activity, otherwise the detail
            // page for mainReview at this reply.
            if (context instanceof NewsDetailVideoActivity) {
                //在视频中
                EventBus.getDefault().post(new ClickReviewItemEvent(mainReview, review));
            } else {
                //在列表中
                NewsReviewDetailActivity.enterActivity(context, mainReview.id, false, review);
            }
        }
    }
}
