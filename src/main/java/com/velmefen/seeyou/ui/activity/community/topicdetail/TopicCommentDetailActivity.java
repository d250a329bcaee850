/*
 * Shows one topic comment (the main comment) above a pull-to-refresh list of its replies, and lets
 * the user praise, reply, page and open images. Loads go out through TopicDetailController and
 * come back as EventBus events to the onEventMainThread methods; most of these drop events whose
 * requestTime is not this instance's. The main comment lives in detailModel.review and the replies
 * in detailModel.references, a list the adapter also holds, so it is changed in place.
 * TopicDetailWatchLayout tracks which of the bottom bar, edit bar and emoji panel is showing.
 * replyToId picks the reply target. finish posts the comment back to the topic detail page.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityModuleDoorController;
import com.velmefen.seeyou.ui.activity.community.dialog.AddScoreToast;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReviewEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockFromCacheOrNetworkEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicSubCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.PostTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.SyncTopicDetailCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicCommentDeleteEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRankContent;
import com.velmefen.seeyou.ui.activity.community.model.TopicReplyModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IMessageFunction;
import com.velmefen.seeyou.ui.activity.community.ui.helper.RichDrawableHelper;
import com.velmefen.seeyou.ui.activity.community.util.InterceptTouchHelper;
import com.velmefen.seeyou.ui.activity.community.views.CommunityCutOffTextWatcher;
import com.velmefen.seeyou.ui.activity.community.views.TopicContentView;
import com.velmefen.seeyou.ui.activity.community.views.UserAvatarView;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.listener.OnReplyListener;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicCommentDetailActivity extends PeriodBaseActivity {

    private static final String EXTRA_TOPIC_ID = "topic_id";
    private static final String EXTRA_REFERENCED_ID = "referenced_id";
    private static final String EXTRA_GOTO_ID = "gotoID";
    private static final String EXTRA_BECOME_FIRST_RESPONDER = "becomeFirstResponder";
    private static final String EXTRA_COMMENT_DETAIL_MODEL = "TopicCommentDetailModel";
    private static final String EXTRA_NOT_SHOW_GUIDE_BAR = "not_show_guide_bar";

    private static final int DELAY_MILLIS = 300;
    /**
     * Passed to the edit box's CommunityCutOffTextWatcher as the length limit for a reply.
     */
    private static final int COMMENT_MAX_LENGTH = 300;

    /**
     * 开启评论详情页
     */
    public static void enterActivity(Context context, int topicId, int referencedId,int gotoID) {
        // Starts with ids only, so the page opens empty and fetches the comment itself; a gotoID
        // above zero names a reply to scroll to and reply to once the load returns (see
        // showKeyboard).
        Intent intent = new Intent(context, TopicCommentDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_REFERENCED_ID, referencedId);
        intent.putExtra(EXTRA_GOTO_ID,gotoID);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as an application context start
        // the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开启评论详情页
     */
    public static void enterActivity(Context context, TopicCommentDetailModel detailModel, int gotoID, boolean becomeFirstResponder) {
        // Passes an already loaded model, so initData takes topicId and referencedId from its
        // review and an offline start can still show it through getBlockNoCache.
        Intent intent = new Intent(context, TopicCommentDetailActivity.class);
        intent.putExtra(EXTRA_COMMENT_DETAIL_MODEL, detailModel);
        intent.putExtra(EXTRA_GOTO_ID, gotoID);
        intent.putExtra(EXTRA_BECOME_FIRST_RESPONDER, becomeFirstResponder);
        // When opened from the topic detail page itself, the guide bar that jumps back to that
        // page is kept hidden.
        if(context instanceof TopicDetailActivity){
            intent.putExtra(EXTRA_NOT_SHOW_GUIDE_BAR,true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Activity activity;
    /**
     * Pixel width left for the header's name row; computed once in initData and used by bindData
     * to size the rank badges.
     */
    private float contentMaxWidth;
    /**
     * 40dp in pixels; used as the top offset in setSelectionFromTop so a selected row is not
     * covered by the floating guide bar.
     */
    private int guideBarHeight;
    @ActivityProtocolExtra(EXTRA_TOPIC_ID)
    private int topicId;
    @ActivityProtocolExtra(EXTRA_REFERENCED_ID)
    private int referencedId;
    @ActivityProtocolExtra(EXTRA_GOTO_ID)
    private int gotoId;
    @ActivityProtocolExtra(EXTRA_BECOME_FIRST_RESPONDER)
    private boolean becomeFirstResponder;
    @ActivityProtocolExtra("isFromMsg")
    private boolean fromMsg;

    /**
     * Stays null until a block arrives with a detail or cache response; loadCommentDetail asks for
     * it again while null, and a login resets it to force a new fetch.
     */
    private BlockModel blockModel;
    /**
     * Set at the start of finish; delayed runnables check it so they do nothing once the page is
     * closing.
     */
    private boolean finished = false;
    /**
     * Fixed per instance and sent with each request; responses carrying a different value belong
     * to another page and are ignored.
     */
    private long requestTime = System.currentTimeMillis();
    /**
     * Replaced in initData; the adapter is built on its references list, so later updates must
     * clear and refill that list rather than assign a new one.
     */
    private TopicCommentDetailModel detailModel = new TopicCommentDetailModel();
    private TopicCommentDetailAdapter adapter;
    /**
     * False only after a message highlight is set in showKeyboard; the next reply tap then runs
     * scrollToRemove, which sets it true again.
     */
    private boolean highlightPending;
    private boolean notShowGuideBar;
    /**
     * Id the next reply is addressed to: referencedId for the main comment, a reply's id for a
     * sub-reply, -1 before any target is chosen.
     */
    private int replyToId = -1;
    /**
     * 1 when the list starts from the first reply and the main comment is shown; 2 when a goto
     * load returned a full page, so earlier replies are fetched on reaching the top and the main
     * comment is hidden.
     */
    private int pageMode = 1;

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private LoadingView loadingView;

    // header data
    private LinearLayout headerGuideBarLayout;
    private TextView headerTopicNameView;
    private TopicContentView contentView;
    private TextView timeView;
    private PraiseButton praiseButton;
    private TextView replyCountView;
    private LinearLayout topLoadingLayout;
    private UserAvatarView userAvatarView;
    private TopicUserRankView userRankView;
    private TextView userNameView;
    private TextView floorView;
    private TextView babyDateView;
    private TextView noCommentTipsView;
    private LinearLayout mainCommentLayout;
    private LinearLayout imageLayout;

    // 底部数据
    private TopicDetailWatchLayout watchLayout;
    private TopicDetailBottomBar bottomBar;
    private TextView topicNameView;
    private LinearLayout guideBarLayout;

    private View footerView;

    // 编辑框数据
    private TopicDetailEditBar editBar;
    private EditText commentEditText;
    private Button sendButton;
    private ImageView photoButton;
    private ImageView emojiButton;
    private TextView fakeWriteCommentView;

    private TopicDetailEmojiPanel emojiPanel;
    private EmojiLayout emojiLayout;

    /**
     * Reused by updateGuideBar on every scroll callback instead of allocating new arrays.
     */
    private int[] parentLocation = new int[2];
    private int[] windowLocation = new int[2];
    private AddScoreToast addScoreToast;

    /**
     * Lets the adapter hand row taps and long presses back to the activity, which turns them into
     * reply and menu actions.
     */
    public interface OnItemClickListener {
        public void onItemClick(TopicDetailCommentModel reviewModel);

        public void onItemLongClick(TopicDetailCommentModel reviewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_comment_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews: setTitleBar reads detailModel for the floor title
        // and the adapter is built on detailModel.references. getBlock then starts the first load
        // once the views exist.
        super.onCreate(savedInstanceState);
        activity = this;
        guideBarHeight = DeviceUtils.dip2px(activity, 40);
        initData();
        initViews();
        getBlock();
        // Registered here and removed in onDestroy, so the listener never outlives the page.
        ExtendOperationController.getInstance().addListener(extendOperationListener);
        updateMessageBox();
    }

    /**
     * With the edit bar open the message box is hidden; otherwise the unread count is requested
     * and shown when the callback returns. Any exception is only printed.
     */
    private void updateMessageBox() {
        try {
            if (watchLayout.isShowEditBar()) {
                hideMessageBox();
            } else {
                CommunityExtraGetter.getInstance().requestUnreadMsgCount(new CommomCallBack() {
                    @Override
                    public void onResult(Object object) {
                        try {
                            // The callback result must be an Object[] of exactly two elements
                            // whose first is the unread count; any other shape is ignored.
                            Object[] objects = (Object[]) object;
                            if (objects != null && objects.length == 2) {
                                int messageCount = (Integer) objects[0];
                                showMessageBox(messageCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {

        @Override
        public void excuteExtendOperation(int linkType, Object linkNo) {
            // Only link types -701 and -5000 trigger a refresh of the message box; others are
            // ignored.
            if (linkType == -701 || linkType == -5000) {
                updateMessageBox();
            }
        }
    };

    private void initData() {
        Intent intent = getIntent();
        // Extras are read here only for a plain intent; for a protocol intent the annotated fields
        // keep their current values and detailModel stays the empty model from its declaration.
        if (!ProtocolUtil.isProtocolIntent(getIntent())) {
            topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0);
            referencedId = intent.getIntExtra(EXTRA_REFERENCED_ID, 0);
            gotoId = intent.getIntExtra(EXTRA_GOTO_ID, 0);
            becomeFirstResponder = intent.getBooleanExtra(EXTRA_BECOME_FIRST_RESPONDER, false);

            // A passed model wins over the id extras: topicId and referencedId are overwritten
            // from its review when present.
            detailModel = (TopicCommentDetailModel) intent.getSerializableExtra(EXTRA_COMMENT_DETAIL_MODEL);
            if (detailModel != null) {
                if (detailModel.review != null) {
                    topicId = detailModel.review.topic_id;
                    referencedId = detailModel.review.id;
                }

                // references is made non-null because the adapter, paging and size checks all use
                // it directly.
                if (detailModel.references == null) {
                    detailModel.references = new ArrayList<>();
                }
            } else {
                detailModel = new TopicCommentDetailModel();
            }
            notShowGuideBar = intent.getBooleanExtra(EXTRA_NOT_SHOW_GUIDE_BAR,false);
        }

        int imageRightSpace = DeviceUtils.dip2px(activity, 32);
        int leftRightSpace = activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space);
        int margin = DeviceUtils.dip2px(activity, 24);
        // For example, a 1080 px wide screen at density 3 with a 15dp side space gives 1080 - 96 -
        // 45*2 - 72 = 822 px.
        contentMaxWidth = DeviceUtils.getScreenWidth(activity) - imageRightSpace - leftRightSpace * 2 - margin;
    }

    /**
     * The watch layout is set up first because the bottom bar, edit bar and emoji panel each
     * receive it, and the edit bar comes before the emoji setup, which needs commentEditText.
     */
    private void initViews() {
        ViewUtils.setStatusBarColor(this, R.color.black_h);
        SkinManager.getInstance().setViewBackground(getParentView(),R.color.black_h);
        setTitleBar();
        initWatchLayout();
        initBottomBar();
        initEditBar();
        initEmoji();
        guideBarLayout = (LinearLayout) findViewById(R.id.ll_guide_bar);
        guideBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToTopicDetail();
            }
        });
        // The floating guide bar starts hidden; initTopicDetailBar and then updateGuideBar decide
        // its visibility from the loaded data and scroll position.
        guideBarLayout.setVisibility(View.GONE);

        topicNameView = (TextView) findViewById(R.id.tv_topic_name);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the loading view retries the first load unless a load is already in
                // progress.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadCommentDetail(true, false, gotoId);
                }
            }
        });
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_pull_to_refresh);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with gotoID 0, so the response resets pageMode to 1 and
                // the list starts from the first reply.
                loadCommentDetail(false, true, 0);
            }
        });
        refreshListView.setVisibility(View.INVISIBLE);
        listView = refreshListView.getRefreshableView();
        OnListViewScrollListener onListViewScrollListener = new OnListViewScrollListener(activity,
                new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // With no replies there is nothing to page from in either direction.
                        if (detailModel == null || detailModel.references == null || detailModel.references.size() == 0) {
                            return;
                        }

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 加载更多限制
                            if (listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 3) {
                                getSubComments();
                            }
                        }

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // Reaching the top while the list starts mid-thread (pageMode 2)
                            // fetches the replies before the first loaded one.
                            if (listView.getFirstVisiblePosition() == 0) {
                                if (pageMode == 2) {
                                    refreshData(); // 下拉刷新
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Runs on every scroll step so the floating guide bar follows the header's
                        // position.
                        updateGuideBar();
                    }

                });
        onListViewScrollListener.setLoadTag(activity.hashCode());
        listView.setOnScrollListener(onListViewScrollListener);

        View header = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_topic_comment_detail_header, null);
        initHeaderViews(header);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        listView.addHeaderView(header);

        // 加载更多底部
        footerView = ListFooterUtil.getInstance().createFooterView(ViewFactory.from(activity).getLayoutInflater());
        ListFooterUtil.getInstance().updateState(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
        TextView tv_tips = ListFooterUtil.getInstance().getTipsView(footerView);
        if (tv_tips != null) {
            tv_tips.setTextColor(activity.getResources().getColor(R.color.black_c));
            tv_tips.setTextSize(12);
        }
        // The footer is wrapped so the list keeps a fixed footer view while
        // bindFooterAndCommentTipsView toggles the inner footerView between visible and gone.
        LinearLayout footview = new LinearLayout(activity);
        footview.setOrientation(LinearLayout.VERTICAL);
        // 修改底部高度
        LinearLayout layout = ListFooterUtil.getInstance().getContentLayout(footerView);
        if (layout != null) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = DeviceUtils.dip2px(activity, 37);
            layout.setLayoutParams(params);
        }
        footview.addView(footerView);
        listView.addFooterView(footview);

        // 列表adapter
        adapter = new TopicCommentDetailAdapter(activity, detailModel.references, requestTime);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(TopicDetailCommentModel commentModel) {
                // The first reply tap after a message highlight clears that highlight before
                // opening the reply.
                if (!highlightPending) {
                    scrollToRemove();
                }
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "htplxq");
                goToSubCommentReply(commentModel, true, 0);
            }

            @Override
            public void onItemLongClick(TopicDetailCommentModel commentModel) {
                // A long press opens the comment menu for that reply through deleteReview.
                deleteReview(commentModel);
            }
        });
        listView.setAdapter(adapter);

    }

    private void initWatchLayout() {
        // The watch layout reports keyboard changes; when the system keyboard closes, the fake
        // input line is refreshed to show the draft's word count.
        watchLayout = (TopicDetailWatchLayout) findViewById(R.id.rl_watch_layout);
        watchLayout.setSwipeBackLayout(getSwipeBackLayout());
        watchLayout.setOnKeyboardStatusChangeListener(new TopicDetailWatchLayout.OnKeyboardStatusChangeListener() {

            @Override
            public void onKeyboardStatusChanged(boolean hasSystemKeyboardShow) {
                if (!hasSystemKeyboardShow) { // 系统软键盘关闭
                    updateFakeCommentView(); // 更新虚假输入框字数
                } else { // 系统软键盘打开
                    SkinManager.getInstance().setImageDrawable(emojiButton,R.drawable.selector_btn_emoji);
                }
                // Each keyboard change also refreshes the message box, which is hidden while the
                // edit bar is open.
                updateMessageBox();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The touch interceptor is attached only after creation has finished and the edit bar and
        // emoji panel views exist.
        setInterceptTouchView();
    }

    private void setInterceptTouchView() {
        int[] interceptTouchViewIds = new int[]{R.id.rl_edit_bar, R.id.ll_emoji_panel};
        InterceptTouchHelper interceptTouchHelper = new InterceptTouchHelper(interceptTouchViewIds, new InterceptTouchHelper.InterceptCallback() {

            @Override
            public boolean isInterceptEnabled() {
                // Touches are intercepted only while the edit bar is open; an intercepted touch
                // outside the two listed views collapses the input and hides the keyboard.
                boolean isHandled = watchLayout.isShowEditBar();
                return isHandled;
            }

            @Override
            public void onIntercepted() {
                hideAllAndShowSystemKeyboard();
            }
        });
        interceptTouchHelper.attach(this);
    }

    /**
     * The bottom line shows the edit box's hint when the draft is empty, or "n words written" text
     * for a draft (e.g. 12 for a twelve-word draft) so the user knows a draft exists.
     */
    private void updateFakeCommentView() {
        if (commentEditText == null || commentEditText.getText() == null)
            return;
        String content = commentEditText.getText().toString();
        int wordCount = Helper.getWordCount(content);
        if (wordCount <= 0) {
            fakeWriteCommentView.setText(commentEditText.getHint());
        }else{
            String format = activity.getString(R.string.has_wrote_comment_n_words);
            fakeWriteCommentView.setText(String.format(format, wordCount));
        }

    }

    /**
     * Pull-to-refresh stays disabled until the GetTopicSubCommentEvent response turns it back on,
     * so the two top loads don't run together.
     */
    private void refreshData() {
        refreshListView.setPullToRefreshEnabled(false);

        topLoadingLayout.setVisibility(View.VISIBLE);
        // Callers reach this only with a non-empty list; the first loaded reply's id is the cursor
        // and isLoadMore false marks the result for prepending.
        TopicDetailController.getInstance().loadTopicSubComment(topicId, referencedId, detailModel.references.get(0).id, false, requestTime);

    }

    private void initBottomBar() {
        bottomBar = (TopicDetailBottomBar) findViewById(R.id.ll_bottom_bar);
        bottomBar.setWatchLayout(watchLayout);

        // A local view for the bottom bar's emoji button, separate from the edit bar's emojiButton
        // field.
        ImageView emojiButton = (ImageView) findViewById(R.id.iv_bottom_emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the edit bar straight onto the emoji panel instead of the system keyboard.
                replyMainComment(true);
                updateMessageBox();
            }
        });
        fakeWriteCommentView = (TextView) findViewById(R.id.tv_fake_write_comment);
        fakeWriteCommentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkReplyAllowed decides whether the user may reply; only then is the bottom
                // bar swapped for the edit bar and the keyboard shown.
                TopicDetailController.getInstance().checkReplyAllowed(activity, blockModel, new OnReplyListener() {

                    @Override
                    public void onResult(boolean isLogin) {
                        if (isLogin) {
                            showBottomBar(false, false);
                            showEditBar(true, false);
                            DeviceUtils.showKeyboard(activity, commentEditText);
                        }
                    }
                });

            }
        });

    }

    private void initEmoji() {
        emojiPanel = (TopicDetailEmojiPanel) findViewById(R.id.ll_emoji_panel);
        emojiPanel.setWatchLayout(watchLayout);

        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        // The emoji layout inserts into commentEditText, so initEditBar must already have set that
        // field.
        emojiLayout.setEtContent(commentEditText);
        commentEditText.setOnClickListener(null);
        emojiLayout.setActivity(activity);
        emojiLayout.init();
    }

    private void initEditBar() {
        editBar = (TopicDetailEditBar) findViewById(R.id.rl_edit_bar);
        editBar.setWatchLayout(watchLayout);

        commentEditText = (EditText) findViewById(R.id.et_write_comment);
        // The watcher gets the 300 length limit; its callback keeps the send button's state in
        // step with the text.
        commentEditText.addTextChangedListener(new CommunityCutOffTextWatcher(commentEditText, COMMENT_MAX_LENGTH, true, new CommunityCutOffTextWatcher.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {

                // The check uses the untrimmed text, so whitespace alone enables the button;
                // sendReply trims again and shows a toast if nothing is left.
                if (TextUtils.isEmpty(commentEditText.getText().toString())) { // 判断是否为空
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.btn_gray_not_clickable);
                } else { // 否
                    sendButton.setClickable(true);
                    sendButton.setBackgroundResource(R.drawable.btn_red_selector);
                }
            }
        }));

        // 表情按钮
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the keyboard was hidden, the photo and emoji icons are switched and
                // isHiddenBefore makes the emoji panel lay out again; the click then toggles
                // between the emoji panel and the keyboard.
                boolean isHiddenBefore = !watchLayout.isKeyboardShown();
                if (isHiddenBefore) {
                    SkinManager.getInstance().setImageDrawable(photoButton,R.drawable.selector_btn_photo);
                    SkinManager.getInstance().setImageDrawable(emojiButton,R.drawable.selector_btn_keyboard);
                }
                boolean isShowed = watchLayout.isShowEmojiPanel();
                if (!isShowed) { // 显示表情板
                    AnalysisClickAgent.onEvent(activity.getApplicationContext(), "hf-bq");
                    showEmojiPanel(true, isHiddenBefore);
                    DeviceUtils.hideKeyboard(activity);
                } else { // 隐藏表情板
                    showEmojiPanel(false, isHiddenBefore);
                    DeviceUtils.showKeyboard(activity, commentEditText);
                }
            }
        });

        photoButton = (ImageView) findViewById(R.id.iv_photo);
        photoButton.setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // Send starts disabled and gray until the watcher sees text.
        sendButton.setBackgroundResource(R.drawable.btn_gray_not_clickable);
        sendButton.setClickable(false);
    }

    /**
     * Makes a reply the reply target; when isReply is set the edit bar and keyboard open after
     * delayMillis, so a caller can scroll first.
     */
    private void goToSubCommentReply(final TopicDetailCommentModel subComment, final boolean isReply, final int delayMillis) {

        TopicDetailController.getInstance().checkReplyAllowed(activity, blockModel, new OnReplyListener() {

            @Override
            public void onResult(boolean isLogin) {
                if (isLogin) {
                    // The hint and text are reset only when the target changes, so tapping the
                    // same reply again keeps the draft.
                    if (replyToId != subComment.id) {
                        commentEditText.setHint("@" + subComment.publisher.screen_name + ":");
                        commentEditText.setText("");
                        updateFakeCommentView();
                        replyToId = subComment.id;
                    }
                    if (isReply) {
                        commentEditText.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!finished) {
                                    replyMainComment(false);
                                }
                            }
                        }, delayMillis);
                    }
                }
            }
        });
    }

    /**
     * Sets the bottom bar flag on the watch layout; isHiddenBefore, which callers pass when the
     * keyboard is not shown, also asks the bar for a new layout.
     */
    private void showBottomBar(boolean show, boolean isHiddenBefore) {
        watchLayout.setShowBottomBar(show);
        if (isHiddenBefore) {
            bottomBar.requestLayout();
        }
    }

    private void showEditBar(boolean show, boolean isHiddenBefore) {
        watchLayout.setShowEditBar(show);
        if (isHiddenBefore) {
            editBar.requestLayout();
        }
    }

    /**
     * Showing the emoji panel first hides the photo view, so the two never show together.
     */
    private void showEmojiPanel(boolean show, boolean isHiddenBefore) {
        if (show) {
            watchLayout.setShowPhotoView(false);
        }
        watchLayout.setShowEmojiPanel(show);
        if (isHiddenBefore) {
            emojiPanel.requestLayout();
        }
    }

    /**
     * Shows the floating guide bar once the header's own guide bar has scrolled above the top of
     * the list, and hides it again when the header comes back into view.
     */
    private void updateGuideBar() {
        if (headerGuideBarLayout == null || !isGuideBarShown()) {
            return;
        }
        listView.getLocationInWindow(windowLocation);
        headerGuideBarLayout.getLocationOnScreen(parentLocation);
        // Skipped while the list's window position is not above zero.
        if (windowLocation[1] > 0) {
            if (parentLocation[1] < windowLocation[1]) {
                guideBarLayout.setVisibility(View.VISIBLE);
            } else {
                guideBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears only the first highlighted reply and refreshes the adapter once; highlightPending is
     * set true even when no reply was highlighted.
     */
    private void scrollToRemove() {
        if (detailModel == null || detailModel.references == null) {
            return;
        }
        highlightPending = true;
        for (TopicDetailCommentModel item : detailModel.references) {
            if (item.isMsgHighLight) {
                item.isMsgHighLight = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    private void jumpToTopicDetail() {
        TopicDetailActivity.enterActivity(activity, topicId, referencedId, false);
    }

    /**
     * Posts the draft as a reply to replyToId inside the main comment's thread; it needs a loaded
     * review and list, a network, permission to reply and non-blank text.
     */
    private void sendReply() {
        final TopicDetailCommentModel reviewModel = detailModel.review;
        final List<TopicDetailCommentModel> references = detailModel.references;
        // 校验数据是否完整
        if (reviewModel == null || references == null) {
            return;
        }

        // 校验网络
        if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
            ToastUtils.showResource(activity, R.string.network_broken);
            return;
        }

        // 进行回复请求
        TopicDetailController.getInstance().checkReplyAllowed(activity, blockModel, new OnReplyListener() {

            @Override
            public void onResult(boolean isLogin) {
                if (isLogin) {
                    String content = commentEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showResource(activity, R.string.comment_is_empty_please_input);
                        return;
                    }

                    // The id of the last loaded reply goes with the post as lastId, or 0 when the
                    // list is empty.
                    int lastId = 0;
                    if (references.size() != 0) {
                        lastId = references.get(references.size() - 1).id;
                    }
                    TopicDetailController.getInstance().postTopicComment(activity, reviewModel.topic_id, reviewModel.id, commentEditText.getText().toString().trim(), replyToId, lastId, requestTime);
                }
            }
        });

    }

    private void initHeaderViews(View view) {
        // The header keeps its own copy of the guide bar that scrolls with the list; both copies
        // open the topic detail page.
        headerGuideBarLayout = (LinearLayout) view.findViewById(R.id.ll_guide_bar);
        headerGuideBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToTopicDetail();
            }
        });
        headerTopicNameView = (TextView) view.findViewById(R.id.tv_topic_name);

        mainCommentLayout = (LinearLayout) view.findViewById(R.id.ll_main_comment);
        mainCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyMainComment();
            }
        });
        // A long press on the main comment opens the same comment menu as the title bar's right
        // button.
        mainCommentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                deleteReview(detailModel.review);
                return true;
            }
        });
        userAvatarView = (UserAvatarView) view.findViewById(R.id.user_avatar_view);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        userRankView = (TopicUserRankView) view.findViewById(R.id.tv_user_rank);
        floorView = (TextView) view.findViewById(R.id.tv_floor);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        replyCountView = (TextView) view.findViewById(R.id.tv_reply_count);
        babyDateView = (TextView) view.findViewById(R.id.tv_baby_date);

        contentView = (TopicContentView) view.findViewById(R.id.text_url_view);
        topLoadingLayout = (LinearLayout) view.findViewById(R.id.ll_top_loading);
        topLoadingLayout.setVisibility(View.GONE);
        praiseButton = (PraiseButton) view.findViewById(R.id.btn_praise);
        praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {

            @Override
            public boolean onPraiseClick(boolean isPraise) {
                // Each check that returns false refuses the click: muted account, no network, or a
                // nickname the user has not set.
                if (detailModel.isNoTalking()) {
                    ToastUtils.showText(context,"您已被封号，无法点赞哦");
                    return false;
                }

                // 校验网络状态
                if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                    return false;
                }

                // 统计
               YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(),"htxq-hfdz", -334, null);
                if(CommunityController.getInstance().needCheckNickname(activity)){
                    boolean isSucess = CommunityController.getInstance().checkNickname((Context) activity,"请先设置你的昵称哦~");
                    if(!isSucess){
                        return false;
                    }
                }
                // The review is updated before the request is sent; a failed PraiseCommentEvent
                // later flips it back.
                TopicDetailCommentModel detailModel = TopicCommentDetailActivity.this.detailModel.review;
                detailModel.has_praise = isPraise;
                if (isPraise) {
                    detailModel.praise_num++;
                } else {
                    detailModel.praise_num--;
                }
                // The publisher id is a string and is converted to an int for the request.
                int toUserId = StringUtils.toInt(detailModel.publisher.id);
                TopicDetailController.getInstance().praiseComment(detailModel.topic_id, detailModel.id, detailModel.topic_forum_id, toUserId, detailModel.has_praise, detailModel.is_ask, requestTime);
                return true;
            }
        });
        noCommentTipsView = (TextView) view.findViewById(R.id.tv_no_comment_tips);
        noCommentTipsView.setVisibility(View.GONE);
        noCommentTipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyMainComment();
            }
        });
        imageLayout = (LinearLayout) view.findViewById(R.id.ll_image);
        imageLayout.setVisibility(View.GONE);

    }

    /**
     * Makes the main comment the reply target after the reply permission check, keeping the draft
     * when it already was the target, then opens the keyboard.
     */
    private void replyMainComment() {
        TopicDetailController.getInstance().checkReplyAllowed(activity, blockModel, new OnReplyListener() {
            @Override
            public void onResult(boolean isLogin) {
                if (isLogin) {
                    TopicDetailCommentModel commentModel = detailModel.review;
                    if (replyToId != referencedId) {
                        commentEditText.setHint("@" + commentModel.publisher.screen_name + ":");
                        commentEditText.setText("");
                        replyToId = referencedId;
                    }
                    replyMainComment(false);
                }
            }
        });
    }

    // showEmoji 为 true 时打开表情板，否则弹出系统键盘
    private void replyMainComment(boolean showEmoji) {
        showBottomBar(false, showEmoji);
        showEditBar(true, showEmoji);
        if (showEmoji) {
            showEmojiPanel(true, true);
        } else {
            DeviceUtils.showKeyboard(activity, commentEditText);
        }
    }

    /**
     * Returns whether the edit bar was open; callers use this to let the first back press or
     * outside touch only close the input.
     */
    private boolean hideAllAndShowSystemKeyboard() {
        boolean isHandled = watchLayout.isShowEditBar();
        if (isHandled) {
            boolean isKeyboardShown = watchLayout.isKeyboardShown();
            // With the keyboard down, the three panels are asked to lay out again because no
            // keyboard resize will follow.
            showBottomBar(true, !isKeyboardShown);
            showEditBar(false, !isKeyboardShown);
            showEmojiPanel(false, !isKeyboardShown);
            // Hiding the keyboard fires the keyboard listener, which refreshes the message box;
            // without a keyboard that refresh is made directly.
            if (isKeyboardShown) {
                DeviceUtils.hideKeyboard(activity);
            } else {
                updateMessageBox();
            }
        }
        return isHandled;
    }

    private void setTitleBar() {
        TitleBarCommon titleBar = getTitleBar();
        SkinManager.getInstance().setViewBackground(titleBar,R.color.white_an);
        SkinManager.getInstance().setImageDrawable((titleBar.getIvLeft()),R.drawable.nav_btn_back_black);
        SkinManager.getInstance().setImageDrawable(titleBar.getIvRight(),R.drawable.nav_btn_more_black);
        SkinManager.getInstance().setTextColor(titleBar.getTvTitle(),R.color.black_at);
        if (detailModel != null && detailModel.review != null) {
            // The title is the floor number followed by "楼"; bindData sets it again after each
            // load.
            titleBar.setTitle(detailModel.review.floor_no + "楼");
        } else {
            titleBar.setTitle("");
        }
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteReview(detailModel.review);
            }
        });
        // The more button stays hidden until setLoadingAndTips finds a loaded review.
        titleBar.getIvRight().setVisibility(View.GONE);
    }

    /**
     * Online always fetches; offline falls back to the passed model with a cached block; with
     * neither the no-network state is shown.
     */
    private void getBlock() {
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            loadCommentDetail(true, false, gotoId);
        } else if (detailModel != null && detailModel.review != null) {
            getBlockNoCache();
        } else {
            setLoadingAndTips();
        }
    }

    private void getBlockNoCache() {
        refreshListView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Only the block is requested; the comment is the one passed in the intent.
        TopicDetailController.getInstance().loadBlockFromCacheOrNetwork(detailModel.review.topic_forum_id, requestTime);
    }

    public void onEventMainThread(GetBlockFromCacheOrNetworkEvent event) {
        // Only this page's response is used, and the comment is shown only when a block arrived
        // and a review exists.
        if (event.getRequestTime() == requestTime) {
            if (event.getBlockModel() != null && detailModel != null && detailModel.review != null) {
                blockModel = event.getBlockModel();
                initWriteCommentUI(blockModel);
                refreshListView.setVisibility(View.VISIBLE);
                loadingView.hide();
                bindData(detailModel.review);
                adapter.setMainComment(detailModel.review);
                adapter.notifyDataSetChanged();
                // A passed model is handled like a fetched one, so a gotoId or
                // becomeFirstResponder still applies.
                showKeyboard(gotoId);
            }
            // Runs even without a block, so the loading view ends in a loaded, no-data or
            // no-network state.
            setLoadingAndTips();
        }
    }

    /**
     * With no goto target the keyboard opens after 300 ms only if becomeFirstResponder was asked
     * and there are no replies; with a target the list scrolls to it and may open a reply to it.
     */
    private void showKeyboard(int gotoID) {
        if (gotoID <= 0) {
            // 进行是否显示键盘判断
            if (becomeFirstResponder) { // 进行是否有回复判断
                if (detailModel.references.size() == 0) { // 表示没有其他回复
                    commentEditText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!finished) {
                                replyMainComment(false);
                            }
                        }
                    }, 300);
                }
            }
        } else {
            final CommentFoundResult result = findPositionByCommentId(detailModel.references, gotoID);
            // Guards against an empty list, where findPositionByCommentId returns position -1.
            if (result != null && result.position >= 0 && result.position <= detailModel.references.size() - 1) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            // Header views are counted in the list position, and the guide bar
                            // height is left above the row when that bar is showing.
                            listView.setSelectionFromTop(result.position + listView.getHeaderViewsCount(), isGuideBarShown() ? guideBarHeight : 0);
                        }
                    }
                });
                // A reply that was not found only moves the list; only an exact match becomes the
                // reply target and can be highlighted.
                if (result.found) {
                    goToSubCommentReply(detailModel.references.get(result.position), becomeFirstResponder, 300);
                    if (fromMsg) {
                        highlightPending = false;
                        detailModel.references.get(result.position).isMsgHighLight = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Both flags are one-shot, so later reloads neither reopen the keyboard nor highlight
        // again.
        becomeFirstResponder = false;
        fromMsg = false;
    }

    /**
     * isFirstLoading swaps the list for the loading view, isPullRefresh shows the refresh
     * indicator; a block is requested along with the detail only while none is held.
     */
    private void loadCommentDetail(boolean isFirstLoading, boolean isPullRefresh, int gotoID) {
        if (isFirstLoading) {
            refreshListView.setVisibility(View.INVISIBLE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        if (isPullRefresh) {
            refreshListView.setVisibility(View.VISIBLE);
            refreshListView.setRefreshing();
            loadingView.hide();
        }

        boolean isLoadData = blockModel == null; // 如果社区数据为null，就加载
        TopicDetailController.getInstance().loadTopicCommentDetail(topicId, referencedId, gotoID, isLoadData, requestTime);
    }

    /**
     * The footer shows loading and the last loaded reply's id, or 0 for an empty list, is the
     * cursor; isLoadMore true marks the result for appending.
     */
    private void getSubComments() {
        ListFooterUtil.getInstance().updateState(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");

        List<TopicDetailCommentModel> topicSubCommentModels = detailModel.references;
        int lastId;
        if (topicSubCommentModels.size() == 0) {
            lastId = 0;
        } else {
            lastId = topicSubCommentModels.get(topicSubCommentModels.size() - 1).id;
        }
        TopicDetailController.getInstance().loadTopicSubComment(topicId, referencedId, lastId, true, requestTime);
    }

    /**
     * found says whether the id matched; position is the row to scroll to either way.
     */
    private static class CommentFoundResult {

        boolean found;
        int position;
    }

    /**
     * finished is set first so pending runnables stop, the input is collapsed, and the current
     * comment is posted back before the activity closes.
     */
    @Override
    public void finish() {
        finished = true;
        hideAllAndShowSystemKeyboard();
        syncCommentToTopicDetail();
        super.finish();
    }

    /**
     * Fills the header from one comment; a null comment leaves it as it was, and publisher-related
     * views are filled only when a publisher is present.
     */
    private void bindData(final TopicDetailCommentModel commentModel) {
        // 设置bar数据
        if (commentModel != null) {
            initTopicDetailBar(commentModel);

            floorView.setText(commentModel.floor_no + "楼");
            timeView.setText(CalendarUtil.formatTime(commentModel.updated_date));
            if (commentModel.publisher != null) {
                UserAvatarView.Params params = new UserAvatarView.Params.Builder()
                        .setUrl(commentModel.getUserAvatar())
                        .setVip(commentModel.publisher.isvip == 1)
                        .build();
                userAvatarView.bind(params);
                userAvatarView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping avatar or name passes the publisher's id and error field to
                        // handleTopicStatus.
                        TopicDetailController.getInstance().handleTopicStatus(StringUtils.toInt(commentModel.publisher.id), commentModel.publisher.error);
                    }
                });
                userNameView.setText(commentModel.publisher.screen_name);
                userNameView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TopicDetailController.getInstance().handleTopicStatus(StringUtils.toInt(commentModel.publisher.id), commentModel.publisher.error);
                    }
                });
                if (StringUtils.isEmpty(commentModel.publisher.baby_info)) {
                    babyDateView.setVisibility(View.GONE);
                } else {
                    babyDateView.setVisibility(View.VISIBLE);
                    babyDateView.setText(commentModel.publisher.baby_info);
                }
                int floorNoWidth = ViewUtils.getTextWidth(floorView);
                int timeWidth = ViewUtils.getTextWidth(timeView);
                int nameWidth = ViewUtils.getTextWidth(userNameView);
                // Width left for badges after the name and the wider of floor and time; e.g. 822 -
                // 200 - max(60, 90) = 532 px.
                float richDrawableWidth = contentMaxWidth - nameWidth - Math.max(floorNoWidth, timeWidth);

                TopicRankContent rankContent = new TopicRankContent.Builder().
                        isAdmin(!StringUtils.isEmpty(commentModel.publisher.admin_icon)).
                        isBlockManager(!StringUtils.isEmpty(commentModel.publisher.master_icon)).
                        isFloorHost(String.valueOf(commentModel.topic_user_id).equals(commentModel.publisher.id)).
                        medalModels(commentModel.publisher.medal_list).
                        expertName(commentModel.publisher.expert_name).
                        learnMasterIcon(commentModel.publisher.learn_master_icon).
                        build();
                userRankView.setRankContent(rankContent,richDrawableWidth);

                praiseButton.setPraiseState(commentModel.has_praise);
                praiseButton.setPraiseCount(commentModel.praise_num);
            }

            getTitleBar().setTitle(commentModel.floor_no + "楼");

            bindReplyCountStr(commentModel.referenced_num);

            try {
                contentView.setVisibility(View.VISIBLE);
                contentView.setBlockId(commentModel.topic_forum_id);
                // Content setup errors are only printed so the rest of the header still binds.
                contentView.setContent(commentModel.content, commentModel.privilege == 1, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindImages(commentModel.images);

        }
    }

    /**
     * Shows the comment's images one per row at the content width; a null or empty list hides the
     * image area.
     */
    private void bindImages(final List<String> images) {
        if (images == null || images.size() == 0) {
            imageLayout.setVisibility(View.GONE);
            return;
        }
        imageLayout.setVisibility(View.VISIBLE);
        int width = DeviceUtils.getScreenWidth(this.getApplicationContext())
                - activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2
                - DeviceUtils.dip2px(activity, 42);

        // Image views are created only on the first bind, one per image, and reused by later
        // binds.
        int cacheImageSize = imageLayout.getChildCount();
        if (cacheImageSize == 0) {
            for (int i = 0; i < images.size(); i++) {
                LoaderImageView loaderImageView = new LoaderImageView(activity);
                loaderImageView.setMaxHeight(1000);
                loaderImageView.setMaxWidth(1000);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DeviceUtils.dip2px(activity, 3);
                imageLayout.addView(loaderImageView, layoutParams);
            }
        }

        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            View view = imageLayout.getChildAt(i);
            if (!(view instanceof LoaderImageView)) {
                continue;
            }
            final LoaderImageView longImageView = (LoaderImageView) view;
            // Rows past the image list or with an empty url are hidden rather than removed.
            if (i >= images.size() || StringUtils.isEmpty(images.get(i))) {
                longImageView.setVisibility(View.GONE);
                continue;
            }
            longImageView.setVisibility(View.VISIBLE);
            // 320 px is used when neither the url nor BitmapUtil gives a size.
            int height = 320;

            String imageUrl = images.get(i);
            int[] size = UrlUtil.getImageSize(imageUrl);
            if (size == null) {
                size = BitmapUtil.getImageSize(imageUrl);
            }

            if (size != null && size.length == 2) {
                if (BitmapUtil.isLongImage(size)) {
                    height = DeviceUtils.getScreenHeight(this) / 3;
                } else {
                    // Keeps the aspect ratio at the fixed width: a 1200x800 image at width 900
                    // gets 800*900/1200 = 600 px.
                    height = size[1] * width / size[0];
                }
            }

            ViewGroup.LayoutParams layoutParams = longImageView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            longImageView.setLayoutParams(layoutParams);
            if (BitmapUtil.isLongImage(size)) {
                longImageView.setRichDrawable(RichDrawableHelper.createIconDrawable(R.drawable.apk_longpic));
            } else {
                longImageView.setRichDrawable(null);
            }
            ImageLoadParams params = new ImageLoadParams();
            params.height = height;
            params.width = width;
            params.failHolder = R.drawable.apk_remind_noimage;
            params.placeholder = R.color.black_f;
            // Loads are tagged with this activity's hashCode, the same tag the scroll listener
            // uses.
            params.tag = activity.hashCode();
            params.cacheable = true;
            ImageLoader.getInstance().displayImage(activity, longImageView, images.get(i), params, null);
            final int finalI = i;
            // Tapping an image opens the previewer on all of the comment's urls, starting at the
            // tapped index.
            longImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // 显示大图
                        int count = images.size();
                        List<PreviewImageModel> imageModels = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            PreviewImageModel item = new PreviewImageModel();
                            item.isLocal = false;
                            item.url = images.get(i);
                            imageModels.add(item);
                        }
                        PreviewImageActivity.enterActivity(activity, true, true, 1, imageModels, finalI, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Zero or negative shows the default text; 10000 and above is divided by 10000 with "万" added,
     * e.g. 25000 shows "2万"; anything else is shown as the number.
     */
    private void bindReplyCountStr(int replyCount) {
        if (replyCount <= 0) {
            replyCountView.setText(R.string.community_no_comment_default_text);
        } else if (replyCount >= 10000) {
            replyCountView.setText(replyCount / 10000 + "万");
        } else {
            replyCountView.setText(String.valueOf(replyCount));
        }
    }

    private void initTopicDetailBar(TopicDetailCommentModel commentModel) {
        if (commentModel != null) {

            // Both copies of the guide bar follow notShowGuideBar together; otherwise both get the
            // topic title.
            if (notShowGuideBar) {
                headerGuideBarLayout.setVisibility(View.GONE);
                guideBarLayout.setVisibility(View.GONE);
            } else {
                headerTopicNameView.setText(commentModel.title);
                topicNameView.setText(commentModel.title);
                headerGuideBarLayout.setVisibility(View.VISIBLE);
                guideBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With a loaded review the list and more button show; otherwise the loading view shows no-data
     * when online or no-network when offline.
     */
    private void setLoadingAndTips() {
        if (detailModel != null && detailModel.review != null) {
            getTitleBar().getIvRight().setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.VISIBLE);
            loadingView.hide();
        } else {
            refreshListView.setVisibility(View.INVISIBLE);
            if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
        // The no-network toast shows only when content is on screen, since otherwise the loading
        // view already says so.
        if (loadingView.getVisibility() != View.VISIBLE) { // 页面没问题时，才显示toast
            if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                ToastUtils.showResource(activity, R.string.network_broken);
            }
        }

        bindFooterAndCommentTipsView();
    }

    private void bindFooterAndCommentTipsView() {
        // No replies hides the paging footer and shows the tip that invites a reply.
        if (detailModel == null || detailModel.references == null || detailModel.references.size() == 0) {
            footerView.setVisibility(View.GONE);
            noCommentTipsView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            noCommentTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the row for a goto id; a match returns its index with found true. On a miss it reports
     * the reply as deleted and returns the nearest later row instead.
     */
    public CommentFoundResult findPositionByCommentId(List<TopicDetailCommentModel> reviews, int targetId) {
        CommentFoundResult result = new CommentFoundResult();
        int count = reviews.size();
        for (int i = 0; i < count; i++) {
            int id = reviews.get(i).id;
            if (targetId == id) {
                result.found = true;
                result.position = i;
                return result;
            }
        }
        result.found = false;
        // A miss is treated as a deleted reply: it is announced on EventBus and to the message
        // module, and a toast follows 300 ms later unless the page is closing.
        EventBus.getDefault().post(new TopicCommentDeleteEvent(targetId));
        ProtocolInterpreter.getDefault().create(IMessageFunction.class).postTopicCommentDeleteEvent(targetId);
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!finished) {
                    ToastUtils.showResource(activity, R.string.topic_sub_comment_has_been_deleted);
                }
            }
        }, 300);
        // Falls back to the first reply with a larger id: for ids 5, 8, 12 and target 10 that is
        // index 2; target 20 also gives 2, the last index, and an empty list gives -1.
        for (int i = 0; i < count; i++) {
            int id = reviews.get(i).id;
            if (id > targetId) {
                result.position = i;
                return result;
            }
        }
        result.position = count - 1;
        return result;
    }

    /**
     * The main comment is shown only in pageMode 1, when the list starts from the first reply.
     */
    private void updateMainComment() {
        if (pageMode == 1) {
            mainCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mainCommentLayout.setVisibility(View.GONE);
        }
    }

    private boolean isGuideBarShown() {
        // Uses the header copy of the guide bar, which stays visible whenever the bar is enabled
        // for this page.
        return headerGuideBarLayout.getVisibility() == View.VISIBLE;
    }

    public void onEventMainThread(GetTopicCommentDetailEvent event) {
        if (event.getRequestTime() == requestTime) {
            loadingView.hide();
            // Every loading indicator is stopped first, whether or not the load succeeded.
            refreshListView.onRefreshComplete();
            ListFooterUtil.getInstance().updateState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
            topLoadingLayout.setVisibility(View.GONE);
            // A load without a goto target starts from the first reply, so the page mode is reset
            // to 1.
            boolean isReset = event.getGotoId() <= 0;
            if (event.isSuccess() && event.getDetailModel() != null) {
                TopicCommentDetailModel theDetailModel = event.getDetailModel();
                detailModel.review = theDetailModel.review;
                detailModel.user_info = theDetailModel.user_info;
                adapter.setNoTalking(theDetailModel.isNoTalking());
                // The reply target goes back to the main comment, keeping any highlight.
                resetReplyTarget(false);
                if (blockModel == null && event.getBlockModel() != null) {
                    blockModel = event.getBlockModel();
                    initWriteCommentUI(blockModel);
                }
                bindData(theDetailModel.review);
                if (theDetailModel.references != null) {
                    // The list is cleared and refilled in place because the adapter holds the same
                    // list object.
                    detailModel.references.clear();
                    detailModel.references.addAll(theDetailModel.references);
                    adapter.setMainComment(theDetailModel.review);
                    adapter.notifyDataSetChanged();
                } else {
                    theDetailModel.references = new ArrayList<>();
                }

                if (isReset) {
                    pageMode = 1;
                } else {
                    // With a goto target, fewer than 20 replies means the load reached the start
                    // of the thread (pageMode 1); 20 or more means earlier replies may exist above
                    // (pageMode 2).
                    if (theDetailModel.references.size() < 20) {
                        pageMode = 1;
                    } else {
                        pageMode = 2;
                    }
                }

                showKeyboard(event.getGotoId());

                updateMainComment();
            }
            setLoadingAndTips();
        }
    }

    public void onEventMainThread(BlockAddEvent event) {
        // Only a join of this page's block counts; with no block held the id to match is 0.
        if(StringUtils.isEmpty(event.blockId)){
            return;
        }
        if (StringUtils.toInt(event.blockId) != getReferenceBlockId()) {
            return;
        }
        HttpResult result = event.httpResult;
        if (result != null && result.isSuccess() && blockModel != null) {
            // The joined flag is changed locally and the write-comment UI is refreshed instead of
            // reloading the block.
            blockModel.is_joined = true;
            initWriteCommentUI(blockModel);
        }
    }

    public void onEventMainThread(BlockRemoveEvent event) {
        // blockId is compared directly here, without the string conversion the join event needs.
        if (event.blockId != getReferenceBlockId()) {
            return;
        }
        HttpResult result = event.httpResult;
        if (result != null && result.isSuccess() && blockModel != null) {
            blockModel.is_joined = false;
            initWriteCommentUI(blockModel);
        }
    }

    /**
     * With a block and a review, the bottom bar is shown and the target reset to the main comment,
     * unless the edit bar is open so an active reply is not disturbed; otherwise the bottom bar is
     * hidden.
     */
    private void initWriteCommentUI(BlockModel blockModel) {
        try {
            if (blockModel != null && detailModel.review != null) {
                if (!watchLayout.isShowEditBar()) {
                    replyToId = referencedId;
                    commentEditText.setHint("@" + detailModel.review.publisher.screen_name + ":");
                    updateFakeCommentView(); // 更新虚假输入框字数
                    showBottomBar(true, true);
                }
            }else{
                showBottomBar(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getReferenceBlockId() {
        return blockModel == null ? 0 : blockModel.id;
    }

    public void onEventMainThread(PostTopicCommentEvent event) {
        if (event.getRequestTime() != requestTime) {
            return;
        }
        if (event.isSuccess()) {
            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "plxq-hf");
            resetReplyTarget(true);
            // After a successful post the draft and target are reset, any highlight is cleared and
            // the input collapsed.
            hideAllAndShowSystemKeyboard();
            TopicReplyModel topicComment = event.getReplyModel();
            if (topicComment != null) {
                if (topicComment.score > 0) {
                    // 显示加分
                    addScoreToast = new AddScoreToast(this, topicComment.score, new Handler(), 1000);
                    addScoreToast.show();
                } else {
                    ToastUtils.showResource(getApplicationContext(), R.string.post_topic_comment_success);
                }

                // 设置回复数
                int replyCount = detailModel.review.referenced_num;
                if (topicComment.reviews != null && detailModel.references != null &&
                        replyCount <= detailModel.references.size() + topicComment.reviews.size()) {
                    detailModel.review.referenced_num = detailModel.references.size() + topicComment.reviews.size();
                } else {
                    detailModel.review.referenced_num++;
                }

                bindReplyCountStr(detailModel.review.referenced_num);
                // Returned replies are appended only in pageMode 1; in pageMode 2 only the count
                // changes.
                if (pageMode == 1 && topicComment.reviews != null && topicComment.reviews.size() > 0) {
                    detailModel.references.addAll(topicComment.reviews);
                    bindFooterAndCommentTipsView();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Points the next reply at the main comment and clears the draft; nothing happens without a
     * publisher name for the hint.
     */
    private void resetReplyTarget(boolean scrollToRemove) {
        if (detailModel.review == null || detailModel.review.publisher == null
                || StringUtils.isEmpty(detailModel.review.publisher.screen_name)) {
            return;
        }
        replyToId = referencedId;
        commentEditText.setHint("@" + detailModel.review.publisher.screen_name + ":");
        commentEditText.setText("");
        if (scrollToRemove) {
            scrollToRemove();
        }
    }

    /**
     * Handles both directions of paging: load-more results are appended, top results are
     * prepended.
     */
    public void onEventMainThread(GetTopicSubCommentEvent event) {
        if (event.getRequestTime() != requestTime) {
            return;
        }
        refreshListView.onRefreshComplete();
        ListFooterUtil.getInstance().updateState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
        topLoadingLayout.setVisibility(View.GONE);
        if (event.isLoadMore()) {
            if (event.getDetailModel() != null && event.getDetailModel().references != null && event.getDetailModel().references.size() > 0) {
                detailModel.references.addAll(event.getDetailModel().references);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (event.getDetailModel() != null && event.getDetailModel().references != null) {
                // Pull-to-refresh is re-enabled only when a page came back; refreshData turned it
                // off.
                refreshListView.setPullToRefreshEnabled(true);
                // Fewer than 20 earlier replies means the start of the thread is reached, so the
                // main comment is shown again and top loading stops.
                if (event.getDetailModel().references.size() < 20) {
                    pageMode = 1;
                    updateMainComment();
                }
                // Inserting at index 0 keeps the list in step with the adapter; the selection then
                // moves to the number of inserted replies minus one.
                detailModel.references.addAll(0, event.getDetailModel().references);
                adapter.notifyDataSetChanged();

                // 设置listview选中位置
                listView.setSelectionFromTop(event.getDetailModel().references.size() - 1, isGuideBarShown() ? guideBarHeight : 0);
            }
        }

        setLoadingAndTips();
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        super.onEventMainThread(event);
        // Clearing the block makes loadCommentDetail fetch it again under the new login, and the
        // page reloads without a goto target.
        blockModel = null;
        loadCommentDetail(true, false, 0);
    }

    /**
     * Opens the comment menu for the comment; the menu's outcome comes back as a
     * DeleteReviewEvent.
     */
    private void deleteReview(TopicDetailCommentModel commentModel) {
        TopicDetailController.getInstance().showCommentMenu(activity, commentModel, requestTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addScoreToast != null && addScoreToast.isShowing()) {
            addScoreToast.dismiss();
        }
        // Unregisters the listener added in onCreate and drops the emoji layout's references to
        // this activity.
        ExtendOperationController.getInstance().removeListener(extendOperationListener);
        emojiLayout.setOnEmojiViewShowListener(null);
        emojiLayout.setActivity(null);
    }


    public void onEventMainThread(DeleteReviewEvent event) {
        // reviewType is compared with comment ids and reviewId with this page's requestTime; only
        // a positive reviewType from this page is handled.
        if (event.reviewType <= 0) {
            return;
        }
        if (event.reviewId != requestTime) {
            return;
        }
        // Any other id removes that reply from the list and refreshes the footer and tip.
        if (event.reviewType != referencedId) {
            boolean isSuccess = false;
            Iterator<TopicDetailCommentModel> iterator = detailModel.references.iterator();
            while (iterator.hasNext()) {
                TopicDetailCommentModel item = iterator.next();
                if (item.id == event.reviewType) {
                    detailModel.references.remove(item);
                    isSuccess = true;
                    break;
                }
            }
            if (isSuccess) {
                adapter.notifyDataSetChanged();
                bindFooterAndCommentTipsView();
            }
        } else {
            // When the removed comment is the main comment, the page closes after 500 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    /**
     * Sends the main comment back to the topic detail with at most getRevealNum replies.
     * Example: a limit of 3 with 10 loaded sends the first 3. If the limit is at least the loaded
     * size, the same list is shared.
     */
    private void syncCommentToTopicDetail() {
        if (detailModel.review != null) {
            // A null list is replaced with an empty one so the limit comparison below works.
            if (detailModel.references == null) {
                detailModel.references = new ArrayList<>();
            }
            // 同步到话题详情
            TopicDetailCommentModel model = detailModel.review;
            int eventCount = CommunityModuleDoorController.getInstance().getRevealNum();
            if (eventCount >= detailModel.references.size()) {
                model.references = detailModel.references;
            } else {
                model.references = new ArrayList<>();
                for (int i = 0; i <= eventCount - 1; i++) {
                    model.references.add(detailModel.references.get(i));
                }
            }
            // The event carries topicId and referencedId so the receiver can find the comment to
            // update.
            EventBus.getDefault().post(new SyncTopicDetailCommentEvent(topicId, referencedId, model));
        }
    }

    public void onEventMainThread(TopicDeletedEvent event) {
        // Not filtered by requestTime or topic id: any topic deletion event shows the deleted
        // state and closes the page after 500 ms.
        refreshListView.setVisibility(View.INVISIBLE);
        loadingView.setContent(this, LoadingView.STATUS_NODATA, activity.getString(R.string.topic_has_been_deleted));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open edit bar; the next one leaves the page.
        boolean isHandled = hideAllAndShowSystemKeyboard();
        if (!isHandled) {
            super.onBackPressed();
        }
    }

    /**
     * Reconciles the optimistic praise state after the server responds. When the request failed,
     * a state equal to the event's isPraise is flipped back along with the count. Successful
     * events change nothing.
     */
    public void onEventMainThread(PraiseCommentEvent event) {
        if (event.getRequestTime() != requestTime) {
            return;
        }
        if (detailModel == null || detailModel.review == null || detailModel.references == null) {
            return;
        }
        // Only failures are handled; a state that no longer equals the event's isPraise has
        // already been changed by a later click and is left alone.
        if (event.isFailed()) { // 请求失败且状态与请求一致时回滚点赞状态
            TopicDetailCommentModel commentModel = detailModel.review;
            // A reply match refreshes the adapter; the main comment instead updates the header's
            // praise button directly.
            if (commentModel.id != event.getCommentId()) {
                Iterator<TopicDetailCommentModel> iterator = detailModel.references.iterator();
                while (iterator.hasNext()) {
                    TopicDetailCommentModel item = iterator.next();
                    if (item.id == event.getCommentId()) {
                        if (item.has_praise == event.isPraise()) {
                            if (item.has_praise) {
                                item.has_praise = false;
                                item.praise_num--;
                            } else {
                                item.has_praise = true;
                                item.praise_num++;
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            } else {
                if (commentModel.has_praise == event.isPraise()) {
                    if (commentModel.has_praise) {
                        commentModel.has_praise = false;
                        commentModel.praise_num--;
                    } else {
                        commentModel.has_praise = true;
                        commentModel.praise_num++;
                    }
                }
                praiseButton.setPraiseState(commentModel.has_praise);
                praiseButton.setPraiseCount(commentModel.praise_num);
            }
        }
    }
}
