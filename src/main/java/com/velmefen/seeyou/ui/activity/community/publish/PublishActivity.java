/*
 * Runs a screen where the user writes a community post with a title, body, up to three photos, a
 * tag, and sync and anonymous switches, then submits it. start keeps the result callback in a
 * static field and passes the board settings as intent extras. onCreate and onNewIntent call
 * parseIntent, which reads those settings and the saved draft, and then call initViews and
 * refreshPhotos. While the screen is resumed a handler saves the draft every ten seconds. submit
 * checks the input for the board mode, and startSend and publish upload any pending pictures
 * before SendTask sends the post and reports the result. selectedPhotos and picturePaths are kept
 * in step index for index, and the flags isSending, isResumed and isSent decide when drafts may
 * still be written.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.dialog.AddScoreToast;
import com.velmefen.seeyou.ui.activity.community.dialog.MarkDialog;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockInfoCacheEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityManager;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.QiniuRequestParam;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.framework.ui.widgets.expression.controller.ExpressionController;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint suppression covers autoSaveHandler, an anonymous Handler subclass declared inside this
 * activity that keeps a reference to it.
 */
@SuppressLint("HandlerLeak")
public class PublishActivity extends PeriodBaseActivity implements View.OnClickListener, ExtendOperationController.ExtendOperationListener {
    private static final String TAG = "PublishActivity";
    /**
     * start sets this static field, a successful send reads it in onPostExecute, and onDestroy
     * clears it. Because it is static, a second call to start replaces the callback of any screen
     * already open.
     */
    private static IPublishResult sResultCallback;

    /**
     * 控件
     */
    LinearLayout bottomContainer;
    ImageButton emojiButton;
    private ImageButton hidePanButton;
    private RelativeLayout titleContainer;//标题条
    private ImageView leftButton; //返回按钮

    private TextView titleView; //标题

    private TextView rightButton; //发布按钮
    LinearLayout belowEditContainer;
    private TextView titleCountView; //标题字数统计
    private TextView contentCountView; //内容字数统计
    private ResizeLayout rootLayout;  // 根布局

    /**
     * There are three slots, so no more than three pictures can be shown. pickPhoto also caps the
     * picker at the smaller of imageLimit and this length.
     */
    private int[] photoViewIds = new int[]{R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3}; // 选择图片控件
    private LoaderImageView[] photoViews = new LoaderImageView[photoViewIds.length]; //选择图片控件
    private TextView markTitleView; //标签标题
    private LinearLayout markContainer;
    TextView markView; //标签的显示
    private LinearLayout shareContainer;
    SwitchNewButton shareSwitch; //同步到心情的开关
    EditText titleEdit; //标题输入框
    private CustomEditText contentEdit; //正文输入框
    EmojiLayout emojiLayout;
    private View divider; //标题和内容之间的分割线

    // 匿名板块相关
    private LinearLayout anonymousContainer;
    SwitchNewButton anonymousSwitch;
    /**
     * isAnonymous flips when the switch is tapped and is copied from the draft only when the board
     * is anonymous. While it is true the share switch cannot be clicked.
     */
    boolean isAnonymous = false;
    int anonymousLevel;

    /**
     * 逻辑
     */
    PhoneProgressDialog progressDialog;
    SendTask sendTask;
    BlockMarkModel selectedMark; // 选中的标签
    /**
     * loadDraft fills these fields and initEditViews reads them once to prefill the two input
     * boxes.
     */
    private String draftTitle; //草稿标题, 图片和正文请调用方法获取
    private String draftContent; //草稿正文, 图片和标题请调用方法获取
    private int titleMaxLength = 30; //标题最大字数
    private int contentMaxLength = 2000;  // 内容最大字数
    /**
     * handlePhotoClick records this index when an existing photo is tapped. Operation -702 then
     * removes the entry at this index from both photo lists.
     */
    private int selectedPhotoIndex = 0;// 选中图片的序列
    int forumId = 0;  //板块ID
    private String forumName;
    List<BlockMarkModel> marks = new ArrayList<>(); //标签集合
    private TopicDraftModel draftModel;
    //图片
    List<String> picturePaths = new ArrayList<>(); //本地选择的图片路径集合
    List<PhotoModel> selectedPhotos = new ArrayList<>(); //选中图片的集合
    //一些基本属性
    private boolean mustTag = false;  //必须选择标签， 默认不需要
    private int imageLimit = 3;  //文章可上传的图片数量， 默认三张
    private boolean isOpenMood = false;  //是否支持选择同步心情， 默认不支持
    boolean isSyncToDynamic;// 是否同步心情

    /**
     * isResumed starts as true, onPause sets it to false and onResume sets it back. isSent becomes
     * true only after a successful send. Both flags are checked by saveDraft, and autoSaveDraft
     * also checks isResumed.
     */
    private boolean isResumed = true;
    private boolean isSent = false;

    /**
     * start never writes EXTRA_MODE, so the mode stays 1 unless the intent carries the "mode" key
     * some other way. GetBlockInfoCacheEvent also sets it back to 1.
     */
    private int mode = 1; // 板块属性， 1.普通板块, 2.微板块
    /**
     * The default of 50 applies only until initPhotos replaces it with a size worked out from the
     * screen width.
     */
    private int photoSize = 50;

    private boolean isAnonymousMode; // 是否是匿名板块
    private boolean isHelpTopic; // 是否是求助贴，true为求助贴

    private AddScoreToast addScoreToast;

    /**
     * 启动发布页面
     *
     * @param context         启动页面的上下文
     * @param blockId         板块ID
     * @param blockName       板块名称
     * @param marks           选择的标签
     * @param mustTag         是否必须选择标签
     * @param limitCount      可上传的图片数量
     * @param isOpenMood      是否支持同步发表心情
     * @param openSyncSetting 是否默认同步到心情
     * @param isAnonymous     是否是匿名板块
     * @param anonymousLevel  匿名圈等级
     * @param isHelpTopic     是否是求助贴
     * @param callback        发布后回调
     */
    public static void start(Context context, int blockId, String blockName, List<BlockMarkModel> marks, boolean mustTag, int limitCount, boolean isOpenMood, boolean openSyncSetting, boolean isAnonymous, int anonymousLevel, boolean isHelpTopic, IPublishResult callback) {
        // The callback is stored before the activity exists, so it survives until onDestroy runs
        // or another start call replaces it.
        sResultCallback = callback;
        Intent i = new Intent(context, PublishActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a Context that is not an Activity, such as
        // an application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_MUST_TAG, mustTag);
        i.putExtra(EXTRA_LIMIT_COUNT, limitCount);
        i.putExtra(EXTRA_ID, blockId);
        i.putExtra(EXTRA_FORUM_NAME, blockName);
        i.putExtra(EXTRA_IS_OPEN_MOOD, isOpenMood);
        i.putExtra(EXTRA_IS_OPEN_SHARE, openSyncSetting);
        i.putExtra(EXTRA_IS_ANONYMOUS, isAnonymous);
        i.putExtra(EXTRA_IS_HELP_TOPIC, isHelpTopic);
        i.putExtra(EXTRA_ANONYMOUS_LEVEL, anonymousLevel);
        // The list is cast to Serializable, so the caller must pass a list type that can be
        // serialized. When marks is null the extra is left out, and parseIntent then takes its
        // empty-list branch.
        if (marks != null) {
            i.putExtra(EXTRA_LIST_MARK, (Serializable) marks);
        }
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_community_publish;
    }

    /**
     * parseIntent reads the keys EXTRA_MODE and EXTRA_MARK_MODEL, but start never writes them.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_FORUM_NAME = "forum_name";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_MUST_TAG = "must_tag";
    private static final String EXTRA_LIMIT_COUNT = "limit_count";
    private static final String EXTRA_LIST_MARK = "listmark";
    private static final String EXTRA_MARK_MODEL = "mark_model";
    private static final String EXTRA_IS_OPEN_MOOD = "is_open_mood";
    private static final String EXTRA_IS_OPEN_SHARE = "is_open_share";
    private static final String EXTRA_IS_ANONYMOUS = "is_anonymous";
    private static final String EXTRA_ANONYMOUS_LEVEL = "anonymous_level";
    private static final String EXTRA_IS_HELP_TOPIC = "is_help_topic";

    /**
     * A new intent re-parses the extras and rebuilds the views on the same instance. It does not
     * register with ExtendOperationController again, since onCreate already did.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
        initViews();
        refreshPhotos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解析界面传入的参数
        parseIntent();
        initViews();
        refreshPhotos(); //刷新图片
        // This registration is paired with the unregister call in onDestroy.
        ExtendOperationController.getInstance().register(this); //注册事件监听
    }

    /**
     * Order matters here. initShare must run before initAnonymousView, which sets whether
     * shareSwitch can be clicked. applySkin runs last because it styles views bound by the earlier
     * steps, such as markContainer, markView and bottomContainer. If any step throws, the steps
     * after it are skipped and the error is only printed.
     */
    private void initViews() {
        try {
            rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
            titleCountView = (TextView) findViewById(R.id.tvTitleCount);
            contentCountView = (TextView) findViewById(R.id.tvContentCount);
            belowEditContainer = (LinearLayout) findViewById(R.id.ll_below_edit);
            setupTitleBar();
            initPhotos();
            initShare();
            initEditViews();
            initMark(); //初始化标签选择
            initAnonymousView(); //初始化匿名选项
            initBottomView();
            initEmoji();
            initListeners();
            applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the initial state and the click handler use setCheckWithoutNotify, so the click handler
     * updates isAnonymous itself and keeps the share switch locked whenever anonymous posting is
     * on.
     */
    private void initAnonymousView() {
        anonymousContainer = (LinearLayout) findViewById(R.id.ll_anonymous);
        anonymousSwitch = (SwitchNewButton) findViewById(R.id.btn_anonymous);//匿名按钮
        if (isAnonymousMode) {
            anonymousSwitch.setCheckWithoutNotify(isAnonymous);
            if (isAnonymous) {
                shareSwitch.setClickable(false);//匿名开启时不可切换同步
            } else {
                shareSwitch.setClickable(true);
            }
            anonymousContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.dividerThree).setVisibility(View.VISIBLE);
            anonymousSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnonymous = !isAnonymous;
                    anonymousSwitch.setCheckWithoutNotify(isAnonymous);
                    if (isAnonymous) {
                        shareSwitch.setClickable(false);
                    } else {
                        shareSwitch.setClickable(true);
                    }
                }
            });
        } else {
            anonymousContainer.setVisibility(View.GONE);
            findViewById(R.id.dividerThree).setVisibility(View.GONE);
        }
    }

    private void initBottomView() {
        bottomContainer = (LinearLayout) findViewById(R.id.linearBottomContainer);
        // The empty listener makes the bottom panel clickable, so taps on it are consumed and do
        // not reach the views behind it.
        bottomContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The panel starts hidden and is shown only by the emoji button or by EmojiLayout's onOpen
        // callback.
        bottomContainer.setVisibility(View.GONE);
        emojiButton = (ImageButton) findViewById(R.id.ibEmoji);
        hidePanButton = (ImageButton) findViewById(R.id.ibHidePan);
        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomContainer.setVisibility(View.VISIBLE);
                belowEditContainer.setVisibility(View.GONE);
                emojiLayout.setEmojiShown(true);
            }
        });
        hidePanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomContainer.setVisibility(View.GONE);
                emojiLayout.setEmojiShown(false);
                belowEditContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void setupTitleBar() {
        getTitleBar().setCustomTitleBar(R.layout.layout_publish_head);       //自定义标题栏
        titleContainer = (RelativeLayout) findViewById(R.id.publish_title_container);
        leftButton = (ImageView) findViewById(R.id.publish_iv_left); //返回按钮
        titleView = (TextView) findViewById(R.id.publish_tv_title); //标题
        rightButton = (TextView) findViewById(R.id.publish_tv_right); //发布按钮

        if (isHelpTopic) {
            titleView.setText(getResources().getString(R.string.publish_help));
        } else {
            titleView.setText(getResources().getString(R.string.public_public));
        }

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initPhotos() {
        // Three square slots share the screen width minus four gaps of space_xs. With a 1080-pixel
        // screen and a 10-pixel gap, the size is (1080 - 40) / 3 = 346 pixels for both width and
        // height.
        photoSize = (DeviceUtils.getScreenWidth(this.getApplicationContext()) - (int) getResources().getDimension(R.dimen.space_xs) * 4) / 3;
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            LinearLayout.LayoutParams photoLayoutParams = (LinearLayout.LayoutParams) photoViews[i].getLayoutParams();
            photoLayoutParams.height = photoSize;
            photoLayoutParams.width = photoSize;
            photoViews[i].requestLayout();
        }
        // Each slot reports taps to onClick on this class, which hands them to handlePhotoClick.
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            photoViews[i].setOnClickListener(this);
        }
    }

    private void initEditViews() {
        titleEdit = (EditText) findViewById(R.id.editTitle);
        contentEdit = (CustomEditText) findViewById(R.id.editContent);
        divider = findViewById(R.id.divider);
        // Mode 1 shows the title box and the body box, with help-topic hints when isHelpTopic is
        // true. Mode 2 hides the title and its divider and shows only the body. Any other mode
        // leaves the layout's default visibility.
        if (mode == 1) {//普通板块
            titleEdit.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            if (!isHelpTopic) {
                titleEdit.setHint(R.string.publish_hint_title);
                contentEdit.setHint(R.string.publish_hint_content);
            } else {
                titleEdit.setHint(R.string.publish_help_hint_title);
                contentEdit.setHint(R.string.publish_help_content_hint);
            }
        } else if (mode == 2) {//微板块
            divider.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            contentEdit.setVisibility(View.VISIBLE);
            contentEdit.setHint("随便说点什么");
        }
        // The length check runs after every change. When it truncates, setText fires this watcher
        // again, and on that second pass the text is within the limit, so the loop ends.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    checkTitleLength();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContentLength();
            }
        });

        // If a draft title is over the word limit, its first titleMaxLength characters are kept.
        // The cursor is placed at the end of whatever text is restored.
        if (!StringUtils.isEmpty(draftTitle)) {
            if (Helper.getWordCount(draftTitle) > titleMaxLength) {
                draftTitle = draftTitle.substring(0, titleMaxLength);
            }
            titleEdit.setText(draftTitle);
            titleEdit.setSelection(draftTitle.length());
        }

        if (!StringUtils.isEmpty(draftContent)) {
            if (Helper.getWordCount(draftContent) > contentMaxLength) {
                draftContent = draftContent.substring(0, contentMaxLength);
            }

            contentEdit.setText(draftContent);
            contentEdit.setSelection(draftContent.length());
        }
    }

    /**
     * 每隔10秒，自动保存草稿
     */
    final void autoSaveDraft() {
        // Each run schedules one saveDraft ten seconds (1000 * 10 ms) later and then schedules
        // itself again. The chain stops at the first check after the activity starts finishing, a
        // send begins, or onPause clears isResumed.
        LogUtils.log(TAG, "publish " + "handleAutoSaveDraft");

        if (!PublishActivity.this.isFinishing() && autoSaveHandler != null && !isSending && isResumed) {
            autoSaveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {  // 保存草稿
                    saveDraft();
                    autoSaveDraft();
                }
            }, 1000 * 10);
        }
    }

    /**
     * If the title is over the limit, a toast is shown and the text is truncated and written back.
     * Otherwise the remaining count is shown only when five or fewer words are left. For example,
     * 26 words leave 4, so "  4" becomes visible.
     */
    final void checkTitleLength() {
        String title = titleEdit.getText().toString();
        if (Helper.getWordCount(title) > titleMaxLength) {
            ToastUtils.show(PublishActivity.this.getApplicationContext(), "标题最多30个字哦~");
            title = StringUtils.truncate(title, titleMaxLength);
            titleEdit.setText(title);
            titleEdit.setSelection(title.length());
        } else {
            int countnum = titleMaxLength - Helper.getWordCount(title);
            titleCountView.setText("  " + countnum);
            if (countnum <= 5) {
                titleCountView.setVisibility(View.VISIBLE);
            } else {
                titleCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like the title check, but the counter appears when ten or fewer words remain. After
     * truncating, an expression code cut in half is dropped. For example, text ending in "...[微"
     * has a "[" with no "]" after it, so everything from that "[" onward is removed.
     */
    final void checkContentLength() {
        try {
            String content = contentEdit.getText().toString();
            int count = Helper.getWordCount(content);
            if (count > contentMaxLength) {
                ToastUtils.show(PublishActivity.this.getApplicationContext(), "内容最多" + contentMaxLength + "字哦~");
                content = StringUtils.truncate(content, contentMaxLength);
                int index = content.lastIndexOf("[");
                if (index != -1) {
                    String lastStr = content.substring(index, content.length());
                    if (!lastStr.contains("]")) {    //最后一个[]不完整，丢弃
                        content = content.substring(0, index);
                    }
                }
                contentEdit.setText(content);
                contentEdit.setSelection(content.length());
            } else {
                int countnum = contentMaxLength - count;
                contentCountView.setText("  " + countnum);
                if (countnum <= 10) {
                    contentCountView.setVisibility(View.VISIBLE);
                } else {
                    contentCountView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
        autoSaveDraft();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this flag stops the autosave chain at its next check and makes saveDraft skip
        // writing.
        isResumed = false;
    }

    /**
     * 解析请求
     */
    private void parseIntent() {
        try {
            isHelpTopic = getIntent().getBooleanExtra(EXTRA_IS_HELP_TOPIC, false);
            forumId = getIntent().getIntExtra(EXTRA_ID, 0);
            forumName = getIntent().getStringExtra(EXTRA_FORUM_NAME);
            mode = getIntent().getIntExtra(EXTRA_MODE, 1);
            imageLimit = getIntent().getIntExtra(EXTRA_LIMIT_COUNT, 3);
            mustTag = getIntent().getBooleanExtra(EXTRA_MUST_TAG, false);
            isAnonymousMode = getIntent().getBooleanExtra(EXTRA_IS_ANONYMOUS, false);
            anonymousLevel = getIntent().getIntExtra(EXTRA_ANONYMOUS_LEVEL, 0);
            // The URI forum id is used only when it is non-empty and parses as an integer.
            // Otherwise the EXTRA_ID value stays.
            if (UIInterpreterParam.hasParams(getIntent())) {
                String strBlockID = UIInterpreterParam.getParam(UIInterpreterParam.UIParam.FORUM_ID, getIntent());
                if (!StringUtils.isEmpty(strBlockID) && StringUtils.isInteger(strBlockID)) {
                    forumId = StringUtils.parseInt(strBlockID);
                }
            }
            LogUtils.log(TAG, "传入ID为：" + forumId);
            marks = (List<BlockMarkModel>) getIntent().getSerializableExtra(EXTRA_LIST_MARK);
            selectedMark = (BlockMarkModel) getIntent().getSerializableExtra(EXTRA_MARK_MODEL);
            // The iterator's remove drops tags whose name contains "全部" without breaking the loop.
            // For a help topic, the tag named "求助" is marked as selected and becomes selectedMark.
            if (marks != null && marks.size() > 0) { //去掉名称含“全部”的标签
                for (Iterator<BlockMarkModel> iterator = marks.iterator(); iterator.hasNext(); ) {
                    BlockMarkModel mark = iterator.next();
                    if (mark.name.contains("全部")) {
                        iterator.remove();
                    }
                    if (isHelpTopic && "求助".equals(mark.name)) {
                        mark.isSelect = true;
                        selectedMark = mark;
                    }
                }
            } else {
                // With no tags, the list is replaced by an empty one and the selection by a new,
                // blank BlockMarkModel, so later code never sees null from this path.
                marks = new ArrayList<>();
                selectedMark = new BlockMarkModel();
            }
            isOpenMood = getIntent().getBooleanExtra(EXTRA_IS_OPEN_MOOD, false);
            isSyncToDynamic = getIntent().getBooleanExtra(EXTRA_IS_OPEN_SHARE, false);
            // When no tags are known, the board's information for forumId is requested from
            // CommunityController.
            if (marks.size() == 0) {
                CommunityController.getInstance().requestBlockInfo(getApplicationContext(), forumId);
            }
            loadDraft(forumId); // 解析草稿
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This updates the board fields from the fetched forum info and forces the normal-board mode.
     * It then refreshes the share, tag and photo views from the updated fields.
     */
    public void onEventMainThread(GetBlockInfoCacheEvent event) { //获取到板块信息
        // A null forum changes nothing. Tags are replaced only when the event supplies a list,
        // while the block settings overwrite the flags whenever blockModel is present.
        if (event.forum != null) {
            mode = 1;
            if (event.forum.tags != null) {
                marks = event.forum.tags;
            }
            if (event.forum.blockModel != null) {
                mustTag = event.forum.blockModel.must_tag;
                imageLimit = event.forum.blockModel.limit_image;
                isOpenMood = event.forum.blockModel.is_open_mood;
                isSyncToDynamic = event.forum.blockModel.is_open_share;
            }
            initShare();
            initMark();
            refreshPhotos();
        }

    }

    /**
     * The first back press closes an open emoji panel. With no stored draft and nothing typed or
     * picked, the screen closes at once. Otherwise a bottom menu asks whether to save. Position 0,
     * "保存", saves and then closes, and position 1, "不保存", only closes. saveDraft runs before
     * finish because saveDraft skips writing once isFinishing is true. If anything throws, the
     * screen still closes.
     */
    final void handleBack() {
        try {
            if (emojiLayout != null && emojiLayout.isEmojiShowing()) {
                bottomContainer.setVisibility(View.GONE);
                emojiLayout.setEmojiShown(false);
                belowEditContainer.setVisibility(View.VISIBLE);
            } else {
                if (isDraftEmpty()) {
                    this.finish();
                } else {
                    // The order in which items are added sets their positions, so the save item
                    // must stay first for the position == 0 check to work.
                    List<BottomMenuModel> menuModels = new ArrayList<>();
                    BottomMenuModel deleteModel = new BottomMenuModel();
                    deleteModel.title = "保存";
                    menuModels.add(deleteModel);
                    BottomMenuModel reportModel = new BottomMenuModel();
                    reportModel.title = "不保存";
                    menuModels.add(reportModel);
                    BottomMenuDialog dialog = new BottomMenuDialog(this, menuModels);
                    dialog.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            if (position == 0) {
                                saveDraft();
                            }
                            PublishActivity.this.finish();
                        }
                    });
                    dialog.setMenuTitle("先保存，下次继续编辑？");
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * 根据当前mode的不同切换提交的条目
     */
    final void submit() {

        try {
            //无网络
            if (!NetWorkStatusUtil.isNetworkAvailable(PublishActivity.this)) {
                ToastUtils.show(PublishActivity.this, getResources().getString(R.string.network_error_no_network));
            } else {
                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();
                switch (mode) {
                    case 1: //普通板块
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.show(this, "写个响亮的标题吧~");
                        } else {
                            int titleLength = Helper.getWordCount(title);
                            if (titleLength < 2) {
                                ToastUtils.show(this, " 标题要在2-30个汉字之间哦~");
                            } else {
                                if (titleLength > 30) {
                                    ToastUtils.show(this, "标题要在2-30个汉字之间哦~");
                                } else {
                                    if (TextUtils.isEmpty(content)) {
                                        ToastUtils.show(this, "您还没有输入任何内容");
                                    } else {
                                        //剔除[]之后的内容长度检测
                                        int length = Helper.getWordCount(EmojiConversionUtil.getInstance().clearEmoji(ExpressionController.getInstance().convertExpression(content)));
                                        if (length < 6) {
                                            ToastUtils.show(this, "内容太少啦~");
                                        } else {
                                            // A tag is missing when selectedMark is null or its id
                                            // is 0 or less. The toast is shown and the tag dialog
                                            // opens at once.
                                            if (mustTag && (selectedMark == null || selectedMark.id <= 0)) {
                                                ToastUtils.show(this, "请选择话题标签");
                                                showMarkDialog();
                                            } else {
                                                // A false result from the interval check stops the
                                                // send. If the check itself throws, the error is
                                                // printed and the send goes ahead.
                                                try {
                                                    //点击发表时，检查是否在发表间隔规定时间内
                                                    boolean isValid = CommunityController.getInstance().checkPublishInterval(this, "您刚刚发布了新帖子，先休息一下吧~");
                                                    if (!isValid) {
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                startSend();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 2: // 微板块
                        int length = Helper.getWordCount(content);
                        if (length == 0) {
                            ToastUtils.show(this, "请输入内容");
                        } else {
                            if (length > 500) {
                                ToastUtils.show(this, "内容长度不能超过500个字哦~");
                            } else {
                                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                                    ToastUtils.show(this, "至少添加一张图片~");
                                } else {
                                    if (mustTag && (selectedMark == null || selectedMark.id <= 0)) {
                                        ToastUtils.show(this, "请选择话题标签");
                                        showMarkDialog();
                                    } else {
                                        startSend();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始发送，先显示进度，然后上传图片
     */
    private void startSend() {
        // The back key only dismisses the progress dialog. The upload and send keep running, and
        // isSending stays set until the task finishes or is cancelled.
        progressDialog = new PhoneProgressDialog();
        progressDialog.showDialog(PublishActivity.this, "发布中", new PhoneProgressDialog.OnKeyListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismissDialog();
                    return true;
                }
                return false;
            }

        });
        // The device IP address is passed through publish into SendTask and sent as the client IP.
        publish(DeviceUtils.getIpAddress(getApplicationContext()));
    }

    /**
     * A second call while a send is running only dismisses the dialog that startSend just opened.
     * Otherwise SendTask is created with the current title and body. Every picture path not yet in
     * uploadedUrls is uploaded, and waitingList starts as a copy of all paths. Each upload
     * callback removes the returned url from that list, and the task runs once the list is empty.
     * If no path needed uploading, the task runs at once.
     */
    private void publish(String userIp) {
        try {
            if (isSending) {
                LogUtils.log(TAG, "正在发布中");
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
            } else {
                isSending = true;
                sendTask = new SendTask(userIp, titleEdit.getText().toString(), contentEdit.getText().toString());
                if (picturePaths != null && picturePaths.size() > 0) {
                    final List<String> waitingList = new ArrayList<>();
                    waitingList.addAll(picturePaths);
                    boolean hasUploadedOne = false;
                    for (Iterator<String> iterator = picturePaths.iterator(); iterator.hasNext(); ) {
                        String url = iterator.next();
                        if (uploadedUrls.contains(url)) {
                            continue;
                        }
                        hasUploadedOne = true;
                        LogUtils.log(TAG, "上传图片 url:" + url);
                        UnUploadPicModel uploadPic = new UnUploadPicModel();
                        uploadPic.strFilePathName = (url);
                        uploadPic.strFileName = StringUtils.getFileName(url);

                        QiniuController.getInstance(getApplicationContext()).startUnloadPic(uploadPic, false, new QiniuController.IUploadQiniuPic() {
                            @Override
                            public void onSuccess(QiniuRequestParam qiniuRequestParam, String qiniuFileUrl) {
                                if (waitingList.size() > 0) {
                                    waitingList.remove(qiniuFileUrl);
                                }

                                // Success and failure are handled the same way, so a failed upload
                                // still lets the post go out once every callback has come back.
                                if (waitingList.size() == 0 && sendTask != null) {
                                    sendTask.execute();
                                }
                            }

                            @Override
                            public void onFail(QiniuRequestParam qiniuRequestParam, String qiniuFileUrl, int resCode, String resMsg) {
                                if (waitingList.size() > 0) {
                                    waitingList.remove(qiniuFileUrl);
                                }
                                if (waitingList.size() == 0 && sendTask != null) {
                                    sendTask.execute();
                                }
                            }
                        });
                    }
                    if (!hasUploadedOne) {
                        if (sendTask != null) {
                            sendTask.execute();
                        }
                    }
                } else {
                    if (sendTask != null) {
                        sendTask.execute();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception isSending is cleared and the dialog closed, so the user can press
            // publish again.
            isSending = false;
            if (progressDialog != null) {
                progressDialog.dismissDialog();
            }
        }
    }

    /**
     * uploadedUrls is checked in publish and cleared after a successful send. isSending is shared
     * by publish, SendTask, autoSaveDraft and saveDraft.
     */
    List<String> uploadedUrls = new ArrayList<>();
    boolean isSending = false;

    /**
     * Sends the post on a background thread through CommunityManager.publishTopic and handles the
     * HttpResult on the main thread. publish creates the task and runs it.
     */
    class SendTask extends AsyncTask<Void, Void, Object> {
        private String title;
        private String content;
        private String clientIp = "";

        public SendTask(String userIp, String title, String content) {
            super();
            this.clientIp = userIp;
            this.title = title;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isSending is set when publish begins, including while pictures are uploading.
            isSending = true;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // markId stays 0 when no tag is selected and is sent as 0.
                int markId = 0;
                String title = this.title;
                String content = this.content;
                // Both modes make the same call. Any other mode falls through and returns null,
                // which onPostExecute treats as a failure.
                switch (mode) {
                    case 1://普通板块
                        if (selectedMark != null) {
                            markId = selectedMark.id;
                        }
                        // initMessageBox adds a flag that is 1 for help topics and 0 otherwise.
                        // The local picturePaths are sent together with the configured upload
                        // method.
                        return new CommunityManager(BeanManager.getUtilSaver().getContext()).publishTopic(new HttpHelper(), clientIp, forumId, markId, title, content, isSyncToDynamic, picturePaths, BeanManager.getUtilSaver().getUploadImageWay(), initMessageBox(), isAnonymous);
                    case 2://微板块
                        if (selectedMark != null) {
                            markId = selectedMark.id;
                        }
                        // For a micro board, the typed text is sent as the content parameter.
                        return new CommunityManager(BeanManager.getUtilSaver().getContext()).publishTopic(new HttpHelper(), clientIp, forumId, markId, title, content, isSyncToDynamic, picturePaths, BeanManager.getUtilSaver().getUploadImageWay(), initMessageBox(), isAnonymous);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result, from an exception or an unknown mode, shows the generic failure
            // toast.
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onDestroy cancels the task with cancel(true), and this callback clears the flag in
            // that case.
            isSending = false;

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            try {
                HttpResult result = (HttpResult) object;
                // The task is marked sent only when the result succeeded, so saveDraft stops
                // persisting only after a successful post.
                isSending = false;
                if (result != null && result.isSuccess()) {
                    isSent = true;
                    if (progressDialog != null) {
                        progressDialog.dismissDialog();
                    }
                    // topic_id and score are read from the JSON body of the result. A score above
                    // 0 shows AddScoreToast with that score and a 1000 argument. Otherwise the
                    // plain success toast is shown.
                    JSONObject jsonObject = new JSONObject(result.getResult().toString());
                    int topicId = StringUtils.getJsonInt(jsonObject, "topic_id");
                    int score = StringUtils.getJsonInt(jsonObject, "score");
                    if (score > 0) {
                        addScoreToast = new AddScoreToast(PublishActivity.this, score, new Handler(), 1000);
                        addScoreToast.show();
                    } else {
                        ToastUtils.show(getApplicationContext(), "发布成功");
                    }
                    // On success: the upload list is cleared, CommunityController is told, the
                    // callback gets a locally built TopicModel, operation -891 is sent, and -214
                    // is sent too when syncing is on. The stored draft for forumId is deleted, and
                    // the screen closes one second later.
                    uploadedUrls.clear();
                    CommunityController.getInstance().onTopicPublished();
                    if (sResultCallback != null) {
                        sResultCallback.onPublishTopic(buildTopicModel(topicId));
                    }
                    ExtendOperationController.getInstance().notifyOperation(-891, "");
                    if (isSyncToDynamic) {
                        ExtendOperationController.getInstance().notifyOperation(-214, "");
                    }
                    LogUtils.log(TAG, "publish " + "handleAutoSaveDraft delete sucess");
                    CommunityCacheManager.getInstance().deleteTopicDraft(PublishActivity.this, forumId);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PublishActivity.this.finish();
                        }
                    }, 1000);
                } else {
                    // A 430 status posts CommunityHttpEvent with this forum id. This class's
                    // handler for that event type closes the screen.
                    if (result != null && result.getStatusCode() == 430) {
                        EventBus.getDefault().post(new CommunityHttpEvent(forumId, 0));
                    }
                    if (progressDialog != null) {
                        progressDialog.dismissDialog();
                    }
                    // The generic failure toast is shown only when there is no result or the
                    // result carries no error message of its own.
                    if (result == null || StringUtils.isEmpty(result.getErrorMessage())) {
                        ToastUtils.show(getApplicationContext(), "发布失败");
                    }
                    if (progressDialog != null) {
                        progressDialog.dismissDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
            }
        }
    }


    /************************* 以下为设置图片相关 *************************/
    final void updatePhotoViews() {
        for (int i = 0; i < photoViews.length; i++) {
            if (i > selectedPhotos.size() || i >= imageLimit) {
                photoViews[i].setVisibility(View.GONE);
                continue;
            }
            if (i == selectedPhotos.size()) {
                photoViews[i].setVisibility(View.VISIBLE);
                photoViews[i].setImageBitmap(null);
                if (selectedPhotos.size() == 0) {
                    photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
                } else {
                    photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_selector);
                }
            } else {
                photoViews[i].setVisibility(View.VISIBLE);
                PhotoModel photo = selectedPhotos.get(i);
                if (!StringUtils.isEmpty(photo.UrlThumbnail)) {
                    ImageLoader.getInstance().displayImage(this.getApplicationContext(), photoViews[i], selectedPhotos.get(i).UrlThumbnail, 0, 0, 0, 0, false, photoSize, photoSize, null);
                } else if (!StringUtils.isEmpty(photo.Url)) {
                    ImageLoader.getInstance().displayImage(this.getApplicationContext(), photoViews[i], selectedPhotos.get(i).Url, 0, 0, 0, 0, false, photoSize, photoSize, null);
                } else {
                    photoViews[i].setBackgroundDrawable(null);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the base class result handling are printed and ignored.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the photo slots register this listener, so every click here is a photo tap.
        handlePhotoClick(v);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running send, clears the static callback so it does not outlive the screen,
        // closes the score toast if it is showing, and unregisters from ExtendOperationController.
        super.onDestroy();
        try {
            if (sendTask != null) {
                sendTask.cancel(true);
            }
            sResultCallback = null;
            if (addScoreToast != null && addScoreToast.isShowing()) {
                addScoreToast.dismiss();
            }
            ExtendOperationController.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtendOperation(int operation, Object obj) {

        // Removes the same index from both lists so they stay aligned. An index that is out of
        // range throws, and the empty catch ignores it, leaving the views as they were.
        if (operation == -702) { //删除当前选中的图片
            try {
                selectedPhotos.remove(selectedPhotoIndex);
                picturePaths.remove(selectedPhotoIndex);
                updatePhotoViews();
            } catch (Exception ex) {
            }
        }
        try {
            // -111 carries a new tag list. It replaces marks only when it is non-empty, and
            // initMark then updates the selection flags and tag row.
            if (operation == -111) {
                ArrayList listMark = (ArrayList) obj;
                if (listMark != null && listMark.size() > 0) {
                    marks = listMark;
                    initMark();
                }

            }
            // Codes -1234 and -1235 both close the screen.
            if (operation == -1234) {
                finish();
            }
            if (operation == -1235) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps updatePhotoViews so that an error while drawing a slot is printed and does not end the
     * caller.
     */
    private void refreshPhotos() {
        try {
            updatePhotoViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any platform app id other than "1" forces isOpenMood to false. When the row is shown, the
     * switch reflects isSyncToDynamic and writes changes back to it. When it is hidden, syncing is
     * forced off. This also runs again after GetBlockInfoCacheEvent, so is_open_share from that
     * event can be cleared here.
     */
    private void initShare() {
        shareContainer = (LinearLayout) findViewById(R.id.linearShare);
        shareSwitch = (SwitchNewButton) findViewById(R.id.btnSwitchShare);
        if (!BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
            isOpenMood = false;
        }
        if (isOpenMood) {
            shareContainer.setVisibility(View.VISIBLE);
            if (isSyncToDynamic) {
                shareSwitch.setCheckWithoutNotify(true);
            } else {
                shareSwitch.setCheckWithoutNotify(false);
            }
            shareSwitch.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

                @Override
                public void onCheckChanged(SwitchNewButton switchButton, boolean checked) {
                    isSyncToDynamic = checked;
                }
            });
        } else {
            shareContainer.setVisibility(View.GONE);
            isSyncToDynamic = false;
        }
    }

    /**
     * Applies skin colors and backgrounds. It must run after initViews has bound markContainer,
     * markView, hidePanButton and bottomContainer.
     */
    @SuppressLint("ResourceAsColor")
    private void applySkin() {
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), titleContainer, R.drawable.apk_default_titlebar_bg);
        SkinEngine.getInstance().setImageResource(getApplicationContext(), leftButton, R.drawable.back_layout);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), titleView, R.color.white_a);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), rightButton, R.color.selector_publish_text_color);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_below_edit), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_container), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), markContainer, R.drawable.apk_all_white_selector);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.divider), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.divider_mark), R.drawable.apk_all_lineone);//标签发布的分割线
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.dividerTwo), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.dividerThree), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), (TextView) findViewById(R.id.tv_anonymous_text), R.color.black_a);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), (TextView) findViewById(R.id.tv_anonymous_tips), R.color.black_d);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), (TextView) findViewById(R.id.tvMarkTitle), R.color.black_a);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), (TextView) findViewById(R.id.tvShareTitle), R.color.black_a);
        //内容输入框
        SkinEngine.getInstance().setTextColor(getApplicationContext(), contentEdit, R.color.black_at);
        //标题输入框
        SkinEngine.getInstance().setTextColor(getApplicationContext(), titleEdit, R.color.black_at);
        titleEdit.setHintTextColor(SkinEngine.getInstance().getColor(getApplicationContext(), R.color.black_d));
        contentEdit.setHintTextColor(SkinEngine.getInstance().getColor(getApplicationContext(), R.color.black_d));
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), hidePanButton, R.drawable.apk_tata_sent_hide);
        SkinEngine.getInstance().setTextColor(getApplicationContext(), markView, R.color.red_b);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), bottomContainer, R.drawable.apk_all_spreadkuang_tow);
        //换肤
        SkinEngine.getInstance().setTextColorStateList(getApplicationContext(), getTitleBar().getRightTextView(), R.color.selector_publish_text_color);
    }

    /***
     * 拍照，从相册选取
     */
    private void pickPhoto() {
        // The picker limit is the smaller of imageLimit and the three slots, so an imageLimit of 9
        // still allows 3. The result replaces selectedPhotos and rebuilds picturePaths in the same
        // order, preferring each thumbnail path.
        PhotoActivity.enterActivity(getApplicationContext(), selectedPhotos, Math.min(imageLimit, photoViews.length), false,
                new PhotoActivity.IPhotoResultListener() {
                    @Override
                    public void onPhotoSelected(List<PhotoModel> listSelectedPhotoModel) {
                        selectedPhotos = listSelectedPhotoModel;
                        picturePaths.clear();
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            PhotoModel photoModel = listSelectedPhotoModel.get(i);
                            if (photoModel != null) {
                                if (!StringUtils.isEmpty(photoModel.UrlThumbnail)) {
                                    picturePaths.add(photoModel.UrlThumbnail);
                                } else {
                                    picturePaths.add(photoModel.Url);
                                }
                            }
                        }
                        refreshPhotos();
                    }

                }, BeanManager.getUtilSaver().getUserId(getApplicationContext()));

    }

    /***
     * 查看图片
     *
     * @param currentViewIndex 当前查看的图片序号
     */
    private void viewPhoto(int currentViewIndex) {

        List<PreviewImageModel> list = new ArrayList<>();
        for (int i = 0, len = selectedPhotos.size(); i < len; i++) {
            PreviewImageModel model = new PreviewImageModel();
            model.isChecked = false;
            model.url = selectedPhotos.get(i).Url;

            list.add(model);
        }
        LogUtils.log(TAG, "进入预览页面：" + list.size());
        PreviewImageActivity.enterActivity(this, true, false, 0, list, currentViewIndex, new PreviewImageActivity.IResultListener() {

            @Override
            public void onViewPreviewImage(int checkImageIndex) {
            }

            @Override
            public void onDeletePreviewImage(int deletedImageIndex) {
                selectedPhotos.remove(deletedImageIndex);
                picturePaths.remove(deletedImageIndex);
                refreshPhotos();
            }
        });
    }

    /**
     * 处理图片选择
     *
     * @param v 点击的图片控件
     */
    private void handlePhotoClick(View v) {

        try {
            for (int i = 0; i < photoViewIds.length; i++) {
                if (v.getId() == photoViewIds[i]) {
                    MobclickAgent.onEvent(getApplicationContext(), "fb-tjtp"); // 埋点，统计选择图片
                    if (selectedPhotos.size() >= i + 1) {//查看大图
                        selectedPhotoIndex = i;
                        viewPhoto(i);
                    } else {//添加图片
                        pickPhoto();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /************************* 以下为处理返回上一级相关 *************************/

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Builds a local copy of the post for the result callback. Each image address is a fixed host
     * prefix plus the file name of the local path. for_help comes from initMessageBox, and an
     * anonymous post shows the name "匿名用户" instead of the user's circle nickname.
     */
    private TopicModel buildTopicModel(int topicId) {
        TopicModel topic = new TopicModel();
        topic.id = StringUtils.valueOf(topicId);
        topic.forum_id = StringUtils.valueOf(forumId);
        topic.forum_name = forumName;
        for (String pic : picturePaths) {
            topic.images.add("http://sc.cdn.example/" + StringUtils.getFileName(pic));
        }
        String title = titleEdit.getText().toString();
        topic.for_help = initMessageBox() == 1;
        topic.is_new = true;
        topic.title = (title);
        topic.reviewed_date = (CalendarUtil.getCurrentDate());
        TopicUserModel user = new TopicUserModel();
        if (isAnonymous) {
            user.screen_name = "匿名用户";
        } else {
            user.screen_name = BeanManager.getUtilSaver().getUserCircleNickName(getApplicationContext());
        }
        topic.publisher = user;
        return topic;
    }


    /************************* 以下为设置板块标签相关 *************************/


    private void initMark() {
        if (marks != null && marks.size() > 0) {
            for (BlockMarkModel mark : marks) {
                if (selectedMark != null && selectedMark.id > 0 && mark.id == selectedMark.id) {
                    selectedMark.isSelect = true;
                    mark.isSelect = true;
                } else {
                    mark.isSelect = false;
                }
            }
        }

        markContainer = (LinearLayout) findViewById(R.id.linearMark);
        markView = (TextView) findViewById(R.id.tvMark);
        markTitleView = (TextView) findViewById(R.id.tvMarkTitle);
        if (mustTag) {
            markTitleView.setText("选择标签 （必选）");
        } else {
            markTitleView.setText("选择标签");
        }
        if (selectedMark != null) {//显示选中的标签
            markView.setText(selectedMark.name);
        } else {
            markView.setText(R.string.help_tags_update);
        }
        markContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMarkDialog();
            }
        });
    }

    /**
     * find() succeeds when any of the listed question words, or a full-width or ASCII question
     * mark, appears anywhere in the title. For example, "宝宝发烧怎么办" matches "怎么" and returns true.
     * The pattern is compiled on every call.
     */
    private boolean containsQuestion(String title) {
        String regEx_K = "怎么|什么|多久|多少|可以|吗|求助|帮|？|\\?";
        Pattern pair = Pattern.compile(regEx_K);
        Matcher macher = pair.matcher(title);
        return macher.find();
    }

    /**
     * Uses the same question-word test and platform check as showMarkDialog, but shows the tip as
     * a toast.
     */
    private void checkHelpTitleTips() {
        if (containsQuestion(titleEdit.getText().toString())) {
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
                ToastUtils.showResource(getApplicationContext(), R.string.help_ask_tips);
            } else {
                ToastUtils.showResource(getApplicationContext(), R.string.help_title_tips);
            }
        }
    }

    private MarkDialog markDialog;

    /**
     * When nothing is selected (null or id 0), every tag flag is cleared before the dialog opens.
     * The tip text depends on whether the title looks like a question and on the platform app id.
     * A confirmed, non-null choice replaces selectedMark and the tag row text.
     */
    final void showMarkDialog() { //弹出选择标签
        if (selectedMark == null || selectedMark.id == 0) {
            for (Iterator<BlockMarkModel> iterator = marks.iterator(); iterator.hasNext(); ) {
                BlockMarkModel mark = iterator.next();
                mark.isSelect = false;
            }
        }
        String mTips_content;
        if (containsQuestion(titleEdit.getText().toString())) {
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
                mTips_content = getResources().getString(R.string.help_ask_tips);
            } else {
                mTips_content = getResources().getString(R.string.help_title_tips);
            }
        } else {
            mTips_content = getResources().getString(R.string.please_choose_help_tag);
        }

        markDialog = new MarkDialog(PublishActivity.this, marks, mTips_content) {
            @Override
            public void onMarkResult(boolean result, BlockMarkModel selectedMark1) {
                // The dialog's confirmed tag becomes the current selection and is shown in the tag
                // row.
                if (result && selectedMark1 != null) {
                    selectedMark = selectedMark1;
                    markView.setText(selectedMark.name);
                }
            }
        };
        markDialog.show();
    }


    /***********************以下为设置表情、键盘办法********************************/

    private void initEmoji() {
        try {
            emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
            emojiLayout.setIbEmojiKeyboard(emojiButton);
            emojiLayout.setEtContent(contentEdit);
            emojiLayout.setActivity(PublishActivity.this);
            emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
                @Override
                public void onOpen() {
                    bottomContainer.setVisibility(View.VISIBLE);
                    belowEditContainer.setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    bottomContainer.setVisibility(View.GONE);
                    belowEditContainer.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***********************以下为编辑框键盘按钮监听事件********************************/

    private void initListeners() {
        rootLayout.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                bottomContainer.setVisibility(View.GONE);
                belowEditContainer.setVisibility(View.VISIBLE);
                emojiLayout.setEmojiShown(false);
            }

            @Override
            public void onKeyboardClose(int keyboardHeight) {
            }
        });

        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                bottomContainer.setVisibility(View.GONE);
                belowEditContainer.setVisibility(View.VISIBLE);
                emojiLayout.setEmojiShown(false);
                return false;
            }
        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomContainer.setVisibility(View.GONE);
                    belowEditContainer.setVisibility(View.VISIBLE);
                    emojiLayout.setEmojiShown(false);
                }
            }
        });
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomContainer.setVisibility(View.GONE);
                    belowEditContainer.setVisibility(View.VISIBLE);
                    emojiLayout.setEmojiShown(false);
                }
            }
        });
    }

    /***********************以下为草稿相关操作*******************************/

    private void loadDraft(int forumId) { // 查询草稿
        draftModel = CommunityCacheManager.getInstance().getTopicDraft(this, forumId);
        if (draftModel != null && draftModel.blockId > 0) {
            BlockMarkModel markModel = draftModel.defaultMarkModel;
            if (markModel != null && markModel.id > 0) {
                selectedMark = (draftModel.defaultMarkModel);
            }
            draftTitle = draftModel.title;
            draftContent = draftModel.content;
            picturePaths = draftModel.pictureFilePaths;
            selectedPhotos = draftModel.listPhotoSelected;
            if (isOpenMood) {
                isSyncToDynamic = draftModel.isSyncToDynamic;
            }

            if (isAnonymousMode) {
                isAnonymous = draftModel.isAnonymous;
            }

            if (marks != null && marks.size() > 0 && selectedMark != null) {
                for (BlockMarkModel mark : marks) {
                    if (mark.id == selectedMark.id) {
                        mark.isSelect = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * The stored draft is read again from the cache. This returns true only when there is no
     * stored draft, or it is empty, and the title, body and photo list are all empty as well. If
     * an exception occurs it returns false, so handleBack shows the save menu.
     */
    private boolean isDraftEmpty() { //草稿箱内容是否为空
        try {
            draftModel = CommunityCacheManager.getInstance().getTopicDraft(this, forumId);
            if (draftModel == null || draftModel.isNull()) {
                if (StringUtils.isEmpty(titleEdit.getText().toString())
                        && StringUtils.isEmpty(contentEdit.getText().toString())
                        && selectedPhotos.size() == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The model is always built from the current state, but it is written only while the screen is
     * not finishing, not sending, resumed, and not yet sent. A call made after finish() or during
     * an upload is therefore skipped.
     */
    final void saveDraft() { //保存草稿
        TopicDraftModel model = new TopicDraftModel();
        model.blockId = forumId;
        model.defaultMarkModel = selectedMark;
        model.listPhotoSelected = selectedPhotos;
        model.pictureFilePaths = picturePaths;
        model.isSyncToDynamic = isSyncToDynamic;
        model.isAnonymous = isAnonymous;
        model.title = titleEdit.getText().toString();
        model.content = contentEdit.getText().toString();

        if (!PublishActivity.this.isFinishing() && !isSending && isResumed && !isSent) {
            CommunityCacheManager.getInstance().saveTopicDraft(PublishActivity.this, model);
        }
    }

    /**
     * onPublishTopic is called with a model from buildTopicModel after a successful send.
     */
    public interface IPublishResult {

        /**
         * 帖子发布后回调
         */
        public void onPublishTopic(TopicModel topic);

        /**
         * 评论发布后回调
         */
        public void onPublishComment(TopicCommentModel comment);
    }

    /**
     * autoSaveDraft posts its delayed runnables on this handler. A message with what == 0 also
     * starts a new autosave chain.
     */
    Handler autoSaveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                autoSaveDraft();
            }
        }
    };

    /**
     * Returns 1 when the screen was opened as a help topic, or when the selected tag has a
     * positive id and is named "求助". Otherwise it returns 0. SendTask sends this value, and
     * buildTopicModel turns it into for_help.
     */
    public int initMessageBox() {
        if (isHelpTopic || (selectedMark != null && selectedMark.id > 0 && "求助".equals(selectedMark.name))) {
            return 1;
        } else return 0;
    }

    /**
     * Any CommunityHttpEvent closes the screen, including the one SendTask posts when the status
     * is 430.
     */
    public void onEventMainThread(CommunityHttpEvent event) {
        finish();
    }
}
