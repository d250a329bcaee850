/*
 * Composes and posts a forum topic. The forum id, tag list, image limit, prefilled title and
 * content, and picked photos come from the launching Intent, and a protocol parameter can override
 * the forum id; they fill two editors, a tag row and a three-slot photo grid. On publish,
 * validateAndPublish checks the input and calls showProgressAndSend, which calls send. send
 * uploads pending pictures and, when handler message 10000 arrives, runs a SendTask that posts the
 * topic, reports to the static IPublishResult and finishes the page. Listeners keep the emoji
 * panel, soft keyboard and bottom bar in step.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import com.velmefen.seeyou.ui.activity.community.manager.CommunityManager;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationController.ExtendOperationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.QiniuUploadCallback;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.framework.ui.widgets.expression.controller.ExpressionController;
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

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 备孕|pregnancyPublish
 */
@SuppressLint("HandlerLeak")
public class PregnancyPublishActivity extends PeriodBaseActivity implements OnClickListener, ExtendOperationListener {
    private static final String LOG_TAG = "PregnancyPublishActivity";

    /**
     * 论坛ID
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_FORUM_NAME = "forum_name";
    private static final String EXTRA_MODE = "mode";

    /**
     * Intent keys shared by start() and readIntent(); readIntent also reads EXTRA_MARK_MODEL,
     * which start() never puts, so markModel from the Intent is null after a start() launch.
     */
    private static final String EXTRA_MUST_TAG = "must_tag";
    private static final String EXTRA_LIMIT_COUNT = "limit_count";
    private static final String EXTRA_LIST_MARK = "listmark";
    private static final String EXTRA_MARK_MODEL = "mark_model";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_PICTURE_FILE_PATHS = "pictureFilePaths";
    private static final String EXTRA_LIST_PHOTO_SELECTED = "listPhotoSelected";

    /**
     * Static because a callback object cannot travel in an Intent; read by SendTask.onPostExecute
     * after the post completes, and cleared in onDestroy under the generation check.
     */
    private static IPublishResult publishResultListener;
    /**
     * Bumped by each start() call, so every launch request gets a distinct number.
     */
    private static int listenerGeneration;
    /**
     * The value of listenerGeneration when this instance last read an Intent; onDestroy clears the
     * static listener only if no later start() has bumped the counter since.
     */
    private int ownGeneration;

    /**
     * Kept in a field so onDestroy can dismiss the toast if it is still showing when the page goes
     * away.
     */
    private AddScoreToast addScoreToast;

    /**
     * Callers implement this to learn the outcome; this activity only calls onTopicPublished: with
     * a model built from the page on success, and with a blank TopicModel on failure.
     */
    public static interface IPublishResult {
        public abstract void onTopicPublished(TopicModel topic);

        public abstract void onCommentPublished(TopicCommentModel topicComment);
    }

    // ● 公用布局
    private RelativeLayout titleBarContainer;
    private ImageView titleLeftImage;
    private TextView titleText;
    private TextView titleRightText;

    /**
     * Remaining-length counters; checkTitleLength and checkContentLength show them only when few
     * units are left.
     */
    private TextView titleCountView;
    private TextView contentCountView;

    private String forumName;
    /**
     * The chosen topic tag; null or an id of 0 or less counts as no tag, which blocks publishing
     * when mustTag is true and is sent as mark id 0 otherwise.
     */
    BlockMarkModel markModel;
    /**
     * Replaced on every send() call because an AsyncTask can execute only once; cancelled from the
     * progress dialog and in onDestroy.
     */
    SendTask sendTask;
    /**
     * Prefill text from the Intent; initEditors trims it to the limits before putting it in the
     * editors.
     */
    private String initialTitle;
    private String initialContent;
    /**
     * Passed unchanged to publishTopic; a value of 1 also marks the locally built TopicModel as
     * for_help.
     */
    int forHelpType;

    /**
     * The caller's context may not be an Activity, so NEW_TASK is added. The list arguments are
     * cast to Serializable, so each must be a Serializable list type such as ArrayList, or the
     * cast throws. A null blocks list is skipped, while the title, content and photo extras are
     * put even when null.
     */
    public static void start(Context context, int tagID, String tagName, List<BlockMarkModel> blocks, boolean mustTag,
                             int nLimitImage, String title, String content, List<String> listFilePath,
                             List<PhotoModel> listPhoto, IPublishResult callback) {
        // Stored statically because it cannot travel in the Intent; onDestroy clears it only when
        // no later start() has replaced it.
        publishResultListener = callback;
        // Gives this launch a new generation; the instance that reads the Intent copies it into
        // ownGeneration.
        listenerGeneration++;
        Intent intent = new Intent(context, PregnancyPublishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MUST_TAG, mustTag);
        intent.putExtra(EXTRA_LIMIT_COUNT, nLimitImage);
        intent.putExtra(EXTRA_ID, tagID);
        intent.putExtra(EXTRA_FORUM_NAME, tagName);
        if (null != blocks) {
            intent.putExtra(EXTRA_LIST_MARK, (Serializable) blocks);
        }
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_PICTURE_FILE_PATHS, (Serializable) listFilePath);
        intent.putExtra(EXTRA_LIST_PHOTO_SELECTED, (Serializable) listPhoto);
        context.startActivity(intent);
    }

    /**
     * Content layout; initAKeyTop and its helpers look up their views in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_community_publish;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance takes the newest Intent and generation, then rebuilds the views from
        // it. ExtendOperationController registration is not repeated here because onCreate already
        // did it for this instance.
        super.onNewIntent(intent);
        setIntent(intent);
        ownGeneration = listenerGeneration;
        readIntent();
        initAKeyTop();
        loadPhotoGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: ownGeneration must match the start() that launched this Intent;
        // readIntent must fill initialTitle, initialContent, markModel and mustTag before
        // initAKeyTop reads them; loadPhotoGrid needs the photo views found in initPhotoViews.
        super.onCreate(savedInstanceState);
        ownGeneration = listenerGeneration;
        readIntent();
        initAKeyTop();
        loadPhotoGrid();
        // Lets onExtendOperation receive photo deletion, tag updates and close requests; onDestroy
        // unregisters.
        ExtendOperationController.getInstance().register(this);
    }

    // ● 初始化页面各视图
    private void initAKeyTop() {
        // Steps depend on earlier ones: initEmojiLayout needs the emoji button from initBottomBar
        // and the editor from initEditors; initListeners needs rootContainer, bottomContainer and
        // emojiLayout; applySkin uses views found by almost every step, so it runs last. Any
        // exception skips every later step.
        try {
            rootContainer = (ResizeLayout) this.findViewById(R.id.rootContainer);
            titleCountView = (TextView) findViewById(R.id.tvTitleCount);
            contentCountView = (TextView) findViewById(R.id.tvContentCount);
            setupTitleBar();
            initPhotoViews();
            initShareLayout();
            initEditors();
            initMarkView();
            initBottomBar();
            initEmojiLayout();
            initListeners();
            applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottomBar() {
        bottomContainer = (LinearLayout) this.findViewById(R.id.linearBottomContainer);
        // INVISIBLE keeps the bar's space in the layout until focus or the keyboard first shows
        // it; later hiding uses GONE.
        bottomContainer.setVisibility(View.INVISIBLE);
        emojiButton = (ImageButton) this.findViewById(R.id.ibEmoji);
        hidePanButton = (ImageButton) this.findViewById(R.id.ibHidePan);
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiLayout == null)
                    return;
                emojiLayout.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                // Toggles the panel; the container is made visible first so an opened panel is not
                // inside a hidden parent.
                emojiLayout.showEmojiView(!emojiLayout.isEmojiShowing());
            }
        });

        hidePanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiLayout == null)
                    return;

                // Closes the emoji panel and the keyboard together so that neither is left open
                // with the bar gone.
                emojiLayout.showEmojiView(false);
                bottomContainer.setVisibility(View.GONE);
                hideSoftInput(editContent);
            }
        });
    }

    // ● 标题
    @SuppressLint("ResourceAsColor")
    private void setupTitleBar() {
        // 使用自定义标题栏
        getTitleBar().setCustomTitleBar(R.layout.layout_publish_head);
        // The custom title layout must be set before these lookups, because these ids exist only
        // in it.
        titleBarContainer = (RelativeLayout) findViewById(R.id.publish_title_container);
        titleLeftImage = (ImageView) findViewById(R.id.publish_iv_left);
        titleText = (TextView) findViewById(R.id.publish_tv_title);
        titleRightText = (TextView) findViewById(R.id.publish_tv_right);
        titleText.setText("分享");

        // 换肤
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), titleBarContainer, R.drawable.apk_default_titlebar_bg);
        SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), titleLeftImage, R.drawable.back_layout);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), titleText, R.color.white_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), titleRightText, R.color.selector_publish_text_color);

        titleLeftImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        titleRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndPublish();
            }
        });
        // 标题栏end
    }

    private void initPhotoViews() {
        photoScrollView = (HorizontalScrollView) this.findViewById(R.id.hsPhoto);
        // Width for three square thumbnails with four gaps: (screen width - 4 * space_xs) / 3.
        // With a 1080 px screen and a 12 px gap, (1080 - 48) / 3 = 344 px each side.
        photoSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - (int) (getResources().getDimension(R.dimen.space_xs)) * 4) / 3;
        // Each slot is sized to photoSize square and relaid out; the second loop attaches this
        // activity as the click listener of every slot.
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) this.findViewById(photoViewIds[i]);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) photoViews[i].getLayoutParams();
            layoutParam.height = photoSize;
            layoutParam.width = photoSize;
            photoViews[i].requestLayout();
        }
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) this.findViewById(photoViewIds[i]);
            photoViews[i].setOnClickListener(this);
        }
    }

    // ● 以下是标题、内容、添加图片和TAG
    EditText editTitle; // 标题
    private CustomEditText editContent; // 内容
    private View divider; // 分割线
    EmojiLayout emojiLayout;
    private LinearLayout markLayout;
    TextView markValueText;
    private TextView markTitleText;
    private MarkDialog markDialog;
    private LinearLayout shareLayout;

    private HorizontalScrollView photoScrollView; // 图片

    LinearLayout bottomContainer;
    ImageButton emojiButton;
    private ImageButton hidePanButton;
    /**
     * Limits are in Helper.getWordCount units, the same measure validateAndPublish uses.
     */
    private int titleMaxLength = 30;
    private int contentMaxLength = 2000;
    private int[] photoViewIds = {R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3};
    private LoaderImageView[] photoViews = new LoaderImageView[photoViewIds.length];// 图片
    /**
     * Index that the -702 operation removes from selectedPhotos and picturePaths.
     */
    private int currentPhotoIndex = 0;
    // 当前选中的图片索引
    private int forumId = 0;
    /**
     * Tag choices shown by MarkDialog; replaced by the Intent, GetBlockInfoCacheEvent or the -111
     * operation.
     */
    List<BlockMarkModel> blockMarks = new ArrayList<BlockMarkModel>();
    /**
     * Local file paths of the chosen pictures; send uploads them and SendTask posts them.
     * readIntent can set it to null when the extra is absent.
     */
    private List<String> picturePaths = new ArrayList<String>();// 图片保存路径
    /**
     * Same order as picturePaths, so an index removes the matching entry from both lists; drives
     * refreshPhotoGrid.
     */
    private List<PhotoModel> selectedPhotos = new ArrayList<PhotoModel>();// 选中的图片的列表(要发到服务器上)
    private boolean mustTag = false;
    /**
     * Number of photo slots refreshPhotoGrid may show, defaulting to 3; a server block setting can
     * change it.
     */
    private int limitImageCount = 3;
    private boolean resumed = true;
    private boolean sendFinished = false;
    private int photoSize = 50;
    private String placeholderText = "";

    private void initShareLayout() {
        shareLayout = (LinearLayout) this.findViewById(R.id.linearShare);
        // The share area is hidden on this page.
        shareLayout.setVisibility(View.GONE);
    }

    @SuppressLint("ResourceAsColor")
    private void applySkin() {
        // Needs markLayout, hidePanButton, bottomContainer and both editors to be looked up
        // already, which is why initAKeyTop calls it last.
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), this.findViewById(R.id.llContentContainer), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), markLayout, R.drawable.apk_all_spread_kuang_top_selector);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), this.findViewById(R.id.divider), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), this.findViewById(R.id.dividerTwo), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (TextView) this.findViewById(R.id.tvMarkTitle), R.color.black_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (TextView) this.findViewById(R.id.tvShareTitle), R.color.black_a);

        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), editContent, R.color.black_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), editTitle, R.color.black_a);
        editTitle.setHintTextColor(SkinEngine.getInstance().getColor(getApplicationContext(), R.color.black_e));
        editContent.setHintTextColor(SkinEngine.getInstance().getColor(getApplicationContext(), R.color.black_e));
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), (View) hidePanButton, R.drawable.apk_tata_sent_hide);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), markValueText, R.color.red_b);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), bottomContainer, R.drawable.apk_all_spreadkuang_tow);

        SkinEngine.getInstance().setTextColorSelector(getApplicationContext(), this.getTitleBar().getRightTextView(), R.color.selector_publish_text_color);
    }

    /**
     * 标题内容编辑
     */
    private void initEditors() {
        // The watchers are added before the prefill text is set, so setText below runs the length
        // checks and the counters start correct.
        editTitle = (EditText) this.findViewById(R.id.editTitle);
        editContent = (CustomEditText) this.findViewById(R.id.editContent);
        divider = this.findViewById(R.id.divider);
        editTitle.setVisibility(View.VISIBLE);
        editContent.setVisibility(View.VISIBLE);

        editContent.setHint("多多描述使用感受会更受欢迎哦～");
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkTitleLength();
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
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

        if (!StringUtils.isNull(initialTitle)) {
            // If the word count is over the limit, the prefill keeps only the first titleMaxLength
            // characters before it reaches the editor.
            if (Helper.getWordCount(initialTitle) > titleMaxLength) {
                initialTitle = initialTitle.substring(0, titleMaxLength);
            }

            editTitle.setText(initialTitle);
            editTitle.setSelection(initialTitle.length());
        }

        if (!StringUtils.isNull(initialContent)) {
            // The content prefill gets the same trim against contentMaxLength.
            if (Helper.getWordCount(initialContent) > contentMaxLength) {
                initialContent = initialContent.substring(0, contentMaxLength);
            }

            editContent.setText(initialContent);
            editContent.setSelection(initialContent.length());
        }
    }

    /**
     * Runs after each title edit. Over the limit, it shows a toast, cuts the text and sets it
     * back; that setText fires the watcher again, and the now shorter text takes the counter
     * branch. With a limit of 30, a 26-unit title leaves 4 and shows the counter, and a 24-unit
     * title leaves 6 and hides it.
     */
    final void checkTitleLength() {
        int titleEditLength = 0;
        String content = editTitle.getText().toString();
        titleEditLength = Helper.getWordCount(content);

        if (titleEditLength > titleMaxLength) {
            ToastUtils.show(getApplicationContext(), "标题最多" + titleMaxLength
                    + "个字哦~");
            content = StringUtils.subStringByLength(content, titleMaxLength);
            editTitle.setText(content);
            editTitle.setSelection(content.length());
        } else {
            int remainLength = titleMaxLength - Helper.getWordCount(content);
            titleCountView.setText("  " + remainLength);

            if (remainLength <= 5) {
                titleCountView.setVisibility(View.VISIBLE);
            } else {
                titleCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same scheme as the title check, with a counter shown when 10 or fewer units remain. After
     * the cut, any tail that starts at the last '[' and has no ']' is removed, so a bracketed
     * token is not left half kept: a cut ending in "abc[sm" becomes "abc". Exceptions are
     * swallowed, leaving the text as it was.
     */
    final void checkContentLength() {
        try {
            String content = editContent.getText().toString();
            int contentLen = Helper.getWordCount(content);

            if (contentLen > contentMaxLength) {
                ToastUtils.show(getApplicationContext(), "内容最多" + contentMaxLength
                        + "字哦~");
                content = StringUtils.subStringByLength(content, contentMaxLength);
                int lastleftBracket = content.lastIndexOf("[");
                if (lastleftBracket != -1) {
                    String temp = content.substring(lastleftBracket, content.length());
                    if (!temp.contains("]")) {
                        content = content.substring(0, lastleftBracket);
                    }
                }
                editContent.setText(content);
                editContent.setSelection(content.length());
            } else {
                int remainLength = contentMaxLength - contentLen;
                contentCountView.setText("  " + remainLength);

                if (remainLength <= 10) {
                    contentCountView.setVisibility(View.VISIBLE);
                } else {
                    contentCountView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed follows the foreground state: true from onResume, false from onPause.
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void readIntent() {
        try {
            // Defaults when extras are absent: forum 0, limit 3, tag not required.
            forumId = getIntent().getIntExtra(EXTRA_ID, 0);
            forumName = getIntent().getStringExtra(EXTRA_FORUM_NAME);
            limitImageCount = getIntent().getIntExtra(EXTRA_LIMIT_COUNT, 3);
            mustTag = getIntent().getBooleanExtra(EXTRA_MUST_TAG, false);
            // 通过协议跳转时从参数中读取论坛ID
            if (UIInterpreterParam.hasUIParam(getIntent())) {
                String fid = UIInterpreterParam.getParamValue(UIInterpreterParam.UIParam.FORUM_ID, getIntent());
                if (!StringUtils.isNull(fid) && StringUtils.isInteger(fid)) {
                    forumId = StringUtils.parseInt(fid);
                }
            }
            LogUtils.log(LOG_TAG, "传入ID为：" + forumId);
            // Unchecked casts; when the extras are absent, blockMarks and markModel are null here
            // and the else branch below sets them.
            blockMarks = (List<BlockMarkModel>) getIntent().getSerializableExtra(EXTRA_LIST_MARK);
            markModel = (BlockMarkModel) getIntent().getSerializableExtra(EXTRA_MARK_MODEL);

            if (blockMarks != null && blockMarks.size() > 0) {

                // The iterator's remove() is used so entries can be dropped during the loop
                // without a ConcurrentModificationException; tags whose name contains 全部 are
                // removed.
                Iterator<BlockMarkModel> i = blockMarks.iterator();
                while (i.hasNext()) {
                    BlockMarkModel m = i.next();
                    if (m.name.contains("全部")) {
                        i.remove();
                    }
                }
            } else {
                // With no tag list, both the list and the chosen mark are reset to empty, and the
                // mark's id stays at whatever a new BlockMarkModel holds.
                blockMarks = new ArrayList<BlockMarkModel>();
                markModel = new BlockMarkModel();
            }

            initialTitle = getIntent().getStringExtra(EXTRA_TITLE);
            initialContent = getIntent().getStringExtra(EXTRA_CONTENT);
            // These can become null when the launcher passed null lists.
            picturePaths = (List<String>) getIntent()
                    .getSerializableExtra(EXTRA_PICTURE_FILE_PATHS);
            selectedPhotos = (List<PhotoModel>) getIntent().getSerializableExtra(
                    EXTRA_LIST_PHOTO_SELECTED);

            // An empty tag list asks the controller for this forum's block info; tags can then
            // arrive through onEventMainThread(GetBlockInfoCacheEvent).
            if (blockMarks.size() == 0) {
                CommunityController.getInstance().requestBlockInfo(getApplicationContext(), forumId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers this on the main thread. The new tags replace blockMarks and the mark
     * views and photo grid are rebuilt, so mustTag and the image limit show at once.
     */
    public void onEventMainThread(GetBlockInfoCacheEvent event) {
        if (event.forum != null) {
            if (event.forum.tags != null) {
                // A copy is filtered, so removing the 全部 entries leaves the event's own list
                // untouched.
                blockMarks = new ArrayList<BlockMarkModel>(event.forum.tags);
                Iterator<BlockMarkModel> i = blockMarks.iterator();
                while (i.hasNext()) {
                    if (i.next().name.contains("全部")) {
                        i.remove();
                    }
                }
            }

            if (event.forum.blockModel != null) {
                // Server block settings replace the Intent's mustTag and image limit before the
                // views are rebuilt.
                mustTag = event.forum.blockModel.must_tag;
                limitImageCount = event.forum.blockModel.limit_image;
            }
            initMarkView();
            loadPhotoGrid();
        }
    }

    /**
     * 返回：表情面板展开时先收起，否则关闭页面
     */
    final void handleBack() {
        // Any failure still finishes, so the back button always works.
        try {
            if (emojiLayout != null && emojiLayout.isEmojiShowing()) {
                bottomContainer.setVisibility(View.GONE);
                emojiLayout.showEmojiView(false);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 发布前校验
     */
    final void validateAndPublish() {
        // Checks run in this order and the first failure shows a toast and returns: network, title
        // present, title of 2 to 30 units, content present, content of at least 6 units after
        // conversion, tag chosen when mustTag is set, posting interval. Only when all pass is the
        // progress dialog shown and the send started.
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                ToastUtils.show(this, getResources()
                        .getString(R.string.network_error_no_network));
                return;
            }

            String title = editTitle.getText().toString();
            String content = editContent.getText().toString();

            if (TextUtils.isEmpty(title)) {
                ToastUtils.show(this, "写个响亮的标题吧~");

                return;
            }

            int len = Helper.getWordCount(title);

            if (len < 2) {
                ToastUtils.show(this, " 标题要在2-30个汉字之间哦~");

                return;
            }

            if (len > 30) {
                ToastUtils.show(this, "标题要在2-30个汉字之间哦~");

                return;
            }

            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(this, "您还没有输入任何内容");

                return;
            } else {
                // Conversion is used only to measure the content; send() reads the raw editor text
                // again.
                content = EmojiConversionUtil.getInstance().convertEmoji(ExpressionController.getInstance().convertExpression(content));
                len = Helper.getWordCount(content);
                if (len < 6) {
                    ToastUtils.show(this, "内容太少啦~");

                    return;
                }
            }

            if (mustTag) {
                // 如果必须加标签
                if (markModel == null || markModel.id <= 0) {
                    ToastUtils.show(this, "请选择话题标签");
                    showMarkDialog();

                    return;
                }
            }
            try {
                // 如果限制时间，则返回false
                if (!CommunityController.getInstance().checkPublishInterval(this, "您刚刚发布了新帖子，先休息一下吧~")) {
                    // 提示太频繁
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showProgressAndSend();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressAndSend() {
        // Cancelling the dialog cancels the running task and clears sending, so the next publish
        // can start a new send.
        PhoneProgressDialog.show(this, "发布中", new PhoneProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                try {
                    if (sendTask != null) {
                        sendTask.cancel(true);
                    }
                    sending = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String deviceId = DeviceUtils.getDeviceId(getApplicationContext());

        send(deviceId);
    }

    /**
     * Paths that send() skips when uploading; cleared after a successful post.
     */
    List<String> uploadedPaths = new ArrayList<String>();
    /**
     * Set in SendTask.onPreExecute and cleared on completion or cancel; while true, send() only
     * dismisses the dialog and returns.
     */
    boolean sending = false;

    /**
     * A fresh SendTask holds the editor text as it is now. With pictures, listResult starts as a
     * copy of every path, each successful upload removes its own path, and the empty list posts
     * 10000: for paths a and b, a success leaves [b], b success leaves [] and sends 10000. If
     * every path was skipped, isEmpty stays true and the task runs at once.
     */
    private void send(String deviceId) {
        try {
            if (sending) {
                PhoneProgressDialog.dismiss();
                return;
            }
            sendTask = new SendTask(deviceId, editTitle.getText().toString(),
                    editContent.getText().toString());
            if (null != picturePaths && picturePaths.size() > 0) {
                final List<String> listResult = new ArrayList<String>();
                listResult.addAll(picturePaths);
                boolean isEmpty = true;
                for (String url : picturePaths) {
                    // 已经上传到七牛服务器了,不再上传
                    if (uploadedPaths.contains(url)) {
                        continue;
                    }
                    isEmpty = false;
                    LogUtils.log(LOG_TAG, "上传图片 url:" + url);
                    UnUploadPicModel info = new UnUploadPicModel();
                    info.strFilePathName = url;
                    info.strFileName = StringUtils.getFileName(url);
                    // Each callback posts to the main-thread handler, so SendTask is executed from
                    // the main thread as AsyncTask requires.
                    QiniuController.getInstance(getApplicationContext()).startUnloadPic(info, false,
                            new QiniuUploadCallback() {
                                @Override
                                public void onSuccess(UnUploadPicModel model, String tipResult) {
                                    listResult.remove(model.strFilePathName);
                                    // 10000 is posted only once every picture has uploaded, so
                                    // the task is executed a single time.
                                    if (listResult.isEmpty()) {
                                        handler.sendEmptyMessage(10000);
                                    }
                                }

                                @Override
                                public void onFailure(UnUploadPicModel model, String tipResult) {
                                    handler.sendEmptyMessage(10001);
                                }
                            });
                }
                // 图片都已上传过,直接发送
                if (isEmpty && null != sendTask) {
                    sendTask.execute();
                }
            } else if (null != sendTask) {
                sendTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PhoneProgressDialog.dismiss();
        }
    }

    /**
     * Receives the upload results on the main thread. Once the page is finishing, it clears the
     * picture list and ignores the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PregnancyPublishActivity.this.isFinishing()) {
                // 退出上传图片
                picturePaths.clear();
                return;
            }
            // 10000 means all pictures uploaded and 10001 means one failed; a single failure stops
            // the send, but other uploads may still be running.
            if (msg.what == 10000) {
                // Uploads of a send cancelled from the dialog may still finish; the current task
                // is executed only once.
                if (null != sendTask && sendTask.getStatus() == AsyncTask.Status.PENDING) {
                    sendTask.execute();
                }
            } else {
                // One failed picture ends this attempt; the dialog is closed so the user can
                // publish again.
                ToastUtils.show(PregnancyPublishActivity.this.getApplicationContext(), "图片上传失败");
                PhoneProgressDialog.dismiss();
            }
        }

    };

    /**
     * Title and content are fixed when the task is built, but markModel, forumId, picturePaths and
     * forHelpType are read from the activity when the background call runs.
     */
    class SendTask extends AsyncTask<Void, Void, Object> {

        private String deviceId = "";
        private String title;
        private String content;

        public SendTask(String deviceId, String title, String content) {
            this.deviceId = deviceId;
            this.title = title;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sending = true;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return postTopic(params);
        }

        /**
         * Any exception leaves the result null, which onPostExecute handles as a failure.
         */
        protected Object postTopic(Void... params) {
            HttpResult result = null;
            try {
                HttpHelper httpHelper = new HttpHelper();
                String title = this.title;
                String content = this.content;
                // No chosen tag is sent as mark id 0.
                int markId = markModel != null ? markModel.id : 0;
                int uploadImageWay = BeanManager.getUtilSaver()
                        .getUploadImageWay();
                result = new CommunityManager(BeanManager.getUtilSaver().getContext()).publishTopic(
                        httpHelper, deviceId, forumId, markId, title, content, false, picturePaths,
                        uploadImageWay, forHelpType, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clearing sending lets a later publish start even though this task never finished.
            sending = false;
        }

        /**
         * On success it reads topic_id and score from the JSON body. A positive score shows the
         * score toast, and otherwise a plain success toast is shown. It clears the upload record,
         * records the publish time, passes the built topic to the listener, fires extend operation
         * -891 and finishes one second later so the toast can be seen. On failure the dialog is
         * closed and the listener gets a blank TopicModel.
         */
        @Override
        protected void onPostExecute(Object resultObject) {
            super.onPostExecute(resultObject);
            try {
                HttpResult result = (HttpResult) resultObject;
                sending = false;
                sendFinished = true;

                if (result != null && result.isSuccess()) {
                    PhoneProgressDialog.dismiss();
                    JSONObject obj = new JSONObject(result.getResult().toString());
                    int topicId = StringUtils.getJsonInt(obj, "topic_id");
                    int score = StringUtils.getJsonInt(obj, "score");
                    if (score > 0) {
                        addScoreToast = new AddScoreToast(PregnancyPublishActivity.this, score,
                                new Handler(), 1000L);
                        addScoreToast.show();
                    } else {
                        ToastUtils.show(getApplicationContext(), "发布成功");
                    }
                    // 发帖成功,清空已上传记录
                    uploadedPaths.clear();
                    CommunityController.getInstance().updatePublishTime();
                    if (null != publishResultListener) {
                        publishResultListener.onTopicPublished(buildTopicModel(topicId));
                    }
                    ExtendOperationController.getInstance().doExtendOperation(-891, "");
                    LogUtils.log(LOG_TAG, "publish handleAutoSaveDraft delete sucess");
                    // The delay keeps the page, and so the toast shown from it, visible for one
                    // second before closing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000L);
                } else {
                    // Status 430 posts a CommunityHttpEvent; this class's handler for that event
                    // finishes the page.
                    if (result != null && result.getStatusCode() == 430) {//禁止发帖
                        EventBus.getDefault().post(new CommunityHttpEvent(forumId, 0));
                    }
                    PhoneProgressDialog.dismiss();
                    // The generic failure toast appears only when the result has no error message.
                    if (result == null || StringUtils.isNull(result.getErrorMsg())) {
                        ToastUtils.show(getApplicationContext(), "发布失败");
                    }
                    PhoneProgressDialog.dismiss();

                    if (null != publishResultListener) {
                        publishResultListener.onTopicPublished(new TopicModel());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PhoneProgressDialog.dismiss();
            }
        }
    }

    /**
     * Slots below the photo count show photos, the slot at the count is a blank add-slot if under
     * limitImageCount, and the rest are hidden. With 1 photo and a limit of 3, slot 0 shows the
     * photo, slot 1 is blank and slot 2 is gone; with 0 photos and a limit of 2, only slot 0
     * shows. The thumbnail URL is preferred over the full URL.
     */
    private void refreshPhotoGrid() {
        for (int i = 0; i < photoViews.length; i++) {
            if (i <= selectedPhotos.size() && i < limitImageCount) {
                if (i == selectedPhotos.size()) {
                    photoViews[i].setVisibility(View.VISIBLE);
                    photoViews[i].setImageBitmap(null);
                    photoViews[i].setBackgroundDrawable(null);
                } else {
                    photoViews[i].setVisibility(View.VISIBLE);
                    PhotoModel info = selectedPhotos.get(i);
                    if (!StringUtils.isNull(info.UrlThumbnail)) {
                        ImageLoader.getInstance().displayImage(this.getApplicationContext(), photoViews[i],
                                selectedPhotos.get(i).UrlThumbnail, 0, 0, 0, 0,
                                false, photoSize, photoSize, null);
                    } else if (!StringUtils.isNull(info.Url)) {
                        ImageLoader.getInstance().displayImage(this.getApplicationContext(), photoViews[i],
                                selectedPhotos.get(i).Url, 0, 0, 0, 0,
                                false, photoSize, photoSize, null);
                    } else {
                        photoViews[i].setBackgroundDrawable(null);
                    }
                }
            } else {
                photoViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The base handling is wrapped so a failure there cannot crash the page.
            super.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Cancelling the task runs onCancelled, which clears sending. The static callback is cleared
     * only under the generation check, and the bus registration from onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (sendTask != null) {
                sendTask.cancel(true);
            }

            // The static callback is dropped so the caller is not kept alive after this page is
            // gone, unless a later start() has set a newer one.
            if (ownGeneration == listenerGeneration) {
                publishResultListener = null;
            }
            if (addScoreToast != null && addScoreToast.isShowing()) {
                addScoreToast.dismiss();
            }
            ExtendOperationController.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtendOperation(int taskId, Object object) {
        // Removes the same index from both parallel lists so they stay aligned; an out-of-range
        // index throws and is silently ignored.
        if (taskId == -702) {
            // 删除当前选中的图片
            try {
                selectedPhotos.remove(currentPhotoIndex);
                picturePaths.remove(currentPhotoIndex);
                refreshPhotoGrid();
            } catch (Exception e) {
            }
        }
        try {
            // 更新TAG
            if (taskId == -111) {
                @SuppressWarnings("unchecked")
                ArrayList<BlockMarkModel> arrayList = (ArrayList<BlockMarkModel>) object;
                // Only a non-empty list replaces the tags, and the tag row is rebuilt to show
                // them.
                if (arrayList != null && arrayList.size() > 0) {
                    blockMarks = arrayList;
                    initMarkView();
                }

            }

            // Both of these task ids close the page.
            if (taskId == -1234) {
                finish();
            }
            if (taskId == -1235) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local TopicModel from the page for the caller, with no server response other than
     * the id. Image URLs are a fixed prefix plus each local file name, reviewed_date is the
     * current time, and the publisher carries only the screen name.
     */
    private TopicModel buildTopicModel(int topicId) {
        TopicModel model = new TopicModel();
        model.id = StringUtils.valueOf(topicId);
        model.forum_id = StringUtils.valueOf(forumId);
        model.forum_name = forumName;
        for (String picPath : picturePaths) {
            model.images.add("http://sc.imagehost.example/"
                    + StringUtils.getFileName(picPath));
        }
        String title = editTitle.getText().toString();
        model.for_help = forHelpType == 1;
        model.is_new = true;
        model.title = title;
        model.reviewed_date = CalendarUtil.getCurrentTime();
        TopicUserModel user = new TopicUserModel();
        user.screen_name = BeanManager.getUtilSaver().getUserCircleNickName(
                getApplicationContext());
        model.publisher = user;
        return model;
    }

    /**
     * Wraps the grid refresh so a null photo list or a missing view does not stop the caller.
     */
    private void loadPhotoGrid() {
        try {
            refreshPhotoGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The views are looked up again on every call because the tag event and the -111 operation
     * also call it. The label marks the tag as required when mustTag is set, and the value shows
     * the chosen tag's name, or a default string when markModel is null.
     */
    private void initMarkView() {
        markLayout = (LinearLayout) this.findViewById(R.id.linearMark);
        markValueText = (TextView) this.findViewById(R.id.tvMark);
        markTitleText = (TextView) this.findViewById(R.id.tvMarkTitle);
        if (this.mustTag) {
            markTitleText.setText("选择标签 （必选）");

        } else {
            markTitleText.setText("选择标签");
        }
        if (markModel != null) {
            markValueText.setText(markModel.name);
        } else {
            markValueText.setText(R.string.help_tags_update);
        }
        markLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMarkDialog();

            }
        });
    }

    //是否包含问号
    private boolean containsQuestion(String str) {
        // 包含求助关键字
        String pattern = "怎么|什么|多久|多少|可以|吗|求助|帮|？|\\?";
        // find() matches any of the listed keywords or either form of question mark anywhere in
        // the text, so "怎么办" and "ok?" both return true; the pattern is compiled again on each
        // call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.find();
    }

    private void showTitleTips() {
        String title = editTitle.getText().toString();
        if (containsQuestion(title)) {
            // The platform app id "2" selects a different tip string.
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
                ToastUtils.showRes(getApplicationContext(), R.string.help_ask_tips);
            } else {
                ToastUtils.showRes(getApplicationContext(), R.string.help_title_tips);
            }
        }
    }

    /**
     * With no tag chosen, every tag's isSelect flag is cleared first so the dialog opens with
     * nothing selected. If the title contains a question keyword, the dialog title becomes the tip
     * string.
     */
    final void showMarkDialog() {
        if (markModel == null || markModel.id == 0) {
            for (BlockMarkModel markModel : blockMarks) {
                markModel.isSelect = false;
            }
        }
        String title = getResources().getString(R.string.please_choose_help_tag);

        if (containsQuestion(editTitle.getText().toString())) {
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
                title = getResources().getString(R.string.help_ask_tips);
            } else {
                title = getResources().getString(R.string.help_title_tips);
            }
        }
        markDialog = new MarkDialog(this, blockMarks, title) {
            @Override
            public void onMarkResult(boolean result, BlockMarkModel model) {
                // Only a confirmed pick replaces the mark; cancelling keeps the previous one.
                if (result && model != null) {
                    // The picked model object itself becomes markModel, so its id decides the
                    // required-tag check at the next publish.
                    markModel = model;
                    markValueText.setText(markModel.name);
                }
            }
        };
        markDialog.show();
    }

    private void initEmojiLayout() {
        try {
            // Binds the emoji button and the content editor to the panel, so picked emoji go into
            // editContent.
            emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
            emojiLayout.setIbEmojiKeyboard(emojiButton);
            emojiLayout.setEtContent(editContent);
            emojiLayout.setActivity(this);
            emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {

                public void EmojiViewShow() {
                    // Hides the keyboard when the panel opens, so the two do not stack.
                    hideSoftInput(editContent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收起软键盘
    private void hideSoftInput(View view) {
        // Any view's window token works here because the editors share this activity's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private ResizeLayout rootContainer;

    private void initListeners() {

        // Keyboard shown: the bar appears and, after 200 ms, the cursor moves to the end only if
        // the text still equals the reported string s. Keyboard hidden: the bar is hidden unless
        // the emoji panel is open.
        rootContainer.setOnKeyboardListener(new ResizeLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(int state, final String s) {
                if (state == KEYBOARD_STATE_SHOW) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (editContent.getText().toString().equals(s)) {
                                editContent.setSelection(editContent.getText().length());
                            }
                        }
                    }, 200L);
                } else {
                    if (emojiLayout != null && !emojiLayout.isEmojiShowing()) {
                        bottomContainer.setVisibility(View.GONE);
                        hideSoftInput(editContent);
                    }
                }
            }

        });

        // On finger-up the bar shows and an open emoji panel closes; returning false lets the
        // editor handle the touch normally, placing the cursor and opening the keyboard.
        editContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (emojiLayout != null && emojiLayout.isEmojiShowing()) {
                        emojiLayout.showEmojiView(false);
                    }
                }
                return false;
            }
        });

        // Only the content editor uses the bottom bar, so focusing it shows the bar and takes
        // focus from the title.
        editContent.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (emojiLayout != null && emojiLayout.isEmojiShowing()) {
                        emojiLayout.showEmojiView(false);
                    }
                    editTitle.clearFocus();
                }

            }
        });

        // Focusing the title hides the bar and the keyboard and clears the content editor's focus.
        editTitle.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomContainer.setVisibility(View.GONE);
                    hideSoftInput(editContent);
                    editContent.clearFocus();
                }
            }
        });
    }

    /**
     * Any CommunityHttpEvent closes the page, including the one SendTask posts on status 430.
     */
    public void onEventMainThread(CommunityHttpEvent event) {
        finish();
    }
}
