/*
 * Manages a bottom-sheet panel on the video detail page that lists the replies under one parent
 * review. The constructor wires the views, the adapter and a ListLoader whose data model is keyed
 * by a review id. reset expands the sheet, switches that id and reloads, and the load callback
 * stores the returned parent review and passes it to the adapter. While the sheet is expanded and
 * its view is attached, the helper is registered on the default EventBus, so post and delete
 * events change the shown list in place. A scroll listener locks the sheet while the list is
 * scrolled away from its top.
 */
package com.quavolix.news.ui.helper;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.levylin.loader.ListLoader;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.quavolix.news.R;
import com.quavolix.news.event.DeleteNewsReviewEvent;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.adapter.NewsReviewDetailAdapter;
import com.quavolix.news.ui.model.NewsReviewDetailDataModel;
import com.quavolix.news.view.LockableBottomSheetBehavior;
import com.quavolix.news.view.NewsCommentHelper;
import com.quavolix.news.view.VideoReviewDetailItemDecoration;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.loader.helper.LoadStateHelper;
import com.oblatia.period.base.loader.helper.RecyclerViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsVideoDetailSubReviewHelper {

    /**
     * Comes from the panel view passed to the constructor; its state decides when the helper is
     * registered on the EventBus.
     */
    private LockableBottomSheetBehavior bottomSheet;

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private NewsDetailVideoActivity activity;
    private NewsReviewDetailDataModel dataModel;
    private LoadStateHelper loadStateHelper;
    private ListLoader<NewsReviewDetailModel, NewsReviewModel> listLoader;
    private RecyclerViewHelper recyclerViewHelper;
    private NewsCommentHelper commentHelper;

    private int position;
    /**
     * Stays 0 until updateParams runs, and incoming events are matched against this value.
     */
    private long newsId;
    /**
     * Null until a load returns a parent review; the event handlers ignore everything while it is
     * null.
     */
    private NewsReviewModel parentReview;
    private LinearLayoutManager layoutManager;
    /**
     * One list shared by the adapter and the data model, so clearing or inserting here changes
     * both and must be followed by a notify call.
     */
    private List<NewsReviewModel> reviews;
    private NewsReviewDetailAdapter adapter;

    /**
     * bindViews must run before setupLoader, because the loader's helpers are built from
     * recyclerView and loadingView.
     */
    public NewsVideoDetailSubReviewHelper(NewsDetailVideoActivity activity, int position, ViewGroup subReviewView, NewsCommentHelper commentHelper) {
        this.activity = activity;
        this.position = position;
        this.reviews = new ArrayList<>();
        this.commentHelper = commentHelper;
        this.bottomSheet = (LockableBottomSheetBehavior) LockableBottomSheetBehavior.from(subReviewView);
        setupBottomSheet(bottomSheet);
        subReviewView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Covers the view being attached again while the sheet is already expanded, which
            // fires no state change; detaching always unregisters.
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isExpanded() && !EventBus.getDefault().isRegistered(NewsVideoDetailSubReviewHelper.this)) {
                    EventBus.getDefault().register(NewsVideoDetailSubReviewHelper.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(NewsVideoDetailSubReviewHelper.this)) {
                    EventBus.getDefault().unregister(NewsVideoDetailSubReviewHelper.this);
                }
            }
        });
        bindViews(subReviewView);
        setupLoader();
    }

    /**
     * Needs the adapter that bindViews creates, and passes the new position to it along with the
     * current parent.
     */
    public void updateParams(int position, long newsId) {
        this.position = position;
        this.newsId = newsId;
        adapter.setSourceId(newsId);
        adapter.setSelectedReview(this.position, parentReview);
    }

    private void bindViews(ViewGroup content) {
        loadingView= (LoadingView) content.findViewById(R.id.loading_view);

        // 底部“点击添加评论”
        View add_review = content.findViewById(R.id.rl_edit_bar);
        add_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply input for the current parent review and news id, which may still
                // be null and 0 before the first load.
                commentHelper.showReplyInput(position, parentReview, null, newsId);
            }
        });

        View iv_title_close = content.findViewById(R.id.iv_title_close);
        iv_title_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });

        recyclerView = (RecyclerView) content.findViewById(R.id.lv_sub_review);
        setupRecyclerView(recyclerView);
        // Kept in a field because the scroll listener and addReview both use it.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsReviewDetailAdapter(activity, reviews);
        adapter.setCommentHelper(commentHelper);
        recyclerView.setAdapter(adapter);
    }

    private void setupLoader() {
        // Starts with review id 0; reset supplies the real id before the first load.
        dataModel = new NewsReviewDetailDataModel(reviews, 0);
        loadStateHelper = new LoadStateHelper(recyclerView, loadingView, false);
        listLoader = new ListLoader<>(dataModel);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView);
        listLoader.setListViewHelper(recyclerViewHelper);
        listLoader.setLoadStateHelper(loadStateHelper);
        listLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsReviewDetailModel>() {
            @Override
            public void onSuccess(boolean isFromCache, NewsReviewDetailModel data) {
                // The parent and the adapter's selection change only when the response carries a
                // parent review.
                if (data.news_review != null) {
                    parentReview = data.news_review;
                    adapter.setSelectedReview(position, parentReview);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new VideoReviewDetailItemDecoration(recyclerView.getContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(firstVisiblePosition);
                // Counts as top only when item 0 is the first visible item and its top edge is at
                // 0; for example, item 0 with top -12 counts as scrolled, so the sheet is locked.
                boolean isTop = firstVisiblePosition == 0 && view.getTop() == 0;
                // A list set to GONE never locks the sheet.
                boolean show = recyclerView.getVisibility() != View.GONE && !isTop;
                bottomSheet.setLocked(show);
            }
        });
    }

    private void setupBottomSheet(LockableBottomSheetBehavior bottomSheet) {
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Subscribes on expand and unsubscribes on collapse or hide; the registration check
                // prevents double registration when the state repeats.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (!EventBus.getDefault().isRegistered(NewsVideoDetailSubReviewHelper.this)) {
                        EventBus.getDefault().register(NewsVideoDetailSubReviewHelper.this);
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (EventBus.getDefault().isRegistered(NewsVideoDetailSubReviewHelper.this)) {
                        EventBus.getDefault().unregister(NewsVideoDetailSubReviewHelper.this);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public void reset(int reviewId) {
        // Expanding first also registers for events; the list is cleared and redrawn before
        // refresh so old replies are not shown while the new ones load.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        dataModel.setReviewId(reviewId);
        reviews.clear();
        adapter.notifyDataSetChanged();
        listLoader.refresh();
    }

    private void addReview(NewsReviewModel parent, NewsReviewModel review) {
        // A missing parent or a different parent id switches the data model to the new id and
        // drops the loaded replies; from the post-event handler the parent is always the current
        // one, so the list is kept.
        if ((parentReview != null && parentReview.id != parent.id) || parentReview == null) {
            dataModel.setReviewId(parent.id);
            reviews.clear();
        }
        parentReview = parent;
        adapter.setSelectedReview(position, parentReview);

        // The new reply goes to index 0 and the parent's count goes up by one, then the list
        // scrolls to the top so the reply is visible.
        reviews.add(0, review);
        parentReview.review_count++;
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(0, 0);

        // The list was just inserted into, so it is not empty here.
        if (!reviews.isEmpty()) {
            loadStateHelper.showContent();
        } else {
            loadStateHelper.showEmpty();
        }
        recyclerViewHelper.notifyDataChanged();
    }

    private void removeReview(int parentReviewId, int deleteReviewId) {
        // Deletes under any other parent are ignored.
        if (parentReview == null || parentReview.id != parentReviewId) {
            return;
        }
        // The count drops even when the deleted reply was not in the loaded list.
        parentReview.review_count--;
        boolean deleted = false;
        for (NewsReviewModel review : reviews) {
            if (review.id == deleteReviewId) {
                reviews.remove(review);
                deleted = true;
                // Stopping right after the removal means the for-each loop does not step its
                // iterator over the changed list.
                break;
            }
        }
        if (deleted) {
            adapter.notifyDataSetChanged();
        }

        if (!reviews.isEmpty()) {
            loadStateHelper.showContent();
        } else {
            // An empty list unlocks the sheet, since no scroll will come to unlock it.
            bottomSheet.setLocked(false);
            loadStateHelper.showEmpty();
        }
    }

    public void collapse() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isExpanded() {
        return bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PostNewsReviewEvent event) {
        // Acts only on a successful post with a reply for this news and the current parent, and
        // only while the sheet is expanded.
        if (event.success && event.data != null && event.getNewsId() == newsId
                && ((NewsReplyModel) event.data).review != null && parentReview != null
                && parentReview.id == event.getReviewId() && isExpanded()) {
            addReview(parentReview, ((NewsReplyModel) event.data).review);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DeleteNewsReviewEvent event) {
        // Events whose sub-review id is 0 are ignored, as are events for other news or another
        // parent.
        if (event.success && event.getNewsId() == newsId && event.getSubReviewId() != 0
                && parentReview != null && parentReview.id == event.getReviewId()) {
            removeReview(event.getReviewId(), event.getSubReviewId());
        }
    }
}
