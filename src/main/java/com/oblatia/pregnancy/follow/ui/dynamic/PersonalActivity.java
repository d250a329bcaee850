/*
 * Shows a user's profile page: a header with avatar, name, rank and following/fan counts, a list
 * that switches between a topic tab and a material tab, and a bottom bar for following,
 * unfollowing or leaving the blacklist. onCreate reads the target id from the intent, builds the
 * views and fires three controller requests: profile, first topic page and material. Their results
 * arrive asynchronously through the onEventMainThread handlers, and most of them ignore events
 * whose user id differs from friendId. The single dynamicInfo model holds both lists, and the
 * loading and refresh flags decide which tab is shown when each result lands. Scroll callbacks
 * fade the title bar in and request further topic pages; follow and blacklist actions go through
 * AddFriendController and return as events that update the counts and relationState.
 */
package com.oblatia.pregnancy.follow.ui.dynamic;

import android.text.TextUtils;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.follow.R;
import com.oblatia.follow.data.PersonDynmaicInfoModel;
import com.oblatia.follow.data.PersonalModel;
import com.oblatia.follow.data.TopicModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ParallaxListview;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.pregnancy.follow.base.PregnancyFollowBaseActivity;
import com.oblatia.pregnancy.follow.controller.AddFriendController;
import com.oblatia.pregnancy.follow.controller.PersonalController;
import com.oblatia.pregnancy.follow.event.AddFriendFollowEvent;
import com.oblatia.pregnancy.follow.event.CancelOrAddBlackListEvent;
import com.oblatia.pregnancy.follow.event.DeleteDynamicEvent;
import com.oblatia.pregnancy.follow.event.DeleteFriendFollowEvent;
import com.oblatia.pregnancy.follow.event.GetPersonalInfoEvent;
import com.oblatia.pregnancy.follow.event.LoadDynmaicPeronInfoDataEvent;
import com.oblatia.pregnancy.follow.event.LoadMoreDynmaicPeronInfoDataEvent;
import com.oblatia.pregnancy.follow.event.LoadPersonalMsgEvent;
import com.oblatia.pregnancy.follow.event.ReportPresonalEvent;
import com.oblatia.pregnancy.follow.ui.dynamic.adapter.DynamicAdapter;
import com.oblatia.pregnancy.follow.ui.dynamic.adapter.MaterialAdapter;
import com.oblatia.pregnancy.follow.ui.friend.FansActivity;
import com.oblatia.pregnancy.follow.utils.FollowUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 个人页
 */
public class PersonalActivity extends PregnancyFollowBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ParallaxListview.OnRefreshListener {
    /**
     * Relation codes held in relationState and written back into the profile model after follow
     * and blacklist results. updateRelationState shows the follow bar for every code except
     * ATTENTION and ATTENTION_MUTUAL, and the more-menu adds an unfollow item only for those two.
     */
    public final static int NOATTENTION = 0;// 未关注
    public final static int ATTENTION = 1;// 已关注
    public final static int ATTENTION_ME = 2;// 关注我的人
    public final static int BACKLIST = 3;// 黑名单
    public final static int ATTENTION_MUTUAL = 4;// 互相关注
    public final static int FOR_BACKLIST = 5;// 对方是黑名单
    /**
     * Values of currentTab. MODE_DYNAMIC lists dynamicInfo.homeDynamicModelList through
     * DynamicAdapter; MODE_MATERIAL lists dynamicInfo.personalModels through MaterialAdapter. Both
     * adapters share the one listView, so switching tabs means calling setAdapter.
     */
    private final static int MODE_DYNAMIC = 0;// 动态
    private final static int MODE_MATERIAL = 1;// 素材
    public final static int PREV = 1; // 获取上一页
    public final static int NEXT = 2; // 获取下一页
    /**
     * Static so that toPersonalIntent, a static method, can hand it to the activity it starts.
     * Each launch overwrites it, with null if none is given, so the most recent launch wins. It
     * receives the new relation code after successful unfollow, follow and blacklist changes.
     */
    private static OnFollowListener followListener;
    /**
     * Both controllers must be in place before onCreate's body runs, because readIntentExtras
     * already calls countEntrance and getUserId on mPersonalController.
     */
    @Inject
    public AddFriendController mAddFriendController;
    @Inject
    public PersonalController mPersonalController;
    private LinearLayout alertLayout;
    // titleBar
    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private RelativeLayout leftButtonLayout;
    private RelativeLayout rightButtonLayout;
    private ImageView rightButtonImage;
    private String TAG = "PersonalActivity";
    /**
     * Set to this in onCreate and used as the Context for both adapters and for the avatar
     * preview.
     */
    private Activity activity;
    // 底部
    private LinearLayout statusLayout;
    private LinearLayout attentionLayout;
    private LinearLayout bottomLayout;
    private ImageView attentionImage;
    private TextView attentionLabel;
    // loading
    private LoadingView loadingView;
    // 中间
    private TextView relationHintText;
    // listView
    private ParallaxListview listView;
    private View transparentView;
    // 动态和素材
    private DynamicAdapter dynamicAdapter;
    private MaterialAdapter materialAdapter;
    private LinearLayout footerContainer;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView loadMoreText;
    // 状态
    private boolean isDynamicLoading = false;
    private boolean isPersonalLoading = false;
    private boolean isDestroyed = false;
    /**
     * Created once and never reassigned. Its two lists are cleared and refilled in place, and the
     * same list objects are passed to every new DynamicAdapter and MaterialAdapter. Index lookups
     * in the click handlers therefore use these lists directly.
     */
    private PersonDynmaicInfoModel dynamicInfo = new PersonDynmaicInfoModel();   // 动态或素材的数据集合
    // 传入的数据
    static final String FRIEND_ID_EXTRA = "friend_id";
    /**
     * 0 when the intent carries no id. It is compared with mPersonalController.getUserId() to tell
     * the signed-in user's own page from someone else's, and every request and event filter uses
     * it.
     */
    private int friendId;      // 个人信息ID
    private PersonalModel personalModel;    // 个人信息
    /**
     * Last code stored by updateRelationState. The more-menu item layout, the index mapping in
     * onMenuSelect, the bottom bar's click action and the unfollow result all read it.
     */
    private int relationState;      // 关注状态
    /**
     * Becomes true when updateRelationState receives BACKLIST and false only after a successful
     * removal event. It picks the add or remove wording in the more-menu and the matching confirm
     * dialog.
     */
    private boolean inBlacklist;        // 是否在黑名单里
    /**
     * Computed in readIntentExtras as friendId != the signed-in id. When true, the more button and
     * the status bar are shown and the other user's empty-list hints are used. When false, the
     * material tab shows alertLayout.
     */
    private boolean isSelf;              // 查看他人主页时为true
    /**
     * Entry tag from the "formID" extra. It is reported through countEntrance and passed on to
     * DynamicAdapter and FansActivity; it may be null when the launcher gave none.
     */
    private String formId;          // 入口
    private View headerView;
    // headerView里的控件
    private RelativeLayout rankLayout;
    private TextView rankText;
    private TextView msgText;
    private RelativeLayout attentionOrFansLayout;
    private TextView attentionText;
    private TextView fansText;

    // 动态||素材
    // 动态，素材标签
    private RelativeLayout dynamicMaterialLayout;
    private TextView dynamicTabText;
    private TextView materialTabText;
    private View dynamicSelectView;
    private View materialSelectView;
    private RelativeLayout dynamicTab;
    private RelativeLayout materialTab;

    // 动态，素材标签(吸顶效果的)
    private RelativeLayout dynamicMaterialManLayout;
    private RelativeLayout dynamicManLayout;
    private RelativeLayout materialManLayout;
    //定位动态，素材标签的高度位置
    private int[] dynamicTabLocation = new int[2];
    /**
     * Latches on the first pre-draw so the tab position is captured only at its initial place.
     * Later frames, after the header has scrolled, would give a smaller y.
     */
    boolean isTabLocated;
    /**
     * Top of the first visible child, saved when scrolling comes to rest. The field written
     * depends on whether the sticky tab row is visible. materialScrollTop is restored when the
     * material tab is opened on Lollipop and later.
     */
    private int materialScrollTop;
    private int dynamicScrollTop;
    private int currentTab = MODE_DYNAMIC;
    private RelativeLayout defaultBgLayout;
    //头像相关
    private RelativeLayout imgBgLayout;
    private ImageView personalBgImage;
    private LoaderImageView headImage;
    private TextView nameText;
    //动态是否全部显示
    private boolean dynamicFitsScreen = true;
    //动态的总高度
    int totalDynamicHeight = 0;
    //刷新动态标识
    private boolean isRefreshingDynamic = false;
    //根布局
    private ResizeLayout rootContainer;
    //头像部分View的高度
    private int imgBgHeight;
    private boolean isNoMoreData;
    /**
     * Raw following count copied from the profile in bindPersonalInfo. updateFollowCount changes
     * it by one per event and redraws the text, so the page need not refetch the profile.
     */
    int attentionCount = 0;

    /**
     * 启动入口
     *
     * @param context
     * @param friendId
     * @param formId
     * @param onFollowListener
     */
    public static void toPersonalIntent(Context context, int friendId, String formId, OnFollowListener onFollowListener) {
        // NEW_TASK lets callers start the page from a non-Activity context such as the
        // application. A friendId of 0 is not written, so readIntentExtras sees its default of 0
        // unless protocol extras supply an id.
        followListener = onFollowListener;
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("formID", formId);
        if (friendId != 0)
            intent.putExtra("friend_id", friendId);
        context.startActivity(intent);
    }

    /**
     * Returns a builder whose start() ends in toPersonalIntent, narrowing its long id to int.
     */
    public static PersonalActivity_ intent(Context context) {
        return new PersonalActivity_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. readIntentExtras sets friendId and isSelf before initViews uses
        // friendId for the long-press check, and before updateTitle and setListener read isSelf.
        // getRlDynamicMaterialHeight needs the header tab row that initViews inflates.
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens instead of panning
        // the content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.layout_personal);
        setTitleBar();
        activity = this;

        readIntentExtras();
        initViews();
        getRlDynamicMaterialHeight();
        updateTitle();
        initEmpty();
        // 加载数据
        initData();
        // Listeners are attached last, once isSelf is known, because setListener shows or hides
        // the more button according to it.
        setListener();

    }

    /**
     * Runs before initViews, so it touches only the status bar and the inherited titleBarCommon,
     * tinting both with the same skin colour.
     */
    public void setTitleBar() {
        int statusBarColor = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(this, statusBarColor, statusBarColor);
        SkinManager.getInstance().setDrawableBackground(titleBarCommon, R.color.red_bn);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @TargetApi(11)
    private void initViews() {
        // Builds two copies of the tab row. One lives in the list header and scrolls with it; the
        // sticky copy, rlDynamicMaterialMan, sits in the activity layout. Both start with the
        // topic tab selected, and all four tab views send clicks to onClick.
        rootContainer = (ResizeLayout) findViewById(R.id.rootContainer);
        transparentView = findViewById(R.id.view_transparent);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_custom_title_bar);
        titleText = (TextView) findViewById(R.id.custom_tv_title);
        leftButtonLayout = (RelativeLayout) findViewById(R.id.rl_custom_iv_left);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.rl_custom_iv_right);
        rightButtonImage = (ImageView) findViewById(R.id.custom_iv_right);


        // The custom title bar starts fully transparent, and onScroll fades it in as the header
        // moves up. setAlpha exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            titleBarLayout.setAlpha(0.0f);
        }
        // The header is inflated with a null parent, so its root layout params are left for the
        // ListView to supply when it is added as a header.
        LayoutInflater mInflater = ViewFactory.from(FollowApp.getContext()).getLayoutInflater();
        headerView = mInflater.inflate(R.layout.layout_personal_head, null);
        //初始化动态素材和标签
        dynamicMaterialLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlDynamicMaterial);

        dynamicMaterialManLayout = (RelativeLayout) findViewById(R.id.rlDynamicMaterialMan);
        materialTab = (RelativeLayout) headerView
                .findViewById(R.id.rlMaterial);
        dynamicTab = (RelativeLayout) headerView
                .findViewById(R.id.rlDynamic);

        dynamicSelectView = headerView
                .findViewById(R.id.view_select_dynamic);
        materialSelectView = headerView
                .findViewById(R.id.view_select_material);
        materialTabText = (TextView) headerView
                .findViewById(R.id.tvMaterial);
        dynamicTabText = (TextView) headerView
                .findViewById(R.id.tvDynamic);
        materialManLayout = (RelativeLayout) findViewById(R.id.rlMaterialMan);
        dynamicManLayout = (RelativeLayout) findViewById(R.id.rlDynamicMan);

        dynamicTab.setSelected(true);
        materialTab.setSelected(false);

        dynamicManLayout.setSelected(true);
        materialManLayout.setSelected(false);

        dynamicTab.setOnClickListener(this);
        materialTab.setOnClickListener(this);
        dynamicManLayout.setOnClickListener(this);
        materialManLayout.setOnClickListener(this);


        imgBgLayout = (RelativeLayout) headerView.findViewById(R.id.rlImgBg);
        // The header image takes a third of the screen height, and the avatar a third of that. For
        // example, a 1920 px screen gives 640 px for the image and 213 px for the avatar, with its
        // circle frame 223 px, 10 px larger.
        int headBgHeight = DeviceUtils.getScreenHeight(this) / 3;
        personalBgImage = (ImageView) headerView.findViewById(R.id.ivPersonalBg);
        personalBgImage.setOnClickListener(this);
        ImageView ivCircle = (ImageView) headerView.findViewById(R.id.ivCircle);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) personalBgImage.getLayoutParams();
        // The image height is overridden only for a positive value; if the screen height reads as
        // 0, the height from the layout file stays.
        if (headBgHeight > 0) {
            bgParams.height = headBgHeight;
        }
        personalBgImage.requestLayout();
        int photoWidthAndHeight = headBgHeight / 3;
        RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(photoWidthAndHeight + 10, photoWidthAndHeight + 10);
        photoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout rl_head_circle = (RelativeLayout) headerView.findViewById(R.id.rlPersonalPhotoBg);
        rl_head_circle.setLayoutParams(photoLayoutParams);
        alertLayout = (LinearLayout) findViewById(R.id.ll_alert);

        headImage = (LoaderImageView) headerView.findViewById(R.id.ivPersonalHead);
        photoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(photoWidthAndHeight, photoWidthAndHeight);
        headImage.setLayoutParams(lp);
        headImage.setOnClickListener(this);
        nameText = (TextView) headerView.findViewById(R.id.tvPersonalName);
        rankLayout = (RelativeLayout) headerView.findViewById(R.id.rlRank);
        rankText = (TextView) headerView.findViewById(R.id.tvRank);
        // The name may use at most two fifths of the screen width, for example 432 px on a 1080 px
        // screen, before the TextView wraps or truncates it.
        int nameTextMaxLength = DeviceUtils.getScreenWidth(this) * 2 / 5;
        nameText.setMaxWidth(nameTextMaxLength);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            nameText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }
        msgText = (TextView) headerView.findViewById(R.id.tvPersonalMsg);
        // INVISIBLE rather than GONE keeps the message row's space reserved, so the header does
        // not jump when bindPersonalInfo fills in or clears the text.
        msgText.setVisibility(View.INVISIBLE);

        // Sizes in sp chosen by screen width. A 1080 px width falls past every band and gives 18
        // for the name and 14 for the message.
        int windowWidth = DeviceUtils.getScreenWidth(this);
        int msgTextSize = getTextSizeForWidth(windowWidth, 1);
        int nameTextSize = getTextSizeForWidth(windowWidth, 0);
        nameText.setTextSize(nameTextSize);
        msgText.setTextSize(msgTextSize);

        //初始化个人部分的关注和粉丝信息
        attentionOrFansLayout = (RelativeLayout) headerView.findViewById(R.id.rlAttentionOrFans);
        attentionText = (TextView) headerView.findViewById(R.id.tvAttention);
        attentionText.setOnClickListener(this);
        fansText = (TextView) headerView.findViewById(R.id.tvFans);
        fansText.setOnClickListener(this);


        statusLayout = (LinearLayout) findViewById(R.id.llPersonalStatus);
        attentionLayout = (LinearLayout) findViewById(R.id.llPersonalAttention);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        attentionLayout.setOnClickListener(this);
        attentionImage = (ImageView) findViewById(R.id.imgPersonalAttention);
        attentionLabel = (TextView) findViewById(R.id.tvPersonalAttention);

        // The loading/empty view lives inside the list header, so it scrolls with the list and
        // stays present whichever adapter is set. Tapping it retries, as wired in setListener.
        loadingView = (LoadingView) headerView.findViewById(R.id.loadingView);
        loadingView.hide();
        listView = (ParallaxListview) findViewById(R.id.personal_list);
        defaultBgLayout = (RelativeLayout) findViewById(R.id.defaultBgRlayout);
        // The plain background block below the title is a quarter of the screen height, for
        // example 480 px on a 1920 px screen.
        int defaultHead = DeviceUtils.getScreenHeight(getApplicationContext()) / 4;
        defaultBgLayout.getLayoutParams().height = defaultHead;
        defaultBgLayout.requestLayout();
        defaultBgLayout.setBackgroundResource(R.color.red_b);
        LayoutInflater mInflater1 = ViewFactory.from(FollowApp.getContext()).getLayoutInflater();
        footerView = mInflater1.inflate(R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);

        // The footer view is wrapped in a container that is added only once and is not selectable.
        // Hiding footerView collapses the footer without removing it from the list, so
        // showFooterState can bring it back.
        footerContainer = new LinearLayout(this);
        LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, fp);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerContainer, null, false);
        }
        // The header is added before any adapter is set, so position 0 of every list is the header
        // and data rows start at 1; the item click and long-press handlers subtract one for this.
        listView.addHeaderView(headerView);
        listView.setScaleView(personalBgImage);
        listView.setRefreshView(ivCircle);
        // Starts with a topic adapter over the still-empty list, so the header shows before any
        // data arrives.
        setRlDynamicAdapter();
        relationHintText = (TextView) findViewById(R.id.tvRelationHint);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // Long-press deletion is wired only when friendId equals the signed-in id, which is the
        // user's own page.
        if (friendId == mPersonalController.getUserId()) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    // Only topic rows react. Position 0 is the header, and a position past the
                    // list size is the footer; for example, with 5 topics, position 3 maps to
                    // index 2, while position 6 (the footer) is skipped.
                    if (currentTab == MODE_DYNAMIC) {
                        if (position > 0) {
                            try {
                                if (position <= dynamicInfo.homeDynamicModelList
                                        .size()) {
                                    TopicModel topic = dynamicInfo.homeDynamicModelList
                                            .get(position - 1);
                                    showDeleteDialog(topic);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    public void showDeleteDialog(final TopicModel topic) {
        // Opens a one-item bottom menu. Choosing that item (index 0) asks for confirmation, then
        // deletes through the admin or the own-topic path, depending on canDeleteTopic(). The list
        // itself is updated later by the DeleteDynamicEvent handler, not here.
        List<BottomMenuModel> optionsDialogMenuModels = new ArrayList<BottomMenuModel>();
        BottomMenuModel optionsDialogMenuModel = new BottomMenuModel();
        optionsDialogMenuModel.text = "删除";
        optionsDialogMenuModels.add(optionsDialogMenuModel);
        BottomMenuDialog optionsDialog = new BottomMenuDialog(this, optionsDialogMenuModels);
        optionsDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String text) {
                switch (index) {
                    case 0:
                        String msgContent = mPersonalController.canDeleteTopic() ? "是否确定删除话题？" : "是否确定删除话题？";
                        XiuAlertDialog dialog = new XiuAlertDialog(PersonalActivity.this, "提示", msgContent);
                        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {
                                if (mPersonalController.canDeleteTopic()) {
                                    mPersonalController.deleteTopicAsAdmin(PersonalActivity.this, topic);
                                } else {
                                    mPersonalController.deleteOwnTopic(PersonalActivity.this, topic);
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
        optionsDialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        optionsDialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        optionsDialog.show();
    }


    /**
     * Applies to deletions from any source, since no user id is checked. The topic adapter is
     * notified even when the material tab is the one shown.
     */
    public void onEventMainThread(DeleteDynamicEvent event) {
        //更新话题
        for (TopicModel model : dynamicInfo.homeDynamicModelList) {
            if (model.topic_id == event.topic.topic_id) {
                // Only the first topic with a matching id is removed. Breaking straight after
                // remove also keeps the for-each from advancing over a list that has just been
                // changed, which would throw ConcurrentModificationException.
                dynamicInfo.homeDynamicModelList.remove(model);
                break;
            }
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    //获取动态和素材标签在窗口中的位置
    public void getRlDynamicMaterialHeight() {

        // The listener stays registered and returns true on every frame so drawing always
        // proceeds. The isTabLocated flag limits it to recording the position once, on the first
        // frame.
        dynamicMaterialLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!isTabLocated) {
                    dynamicMaterialLayout.getLocationInWindow(dynamicTabLocation);
                    isTabLocated = true;
                }
                return true;
            }

        });
    }

    /**
     * The three requests are independent, and their result events can arrive in any order. For
     * that reason the topic handler and the material handler each check the other's data or
     * loading flag before choosing which tab to show.
     */
    private void initData() {
        //加载个人信息
        loadPersonalInfo();
        // 加载动态
        loadDynamicPeronInfoData(false);
        //加载素材
        loadPeronInfoTempData();

        // imgBgLayout has not been laid out yet, so it is measured here with unspecified specs.
        // imgBgHeight, the divisor for the title-bar fade in onScroll, is then ready before the
        // first scroll callback.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        imgBgLayout.measure(w, h);
        imgBgHeight = imgBgLayout.getMeasuredHeight();
    }

    /**
     * 获取动态信息
     *
     * @param event
     */
    public void onEventMainThread(LoadDynmaicPeronInfoDataEvent event) {
        // A non-empty result replaces the topic list in place. A null or empty result keeps the
        // old items and, outside a refresh, sets the footer to its no-more text.
        if (event.userId != friendId)
            return;
        isDynamicLoading = false;
        PersonDynmaicInfoModel personDynmaicInfoModel = event.info;
        if (personDynmaicInfoModel != null && personDynmaicInfoModel.homeDynamicModelList != null && personDynmaicInfoModel.homeDynamicModelList.size() != 0) {
            dynamicInfo.homeDynamicModelList.clear();
            dynamicInfo.homeDynamicModelList.addAll(personDynmaicInfoModel.homeDynamicModelList);
        } else if (!isRefreshingDynamic) {
            showFooterState(2);
        }

        // Tab choice. After a refresh, the topic tab is redrawn even if it is empty. After a first
        // load with no topics, the page switches to the material tab instead.
        // handleSetMaterial(true) also requests material again if none is there yet.
        if (currentTab == MODE_DYNAMIC) {
            if (isRefreshingDynamic) {
                loadingView.hide();
                handleSetDynamic();
                footerView.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.GONE);
            } else {
                if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, "咦？网络不见了，请检查网络连接");
                }
                if (dynamicInfo.homeDynamicModelList.size() == 0) {//动态没有内容
                    handleSetMaterial(true);
                } else {
                    loadingView.hide();
                    handleSetDynamic();
                }
            }
        }
        listView.b();
        // Reset only after the branches above have read it, so the next result is treated as a
        // plain load unless a new refresh sets it again.
        isRefreshingDynamic = false;
    }

    /**
     * Always asks for the first page, with a null date and cursor 0, so the result replaces the
     * list rather than extending it. Unlike loadDynamicPage, it does not check isDynamicLoading
     * itself; onRefresh does that before calling it.
     */
    public void loadDynamicPeronInfoData(boolean isRefreshingDynamic) {
        this.isRefreshingDynamic = isRefreshingDynamic;
        isDynamicLoading = true;
        listView.a();
        mPersonalController.loadDynamics(null, 2, 0L, friendId);
    }

    /**
     * 获取素材
     *
     * @param e 素材数据
     */
    public void onEventMainThread(GetPersonalInfoEvent e) {
        // Non-empty material replaces the list in place; an empty result keeps the old items. The
        // page falls back to the material tab only when no topics are held and no topic request is
        // pending, so whichever first-load result arrives last decides the tab.
        if (e.userId != friendId)
            return;
        isPersonalLoading = false;
        PersonDynmaicInfoModel personDynmaicInfoModel = e.info;
        if (personDynmaicInfoModel != null && personDynmaicInfoModel.personalModels != null && personDynmaicInfoModel.personalModels.size() != 0) {
            dynamicInfo.personalModels.clear();
            dynamicInfo.personalModels.addAll(personDynmaicInfoModel.personalModels);
            if (materialAdapter != null) {
                materialAdapter.notifyDataSetChanged();
            }
        }

        loadingView.hide();

        if ((dynamicInfo.homeDynamicModelList == null || dynamicInfo.homeDynamicModelList.size() <= 0) && !isDynamicLoading) {
            handleSetMaterial();
        }
        listView.b();
    }

    public void loadPeronInfoData() {
        isPersonalLoading = true;
        listView.a();
        mPersonalController.loadForums(friendId);
    }

    /**
     * Same request as loadPeronInfoData without the listView call; initData uses it for the first
     * load.
     */
    public void loadPeronInfoTempData() {//no notify
        isPersonalLoading = true;
        mPersonalController.loadForums(friendId);
    }

    /**
     * Tab click entry point. It matches handleSetDynamic() except when the topic list is empty:
     * then it installs a new adapter over that empty list and starts a refresh load.
     */
    public void handleSetDynamic(boolean isFromRefresh) {
        currentTab = MODE_DYNAMIC;
        // 更新列表，改选项卡背景
        alertLayout.setVisibility(View.GONE);
        materialTab.setSelected(false);
        dynamicTab.setSelected(true);
        materialManLayout.setSelected(false);
        dynamicManLayout.setSelected(true);
        dynamicTabText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        materialTabText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));

        // 更新列表
        if (dynamicInfo != null && dynamicInfo.homeDynamicModelList.size() > 0) {
            loadingView.hide();

            setRlDynamicAdapter();
            getTotalDynamic();//获取总的高度
        } else {
            // Empty state: offline shows the no-network status first. Otherwise, isSelf true
            // (someone else's page) shows personal_empty_hint, and the own page shows
            // personal_empty_hint_me.
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else if (isSelf) {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_hint));
            } else {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_hint_me));
            }
            if (dynamicInfo != null) {
                dynamicAdapter = new DynamicAdapter(activity, dynamicInfo.homeDynamicModelList, formId, mPersonalController, false);
                listView.setAdapter(dynamicAdapter);
                // Loading with the refresh flag keeps the result handler on the topic tab even if
                // topics are still empty, so a tab click does not bounce to the material tab.
                loadDynamicPeronInfoData(true);
            }
            // 加载动态列表
        }

    }

    /**
     * Called from the topic result handler. It never starts a load itself, so it cannot trigger
     * the handler again.
     */
    public void handleSetDynamic() {
        currentTab = MODE_DYNAMIC;
        // 更新列表，改选项卡背景
        alertLayout.setVisibility(View.GONE);
        materialTab.setSelected(false);
        dynamicTab.setSelected(true);
        materialManLayout.setSelected(false);
        dynamicManLayout.setSelected(true);
        dynamicTabText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        materialTabText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));

        // 更新列表
        if (dynamicInfo != null && dynamicInfo.homeDynamicModelList.size() > 0) {
            loadingView.hide();
            setRlDynamicAdapter();
            getTotalDynamic();//获取总的高度
        } else {
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else if (isSelf) {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_hint));
            } else {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_hint_me));
            }
        }

    }

    /**
     * Builds a new adapter on every call over the same list object and sets it on the shared
     * listView, replacing whichever tab's adapter was there.
     */
    public void setRlDynamicAdapter() {
        dynamicAdapter = new DynamicAdapter(activity, dynamicInfo.homeDynamicModelList, formId, mPersonalController, false);
        listView.setAdapter(dynamicAdapter);
    }

    /**
     * Sums the row heights once. Each row is inflated through getView with no recycled view,
     * measured unconstrained, and counted together with one divider. For example, 5 rows of 300 px
     * with 1 px dividers give 1505. Because a non-zero total skips the loop, later list changes do
     * not update it.
     */
    public void getTotalDynamic() {
        try {
            if (totalDynamicHeight == 0) {
                int count = dynamicAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    View listItem = dynamicAdapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalDynamicHeight += listItem.getMeasuredHeight() + listView.getDividerHeight();
                }
            }
            // Marks dynamicFitsScreen false once the rows plus the tab row's y exceed the screen.
            // For example, 1505 + 600 = 2105 is more than 1920. The flag starts true, is never set
            // back, and goes to MaterialAdapter.setHideEmpty.
            if (totalDynamicHeight + dynamicTabLocation[1] > DeviceUtils.getScreenHeight(getApplicationContext())) {
                dynamicFitsScreen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the material tab. showFooterState(-1) hides the footer view, so the topic-paging
     * footer does not show under material rows.
     */
    public void handleSetMaterial() {
        currentTab = MODE_MATERIAL;
        // 更新列表
        if (!isSelf) {
            alertLayout.setVisibility(View.VISIBLE);
        }
        materialTab.setSelected(true);
        dynamicTab.setSelected(false);
        materialManLayout.setSelected(true);
        dynamicManLayout.setSelected(false);
        dynamicTabText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        materialTabText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        // The material adapter gets the tab row's y and the fit flag at creation time, so it sees
        // the values current when the tab is opened.
        showFooterState(-1);
        if (dynamicInfo != null && dynamicInfo.personalModels.size() > 0) {
            loadingView.hide();
            listView.b();
            materialAdapter = new MaterialAdapter(activity, dynamicInfo.personalModels, dynamicTabLocation[1], mAddFriendController);
            materialAdapter.setHideEmpty(dynamicFitsScreen);
            listView.setAdapter(materialAdapter);

            // Lollipop and later: with the sticky row visible, the header's top is placed (tab y −
            // 75 dp) above the list top. For example, a y of 900 px and 75 dp = 225 px at 3×
            // density give −675, leaving the tab row near the top. Otherwise the saved
            // materialScrollTop is restored. Older versions jump to row 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (dynamicMaterialManLayout.getVisibility() == View.VISIBLE) {
                    listView.setSelectionFromTop(0, -(dynamicTabLocation[1] - DeviceUtils.dip2px(getApplicationContext(), 75)));
                } else {
                    listView.setSelectionFromTop(0, materialScrollTop);
                }
            } else {
                if (dynamicMaterialManLayout.getVisibility() == View.VISIBLE) {
                    listView.setSelection(0);
                } else {
                    listView.setSelection(0);
                }
            }

        } else {
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else if (isSelf) {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_nodata));
            } else {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_nodata));
            }
        }

    }

    /**
     * Tab click entry point. It differs from handleSetMaterial() only when there is no material:
     * it installs an adapter over the empty list and requests material, which returns through
     * GetPersonalInfoEvent.
     */
    public void handleSetMaterial(boolean isFromRefresh) {
        currentTab = MODE_MATERIAL;
        // 更新列表
        if (!isSelf) {
            alertLayout.setVisibility(View.VISIBLE);
        }
        materialTab.setSelected(true);
        dynamicTab.setSelected(false);
        materialManLayout.setSelected(true);
        dynamicManLayout.setSelected(false);
        dynamicTabText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        materialTabText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        showFooterState(-1);
        if (dynamicInfo != null && dynamicInfo.personalModels.size() > 0) {
            loadingView.hide();
            listView.b();
            materialAdapter = new MaterialAdapter(activity, dynamicInfo.personalModels, dynamicTabLocation[1], mAddFriendController);
            materialAdapter.setHideEmpty(dynamicFitsScreen);
            listView.setAdapter(materialAdapter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (dynamicMaterialManLayout.getVisibility() == View.VISIBLE) {
                    listView.setSelectionFromTop(0, -(dynamicTabLocation[1] - DeviceUtils.dip2px(getApplicationContext(), 75)));
                } else {
                    listView.setSelectionFromTop(0, materialScrollTop);
                }
            } else {
                if (dynamicMaterialManLayout.getVisibility() == View.VISIBLE) {
                    listView.setSelection(0);
                } else {
                    listView.setSelection(0);
                }
            }

        } else {
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else if (isSelf) {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_nodata));
            } else {
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.personal_empty_nodata));
            }
            // 加载帖子信息
            if (dynamicInfo != null) {
                // An adapter over the empty list is set before the request, so the list shows the
                // material layout at once and the empty state sits in the header above it.
                materialAdapter = new MaterialAdapter(activity, dynamicInfo.personalModels, dynamicTabLocation[1], mAddFriendController);
                materialAdapter.setHideEmpty(dynamicFitsScreen);
                listView.setAdapter(materialAdapter);
                // 加载个人信息
                loadPeronInfoData();
            }
        }

    }

    private void initEmpty() {
    }

    public void setListener() {
        // Tapping the loading/empty view retries the current tab's load and, while no profile has
        // arrived, the profile as well. The offline toast is only a hint; the requests are sent
        // anyway.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetWorkStatusUtils.isNetworkAvailable(PersonalActivity.this)) {
                    ToastUtils.showToast(PersonalActivity.this, "咦？网络不见了，请检查网络连接");
                }

                // 加载信息
                if (currentTab == MODE_DYNAMIC)
                    loadDynamicPeronInfoData(true);
                else
                    loadPeronInfoData();
                if (personalModel == null) {
                    loadPersonalInfo();
                }

            }
        });
        leftButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The more button is shown only when isSelf is true, which per readIntentExtras means the
        // page belongs to another user.
        if (isSelf) {
            rightButtonImage.setVisibility(View.VISIBLE);
            rightButtonLayout.setVisibility(View.VISIBLE);
        } else {
            rightButtonImage.setVisibility(View.GONE);
            rightButtonLayout.setVisibility(View.GONE);
        }

        rightButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order: signed in, then nickname set, then the menu. Each failed
                // check sends the user to login or to nickname setup. The menu is built only when
                // isSelf is true and a profile has arrived.
                AnalysisClickAgent.onEvent(FollowApp.getContext(), "trzy-gd");
                LogUtils.i(TAG, "right click");
                if (!mPersonalController.isLogined()) {
                    ToastUtils.showToast(PersonalActivity.this,
                            getResources().getString(
                                    R.string.login_if_youwant_something));
                    YouMentEventUtils.getInstance().onEvent(getApplicationContext(),
                            "tc-dlcz", -334, "");
                    mPersonalController.jumpLogin();
                } else if (StringUtils.isNull(mAddFriendController
                        .getNickName())) {
                    ToastUtils.showToast(PersonalActivity.this,
                            getString(R.string.not_nickname_set_yet));
                    mAddFriendController.jumpNickname(
                            PersonalActivity.this);
                } else {
                    if (isSelf) {
                        hideRecordDialog();
                        if (personalModel != null) {
                            List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
                            // The menu layout depends on the relation. With ATTENTION or
                            // ATTENTION_MUTUAL, the items are [unfollow, blacklist, report];
                            // otherwise they are [blacklist, report]. Each dialog builds its own
                            // list, so it reflects relationState at the moment of opening.
                            if (relationState == ATTENTION || relationState == ATTENTION_MUTUAL) {
                                BottomMenuModel menuModel1 = new BottomMenuModel();
                                menuModel1.text = "取消关注";
                                list.add(menuModel1);
                            }

                            String textResId;
                            BottomMenuModel menuModel2 = new BottomMenuModel();
                            if (inBlacklist) {// 已经在黑名单中
                                textResId = "解除黑名单";
                            } else {
                                textResId = "加入黑名单";
                            }
                            if (textResId != null && !textResId.equals("")) {
                                menuModel2.text = textResId;
                            }
                            list.add(menuModel2);
                            BottomMenuModel menuModel3 = new BottomMenuModel();
                            menuModel3.text = "举报";
                            list.add(menuModel3);
                            BottomMenuDialog dialog = new BottomMenuDialog(PersonalActivity.this, list);
                            dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

                                @Override
                                public void onMenuSelect(int index, String text) {
                                    // Maps the index back with the same relationState test used to
                                    // build the list. For example, when following, index 1 is the
                                    // blacklist item; when not following, index 0 is.
                                    if (relationState == ATTENTION || relationState == ATTENTION_MUTUAL) {
                                        if (index == 0) {
                                            PhoneProgressDialog.a(PersonalActivity.this, "取消关注中", null);
                                            mAddFriendController.deleteFollow(PersonalActivity.this, friendId, 4, 0,
                                                    personalModel.d, personalModel.c);
                                        } else if (index == 1) {
                                            if (!mPersonalController.isLogined()) {
                                                ToastUtils.showToast(
                                                        PersonalActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.login_if_youwant_something));
                                                YouMentEventUtils
                                                        .getInstance()
                                                        .onEvent(getApplicationContext(),
                                                                "tc-dlcz",
                                                                -334, "");
                                                mPersonalController.jumpLogin();
                                            } else {
                                                showBlacklistDialog();
                                            }
                                        } else if (index == 2) {
                                            if (!mPersonalController.isLogined()) {
                                                ToastUtils.showToast(
                                                        PersonalActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.login_if_youwant_something));
                                                YouMentEventUtils
                                                        .getInstance()
                                                        .onEvent(getApplicationContext(),
                                                                "tc-dlcz",
                                                                -334, "");
                                                mPersonalController.jumpLogin();
                                            } else {
                                                showReportDialog();
                                            }
                                        }
                                    } else {
                                        if (index == 0) {
                                            if (!mPersonalController.isLogined()) {
                                                ToastUtils.showToast(
                                                        PersonalActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.login_if_youwant_something));
                                                YouMentEventUtils
                                                        .getInstance()
                                                        .onEvent(getApplicationContext(),
                                                                "tc-dlcz",
                                                                -334, "");
                                                mPersonalController.jumpLogin();
                                            } else {
                                                showBlacklistDialog();
                                            }
                                        } else if (index == 1) {
                                            if (!mPersonalController.isLogined()) {
                                                ToastUtils.showToast(
                                                        PersonalActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.login_if_youwant_something));
                                                YouMentEventUtils
                                                        .getInstance()
                                                        .onEvent(getApplicationContext(),
                                                                "tc-dlcz",
                                                                -334, "");
                                                mPersonalController.jumpLogin();
                                            } else {
                                                showReportDialog();
                                            }
                                        }

                                    }
                                }
                            });
                            dialog.show();

                        }
                    } else {
                        if (personalModel != null) {
                        }

                    }
                }
            }
        });
    }

    /**
     * Next-page results are appended to the same list after the earlier pages, and the adapter is
     * notified. The footer is then set from whether this page brought any topics.
     */
    public void onEventMainThread(LoadMoreDynmaicPeronInfoDataEvent event) {
        if (event.userId != friendId)
            return;
        isDynamicLoading = false;
        List<TopicModel> homeDynamicModelList = event.topics;

        if (homeDynamicModelList != null && homeDynamicModelList.size() > 0) {
            dynamicInfo.homeDynamicModelList.addAll(homeDynamicModelList);
            dynamicAdapter.notifyDataSetChanged();
            showFooterState(0);
        } else {
            showFooterState(2);
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "咦？网络不见了，请检查网络连接");
        }
        listView.b();
    }

    /**
     * 获取下一页动态
     */
    private void loadDynamicPage(String published_date, long topic_id) {
        // The cursor is the date and id of the last loaded topic, taken by onScrollStateChanged.
        // The flag drops a request while another topic request is still pending.
        if (!isDynamicLoading) {
            isDynamicLoading = true;
            mPersonalController.loadMoreDynamics(published_date, 2, topic_id, friendId);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads the profile, then reloads only the tab on screen,
        // skipping it while that tab's own request is still running.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "咦？网络不见了，请检查网络连接");
        }
        // 加载个人信息
        loadPersonalInfo();
        // 加载动态信息feed
        if (currentTab == MODE_DYNAMIC) {

            if (!isDynamicLoading) {
                loadDynamicPeronInfoData(true);
            }
        } else {
            if (!isPersonalLoading) {
                loadPeronInfoData();
            }
        }
    }


    /**
     * Reads isSelf, so it must run after readIntentExtras. isSelf true (another user's page) gets
     * the personal title and also paints defaultBgLayout. Both cases tint the custom title bar.
     */
    private void updateTitle() {
        titleBarCommon.setCustomTitleBar(-1);
        if (isSelf) {
            titleText.setText(getResources().getString(
                    R.string.personal));
            SkinManager.getInstance().setDrawableBackground(titleBarLayout, R.color.red_bn);
            SkinManager.getInstance().setDrawableBackground(defaultBgLayout, R.color.red_b);
        } else {
            titleText.setText(getResources().getString(
                    R.string.personal_me));
            SkinManager.getInstance().setDrawableBackground(titleBarLayout, R.color.red_bn);
        }
    }

    /**
     * 个人数据初始化
     */
    private void bindPersonalInfo() {
        // 等级
        if (personalModel.r == -1 || personalModel.r < 0) {
            // The rank row is hidden for any negative value and shown with an "LV" prefix
            // otherwise. Visibility is changed only when it differs from the current state.
            if (rankLayout.getVisibility() == View.VISIBLE) {
                rankLayout
                        .setVisibility(View.GONE);
            }
        } else {
            if (rankLayout.getVisibility() == View.GONE) {
                rankLayout
                        .setVisibility(View.VISIBLE);
            }
            rankText.setText("LV" + personalModel.r);
        }
        // The avatar uses the same drawable as placeholder and failure image, so an empty or
        // broken URL still shows the default picture.
        String headPortrait = personalModel.h;
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.drawable.apk_mine_photo;
        params.failureDrawable = R.drawable.apk_mine_photo;
        params.fadeInAnimation = true;
        // 设置headPortrait
        ImageLoader.getInstance().displayImage(this, headImage, headPortrait, params, null);

        BadgeImageView badgeImageView = new BadgeImageView(this, headImage);
        if (personalModel.o > 0) {
            badgeImageView.setBadgePosition(4);
            badgeImageView.setImageResource(R.drawable.apk_personal_v);
            badgeImageView.showBadge();
        } else {
            if (badgeImageView != null && badgeImageView.isShown()) {
                badgeImageView.hideBadge();
            }
        }

        if (!StringUtils.isNull(personalModel.b)) {
            nameText.setText(personalModel.b);
        } else {
            nameText.setText("还没设置昵称哦~");
        }
        // The status bar and the relation-driven bottom bar are set up only on another user's page
        // (isSelf true). On the own page the status layout is hidden and updateRelationState is
        // not called.
        if (!isSelf) {
            if (statusLayout.getVisibility() == View.VISIBLE) {
                statusLayout
                        .setVisibility(View.GONE);
            }
        } else {
            if (statusLayout.getVisibility() == View.GONE) {
                statusLayout
                        .setVisibility(View.VISIBLE);
            }
            updateRelationState(personalModel.j);
        }

        // The message is shown only for non-blank text; text made only of spaces counts as empty
        // and leaves the row invisible.
        if (personalModel.n != null && personalModel.n.trim().length() > 0) {
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(personalModel.n);
        } else {
            msgText.setVisibility(View.INVISIBLE);
        }

        //关注和粉丝
        attentionOrFansLayout.setVisibility(View.VISIBLE);
        // Counts pass through FollowUtils.formatCount for display, while attentionCount keeps the
        // raw value so updateFollowCount can add or subtract one.
        attentionText.setText(getResources().getString(R.string.personal_attention) + " " + FollowUtils.formatCount(personalModel.c));
        fansText.setText(getResources().getString(R.string.personal_fans) + " " + FollowUtils.formatCount(personalModel.d));
        attentionCount = personalModel.c;
    }

    private void readIntentExtras() {
        // Everything is inside one try block. If a call throws, friendId keeps what was read so
        // far, and isSelf stays false when the failure comes before its assignment.
        try {
            Intent intent = getIntent();
            friendId = intent.getIntExtra(FRIEND_ID_EXTRA, 0);
            formId = intent.getStringExtra("formID");
            mPersonalController.countEntrance(formId);
            // Protocol extras override the plain friend_id extra. "userId" is tried first, then
            // friend_id. A value is used only if it is all digits. The long result is cast
            // to int, so ids beyond int range wrap.
            if (ProtocolUtil.hasCallParams(intent.getExtras())) {
                String currentUserId = ProtocolUtil.a(
                        "userId", intent.getExtras());

                if (StringUtil.isEmpty(currentUserId)) {
                    currentUserId = ProtocolUtil.a(
                            FRIEND_ID_EXTRA, intent.getExtras());

                }
                if (!StringUtils.isNull(currentUserId)) {
                    if (TextUtils.isDigitsOnly(currentUserId)) {
                        friendId = StringUtils.toInt(currentUserId);
                    }
                }
            }
            // For example, a signed-in id of 42 with friendId 42 gives false (own page), and any
            // other friendId gives true.
            isSelf = friendId != mPersonalController.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoadPersonalMsgEvent e) {
        if (friendId == e.userId) {
            // A null info result is ignored when data is already shown, so a failed refresh keeps
            // the old header. A first null result is ignored as well, leaving the header unbound.
            if (e.personal == null) {
                listView.b();
                return;
            }
            // The whole model is replaced. Follow, blacklist, report and avatar-preview actions
            // all read this latest instance.
            personalModel = e.personal;
            bindPersonalInfo();
        }
        listView.b();
    }

    /**
     * No in-flight check, so onRefresh and the retry tap can each send a new profile request.
     */
    private void loadPersonalInfo() {
        mPersonalController.loadPersonalMsg(friendId);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //定位listview和动态素材标签距离上面的高度
        int[] listViewLocation = new int[2];
        // Both positions are read on every scroll callback: the list's y in the window and the
        // header tab row's y on screen.
        listView.getLocationInWindow(listViewLocation);
        int[] dynamicMaterialLayoutLocation = new int[2];
        dynamicMaterialLayout.getLocationOnScreen(dynamicMaterialLayoutLocation);

        if (listViewLocation[1] > 0) {
            if (dynamicMaterialLayoutLocation[1] <= listViewLocation[1]) {
                dynamicMaterialManLayout.setVisibility(View.GONE);
            } else {
                dynamicMaterialManLayout.setVisibility(View.GONE);
            }
            if (dynamicTabLocation[1] > 0) {
                int toutalTitleBarHeight = DeviceUtils.dip2px(getApplicationContext(), 60);
                if (dynamicMaterialLayoutLocation[1] <= dynamicTabLocation[1] - toutalTitleBarHeight) {
                    listView.b();
                }
            }
        }
        // Fade ratio = tab row y ÷ header image height, capped at 1. For example, 300 ÷ 600 = 0.5
        // gives title bar alpha 0.5 and buttons 0.5. Once the tab row reaches y ≤ 0 the block is
        // skipped and the last alpha stays.
        if (dynamicMaterialLayoutLocation[1] > 0) {
            float toutalHeight = (float) imgBgHeight;
            float alphaScale = (float) dynamicMaterialLayoutLocation[1] / toutalHeight;

            // If imgBgHeight is 0, the float division gives infinity, and this cap turns it into
            // 1.
            alphaScale = alphaScale > 1 ? 1 : alphaScale;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                titleBarLayout.setAlpha(1 - alphaScale);
                leftButtonLayout.setAlpha(alphaScale);
                rightButtonLayout.setAlpha(alphaScale);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            // Offsets are saved only when the list is at rest and has children; getChildAt(0) is
            // the first visible row, header included.
            if (scrollState == SCROLL_STATE_IDLE
                    && listView.getChildCount() > 0) {
                if (dynamicMaterialManLayout.getVisibility() == View.VISIBLE) {
                    dynamicScrollTop = listView.getChildAt(0).getTop();
                } else {
                    materialScrollTop = listView.getChildAt(0).getTop();
                }
            }
            // 动态加载
            if (scrollState == SCROLL_STATE_IDLE && !isDynamicLoading && view.getLastVisiblePosition() == view.getCount() - 1) {// 滑动到底部且不加载状态
                // The next page is requested only on the topic tab with at least one topic, when
                // the list is at rest showing its last row. For example, 20 topics plus header and
                // footer give count 22, so the last position is 21.
                if (dynamicInfo != null && dynamicInfo.homeDynamicModelList.size() > 0 && currentTab == MODE_DYNAMIC) {
                    showFooterState(1);
                    // The cursor comes from the last topic in the list; the footer shows its
                    // loading text until the page result arrives.
                    TopicModel topicModel = dynamicInfo.homeDynamicModelList.get(dynamicInfo.homeDynamicModelList.size() - 1);
                    loadDynamicPage(topicModel.published_date, topicModel.topic_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showBlacklistDialog() {
        if (personalModel != null) {
            // The add confirmation text depends on whether the profile's relation code is a
            // following one. Removal always uses personal_removebacklist_sure. Without a loaded
            // profile, nothing happens.
            if (!inBlacklist) {// 未添加到黑名单
                String msg = personalModel.j != ATTENTION && personalModel.j != ATTENTION_MUTUAL ? getResources().getString(R.string.add_blacklist_alert_nofriend) : getResources().getString(R.string.add_blacklist_alert);
                showConfirmDialog(msg, getResources().getString(R.string.determine),
                        getResources().getString(R.string.personal_more_cancel),
                        new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {
                                if (personalModel != null) {
                                    PhoneProgressDialog.a(PersonalActivity.this, "操作中", null);
                                    // The third argument, 0 here and 1 in the removal branch,
                                    // matches event.operation in the CancelOrAddBlackListEvent handler.
                                    mAddFriendController.addOrRemoveBlacklist(friendId, personalModel.j, 0, personalModel.d);
                                }
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
            } else {// 已添加黑名单
                showConfirmDialog(getResources().getString(
                        R.string.personal_removebacklist_sure),
                        getResources().getString(R.string.determine),
                        getResources().getString(R.string.personal_more_cancel),
                        new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {
                                if (personalModel != null) {
                                    PhoneProgressDialog.a(PersonalActivity.this, "操作中", null);
                                    mAddFriendController.addOrRemoveBlacklist(friendId, personalModel.j, 1, personalModel.d);
                                }
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
            }
        }
    }

    /**
     * The progress dialog is dismissed and counts are adjusted before the user check, so events
     * for other users still move the counters. updateFollowCount runs only for a following
     * relation and passes ATTENTION_MUTUAL, which on the own page takes one off the following
     * count.
     */
    public void onEventMainThread(CancelOrAddBlackListEvent event) {
        PhoneProgressDialog.a(this);
        int fansCount = event.fansCount;
        int tempState = event.relation;
        if (tempState == PersonalActivity.ATTENTION
                || tempState == PersonalActivity.ATTENTION_MUTUAL) {
            updateFollowCount(event.userId, fansCount,
                    PersonalActivity.ATTENTION_MUTUAL);
        }
        if (event.userId != friendId)
            return;
        HttpResult result = event.result;
        // Operation 1 is a removal, 0 an addition, matching the third argument passed by
        // showBlacklistDialog.
        if (event.operation == 1) {// 从黑名单中移除
            if (result != null && result.isSuccess()) {
                ToastUtils.showToast(this,
                        getResources().getString(
                                R.string.personal_removebacklist_success));

                // NOATTENTION does not touch inBlacklist inside updateRelationState, so the
                // explicit reset below is what clears it. The reset happens even when the offline
                // check makes updateRelationState do nothing.
                updateRelationState(PersonalActivity.NOATTENTION);
                inBlacklist = false;
                personalModel.j = PersonalActivity.NOATTENTION;

                if (followListener != null) {
                    followListener.a(personalModel.j);
                }
            } else {// 移除失败
                // A failure toast appears only when there is no server error message; a failed
                // result that carries a message shows nothing here.
                if (result == null || StringUtils.isNull(result
                        .getErrorMessage())) {
                    ToastUtils.showToast(this, getResources().getString(
                            R.string.personal_removebacklist_fail));
                }
            }
        } else if (event.operation == 0) {// 添加黑名单
            if (result != null && result.isSuccess()) {// 添加成功
                ToastUtils.showToast(this,
                        getResources().getString(R.string.personal_backlist_success));
                updateRelationState(PersonalActivity.BACKLIST);
                personalModel.j = PersonalActivity.BACKLIST;

                if (followListener != null) {
                    followListener.a(personalModel.j);
                }
            } else {// 添加失败
                if (result == null || StringUtils.isNull(result
                        .getErrorMessage())) {
                    ToastUtils.showToast(this, getResources().getString(
                            R.string.personal_backlist_fail));
                }
            }
        }

    }

    private void showReportDialog() {
        if (personalModel != null) {
            // The confirmation embeds the profile name between quotes. The report result returns
            // through ReportPresonalEvent.
            showConfirmDialog(getResources().getString(R.string.personal_report_sure) + "\"" + personalModel.b + "\"" + getResources().getString(R.string.personal_violation) + "?", "确定", getResources().getString(R.string.personal_more_cancel), new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    if (personalModel != null) {
                        mPersonalController.reportUser(friendId);
                    }
                }

                @Override
                public void onCancle() {
                }
            });
        }
    }

    /**
     * Not filtered by user id. Status 403 is treated as an already-filed report; a null result or
     * any other failure shows personal_report_fail.
     */
    public void onEventMainThread(ReportPresonalEvent e) {
        if (e.result != null && e.result.isSuccess()) {
            ToastUtils.showToast(this,
                    "谢谢您的支持，我们会尽快受理您的举报哦~");

        } else if (e.result != null && e.result.getStatusCode() == 403) {

            ToastUtils.showToast(
                    this,
                    "您已经举报过，我们会尽快受理您的举报哦~");
        } else {
            ToastUtils.showToast(
                    this,
                    getResources().getString(
                            R.string.personal_report_fail));
        }
    }

    /**
     * On the own page the following counter moves by one: +1 for ATTENTION, −1 for ATTENTION_ME or
     * ATTENTION_MUTUAL, so 10 becomes 11 after a follow. On another user's page, only events about
     * that user count, and the shown fan count is replaced with the count carried by the event.
     */
    private void updateFollowCount(long fromUserId, int count, int status) {
        if (friendId == mPersonalController.getUserId()) {
            if (status == ATTENTION) {// 关注
                ++attentionCount;
            } else if (status == ATTENTION_ME
                    || status == ATTENTION_MUTUAL) {// 取消关注
                --attentionCount;
            }
            attentionText.setText(getResources().getString(R.string.personal_attention) + " " + FollowUtils.formatCount(attentionCount));
        } else if (friendId == fromUserId) {
            personalModel.d = count;
            fansText.setText(getResources().getString(R.string.personal_fans) + " " + FollowUtils.formatCount(personalModel.d));
        }
    }

    /**
     * The state is stored only when NetWorkStatusUtils.isNetworkAvailable(this) returns true. Otherwise
     * relationState, inBlacklist and the bottom bar keep their previous values.
     */
    private void updateRelationState(int relationState) {
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            this.relationState = relationState;

            // Every non-following code, ATTENTION_ME and FOR_BACKLIST included, shows the follow
            // button with the same icon and label. The following codes hide the bar and the
            // relation hint.
            if (this.relationState != ATTENTION_MUTUAL && this.relationState != ATTENTION) {
                bottomLayout.setVisibility(View.VISIBLE);

                attentionLayout.setVisibility(View.VISIBLE);

                // BACKLIST also sets inBlacklist; no code here sets it back, which is left to the
                // removal handler.
                if (this.relationState == PersonalActivity.BACKLIST) {
                    inBlacklist = true;
                    attentionImage.setBackgroundResource(R.drawable.apk_toolbar_add);
                    attentionLabel.setText(R.string.personal_attention);
                } else {
                    attentionImage.setBackgroundResource(R.drawable.apk_toolbar_add);
                    attentionLabel.setText(R.string.personal_attention);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);

                attentionLayout.setVisibility(View.GONE);

                relationHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * States: 1 shows the spinner and the loading text; 0 and 2 show the no-more text; −1 hides
     * the footer view; any other value does nothing. Exceptions are caught, so a call made before
     * the footer views exist is ignored.
     */
    private void showFooterState(int state) {
        try {
            switch (state) {
                case 1://正在加载
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("正在加载更多...");
                    break;
                case 0://没有更多数据
                // 0 and 2 leave footerView's own visibility unchanged, so their text is seen only
                // if state 1 has made the footer visible earlier.
                case 2:
                    footerProgress.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("没有更多内容了");
                    break;
                case -1://失败
                    // −1 hides footerView, so the text set here stays unseen until state 1 makes
                    // the footer visible again.
                    footerView.setVisibility(View.GONE);
                    footerProgress.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("加载失败！");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, counts update first with ATTENTION_ME, which on the own page takes one off the
     * following count. Only then are events for other users dropped. A failure only dismisses the
     * progress dialog.
     */
    public void onEventMainThread(DeleteFriendFollowEvent event) {
        PhoneProgressDialog.a(this);
        if (event.result != null && event.result.isSuccess()) {
            updateFollowCount(event.userId, event.fansCount,
                    PersonalActivity.ATTENTION_ME);
            if (event.userId != friendId)
                return;
            // New code from old: ATTENTION becomes NOATTENTION, and ATTENTION_MUTUAL becomes
            // ATTENTION_ME. Any other code is written back unchanged, and the listener still
            // receives it.
            if (relationState == ATTENTION) {
                personalModel.j = NOATTENTION;
            } else if (relationState == ATTENTION_MUTUAL) {
                personalModel.j = PersonalActivity.ATTENTION_ME;
            }
            updateRelationState(personalModel.j);

            if (followListener != null) {
                followListener.a(personalModel.j);
            }
        }
    }

    /**
     * The tip banner is shown once per signed-in id, and the tip record marks it seen right away.
     */
    public void addFriendSuccessCallback() {
        if (!mPersonalController.getTipRecord().hasSeen(mPersonalController.getUserId())) {
            showRecordDialog(R.string.cancel_follow_tip);
            mPersonalController.getTipRecord().setSeen
                    (mPersonalController.getUserId());
        }
        // NOATTENTION moves to ATTENTION, and ATTENTION_ME moves to ATTENTION_MUTUAL; other states
        // stay, and the listener still receives the current code.
        if (relationState == NOATTENTION) {
            personalModel.j = ATTENTION;
            updateRelationState(ATTENTION);
        } else if (relationState == ATTENTION_ME) {
            personalModel.j = ATTENTION_MUTUAL;
            updateRelationState(ATTENTION_MUTUAL);
        }
        if (followListener != null) {
            followListener.a(personalModel.j);
        }
    }

    /**
     * Only a successful result changes anything beyond dismissing the dialog. Counts move for any
     * user, and the relation changes only for this page's user.
     */
    public void onEventMainThread(AddFriendFollowEvent event) {
        PhoneProgressDialog.a(this);
        if (event.result != null && event.result.isSuccess()) {
            updateFollowCount(event.userId, event.fansCount, PersonalActivity.ATTENTION);
            if (event.userId != friendId)
                return;
            addFriendSuccessCallback();
        }

    }

    @Override
    public void onClick(View v) {
        // Both copies of each tab call the same handler with the refresh flag, so clicking an
        // empty tab also reloads it.
        int id = v.getId();
        if (id == R.id.rlMaterialMan) {//点击吸顶的素材
            handleSetMaterial(true);
        } else if (id == R.id.rlDynamicMan) {//点击吸顶的动态
            handleSetDynamic(true);
        } else if (id == R.id.rlMaterial) {//点击顶部的素材
            handleSetMaterial(true);
        } else if (id == R.id.rlDynamic) {//点击顶部的动态
            handleSetDynamic(true);
        } else if (id == R.id.tvAttention) {//点击关注
            // The attention text opens FansActivity with 0 and the fans text with 1, both for
            // friendId and carrying formId.
            FansActivity.enterActivity(getApplicationContext(), friendId, 0, formId);
        } else if (id == R.id.tvFans) {//点击粉丝
            AnalysisClickAgent.onEvent(FollowApp.getContext(), "fs");
            FansActivity.enterActivity(getApplicationContext(), friendId, 1, formId);
        } else if (id == R.id.ivPersonalHead) {//点击头像图片
            try {
                // The preview opens only with a non-empty avatar URL, as a one-item list starting
                // at index 0; any exception from the launch is caught.
                if (personalModel != null && !StringUtils.isNull(personalModel.h)) {
                    List<PreviewImageModel> list = new ArrayList<PreviewImageModel>();
                    PreviewImageModel model = new PreviewImageModel();
                    model.b = false;
                    model.a = personalModel.h;
                    list.add(model);
                    PreviewImageActivity.enterActivity(activity,
                            true, true, 1, list, 0, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.llPersonalAttention) {

            // The bottom bar's action follows relationState and needs a signed-in user and a
            // loaded profile. Results return through AddFriendFollowEvent, DeleteFriendFollowEvent
            // or CancelOrAddBlackListEvent.
            if (!mPersonalController.isLogined()) {
                ToastUtils.showToast(PersonalActivity.this, getResources().getString(R.string.login_if_youwant_something));
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "tc-dlcz", -334, "");
                mPersonalController.jumpLogin();
            } else if (personalModel != null) {
                switch (relationState) {
                    case NOATTENTION:
                    case ATTENTION_ME:
                        // For NOATTENTION and ATTENTION_ME the checks run in order: offline, then
                        // nickname, then sign-in. Only after all pass is the follow request sent
                        // with a progress dialog.
                        if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                            ToastUtils.showToast(getApplicationContext(), "咦？网络不见了，请检查网络后重新提交申请");
                        } else if (StringUtils.isNull(mPersonalController
                                .getNickName())) {
                            ToastUtils.showToast(PersonalActivity.this,
                                    getString(R.string.not_nickname_set_yet));
                            mPersonalController.jumpNickname(PersonalActivity.this);
                        } else if (mPersonalController.isLogined()) {
                            PhoneProgressDialog.a(this, "关注中", null);
                            mAddFriendController.addFollow((Activity) this, (long) friendId,
                                    6, personalModel.d, personalModel.c);
                        } else {
                            mPersonalController.jumpLogin();
                        }
                        break;
                    case ATTENTION:// 取消关注
                        PhoneProgressDialog.a(this, "取消关注中", null);
                        mAddFriendController.deleteFollow(this, friendId,
                                2, 0,
                                personalModel.d, personalModel.c);
                        break;
                    // BACKLIST asks for confirmation and then removes the block and follows in a
                    // single controller call.
                    case BACKLIST:// 解除黑名单
                        cancelBlackAndAdd(personalModel);
                        break;
                    case ATTENTION_MUTUAL:// 取消互相关注
                        PhoneProgressDialog.a(this, "取消关注中", null);
                        mAddFriendController.deleteFollow(this, friendId,
                                3, 0,
                                personalModel.d, personalModel.c);
                        break;
                    case FOR_BACKLIST:// 对方是黑名单
                        ToastUtils.showToast(getApplicationContext(), "对方把您加入了黑名单，您无法关注她了~");
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public void cancelBlackAndAdd(final PersonalModel person) {
        // On confirm, the block is removed and the user followed through one controller call. The
        // captured model is checked for null before use.
        XiuAlertDialog dialog = new XiuAlertDialog(PersonalActivity.this, getResources().getString(R.string.prompt), getResources().getString(R.string.cancel_black_and_addfriend));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                if (person != null) {
                    PhoneProgressDialog.a(PersonalActivity.this, "解除黑名单中", null);
                    mAddFriendController.removeBlacklistAndFollow(PersonalActivity.this, person.a, 1, person.d, 0);
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonCancleText(getResources()
                .getString(R.string.personal_more_cancel));
        dialog.setButtonOkText(getResources().getString(R.string.determine));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only topic rows open a topic. The header at position 0 and the footer past the list size
        // are skipped, and the material tab does not react here.
        if (currentTab == MODE_DYNAMIC) {
            if (position > 0) {
                try {
                    if (position <= dynamicInfo.homeDynamicModelList.size()) {
                        AnalysisClickAgent.onEvent(FollowApp.getContext(), "ckzt");
                        TopicModel topic = dynamicInfo.homeDynamicModelList.get(position - 1);
                        mAddFriendController.jumpToTopic(this, String
                                .valueOf(topic.topic_id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared confirm dialog with the fixed prompt title; callers supply the text, both button
     * labels and the listener.
     */
    private void showConfirmDialog(String content, String confirmButton,
                                   String cancelButton, XiuAlertDialog.onDialogClickListener onDialogClickListener) {
        XiuAlertDialog dialog = new XiuAlertDialog(PersonalActivity.this, getResources()
                .getString(R.string.prompt), content);

        dialog.setOnClickListener(onDialogClickListener);
        dialog.setButtonCancleText(cancelButton);
        dialog.setButtonOkText(confirmButton);
        dialog.show();

    }

    /**
     * Widths up to 540 px return 14 for type 0 (name) and 12 otherwise; wider screens return 18
     * and 14. For example, 720 px with type 1 falls in the ≤800 band and returns 14.
     */
    private static int getTextSizeForWidth(int windowWidth, int type) {
        if (windowWidth <= 240) {// 手机屏幕宽度小于等于240
            if (type == 0) {// 昵称
                return 14;
            } else {// 用户的简短信息
                return 12;
            }
        } else if (windowWidth <= 320) {// 手机屏幕宽度小于等于320
            if (type == 0) {
                return 14;
            } else {
                return 12;
            }
        } else if (windowWidth <= 480) {// 手机屏幕宽度小于等于480
            if (type == 0) {
                return 14;
            } else {
                return 12;
            }
        } else if (windowWidth <= 540) {// 手机屏幕宽度小于等于540
            if (type == 0) {
                return 14;
            } else {
                return 12;
            }
        } else if (windowWidth <= 800) {// 手机屏幕宽度小于等于800
            if (type == 0) {
                return 18;
            } else {
                return 14;
            }
        } else {// 大屏手机
            if (type == 0) {
                return 18;
            } else {
                return 14;
            }
        }
    }

    /**
     * Shows an in-layout banner with the given string resource, together with the transparent
     * overlay view.
     */
    private void showRecordDialog(int id) {
        View recordLayout = findViewById(R.id.dialog_ucp_record_ll);
        TextView recordTv = (TextView) recordLayout.findViewById(R.id.dialog_ucp_record_tv);
        recordTv.setText(id);
        recordLayout.setVisibility(View.VISIBLE);
        transparentView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the banner; transparentView keeps whatever visibility showRecordDialog gave it.
     */
    private void hideRecordDialog() {
        View recordLayout = findViewById(R.id.dialog_ucp_record_ll);
        recordLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After the base class's teardown, the adapter reference is dropped and the tab and
        // loading flag return to their start values.
        super.onDestroy();
        isDestroyed = true;
        isDynamicLoading = false;
        if (dynamicAdapter != null) {
            dynamicAdapter = null;
        }
        currentTab = MODE_DYNAMIC;
    }

    /**
     * 启动个人页的构造器
     */
    public static class PersonalActivity_ {
        /**
         * Fields default to 0 and null. start() narrows friendId to int, so a builder whose
         * friendId was never set leaves the friend_id extra out of the intent.
         */
        private long friendId;
        private String formId;
        private OnFollowListener followListener;
        private Context context;

        public PersonalActivity_(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns the builder, so calls can be chained before start().
         */
        public PersonalActivity_ friendId(long friendId) {
            this.friendId = friendId;
            return this;
        }

        public PersonalActivity_ formId(String formId) {
            this.formId = formId;
            return this;
        }

        public PersonalActivity_ followListener(OnFollowListener followListener) {
            this.followListener = followListener;
            return this;
        }

        public void start() {
            // Delegates to toPersonalIntent, which also stores the listener in the static field;
            // ids beyond int range wrap when narrowed.
            PersonalActivity.toPersonalIntent(context, (int) friendId, formId, followListener);
        }
    }
}
