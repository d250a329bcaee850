/*
 * Runs the screen for writing and publishing a community topic: a rich editor with a title, mixed
 * text and photo blocks, an optional vote, an anonymous switch and an optional hot subject.
 * onCreate closes the screen at once unless the login, nickname and phone-binding checks pass.
 * Otherwise it reads the serialized launch parameters, builds the editor, keyboard watcher, both
 * bottom toolbars, emoji panel and hot-subject view, and then restores any cached draft.
 * Publishing runs validateAndPublish, then startPublish, then uploadImagesAndPublish, which
 * uploads photos not yet sent before running the PublishTask request in the background. The shared
 * flags publishing, finishing, resumed and published gate both the manual draft save and the
 * twenty-second auto-save loop, so no draft is written while a publish attempt is running or after
 * one succeeds.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityModuleDoorController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.controller.PublishTopicSuccessController;
import com.velmefen.seeyou.ui.activity.community.event.BlockCloseEvent;
import com.velmefen.seeyou.ui.activity.community.event.ChooseHotSubjectEvent;
import com.velmefen.seeyou.ui.activity.community.event.PublishTopicSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.PublishMixContentModel;
import com.velmefen.seeyou.ui.activity.community.model.PublishTopicResultModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.ui.activity.community.ui.ChooseHotSubjectActivity;
import com.velmefen.seeyou.ui.activity.community.ui.PublishTopicSuccessActivity;
import com.velmefen.seeyou.ui.activity.community.util.CommunityAsynsTask;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderTotalListener;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.IndeterminateProgressDialogFactory;
import com.oblatia.framework.ui.widgets.dialog.RoundProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.framework.ui.widgets.expression.controller.ExpressionController;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishTopicActivity extends PeriodBaseActivity {
    /**
     * Percentage the upload dialog shows as soon as it opens. Image upload progress is then mapped
     * onto the range from this value up to 90.
     */
    private static final int UPLOAD_PROGRESS_BASE = 20;
    private static final int DEFAULT_ITEM_LIMIT = 10;

    private EmojiLayout emojiLayout;
    private PublishTopicWatchLayout watchLayout;
    /**
     * Created only when at least one photo still has to be uploaded. PublishTask checks whether it
     * is showing to decide between this dialog and its own indeterminate one, and to decide which
     * of the two to dismiss.
     */
    private RoundProgressDialog uploadProgressDialog;
    /**
     * Holds the most recent task so the upload-complete callback can run it and onDestroy can
     * cancel it.
     */
    private PublishTask publishTask;
    private Activity activity;
    /**
     * Owns all editable content. The title, body text, selected photos and vote view are always
     * read through this view.
     */
    private RichEditText richEditText;
    /**
     * Toolbar group of preview mode. Its photo and anonymous icon and label views are kept in the
     * nullable fields below, which stay null when the configured toolbar leaves those items out.
     */
    private PreviewBottomGroup previewBottomGroup;
    @Nullable
    private ImageView previewPhotoIcon;
    @Nullable
    private ImageView previewAnonymousIcon;
    @Nullable
    private TextView previewPhotoLabel;
    @Nullable
    private TextView previewAnonymousLabel;
    /**
     * Toolbar group used while editing. Its buttons are switched on and off according to which
     * editor child has focus.
     */
    private InputBottomGroup inputBottomGroup;

    private HotSubjectAlternativeView hotSubjectView;

    /**
     * These toolbar views stay null when the configured item list leaves the item out, so every
     * method that touches them checks for null first.
     */
    @Nullable
    private LinearLayout inputEmojiButton;
    @Nullable
    private LinearLayout inputPhotoButton;

    @Nullable
    private LinearLayout inputAnonymousButton;
    @Nullable
    private LinearLayout inputVoteButton;

    @Nullable
    private LinearLayout inputHotSubjectButton;

    @Nullable
    private ImageView inputEmojiIcon;
    @Nullable
    private ImageView inputPhotoIcon;
    @Nullable
    private ImageView inputVoteIcon;
    @Nullable
    private ImageView inputAnonymousIcon;
    @Nullable
    private ImageView inputHotSubjectIcon;

    @Nullable
    private TextView inputAnonymousLabel;


    private PublishEmojiPanelLayout emojiPanel;
    /**
     * Starts at 3, but readIntentParams replaces it with the module's configured image limit
     * before any view is built.
     */
    private int maxPhotoCount = 3;
    /**
     * Filled by the per-image upload callback and cleared only after a successful publish.
     * uploadImagesAndPublish leaves out any selected image string already contained in this list,
     * and a failed upload leaves the list as it is.
     */
    private final List<String> uploadedImageUrls = new ArrayList<>();

    @NonNull
    private PublishTopicActivityParams params = new PublishTopicActivityParams.Builder().build();

    @ActivityProtocolExtra("inletSource")
    private String inletSource = "";

    /**
     * Set before photos upload or the request starts, and cleared on upload failure, task
     * cancellation or completion. While set, a second tap on publish does nothing and drafts are
     * not saved.
     */
    private boolean publishing;
    /**
     * Set in finish so any later save or auto-save attempt is skipped.
     */
    private boolean finishing;
    /**
     * Set after a successful publish so the cleared draft cannot be written back by an auto-save
     * run that is still pending.
     */
    private boolean published;
    /**
     * True between onResume and onPause. saveDraft and scheduleAutoSave both require it.
     */
    private boolean resumed;
    /**
     * Position of the last ACTION_DOWN on the editor. Later ACTION_MOVE events are compared with
     * it to detect a scroll.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * The system's scaled distance a finger must travel before a movement counts as a scroll
     * rather than a tap.
     */
    private final int touchSlop = ViewConfiguration.get(QuavolixFramework.getContext()).getScaledTouchSlop();

    private static final String PARAMS_EXTRA_KEY = "params";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen. The params
     * travel as a Serializable extra under PARAMS_EXTRA_KEY and are read back in readIntentParams.
     */
    public static void enterActivity(Context context, PublishTopicActivityParams params) {
        Intent intent = new Intent(context, PublishTopicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMS_EXTRA_KEY, params);
        context.startActivity(intent);
    }

    private boolean isPublishAllowed() {
        // Because of short-circuit evaluation, the phone-binding check runs only once the login
        // and nickname check has passed.
        return CommunityController.getInstance().checkLoginAndNickname() && !CommunityOperateDispatcher.getInstance().needsBindPhone(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_publish_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the permission check because finish, called on refusal, passes this
        // field when it hides the keyboard.
        activity = this;

        // On refusal no view is built, so richEditText and the other view fields stay null.
        // Calling finish also sets finishing, which makes scheduleAutoSave do nothing.
        if (!isPublishAllowed()) {
            finish();
        } else {
            readIntentParams();
            initViews();
        }
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        // Read before the extras are checked, so the configured limit applies even when the screen
        // is started without a params extra.
        maxPhotoCount = CommunityModuleDoorController.getInstance().getPublishImageLimit();
        if (intent.hasExtra(PARAMS_EXTRA_KEY)) {
            params = (PublishTopicActivityParams) intent.getSerializableExtra(PARAMS_EXTRA_KEY);
            // getSerializableExtra can still yield null even though the key exists, so the default
            // params are rebuilt to keep the field non-null.
            if (params == null) {
                params = new PublishTopicActivityParams.Builder().build();
            }
        }
    }

    /**
     * The order matters. initEditor creates richEditText, which initWatchLayout links to the watch
     * layout. initBottomBars and initEmojiPanel need that watch layout. initBottomBars also fills
     * the toolbar fields that restoreDraft checks. restoreDraft runs last so it can override the
     * hot subject that initHotSubjectView set from params.
     */
    private void initViews() {
        ViewUtils.setStatusBarColor(this, R.color.white_an);
        setupTitleBar();
        initEditor();
        initWatchLayout();
        initBottomBars();
        initEmojiPanel();
        initHotSubjectView();
        restoreDraft();
    }

    private void initHotSubjectView() {
        hotSubjectView = (HotSubjectAlternativeView) findViewById(R.id.hot_topic_selectable_view);
        String subjectName = params.getHotSubjectName();
        int subjectId = params.getHotSubjectId();
        // A subject given in the params is always displayed. It is marked chosen and made
        // unclickable only when the params say it cannot be changed; otherwise it is shown without
        // being chosen.
        if (!TextUtils.isEmpty(subjectName)) {
            hotSubjectView.setSubject(subjectName,subjectId);
            if (params.isSubjectCanNotChanged()){
                hotSubjectView.setChosen(true);
                hotSubjectView.setClickable(false);
            }
        }
    }

    private void initWatchLayout() {
        watchLayout = (PublishTopicWatchLayout) findViewById(R.id.ll_keyboard_watch);
        // Reacts only when the focused view sits inside a content text block. It shows the emoji
        // icon while the keyboard is up and the keyboard icon once it goes down, the same pairing
        // switchInputMode uses.
        watchLayout.setOnKeyboardStatusChangeListener(new PublishTopicWatchLayout.OnKeyboardStatusChangeListener() {
            @Override
            public void onKeyboardStatusChange(boolean shown) {
                if (inputEmojiIcon != null) {
                    View focusedView = getCurrentFocus();
                    if (focusedView != null
                            && focusedView.getParent() instanceof SubContentEditText) {
                        if (shown) {
                            SkinManager.getInstance().setDrawable(inputEmojiIcon, R.drawable.selector_btn_emoji);
                        } else {
                            SkinManager.getInstance().setDrawable(inputEmojiIcon, R.drawable.selector_btn_keyboard);
                        }
                    }
                }
            }
        });
        // The link runs both ways: the watch layout gets the editor and the editor gets the watch
        // layout.
        watchLayout.setRichEditText(richEditText);
        richEditText.setWatchLayout(watchLayout);
    }

    private void restoreDraft() {
        // When the params disable drafts, nothing is restored, even if a cached draft exists.
        if (!params.isDisableDraftFeature()) {
            TopicDraftModel draft = CommunityCacheManager.getInstance().getTopicDraft(activity);
            if (draft != null) {
                if (!StringUtils.isEmpty(draft.title)) {
                    richEditText.setTitle(draft.title);
                }
                List<PublishMixContentModel> contents = draft.mixContents;
                // Convert a draft stored with separate text and photo fields into mixed contents
                if (TextUtils.isEmpty(draft.content) && (draft.photoModels == null || draft.photoModels.size() <= 0)) {
                    // Restore directly from the saved mixed contents
                } else {
                    contents = new ArrayList<>();
                    PublishMixContentModel textModel = new PublishMixContentModel();
                    textModel.text = draft.content;
                    contents.add(textModel);
                    if (draft.photoModels != null) {
                        for (PhotoModel photoModel : draft.photoModels) {
                            PublishMixContentModel photoContent = new PublishMixContentModel();
                            photoContent.photoModel = new PublishMixContentModel.PhotoModel();
                            photoContent.photoModel.photoUri = photoModel.compressPath;
                            contents.add(photoContent);
                        }
                    }
                }
                // Both a missing list and an empty one end up holding one blank block, so the
                // editor always gets at least one content entry.
                if (contents == null) {
                    contents = new ArrayList<>();
                }
                if (contents.size() == 0) {
                    contents.add(new PublishMixContentModel());
                }
                richEditText.setContent(contents);
                setAnonymous(draft.isAnonymous);

                // The vote state is restored only when the editing toolbar has a vote button.
                if (inputVoteIcon != null) {
                    // Restore the state of vote view
                    SubVoteView voteView = richEditText.getVoteEditView();
                    if (draft.isShowTextVote) {
                        voteView.show(false);
                    } else {
                        voteView.dismiss();
                    }
                    // Saved vote items are applied only when there is at least one; otherwise the
                    // vote view keeps its current items.
                    if (draft.textVoteItemList != null && draft.textVoteItemList.size() > 0) {
                        voteView.setVoteItemContent(draft.textVoteItemList);
                    }
                }

                // A subject saved in the draft replaces whatever initHotSubjectView displayed and
                // is marked chosen.
                if (!TextUtils.isEmpty(draft.hotSubjectName)) {
                    hotSubjectView.setSubject(draft.hotSubjectName, draft.hotSubjectId);
                    hotSubjectView.setChosen(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before scheduleAutoSave, which returns at once while resumed is false.
        resumed = true;
        scheduleAutoSave();
    }

    @Override
    protected void onPause() {
        // Clearing it makes a pending auto-save run skip saving and stop rescheduling, so the loop
        // ends while the screen is paused and a new one starts on the next onResume.
        resumed = false;
        super.onPause();
    }

    private void startPublish() {
        String inletSource = "";
        // The launch extra takes priority. The other two branches assign a fixed source, depending
        // on whether the params carry a positive block id.
        if (!TextUtils.isEmpty(this.inletSource)) {
            inletSource = this.inletSource;
        } else if (params.getBlockId() > 0) {
            inletSource = "";
        } else {
            inletSource = "";
        }
        Map<String, String> statisticsParams = new HashMap<>();
        statisticsParams.put("", inletSource);
        AnalysisClickAgent.onEvent(getApplicationContext(), "", statisticsParams);

        // The chosen source is stored on the success controller before any upload starts.
        PublishTopicSuccessController.getInstance().setSource(inletSource);

        // Closes the keyboard or emoji panel before the progress dialogs appear.
        hideInputPanels();
        // The value forwarded here is the device info string. uploadImagesAndPublish hands it to
        // PublishTask, which sends it as the request's source.
        uploadImagesAndPublish(DeviceUtils.getDeviceInfo(getApplicationContext()));
    }

    private void uploadImagesAndPublish(String inletSource) {
        try {
            // Guarding on publishing turns repeated taps into no-ops until the current attempt
            // fails or finishes.
            if (!publishing) {
                publishing = true;
                // The task is built now, so the title, content text from getContentText(true) and
                // vote items are captured at this moment. Photos, anonymous state and subject are
                // read later, when the task runs.
                PublishTask task = new PublishTask(
                        inletSource, richEditText.getTitle(), richEditText.getContentText(true));
                this.publishTask = task;
                List<String> images = richEditText.getSelectedPhotos();

                // When no photo is selected, the request runs at once without an upload dialog.
                boolean hasLocalImage = images.size() != 0;
                if (!hasLocalImage) {
                    // 无本地图片，直接发布
                    task.execute();
                } else {
                    // 兼容处理：过滤掉重复的图片
                    Set<String> set = new HashSet<>();
                    // Passing the list through a HashSet removes duplicate paths, but the original
                    // order of the list is not kept.
                    set.addAll(images);
                    images.clear();
                    images.addAll(set);
                    // 上传图片
                    List<UnUploadPicModel> listUploadFiles = new ArrayList<>();
                    for (String image : images) {
                        // Empty paths and strings already held in uploadedImageUrls are skipped,
                        // so only the remaining images are sent to the uploader.
                        if (!StringUtils.isEmpty(image) && !uploadedImageUrls.contains(image)) {
                            UnUploadPicModel model = new UnUploadPicModel();
                            model.strFilePathName = image;
                            model.strFileName = StringUtil.getFileNameFromPath(image);
                            listUploadFiles.add(model);
                        }
                    }
                    // When filtering leaves nothing to upload, the request runs straight away.
                    if (listUploadFiles.size() == 0) {
                        //图片都已经上传成功
                        task.execute();
                    } else {
                        uploadProgressDialog = new RoundProgressDialog(activity);
                        uploadProgressDialog.show();
                        // The dialog opens already at UPLOAD_PROGRESS_BASE and rises from there as
                        // images upload.
                        uploadProgressDialog.setProgress(UPLOAD_PROGRESS_BASE);
                        ImageUploader.getInstance().uploadPicsWithTotal(listUploadFiles, null,
                                new ImageUploadListener() {
                                    @Override
                                    public void onSuccess(String url) {
                                        // Each successful single upload records the string the
                                        // uploader returns. The list is cleared again only after a
                                        // successful publish.
                                        uploadedImageUrls.add(url);
                                    }

                                    @Override
                                    public void onFail(String errCode, String message, String caller) {

                                    }

                                    @Override
                                    public void onProcess(String percent, int totalSize) {

                                    }
                                }, new ImageUploaderTotalListener() {
                                    @Override
                                    public void onUploadSuccess() {
                                        // Runs the task stored in the field, which is the one
                                        // assigned just above unless a newer attempt replaced it.
                                        if (publishTask != null) {
                                            publishTask.execute();
                                        }
                                    }

                                    @Override
                                    public void onUploadFail(List<String> errCodeList, String errAllStr, String caller) {
                                        // Clearing publishing lets the user tap publish again. The
                                        // uploader's combined error text is shown when it has one;
                                        // otherwise a fixed message is shown.
                                        publishing = false;
                                        uploadProgressDialog.dismiss();
                                        if (!TextUtils.isEmpty(errAllStr)) {
                                            ToastUtils.postToast(PublishTopicActivity.this.activity, errAllStr);
                                        } else {
                                            ToastUtils.postToast(PublishTopicActivity.this.activity, "上传图片失败");
                                        }
                                    }

                                    @Override
                                    public void onUploadProgress(int percent) {
                                        // 0 - 20 分配给“启动话题发布任务”，20 - 90 分配给“上传图片”
                                        uploadProgressDialog.setProgress((int) (UPLOAD_PROGRESS_BASE + percent * 70 * 1.0F / 100.0F));
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickPhoto() {
        // Picker capacity is the limit minus the photos already in the editor. For example, a
        // limit of 3 with one photo selected allows 2. onPhotoClick only calls this method while
        // the limit is not yet reached.
        int canSelectNum = maxPhotoCount - getSelectedPhotos().size();
        final PhotoConfig alumConfig = new PhotoConfig(canSelectNum, false, BeanManager.getInstance().getUserId(getApplicationContext()), "forumPublish");
        alumConfig.setTitle("");
        alumConfig.setShowCamera(false);
        final OnSelectPhotoListener listener = new OnSelectPhotoListener() {
            @Override
            public void onResultSelect(List<PhotoModel> list) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onResultSelectCompressPath(List<String> list) {
                // Only the compressed-path callback inserts photos. An empty or null selection
                // changes nothing.
                if (list != null && list.size() != 0) {
                    // if it's first time inserting photo
                    if (PublishTopicHelper.isFirstInsertPhoto()) {
                        // reset first insert tag
                        PublishTopicHelper.resetFirstInsertPhoto();

                        // check if watermark is enabled
                        boolean watermarkEnabled = CommunityExtraGetter.getInstance().isPublishWatermarkEnabled();
                        if (watermarkEnabled) {
                            // show dialog
                            XiuAlertDialog dialog = new XiuAlertDialog(activity, "", activity.getString(R.string.publish_watermark_tips));
                            dialog.setButtonOkText("");
                            dialog.showOneButton();
                        }
                    }
                    // Inserting photos makes the editor's photo listener call refreshPhotoButtons.
                    richEditText.insertPhotos(list);
                }
            }
        };
        // Both storage permissions must already be granted to open the picker directly. Otherwise
        // they are requested, and the picker opens only after they are granted; a denial does
        // nothing.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoActivity.enterActivity(getApplicationContext(),
                    "美柚孕期请求使用手机拍摄权限", "用来拍摄图片上传图片", new ArrayList<String>(), alumConfig, listener, null);

        } else {
            requestPermissions(
                    "美柚孕期请求使用手机存储权限", "用来选择照片上传图片", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, true,
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            PhotoActivity.enterActivity(getApplicationContext(),
                                    "美柚孕期请求使用手机拍摄权限", "用来拍摄图片上传图片", new ArrayList<String>(), alumConfig, listener, null);
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    }, new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
        }

    }

    /**
     * The emoji layout keeps a reference to this activity, which onDestroy clears.
     */
    private void initEmojiPanel() {
        emojiPanel = (PublishEmojiPanelLayout) findViewById(R.id.ll_emoji_panel);
        emojiPanel.setPublishTopicWatchLayout(watchLayout);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        emojiLayout.setActivity(this);
        emojiLayout.init();
    }

    private void setupTitleBar() {
        getTitleBar().setCustomTitleBar(R.layout.layout_publish_topic_title);
        // The bottom line under the title bar is hidden when the title bar provides one.
        View viewBottomLine = getTitleBar().getViewBottomLine();
        if (viewBottomLine != null){
            viewBottomLine.setVisibility(View.GONE);
        }
        ImageView backButton = (ImageView) findViewById(R.id.publish_iv_left);
        TextView publishButton = (TextView) findViewById(R.id.publish_tv_right);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it follows the same step-by-step
                // handling as the system back key.
                onBackPressed();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish button always goes through validation; startPublish is only reached
                // from there.
                validateAndPublish();
            }
        });
    }

    /**
     * Back works in layers. The first press closes the keyboard, the next closes the emoji panel,
     * and only then is leaving handled. An empty editor clears the draft (when drafts are enabled)
     * and exits. With drafts disabled, a confirm dialog is shown. Otherwise a save-or-discard menu
     * is shown.
     */
    private void handleBack() {
        if (watchLayout.isKeyboardShowing()) {
            DeviceUtils.hideKeyboard(activity);
        } else if (watchLayout.isEmojiPanelShowing()) {
            // just dismiss emoji panel
            switchInputMode(false, true);
        } else if (isContentEmpty()) {
            if (!params.isDisableDraftFeature()) {
                CommunityCacheManager.getInstance().clearTopicDraft(activity);
            }
            finish();
        } else if (params.isDisableDraftFeature()) {
            confirmGiveUpDraft();
        } else {
            showExitMenu();
        }
    }

    private void confirmGiveUpDraft() {
        final XiuAlertDialog dialog = new XiuAlertDialog(this, "", getResources().getString(R.string.sure_to_give_up_draft_and_exit));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // Confirming exits without saving anything, since drafts are disabled on this
                // path.
                dialog.dismissDialogEx();
                finish();
            }

            @Override
            public void onCancle() {
                dialog.dismissDialogEx();
            }
        });
        dialog.show();
    }

    private void showExitMenu() {
        List<BottomMenuModel> items = new ArrayList<>();
        BottomMenuModel mi = new BottomMenuModel();
        mi.text = "";


        items.add(mi);
        mi = new BottomMenuModel();
        mi.text = "";
        items.add(mi);


        final BottomMenuDialog dialog = new BottomMenuDialog(this, items);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String itemContent) {
                // Position 0 saves and exits, and position 1 discards the cached draft and exits.
                // saveDraft must run before finish, because finish sets finishing and saveDraft
                // would then skip.
                if (position == 0) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "");
                    saveDraft();
                    dialog.dismissSafely();
                    finish();
                } else if (position == 1) {
                    CommunityCacheManager.getInstance().clearTopicDraft(activity);
                    dialog.dismissSafely();
                    finish();
                }
            }
        });
        dialog.setTitle("");
        dialog.show();
    }

    private void saveDraft() {
        // A save needs non-empty content, a screen that is resumed and not finishing, no publish
        // attempt running, and no earlier success. If any of these fails, the call does nothing.
        if (!isContentEmpty() && !finishing && !publishing && resumed && !published) {
            TopicDraftModel draft = new TopicDraftModel();
            draft.title = richEditText.getTitle();
            draft.mixContents = richEditText.getContent();
            draft.isAnonymous = isAnonymous();

            // Save state of vote view
            SubVoteView voteEditView = richEditText.getVoteEditView();
            // Vote items are read with getContents(false), unlike the true argument used when
            // validating and publishing. Visibility records whether the vote block was open.
            draft.textVoteItemList = voteEditView.getContents(false);
            draft.isShowTextVote = voteEditView.getVisibility() == View.VISIBLE;

            // The subject is saved only when it is marked chosen, so a subject that was only
            // displayed is not kept.
            if (hotSubjectView.isChosen()) {
                draft.hotSubjectName = hotSubjectView.getChosenName();
                draft.hotSubjectId = hotSubjectView.getChosenId();
            }
            CommunityCacheManager.getInstance().saveTopicDraft(activity, draft);
        }
    }

    private void scheduleAutoSave() {
        // The same guards as saveDraft, plus the params draft switch, decide whether another run
        // is queued.
        if (!finishing && !publishing && resumed && !params.isDisableDraftFeature()) {
            // The Handler posts on the looper of the calling thread, here the main thread from
            // onResume. Each run saves and then queues the next one 20000 ms (20 seconds) later.
            // The chain ends on the first run where a guard fails.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveDraft();
                    scheduleAutoSave();
                }
            }, 20000);
        }
    }

    private boolean isContentEmpty() {
        // Empty is the opposite of what the editor reports from hasContent.
        return !richEditText.hasContent();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEditor() {
        richEditText = (RichEditText) findViewById(R.id.et_rich);
        richEditText.setOnChildFocusChangeListener(new RichEditText.OnChildFocusChangeListener() {
            @Override
            public void onChildFocusChange(ViewGroup parent, View child, boolean hasFocus) {
                // Toolbar buttons follow the focused block. A title or photo block disables them
                // all. A content text block enables them all and points the emoji layout at that
                // field. A vote block enables only the vote button.
                if (hasFocus && child instanceof EditText) {
                    if (parent instanceof SubTitleEditText || parent instanceof SubPhotoView) {
                        setEmojiButtonState(false);
                        setPhotoButtonState(false);
                        setVoteButtonState(false);
                        setAnonymousButtonState(false);
                        setHotSubjectButtonState(false);
                    } else if (parent instanceof SubContentEditText) {
                        setEmojiButtonState(true);
                        setPhotoButtonState(true);
                        setVoteButtonState(true);
                        setAnonymousButtonState(true);
                        setHotSubjectButtonState(true);
                        emojiLayout.setEtContent((EditText) child);
                        child.setOnClickListener(null);
                    } else if (parent instanceof SubVoteView) {
                        setEmojiButtonState(false);
                        setPhotoButtonState(false);
                        setVoteButtonState(true);
                        setAnonymousButtonState(false);
                        setHotSubjectButtonState(false);
                    }
                }
            }
        });
        richEditText.setOnPhotoActionListener(new RichEditText.OnPhotoActionListener() {
            @Override
            public void onPhotoAdded() {
                // Adding and deleting photos both refresh the photo button icons against the
                // limit.
                refreshPhotoButtons();
            }

            @Override
            public void onPhotoDeleted() {
                refreshPhotoButtons();
            }
        });
        // Hide keyboard when it's scrolling
        richEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the down position. A later move farther than touchSlop on either axis
                // closes any input panel and returns true, so the event is consumed. For example,
                // with a slop of 8 pixels, a 10 pixel sideways drag triggers it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE
                        && (Math.abs(touchDownX - event.getX()) > touchSlop
                        || Math.abs(touchDownY - event.getY()) > touchSlop)) {
                    hideInputPanels();
                    return true;
                }
                // Taps and small moves are not consumed, so the editor's normal handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Each of these state setters swaps the icon and sets clickability together. It does nothing
     * when the toolbar has no such item.
     */
    private void setEmojiButtonState(boolean enabled) {
        if (inputEmojiButton != null && inputEmojiIcon != null) {
            if (enabled) {
                SkinManager.getInstance().setDrawable(inputEmojiIcon, R.drawable.selector_btn_emoji);
            } else {
                SkinManager.getInstance().setDrawable(inputEmojiIcon, R.drawable.all_comment_btn_emoji_disable);
            }
            inputEmojiButton.setClickable(enabled);
        }
    }

    private void setPhotoButtonState(boolean enabled) {
        if (inputPhotoButton != null && inputPhotoIcon != null) {
            // At the photo limit the icon shows as disabled even when enabled is true, but
            // clickability follows only the argument, so a tap still reaches onPhotoClick, which
            // shows the limit toast.
            if (enabled && !isPhotoLimitReached()) {
                SkinManager.getInstance().setDrawable(inputPhotoIcon, R.drawable.selector_btn_photo);
            } else {
                SkinManager.getInstance().setDrawable(inputPhotoIcon, R.drawable.all_comment_btn_photo_disable);
            }
            inputPhotoButton.setClickable(enabled);
        }
    }

    private void setVoteButtonState(boolean enabled) {
        if (inputVoteButton != null && inputVoteIcon != null) {
            if (enabled) {
                SkinManager.getInstance().setDrawable(inputVoteIcon, R.drawable.selector_btn_vote);
            } else {
                SkinManager.getInstance().setDrawable(inputVoteIcon, R.drawable.all_comment_btn_vote_disable);
            }
            inputVoteButton.setClickable(enabled);
        }
    }

    private void setHotSubjectButtonState(boolean enabled) {
        if (inputHotSubjectButton != null && inputHotSubjectIcon != null) {
            if (enabled) {
                SkinManager.getInstance().setDrawable(inputHotSubjectIcon, R.drawable.selector_btn_hot_subject);
            } else {
                SkinManager.getInstance().setDrawable(inputHotSubjectIcon, R.drawable.all_comment_btn_hottopic_disable);
            }
            inputHotSubjectButton.setClickable(enabled);
        }
    }

    private void setAnonymousButtonState(boolean enabled) {
        if (inputAnonymousButton != null && inputAnonymousIcon != null) {
            if (enabled) {
                SkinManager.getInstance().setDrawable(inputAnonymousIcon, R.drawable.selector_btn_anonymous);
            } else {
                SkinManager.getInstance().setDrawable(inputAnonymousIcon, R.drawable.selector_disable_btn_anonymous);
            }
            inputAnonymousButton.setClickable(enabled);
        }
    }

    private void initBottomBars() {
        // The list of visible toolbar items comes from module configuration and is used for both
        // bars.
        List<Integer> visibleListItemList = CommunityModuleDoorController
                .getInstance().getPublishToolbarItems();
        if (params.isSubjectCanNotChanged()) {
            // Integer.valueOf makes this remove(Object), so the element with value 3 is removed
            // rather than the element at index 3. It is removed only when the params lock the
            // subject.
            visibleListItemList.remove(Integer.valueOf(3));
        }
        // set up bottom bar in preview mode
        previewBottomGroup = (PreviewBottomGroup) findViewById(R.id.preview_bottom_group);
        previewBottomGroup.setPublishTopicWatchLayout(watchLayout);
        LinearLayout previewActionContainer = (LinearLayout) previewBottomGroup.findViewById(R.id.preview_action_container);
        // Both bars are populated from the same item list. Items the list leaves out are not found
        // below, so their fields stay null.
        PublishBottomViewHelper.populate(previewActionContainer, true,
                visibleListItemList);
        // The photo, vote and hot-subject listeners are created once and shared by both bars, so
        // both bars behave the same.
        final View.OnClickListener photoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick();
            }
        };
        final View.OnClickListener voteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "");
                onVoteClick();
            }
        };
        final View.OnClickListener hotSubjectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "fb-ryht");
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "");
                ChooseHotSubjectActivity.enterActivity();
            }
        };
        View.OnClickListener anonymousClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless both the preview and the editing anonymous icons exist.
                // Turning the switch off always works. Turning it on needs the user level to be at
                // least the configured anonymous level. For example, a required level of 3 with a
                // user at level 2 leaves it off, with no toast.
                if (previewAnonymousIcon != null && inputAnonymousIcon != null) {
                    if (isAnonymous()) {
                        setAnonymous(false);
                    } else {
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "");
                        int anonymousLv = CommunityModuleDoorController.getInstance().getAnonymousLevel();
                        int userLv = CommunityExtraGetter.getInstance().getUserLevel2(activity);
                        if (userLv >= anonymousLv) {
                            ToastUtils.showToastSafely(activity, R.string.reach_anonymous_level);
                            setAnonymous(true);
                        }
                    }
                }
            }
        };

        // process photo button on bar bottom
        LinearLayout photoItem = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(previewActionContainer, PublishBottomViewHelper.Function.IMAGE);
        if (photoItem != null) {
            previewPhotoIcon = PublishBottomViewHelper.getIconView(photoItem);
            previewPhotoLabel = PublishBottomViewHelper.getTextView(photoItem);
            photoItem.setOnClickListener(photoClick);
        }
        LinearLayout emoticonItem = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(previewActionContainer, PublishBottomViewHelper.Function.EMOTICON);
        if (emoticonItem != null) {
            emoticonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmoticonClick();
                }
            });
        }
        LinearLayout hotSubjectItem = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(previewActionContainer, PublishBottomViewHelper.Function.HOT_SUBJECT);
        if (hotSubjectItem != null) {
            hotSubjectItem.setOnClickListener(hotSubjectClick);
        }
        LinearLayout voteItem = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(previewActionContainer, PublishBottomViewHelper.Function.VOTE);
        if (voteItem != null) {
            voteItem.setOnClickListener(voteClick);
        }
        // process anonymous button on bar bottom
        LinearLayout anonymousLayout = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(previewActionContainer, PublishBottomViewHelper.Function.ANONYMOUS);
        if (anonymousLayout != null) {
            anonymousLayout.setOnClickListener(anonymousClick);
            previewAnonymousIcon = PublishBottomViewHelper.getIconView(anonymousLayout);
            previewAnonymousLabel = PublishBottomViewHelper.getTextView(anonymousLayout);
        }

        // set up bottom bar in editing status
        inputBottomGroup = (InputBottomGroup) findViewById(R.id.input_bottom_group);
        inputBottomGroup.setPublishTopicWatchLayout(watchLayout);
        LinearLayout inputActionContainer = (LinearLayout) findViewById(R.id.input_action_container);
        PublishBottomViewHelper.populate(inputActionContainer, false,
                visibleListItemList);

        // process photo button on bar bottom
        inputPhotoButton = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(inputActionContainer, PublishBottomViewHelper.Function.IMAGE);
        if (inputPhotoButton != null) {
            inputPhotoButton.setOnClickListener(photoClick);
            inputPhotoIcon = PublishBottomViewHelper.getIconView(inputPhotoButton);
        }
        inputEmojiButton = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(inputActionContainer, PublishBottomViewHelper.Function.EMOTICON);
        if (inputEmojiButton != null) {
            inputEmojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEmojiPanel();
                }
            });
            inputEmojiIcon = PublishBottomViewHelper.getIconView(inputEmojiButton);
        }
        inputHotSubjectButton = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(inputActionContainer, PublishBottomViewHelper.Function.HOT_SUBJECT);
        if (inputHotSubjectButton != null) {
            inputHotSubjectButton.setOnClickListener(hotSubjectClick);
            inputHotSubjectIcon = PublishBottomViewHelper.getIconView(inputHotSubjectButton);
        }
        inputVoteButton = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(inputActionContainer, PublishBottomViewHelper.Function.VOTE);
        if (inputVoteButton != null) {
            inputVoteButton.setOnClickListener(voteClick);
            inputVoteIcon = PublishBottomViewHelper.getIconView(inputVoteButton);
        }
        // process anonymous button on bar bottom
        inputAnonymousButton = (LinearLayout) PublishBottomViewHelper
                .findFunctionView(inputActionContainer, PublishBottomViewHelper.Function.ANONYMOUS);
        if (inputAnonymousButton != null) {
            inputAnonymousButton.setOnClickListener(anonymousClick);
            inputAnonymousIcon = PublishBottomViewHelper.getIconView(inputAnonymousButton);
            inputAnonymousLabel = PublishBottomViewHelper.getTextView(inputAnonymousButton);
        }
        // Both bars start out non-anonymous, so their labels and icons agree. restoreDraft may
        // then switch this on from a draft.
        setAnonymous(false);
    }

    private void toggleEmojiPanel() {
        // When the emoji panel is open, it closes and the keyboard returns for the focused view,
        // if there is one. Otherwise the panel opens and the keyboard is hidden.
        if (watchLayout.isEmojiPanelShowing()) {
            switchInputMode(false, false);
            if (getCurrentFocus() != null) {
                DeviceUtils.showKeyboard(activity, getCurrentFocus());
            }
        } else {
            switchInputMode(true, false);
            DeviceUtils.hideKeyboard(activity);
        }
    }

    private void validateAndPublish() {
        try {
            // Without a network no check runs, and only the network toast is shown.
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                ToastUtils.postToast(this, getResources().getString(R.string.network_error_no_network));
            } else {
                String title = richEditText.getTitle();
                String content = richEditText.getContentText(false);
                // 标题字符长度限制
                int ZERO = 0;
                int lessTitleLength = 2;
                int subjectLength = 30;

                // Checks run in order and stop at the first failure: title present, title length
                // from 2 to 30 as measured by Helper.getTextLength, content present, and at least
                // 6 measured characters once expressions and emojis are stripped. For example, a
                // one-character title fails the second check.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.postToast(this, "写个响亮的标题吧~");
                } else if (Helper.getTextLength(title) < lessTitleLength) {
                    ToastUtils.postToast(this, "标题要在2-30个汉字之间哦~");
                } else if (Helper.getTextLength(title) > subjectLength) {
                    ToastUtils.postToast(this, "标题要在2-30个汉字之间哦~");
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.postToast(this, "您还没有输入任何内容");
                } else if (Helper.getTextLength(EmojiConversionUtil.getInstance().removeEmojis(ExpressionController.getInstance().removeExpressions(content))) < ZERO + 6) {
                    ToastUtils.postToast(this, "");
                } else {
                    SubVoteView voteEditView = richEditText.getVoteEditView();
                    boolean hasVote = voteEditView.getVisibility() == View.VISIBLE;
                    // An open vote needs at least two items from getContents(true). Otherwise
                    // focus moves to the vote view and the method returns before startPublish.
                    if (hasVote) {
                        List<String> voteItems = voteEditView.getContents(true);
                        if (voteItems == null || voteItems.size() < 2) {
                            ToastUtils.showToastSafely(this, R.string.vote_item_count_must_over_at_least);
                            richEditText.focusVoteView();
                            return;
                        }
                    }
                    startPublish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideInputPanels() {
        // The emoji panel is closed first, and the keyboard is hidden only when no panel was open.
        if (watchLayout.isEmojiPanelShowing()) {
            switchInputMode(false, true);
        } else if (watchLayout.isKeyboardShowing()) {
            DeviceUtils.hideKeyboard(activity);
        }
    }

    private void onPhotoClick() {
        // At the limit only a toast with the limit count is shown. The picker opens only while
        // there is room.
        if (isPhotoLimitReached()) {
            ToastUtils.postToast(activity, String.format(activity.getString(R.string.most_n_photos_can_be_selected), maxPhotoCount));
        } else {
            hideInputPanels();
            pickPhoto();
        }
    }

    private void refreshPhotoButtons() {
        // Runs after each photo insert or delete. It sets the disabled or normal look on both
        // bars' photo icons and the preview label.
        if (isPhotoLimitReached()) {
            SkinManager.getInstance().setDrawable(inputPhotoIcon, R.drawable.all_comment_btn_photo_disable);
            SkinManager.getInstance().setDrawable(previewPhotoIcon, R.drawable.all_comment_btn_photo_disable);
            SkinManager.getInstance().setTextColor(previewPhotoLabel, R.color.black_d);
        } else {
            SkinManager.getInstance().setDrawable(inputPhotoIcon, R.drawable.selector_btn_photo);
            SkinManager.getInstance().setDrawable(previewPhotoIcon, R.drawable.selector_btn_photo);
            SkinManager.getInstance().setTextColor(previewPhotoLabel, R.color.selector_publish_topic_bottom_text);
        }
    }

    private boolean isPhotoLimitReached() {
        // Uses at least, so with a limit of 3 the third photo already counts as reaching the
        // limit.
        return richEditText.getSelectedPhotos().size() >= maxPhotoCount;
    }

    private List<String> getSelectedPhotos() {
        return richEditText.getSelectedPhotos();
    }

    private void onVoteClick() {
        SubVoteView voteView = richEditText.getVoteEditView();
        // An open vote asks the user to give it up. A closed one is shown, and focus is moved to
        // it.
        if (voteView.getVisibility() == View.VISIBLE) {
            confirmGiveUpVote();
        } else {
            voteView.show(true);
            // Focus the vote view once it has been laid out
            voteView.post(new Runnable() {
                @Override
                public void run() {
                    richEditText.focusVoteView();
                }
            });
        }
    }

    private void onEmoticonClick() {
        // Emoji must land in a content text block, so focus moves to the first one when it is
        // elsewhere. Then the emoji panel opens, with the layout refreshed.
        if (getCurrentFocus() == null || !(getCurrentFocus().getParent() instanceof SubContentEditText)) {
            // focus on first content edit view
            SubContentEditText firstContentItem = richEditText.getFirstContentEditText();
            if (firstContentItem != null) {
                firstContentItem.getEditText().requestFocus();
            }
        }
        switchInputMode(true, true);
    }

    /**
     * Builds a local feed item for the new topic from editor state. PublishTask passes it either
     * in the success event or to the success screen.
     */
    private CommunityFeedModel buildFeedModel(int topicId) {
        CommunityFeedModel topicModel = new CommunityFeedModel();
        topicModel.id = topicId;
        if (topicModel.images == null) {
            topicModel.images = new ArrayList<>();
        }
        // Each non-empty photo path becomes a fixed URL prefix followed by the file's name, the
        // same file name PublishTask sends in the request.
        for (String image : richEditText.getSelectedPhotos()) {
            if (!StringUtils.isEmpty(image)) {
                topicModel.images.add("http://img.example/" +
                        StringUtil.getFileNameFromPath(image));
            }
        }
        topicModel.type = 1;
        topicModel.is_new = true; // its new
        topicModel.is_vote = richEditText.getVoteEditView().getVisibility() == View.VISIBLE;
        topicModel.title = richEditText.getTitle();
        topicModel.reviewed_date = CalendarUtil.getCurrentDate();
        TopicUserModel userModel = new TopicUserModel();
        // An anonymous post gets a fixed screen name instead of the user's circle nickname.
        if (isAnonymous()) {
            userModel.screen_name = "";
        } else {
            userModel.screen_name = BeanManager.getInstance().getUserCircleNickName(getApplicationContext());
        }
        topicModel.publisher = userModel;
        return topicModel;
    }

    private void switchInputMode(boolean showEmojiKeyboard, boolean animated) {
        if (inputEmojiIcon != null) {
            // The button shows the keyboard icon while the emoji panel is shown and the emoji icon
            // otherwise.
            SkinManager.getInstance().setDrawable(inputEmojiIcon,
                    showEmojiKeyboard ? R.drawable.selector_btn_keyboard : R.drawable.selector_btn_emoji);
        }
        watchLayout.setShowEmojiPanel(showEmojiKeyboard);
        // Only the animated path requests a new layout of both toolbars and the emoji panel.
        if (animated) {
            inputBottomGroup.requestLayout();
            previewBottomGroup.requestLayout();
            emojiPanel.requestLayout();
        }
    }

    private void confirmGiveUpVote() {
        DeviceUtils.hideKeyboard(activity); // hide keyboard
        List<BottomMenuModel> items = new ArrayList<>();
        BottomMenuModel miDelete = new BottomMenuModel();
        miDelete.text = activity.getResources().getString(R.string.give_up_vote);
        items.add(miDelete);
        final BottomMenuDialog dialog = new BottomMenuDialog(activity, items);
        dialog.setTitle(activity.getString(R.string.do_you_want_give_up_vote));
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String itemContent) {
                // Only the first menu entry hides the vote view. Any other choice leaves the vote
                // as it is.
                switch (position) {
                    case 0:
                        richEditText.getVoteEditView().dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void finish() {
        // Set before super.finish so saveDraft and a pending auto-save run stop from now on.
        finishing = true;
        DeviceUtils.hideKeyboard(activity);
        super.finish();
    }

    /**
     * Finishes for every BlockCloseEvent, whatever its block id, including the one PublishTask
     * posts itself on status 430.
     */
    public void onEventMainThread(BlockCloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the activity reference held by the emoji layout. The check covers the case where
        // onCreate refused and built no views.
        if (emojiLayout != null) {
            emojiLayout.setActivity(null);
        }

        try {
            // Cancels the running task with interruption allowed. Any exception is printed and
            // destruction goes on.
            if (publishTask != null) {
                publishTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The constructor runs on the calling thread and captures the vote items there. Photos,
     * anonymous state, subject and block id are read in doInBackground when the request is built.
     */
    private class PublishTask extends CommunityAsynsTask<Void, Void, Object> {
        private String inletSource = "";
        private String title;
        private String content;
        private List<String> voteItems;

        private ProgressDialog loadingDialog;

        PublishTask(String inletSource, String title, String content) {
            super("PublishTask");
            this.inletSource = inletSource;
            this.title = title;
            this.content = content;
            SubVoteView voteView = richEditText.getVoteEditView();
            boolean hasVote = voteView.getVisibility() == View.VISIBLE;
            // With the vote block hidden, an empty list is sent, so the request carries no vote
            // items.
            this.voteItems = hasVote ? voteView.getContents(true) : new ArrayList<String>();

            // Created up front but shown only when the upload dialog is not already showing.
            loadingDialog = IndeterminateProgressDialogFactory.createDialog(activity, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set again here because some paths execute the task without going through the upload
            // step.
            publishing = true;
            if (uploadProgressDialog == null || !uploadProgressDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            // 触发发布操作
            List<String> images = new ArrayList<String>();
            // The request sends only file names, taken from the paths of the currently selected
            // photos.
            for (String url : getSelectedPhotos()) {
                images.add(StringUtil.getFileNameFromPath(url));
            }
            PublishTopicParam.Builder publishTopicParamBuilder =
                    new PublishTopicParam.Builder().setTitle(title).setContent(content)
                            .setBlockId(params.getBlockId()).setSource(inletSource).setImages(images)
                            .setAnonymous(isAnonymous()).setVoteItems(voteItems);
            // The subject id and name are added only when a subject is marked chosen.
            if (hotSubjectView.isChosen()) {
                publishTopicParamBuilder.setSubjectName(hotSubjectView.getChosenName()).setSubjectId(hotSubjectView.getChosenId());
            }
            CommunityHttpManager httpManager = new CommunityHttpManager(getApplicationContext());
            // The returned HttpResult goes to onPostExecute, which checks it.
            return httpManager.publishTopic(new HttpHelper(), publishTopicParamBuilder.build());
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation only clears the flag, so publishing can be tried again.
            publishing = false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                publishing = false;
                HttpResult httpResult = (HttpResult) result;
                // Success needs a result object that reports success and carries a payload.
                boolean success = httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null;
                // Dismisses whichever dialog is showing. The upload dialog first jumps to 100 when
                // the request succeeded.
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    if (success) {
                        uploadProgressDialog.setProgress(100);
                    }
                    uploadProgressDialog.dismiss();
                } else if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (success) {
                    // Setting published stops any later draft save. The cached draft is cleared
                    // and the screen then finishes.
                    published = true;
                    uploadedImageUrls.clear();
                    // clear draft
                    CommunityCacheManager.getInstance().clearTopicDraft(activity);

                    PublishTopicResultModel data = (PublishTopicResultModel) httpResult.getResult();
                    int topicId = data.topic_id;
                    CommunityFeedModel item = buildFeedModel(topicId);

                    // A non-empty change_forum list in the result opens the success screen with
                    // the result and the feed item. Otherwise the success event carries the block
                    // id and item, and a toast is shown.
                    boolean jumpToTopicSuccess = data.change_forum != null && data.change_forum.size() != 0;
                    if (!jumpToTopicSuccess) {
                        EventBus.getDefault().post(new PublishTopicSuccessEvent(params.getBlockId(), item));
                        ToastUtils.postToast(getApplicationContext(), "");
                    } else {
                        PublishTopicSuccessActivity.enterActivity(activity, data, item);
                    }
                    finish();
                } else {
                    // Failed status 430 posts a BlockCloseEvent for the current block, which this
                    // activity also receives and handles by finishing.
                    if(httpResult != null && httpResult.getFailedStatusCode() == 430){
                        EventBus.getDefault().post(new BlockCloseEvent(params.getBlockId()));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAnonymous() {
        // The selected state of the preview anonymous icon is the only record of the anonymous
        // choice. Without that toolbar item it is always false.
        return previewAnonymousIcon != null && previewAnonymousIcon.isSelected();
    }

    // User chooses hot topic
    public void onEventMainThread(ChooseHotSubjectEvent event) {
        // A subject event with an empty name is ignored. Otherwise it replaces the displayed
        // subject and marks it chosen.
        if (!TextUtils.isEmpty(event.getSubjectName())) {
            hotSubjectView.setSubject(event.getSubjectName(), event.getSubjectId());
            hotSubjectView.setChosen(true);
        }
    }

    private void setAnonymous(boolean check) {
        // Updates the label text and the selected state on both bars, skipping any view the
        // toolbar configuration left out.
        String string = check? "": "";
        if (inputAnonymousLabel != null) {
            inputAnonymousLabel.setText(string);
        }
        if (previewAnonymousLabel != null) {
            previewAnonymousLabel.setText(string);
        }
        if (previewAnonymousIcon != null) {
            previewAnonymousIcon.setSelected(check);
        }
        if (inputAnonymousIcon != null) {
            inputAnonymousIcon.setSelected(check);
        }
    }
}
