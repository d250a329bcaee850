/*
 * Shows one news review with its sub-replies. The review is bound into a RecyclerView header, and
 * its replies fill the list below through a ListLoader driven by NewsReviewDetailDataModel, which
 * holds the same reviews list the adapter renders. onCreate reads the target ids from a protocol
 * intent or from plain extras, builds views, the reply input and the loader in a fixed order, then
 * starts loading. The first successful load stores mainReview, binds the header and may open the
 * reply box. Every load then jumps to gotoId if one is set and applies NORMAL or GOTO mode.
 * EventBus events for posted and deleted replies keep the list and counts in step, matched by
 * createTime.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.levylin.loader.ListLoader;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.DeleteNewsReviewEvent;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.event.PraiseNewsReviewEvent;
import com.quavolix.news.loader.helper.OnNewsDetailLoadFailureListener;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.protocol.IMessageModuleStub;
import com.quavolix.news.ui.adapter.NewsReviewDetailAdapter;
import com.quavolix.news.ui.model.NewsReviewDetailDataModel;
import com.quavolix.news.ui.model.NewsReviewDetailLoadPrevHelper;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.NewsCommentHelper;
import com.quavolix.news.view.OnRecycleViewScrollListener;
import com.quavolix.news.view.ReviewDetailItemDecoration;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.loader.helper.LoadStateHelper;
import com.oblatia.period.base.loader.helper.RecyclerViewHelper;
import com.oblatia.period.base.loader.helper.RefreshViewHelper;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsReviewDetailActivity extends PeriodBaseActivity {
    /**
     * Page size checked after a GOTO jump: if the loaded page holds fewer replies than this (for
     * example 12 < 20), the mode falls back to NORMAL.
     */
    public static final int EACH_PAGE_ITEM_COUNT = 20;
    /**
     * Keys for plain intent extras. Protocol launches instead read "reviewId" and "gotoId" through
     * ProtocolUtil and never read the show-detail or model extras.
     */
    private static final String KEY_REVIEW_ID     = "reviewId";
    private static final String KEY_GOTO_ID       = "gotoId";
    private static final String KEY_SHOW_NEWS_DETAIL = "showNewsDetail";
    private static final String KEY_NEED_TO_REVIEWED_MODEL = "need_to_reviewed_model";

    /**
     * The main review whose replies are listed; it is also passed to the data model and used by
     * the praise request.
     */
    private int reviewId;
    /**
     * A reply to scroll to; above zero it starts the screen in GOTO mode, and it is reset to 0
     * after every successful load, so only the first load jumps.
     */
    private int gotoId;
    /**
     * Defaults to true, so the news card shows unless a plain-intent launch passes false.
     */
    private boolean showNewsDetail = true;

    private NewsReviewDetailAdapter adapter;

    private RecyclerView   recyclerView;
    private LinearLayout   newsLayout;
    private LoaderImageView newsImage;
    private LoaderImageView avatarView;
    private TextView       reviewView;
    private TextView       userNameView;
    private TextView       publishTimeView;
    private TextView       newsContentView;
    private TextView       reviewContentView;
    private PraiseButton   praiseButton;
    private LinearLayout   headLoading;

    private LoadingView        loadingView;
    private RelativeLayout     headerMainLayout;
    private CommonInputBar     inputBar;
    private PtrFrameLayout     refreshLayout;
    private LinearLayoutManager layoutManager;
    private ListLoader<NewsReviewDetailModel, NewsReviewModel> listLoader;
    private NewsReviewDetailDataModel dataModel;
    private NewsCommentHelper         commentHelper;
    private Activity                  activity;
    private Mode mode = Mode.NORMAL;
    /**
     * Identifies this screen instance. It is given to the adapter, the comment helper and the
     * reply input, and the event handlers ignore events whose create time differs.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Stays null until the first successful load and is never replaced afterwards, so later
     * refreshes keep the first header.
     */
    private NewsReviewModel mainReview;
    /**
     * The same list instance is handed to the adapter and to the data model; the event handlers
     * insert and remove items in it directly, then notify the adapter.
     */
    private List<NewsReviewModel> reviews = new ArrayList<>();
    @ActivityProtocolExtra("newsId")
    int newsId;

    /**
     * Copied from the first loaded detail; when true, the adapter is muted and header praise
     * clicks are refused.
     */
    private boolean isNoTalking = false;
    /**
     * A reply passed in through enterActivity; when present, checkAutoReply opens the reply box
     * aimed at it.
     */
    private NewsReviewModel needReviewedModel;

    /**
     * NORMAL shows the header body and enables pull-to-refresh; GOTO hides the header body and
     * disables refresh while the list sits at a specific reply.
     */
    public enum Mode {
        /**
         * 正常模式
         */
        NORMAL,
        /**
         * 查看评论详情，并且要进入指定的评论id
         */
        GOTO,
    }

    private IMessageModuleStub messageStub;

    /**
     * Carries only the review id, so a screen opened this way starts in NORMAL mode;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static Intent getJumpIntent(Context context, int review) {
        Intent intent = new Intent(context, NewsReviewDetailActivity.class);
        intent.putExtra(KEY_REVIEW_ID, review);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The model travels as a serializable extra and is read back with getSerializableExtra in
     * parseIntent.
     */
    public static void enterActivity(Context context, int reviewId, boolean showNewsDetail, NewsReviewModel needReviewedModel) {
        Intent intent = getJumpIntent(context, reviewId);
        intent.putExtra(KEY_SHOW_NEWS_DETAIL, showNewsDetail);
        intent.putExtra(KEY_NEED_TO_REVIEWED_MODEL, needReviewedModel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_review_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: bindViews sets activity before initRecyclerView
        // inflates with it, the adapter and header views exist before the listeners and
        // setCommentHelper use them, and parseIntent fills reviewId and gotoId before the data
        // model is built.
        super.onCreate(savedInstanceState);
        AnalysisClickAgent.onEvent(activity, "plxq");
        parseIntent();
        bindViews();
        setupTitleBar();
        initRecyclerView();
        initCommentHelper();
        initListeners();
        initDataLoader();
        adapter.setCommentHelper(commentHelper);
        messageStub = ProtocolInterpreter.getDefault().create(IMessageModuleStub.class);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Protocol launches give the ids as strings, converted with StringUtils.toInt; plain
        // launches use int extras that default to 0.
        if (ProtocolUtil.isProtocol(intent)) {
            String reviewIdStr = ProtocolUtil.getParam("reviewId", intent.getExtras());
            String gotoIdStr = ProtocolUtil.getParam("gotoId", intent.getExtras());
            reviewId = StringUtils.toInt(reviewIdStr);
            gotoId = StringUtils.toInt(gotoIdStr);
        } else {
            reviewId = intent.getIntExtra(KEY_REVIEW_ID, 0);
            gotoId = intent.getIntExtra(KEY_GOTO_ID, 0);
            showNewsDetail = intent.getBooleanExtra(KEY_SHOW_NEWS_DETAIL, true);
            needReviewedModel = (NewsReviewModel) intent.getSerializableExtra(KEY_NEED_TO_REVIEWED_MODEL);
        }
        // Only a positive gotoId selects GOTO: for example 57 gives GOTO, while 0 or a negative
        // value gives NORMAL.
        if (gotoId > 0) {
            mode = Mode.GOTO;
        } else {
            mode = Mode.NORMAL;
        }
    }

    private void bindViews() {
        // Must be set here, because later setup steps pass activity to the inflater, the adapter
        // and the listeners.
        activity = this;
        inputBar = (CommonInputBar) findViewById(R.id.layout_news_review_detail_input_bar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        // Starts hidden; the loader's LoadStateHelper is given this layout together with
        // loadingView.
        refreshLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_review_detail);
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_news_detail_h5_title_bar);
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE);
        TextView tvTitle = (TextView) titleBarCommon.findViewById(R.id.tv_news_review_detail_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.news_review_detail);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ReviewDetailItemDecoration(this));
        recyclerView.addOnScrollListener(new OnRecycleViewScrollListener(this));
        // Inflated against the RecyclerView without attaching, so it gets matching layout params;
        // the adapter then shows it as the list header.
        View headerView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_news_review_detail_header, recyclerView, false);
        reviewView = (TextView) headerView.findViewById(R.id.tv_review);
        headerMainLayout = (RelativeLayout) headerView.findViewById(R.id.rl_main_review);
        headLoading = (LinearLayout) headerView.findViewById(R.id.ll_head_loading);
        // Hidden at first; the same row is later handed to NewsReviewDetailLoadPrevHelper.
        headLoading.setVisibility(View.GONE);
        avatarView = (LoaderImageView) headerView.findViewById(R.id.iv_user_avatar);
        newsImage = (LoaderImageView) headerView.findViewById(R.id.iv_news);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
        publishTimeView = (TextView) headerView.findViewById(R.id.tv_publish_time);
        reviewContentView = (TextView) headerView.findViewById(R.id.tv_review_content);
        newsContentView = (TextView) headerView.findViewById(R.id.tv_news_content);
        praiseButton = (PraiseButton) headerView.findViewById(R.id.btn_praise);
        newsLayout = (LinearLayout) headerView.findViewById(R.id.ll_news);
        adapter = new NewsReviewDetailAdapter(activity, reviews);
        adapter.setHeaderView(headerView);
        adapter.setHeaderEnabled(true);
        adapter.setSourceId(createTime);
        recyclerView.setAdapter(adapter);
    }

    private void initCommentHelper() {
        commentHelper = new NewsCommentHelper(inputBar);
        // getNewsId is still 0 here because nothing has loaded yet. The click listener below calls
        // it again at click time, so it uses the loaded news id.
        commentHelper.setTarget(getNewsId(), createTime);
        inputBar.init();
        inputBar.setOnWriteCommentTextViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentHelper.showReplyInput(getNewsId(), mainReview, null, createTime);
            }
        });
    }

    private void initDataLoader() {
        dataModel = new NewsReviewDetailDataModel(reviews, gotoId);
        dataModel.setReviewId(reviewId);
        dataModel.setNeedMainReview(true);
        listLoader = new ListLoader<>(dataModel);

        final RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(recyclerView);
        listLoader.setListViewHelper(recyclerViewHelper);
        listLoader.setRefreshViewHelper(new RefreshViewHelper(refreshLayout));
        listLoader.setLoadStateHelper(new LoadStateHelper(refreshLayout, loadingView));
        listLoader.setOnLoadFailureListener(new OnNewsDetailLoadFailureListener(this, newsId));
        listLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsReviewDetailModel>() {
            @Override
            public void onSuccess(boolean pullToRefresh, NewsReviewDetailModel data) {
                // Only the first successful response binds the header and sets up the adapter;
                // later loads, such as login refreshes, skip this block.
                if (mainReview == null) {
                    mainReview = data.news_review;
                    inputBar.setWriteHint(getString(R.string.reply_to, mainReview.publisher.screen_name));
                    isNoTalking = data.isNoTalking();
                    bindHeader(data.news_review);
                    boolean enableLoadMore = true;
                    // Load-more is turned off when the first response has no sub-replies, whether
                    // the list is null or empty.
                    if (data.news_sub_review == null || data.news_sub_review.isEmpty()) {
                        enableLoadMore = false;
                    }
                    recyclerViewHelper.setLoadMoreEnabled(enableLoadMore);
                    adapter.setSelectedReview(getNewsId(), data.news_review);
                    adapter.setMuted(isNoTalking);
                    adapter.notifyDataSetChanged();
                    // Runs after the header is bound, since it measures the review text against
                    // reviewContentView's width.
                    checkAutoReply();

                    // A deleted main review is still shown, but the user gets a toast and the
                    // message module is told about the deletion.
                    if (mainReview.is_deleted) {
                        ToastUtils.showToastRes(activity, R.string.this_review_has_been_deleted);
                        messageStub.replyNewsReviewDelete(getNewsId(), reviewId);
                    }
                }
                onDetailLoaded(data);
                // Clearing gotoId after onDetailLoaded makes the jump happen once; later pages
                // load without a target.
                gotoId = 0;
                dataModel.setGotoId(gotoId);
            }
        });
        listLoader.load();
        // Attached after load() starts; it shares dataModel and the header's loading row with this
        // screen.
        new NewsReviewDetailLoadPrevHelper(this, recyclerView, dataModel, headLoading).attach();
    }

    private void initListeners() {
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity,"plxq-zxk");
                String redirect = mainReview.news_detail.redirect_url;
                // Without a redirect URL, the news card click does nothing beyond the analytics
                // event.
                if(StringUtils.isEmpty(redirect)){
                    return;
                }
                QuavolixDilutions.getInstance().navigate(redirect);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the user name both open the publisher's page with the same
                // arguments.
                NewsUtils.openUserPage(activity, mainReview.publisher.id, mainReview.publisher.error);
            }
        });
        userNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsUtils.openUserPage(activity, mainReview.publisher.id, mainReview.publisher.error);
            }
        });

        praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {

            @Override
            public boolean onPraiseClick(boolean isPraised) {
                if (isNoTalking) {
                    ToastUtils.showToast(context, "\u60a8\u5df2\u88ab\u5c01\u53f7\uff0c\u65e0\u6cd5\u70b9\u8d5e\u54e6");
                    return false;
                }
                AnalysisClickAgent.onEvent(activity,"plxq-dz");
                if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
                    NewsDetailController.getInstance().praiseReview(getNewsId(), reviewId, 0, mainReview.publisher.id, isPraised);
                    mainReview.is_praise = isPraised;
                    mainReview.praise_count += isPraised ? 1 : -1;
                    EventBus.getDefault().post(new PraiseNewsReviewEvent(reviewId, isPraised));
                    return true;
                } else {
                    ToastUtils.showToastRes(activity, R.string.network_broken);
                }
                return false;
            }
        });
    }

    private void onDetailLoaded(NewsReviewDetailModel data) {
        // Only a warning; loading results are still applied below.
        if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastRes(activity, R.string.network_broken);
        }
        // Null data skips the jump but still reapplies the current mode.
        if (data == null) {
            updateMode(mode);
            return;
        }
        adjustGotoPosition(data);
        updateMode(mode);
    }

    private void adjustGotoPosition(NewsReviewDetailModel data) {
        // Does nothing unless a target is pending. findReviewIndex returns -1 for an empty list,
        // which lands in the else branch and restores NORMAL.
        if (gotoId != 0) {
            int position = findReviewIndex(reviews, gotoId);
            if (position >= 0 && position < reviews.size()) {
                // Adds the header count to turn a list index into an adapter position: with one
                // header, index 3 becomes position 4, and offset 0 puts it at the top.
                layoutManager.scrollToPositionWithOffset(position + adapter.getHeaderCount(), 0);
                if (data.news_sub_review.size() < EACH_PAGE_ITEM_COUNT) {
                    mode = Mode.NORMAL;
                }
            } else {
                mode = Mode.NORMAL;
            }
        }
    }

    /**
     * Stores the mode and applies it to the views in one call.
     */
    public void setLoadMode(Mode mode) {
        this.mode = mode;
        updateMode(mode);
    }

    /**
     * Uses the argument rather than the field, so the caller decides which mode is shown.
     */
    private void updateMode(Mode mode) {
        if (mode == Mode.NORMAL) {
            refreshLayout.setEnabled(true);
            headerMainLayout.setVisibility(View.VISIBLE);
        } else if (mode == Mode.GOTO) {
            refreshLayout.setEnabled(false);
            headerMainLayout.setVisibility(View.GONE);
        }
    }

    public Mode getMode() {
        return mode;
    }

    private void checkAutoReply() {
        int count = countLines(mainReview.content, reviewContentView.getWidth(), reviewContentView.getPaint());
        // Opens the reply box when no replies are loaded and the review text is under 6 lines, or
        // whenever a target reply was passed in. For example, no replies and 3 lines opens it,
        // while 8 lines with no target does not.
        if ((reviews.size() == 0 && count < 6) || needReviewedModel != null) {
            commentHelper.showReplyInput(getNewsId(), mainReview, needReviewedModel, createTime);
        }
    }

    private int countLines(String text, int width, TextPaint paint) {
        // Lays the raw text out with the view's paint and current width, a line spacing multiplier
        // of 1.0, no extra spacing and no font padding, then returns the line count.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return layout.getLineCount();
    }

    private int getNewsId() {
        // Returns 0 until both mainReview and its news_detail exist.
        return mainReview != null && mainReview.news_detail != null ? mainReview.news_detail.id : 0;
    }

    private int findReviewIndex(List<NewsReviewModel> reviews, int id) {
        // An exact id match returns at once, with no toast or notification.
        for (int i = 0; i < reviews.size(); i++) {
            if (reviews.get(i).id == id) {
                return i;
            }
        }

        // the target review is gone: fall back to the next newer one, or the last one
        for (int i = 0; i < reviews.size(); i++) {
            // Picks the first reply whose id is larger than the target, for example ids [10, 12,
            // 15] with target 13 give index 2. A target of 20 matches nothing and falls through to
            // the last index, and an empty list returns -1.
            if (reviews.get(i).id > id) {
                ToastUtils.showToastRes(activity, R.string.this_review_has_been_deleted);
                messageStub.replyNewsSubDelete(getNewsId(), id);
                return i;
            }
        }
        ToastUtils.showToastRes(activity, R.string.this_review_has_been_deleted);
        messageStub.replyNewsSubDelete(getNewsId(), id);
        return reviews.size() - 1;
    }

    private void bindHeader(NewsReviewModel review) {
        // A null review leaves the header untouched; a null publisher only skips the avatar and
        // name.
        if (review != null) {
            if (review.publisher != null) {
                ImageLoadParams params = new ImageLoadParams();
                params.width = DeviceUtils.dpToPx(activity, 32);
                params.height = DeviceUtils.dpToPx(activity, 32);
                params.placeholderRes = R.drawable.apk_mine_photo;
                params.tag = activity.hashCode();
                params.isCircle = true;
                ImageLoader.getInstance().displayImage(activity, avatarView, review.publisher
                        .avatar, params, null);
                userNameView.setText(review.publisher.screen_name);
            }
            publishTimeView.setText(CalendarUtil.formatTime(review.created_at));
            int size = (int) getResources().getDimension(R.dimen.list_icon_height_22);
            //内容中表情转换
            SpannableString emotion = EmojiConversionUtil.getInstance().convertToSpannable(this, review.content, size, size);
            reviewContentView.setText(emotion);
            praiseButton.setPraiseCount(review.praise_count);
            praiseButton.setPraiseState(review.is_praise);
            // The news card needs both a news_detail and the showNewsDetail flag; otherwise it is
            // hidden.
            if (review.news_detail != null && showNewsDetail) {
                newsLayout.setVisibility(View.VISIBLE);
                newsContentView.setText(review.news_detail.title);
                ImageLoadParams params = new ImageLoadParams();
                params.width = DeviceUtils.dpToPx(activity, 64);
                params.height = DeviceUtils.dpToPx(activity, 64);
                params.placeholderRes = R.drawable.tata_img_goodtopic;
                params.tag = activity.hashCode();
                ImageLoader.getInstance().displayImage(activity, newsImage, review.news_detail.images, params, null);
            }else{
                newsLayout.setVisibility(View.GONE);
            }
            // Passing 0 as the end drawable clears the author tag for non-authors.
            int iconIds = review.is_author ? R.drawable.tag_author : 0;
            userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconIds, 0);
            updateReviewCount(review.review_count);
        }
    }

    private void updateReviewCount(int reviewCount) {
        // A count of zero shows the reply label string instead of "0".
        String count = reviewCount == 0 ? getString(R.string.news_reply) : String.valueOf(reviewCount);
        reviewView.setText(count);
    }

    public void onEventMainThread(PostNewsReviewEvent event) {
        // Only successful posts from this screen in NORMAL mode are applied; in GOTO mode the
        // event is ignored. A new reply is inserted at the top, the count goes up and the list
        // scrolls to the start.
        if (event.getCreateTime() == createTime && mode == Mode.NORMAL&&event.success) {
            if (event.data != null && ((NewsReplyModel) event.data).review != null) {
                mainReview.review_count++;
                updateReviewCount(mainReview.review_count);
                reviews.add(0, ((NewsReplyModel) event.data).review);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void onEventMainThread(DeleteNewsReviewEvent event) {
        if (event.getCreateTime() == createTime && event.success) {
            // The count drops on every successful delete from this screen, even when the reply is
            // not in the loaded list.
            mainReview.review_count--;
            updateReviewCount(mainReview.review_count);
            for (NewsReviewModel item : reviews) {
                if (event.getReviewId() == item.id) {
                    reviews.remove(item);
                    adapter.notifyDataSetChanged();
                    // Breaking right after the removal stops the for-each loop before it advances
                    // on the changed list, which would otherwise throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Reloads the list after login; mainReview is already set, so the header is not rebound.
        listLoader.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending loads so their results are not delivered after the screen is gone.
        listLoader.cancel();
    }
}
