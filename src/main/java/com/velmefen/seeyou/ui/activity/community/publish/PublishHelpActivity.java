/*
 * Runs the screen for writing and publishing a community post: a title (mode 1 only), a body, up
 * to three photos, a tag and an optional share switch. start() puts the options into Intent extras
 * and keeps the result callback in a static field; onCreate and onNewIntent read the extras and
 * any saved draft, then build the views. Sending checks the input for the current mode, uploads
 * each picture path not yet in uploadedUrls, and runs SendTask once no upload is left. On success
 * it shows a toast, notifies the callback, broadcasts operations, deletes the draft and closes the
 * screen. Back either closes the screen or offers to save a draft, and ExtendOperationController
 * events delete photos, replace the tag list or close the screen.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.dialog.AddScoreToast;
import com.velmefen.seeyou.ui.activity.community.dialog.MarkDialog;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityManager;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationController.ExtendOperationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PhotoActivity.TopicSkipListener;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity.PreviewImageListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.biz.util.qiniu.FileTaskModel;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.biz.util.qiniu.UnloadPicTaskListener;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.views.ResizeLayout.OnKeyboardListener;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog.QuavolixDilogHandler;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout.OnEmojiViewShowListener;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 话题发布页面
 */
@SuppressLint("HandlerLeak")
public class PublishHelpActivity extends PeriodBaseActivity implements
        OnClickListener, ExtendOperationListener {

    private static final String TAG = "PublishHelpActivity";
    /**
     * Static because an Intent cannot carry a listener object. Each start() call overwrites it,
     * onPostExecute reads it after a successful publish, and onDestroy sets it to null.
     */
    private static IPublishResult sResultCallback;// 发布结果回调

    /** 话题发布成功回调接口 */
    public static interface IPublishResult {
        /**
         * SendTask calls this with a newly constructed TopicModel, not one filled from the server
         * response.
         */
        void onTopicPublished(TopicModel lastTopicModel);

        void onCommentPublished(TopicCommentModel commentModel);
    }

    /** 启动发布页面 */
    public static void start(Context context, int mode, int topicId,
            List<BlockMarkModel> markList, boolean mustTag, int limitCount,
            boolean isOpenMood, boolean isOpenShare,
            IPublishResult publishResult) {
        // Only the latest caller's callback is kept, so two publish screens started one after the
        // other both report to the second caller.
        sResultCallback = publishResult;
        Intent intent = new Intent(context, PublishHelpActivity.class);
        // Android requires this flag when startActivity is called from a Context that is not an
        // Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PublishHelpActivity.EXTRA_MUST_TAG, mustTag);
        intent.putExtra(PublishHelpActivity.EXTRA_LIMIT_COUNT, limitCount);
        intent.putExtra(PublishHelpActivity.EXTRA_ID, topicId);
        intent.putExtra(PublishHelpActivity.EXTRA_MODE, mode);
        intent.putExtra(PublishHelpActivity.EXTRA_IS_OPEN_MOOD, isOpenMood);
        intent.putExtra(PublishHelpActivity.EXTRA_IS_OPEN_SHARE, isOpenShare);
        // The cast needs a Serializable list at run time (ArrayList is one). When markList is null
        // the extra is left out, and readIntent then falls back to an empty list. start never sets
        // EXTRA_MARK_MODEL, so readIntent reads null for the default tag.
        if (markList != null) {
            intent.putExtra(PublishHelpActivity.EXTRA_MARK_LIST,
                    (Serializable) markList);
        }
        context.startActivity(intent);
    }

    /** ID 草稿表的唯一标识符 */
    private final static String EXTRA_ID = "id";
    /** 模式：1 发布网帖， 2 发布说说 */
    private final static String EXTRA_MODE = "mode";
    /** 指定是否必填 标签 */
    private final static String EXTRA_MUST_TAG = "must_tag";
    /** 最多能够上传的图片数量，默认3 */
    private final static String EXTRA_LIMIT_COUNT = "limit_count";
    /** 标签列表 */
    private final static String EXTRA_MARK_LIST = "listmark";
    /** 默认 帖子标签 */
    private final static String EXTRA_MARK_MODEL = "mark_model";

    /** 是否开启心情分享 */
    private final static String EXTRA_IS_OPEN_MOOD = "is_open_mood";
    /** 是否默认开启心情分享 */
    private final static String EXTRA_IS_OPEN_SHARE = "is_open_share";

    /**
     * Limit for truncation in initEditTexts and updateTitleCount. onSendClick separately
     * hard-codes 30 for mode 1, so change both places together.
     */
    private int maxTitleLength = 30;// 最大能够输入的标题字符
    /**
     * Edit-time limit for the body. Mode 2 sending separately rejects more than 500, so a body of
     * 501 to 2000 counted characters can be typed but not sent in that mode.
     */
    private int maxContentLength = 2000; // 最大可以输入的内容字符

    /**
     * Reports keyboard show and hide to setListeners, and is scrolled there so the editors stay in
     * view.
     */
    private ResizeLayout rootLayout;// 根容器
    /**
     * Hidden in mode 2 but still read by onSendClick, showMarkDialog, isDraftEmpty and saveDraft,
     * which then see its (normally empty) text.
     */
    EditText titleEdit;// 主题内容
    private CustomEditText contentEdit;// 内容
    private View divider; // 主题和内容之间的分隔线
    /**
     * Shows the remaining title count only when 5 or fewer characters are left.
     */
    private TextView titleCountView;// 主题计数器
    /**
     * Shows the remaining body count only when 10 or fewer characters are left.
     */
    private TextView contentCountView;// 内容计数器

    private LinearLayout markLayout; // 标签
    /**
     * Shows the chosen tag's name. startSend compares its text with the fallback label from
     * initMark to decide whether to log an analytics event.
     */
    TextView markText;// 本地 标签
    private TextView markTitle;// 标签标题
    /**
     * Its check listener writes straight into openShare, which SendTask reads when it runs.
     */
    private SwitchNewButton shareSwitch;// 开关
    private LinearLayout shareLayout;

    // 经验值Toast
    private AddScoreToast scoreToast;

    /**
     * Opens the emoji panel; initEmoji also hands it to emojiLayout.
     */
    ImageButton emojiButton;
    LinearLayout bottomContainer;
    EmojiLayout emojiLayout;
    /**
     * Hides the bottom container and the emoji panel.
     */
    private ImageButton hidePanButton;

    /**
     * Holds local file paths (strFilePathName) whose upload succeeded, so a later send in the same
     * session does not upload them again. It is cleared after a successful publish.
     */
    List<String> uploadedUrls = new ArrayList<String>();// 已经上传的图片显示路径

    // bottom && emoji
    private void initEmojiViews() {
        bottomContainer = (LinearLayout) findViewById(R.id.linearBottomContainer);
        // INVISIBLE keeps the container's space in the layout at start. The hide button later uses
        // GONE, which also gives that space up.
        bottomContainer.setVisibility(View.INVISIBLE);
        emojiButton = (ImageButton) findViewById(R.id.ibEmoji);
        hidePanButton = (ImageButton) findViewById(R.id.ibHidePan);
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    bottomContainer.setVisibility(View.VISIBLE);
                    // Only opens the panel when it is closed, so a second tap leaves it as it is.
                    if (!emojiLayout.isPanelShowing()) {
                        emojiLayout.setPanelVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hidePanButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    bottomContainer.setVisibility(View.GONE);
                    // Both the visibility and the showing flag are reset, so isPanelShowing
                    // reports false afterwards and handleBack no longer treats the panel as open.
                    emojiLayout.setPanelVisible(false);
                    emojiLayout.setIsEmojiLayoutShowing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /** 初始化上方标题栏 */
    private void setupTitleBar() {
        // Back is routed through handleBack so the emoji panel and draft prompt are handled, and
        // the right-hand "send" text runs onSendClick.
        getTitleBar().setLeftButtonRes(R.drawable.back_layout).setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        }).setRightTextViewString(R.string.send).setRightTextViewListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
        getTitleBar().setTitle(R.string.publish_help);
    }

    /** 发送点击 */
    final void onSendClick() {
        // The checks run in order, and the first one that fails shows its toast and returns, so
        // the user only ever sees one message.
        try {
            // Checked first, so offline users get the network message before any input message.
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                ToastUtils.show(this, getResources().getString(
                        R.string.network_error_no_network));
                return;
            }
            String title = titleEdit.getText().toString();
            String content = contentEdit.getText().toString();
            // Mode 1 checks title, body, tag and posting frequency. Mode 2 checks body, photos and
            // tag. Any other mode does nothing.
            switch (mode) {
            case 1:
                // 发布网帖
                if (StringUtils.isEmpty(title)) {
                    ToastUtils.show(this, "请输入标题");
                    return;
                }
                // Helper.getTextLength decides the count, which must be 2 to 30. For example, a
                // count of 1 gets the minimum message and 31 gets the maximum message.
                int charCount = Helper.getTextLength(title);
                if (charCount < 2) {
                    ToastUtils.show(this, " 主题至少需输入2个汉字~");
                    return;
                } else if (charCount > 30) {
                    ToastUtils.show(this, "标题长度不能超过30个字哦~");
                    return;
                }

                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(this, "您还没有输入任何内容");
                    return;
                }
                /** 判断是否必填标签 */
                // 如果标签模型为空则提示填写 话题标签
                if (mustTag && (markModel == null || markModel.id <= 0)) {
                    ToastUtils.show(this, "请选择话题标签！");
                    showMarkDialog();
                    return;
                }
                try {
                    // When this returns false, it is expected to have shown the given message, and
                    // sending stops. An exception here is only printed and sending goes on.
                    if (!CommunityController
                            .getInstance()
                            .isPublishAllowed(this, "您刚刚发布了新帖子，先休息一下吧~")) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startSend();
                break;
            case 2:
                // 发布说说
                charCount = Helper.getTextLength(content);
                if (charCount == 0) {
                    ToastUtils.show(this, "请输入内容");
                    return;
                } else if (charCount > 500) {
                    ToastUtils.show(this, "内容长度不能超过500个字哦~");
                    return;
                }
                // With no photo the toast is shown and control falls through to break, so nothing
                // is sent.
                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                    ToastUtils.show(this, "至少添加一张图片~");
                } else {
                    /** 判断是否必填标签 */
                    // 如果标签模型为空则提示填写话题标签
                    if (mustTag && (markModel == null || markModel.id <= 0)) {
                        ToastUtils.show(this, "请选择话题标签！");
                        showMarkDialog();
                        return;
                    }
                    startSend();
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSend() {
        // A new dialog is made on every send. Cancelling it closes the whole screen rather than
        // only stopping the upload.
        progressDialog = new PhoneProgressDialog();
        progressDialog.showDialog(PublishHelpActivity.this, "发布中",
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        if (progressDialog != null) {
                            finish();
                        }
                    }
                });
        // The device's IP address is passed down as the location argument of publishTopic through
        // SendTask.
        submitTopic(DeviceUtils.getIpAddress(getApplicationContext()));
        // The label is compared with the fallback label that initMark shows when there is no tag
        // model, and the analytics event is sent only when they differ.
        if (!markText.getText().equals("求助")) {
            MobclickAgent.onEvent(
                    getApplicationContext(), "fb-bqgg");
        }
    }

    private void submitTopic(String location) {
        try {
            // sending becomes true only in SendTask.onPreExecute, so this branch runs while a
            // publish request is in flight. It only closes the dialog startSend has just opened.
            if (sending) {
                LogUtils.d(TAG, "正在发布中");
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
            } else {

                // Title and body are captured now, so edits made while pictures upload are not
                // sent. Mode, tag, share flag and picturePaths are read later, when the task runs.
                sendTask = new SendTask(location,
                        titleEdit.getText().toString(), contentEdit.getText()
                                .toString());
                if (picturePaths != null && picturePaths.size() > 0) {
                    // The copy holds only the paths not yet uploaded, so it empties once the
                    // pending uploads finish.
                    final List<String> tempimagePaths = new ArrayList<String>();
                    tempimagePaths.addAll(picturePaths);
                    // For example, picturePaths [a, b, c] with uploadedUrls [a] leaves [b, c]. Two
                    // uploads start, and the task runs after the second success empties this list.
                    tempimagePaths.removeAll(uploadedUrls);
                    // Stays false when every path was uploaded before, so no upload callback will
                    // ever run the task and it has to be started below.
                    boolean needSend = false;
                    for (String url : picturePaths) {
                        if (!uploadedUrls.contains(url)) {
                            LogUtils.d(TAG, "上传图片 url:" + url);
                            needSend = true;
                            UnUploadPicModel model = new UnUploadPicModel();
                            model.strFilePathName = url;
                            model.strFileName = StringUtils.getFileName(url);
                            QiniuController.getInstance(this.getApplicationContext())
                                    .startUnloadPic(model, false, new UnloadPicTaskListener() {
                                        @Override
                                        public void onTaskFailed(
                                                String strTag,
                                                FileTaskModel model) {
                                            // The task is not started, and the failed path stays
                                            // out of uploadedUrls, so the next send tries it
                                            // again. Uploads that already succeeded are kept.
                                            ToastUtils.show(
                                                    PublishHelpActivity.this,
                                                    "图片上传失败~");
                                            if (progressDialog != null) {
                                                progressDialog.dismissDialog();
                                            }
                                        }

                                        @Override
                                        public void onTaskSuccess(
                                                String requestTag,	// 此次上传的tag
                                                FileTaskModel model) { // 上传成功的model
                                            try {
                                                // Success callbacks can arrive in any order. Only
                                                // the one that empties the pending list starts the
                                                // task, which an AsyncTask allows once per instance.
                                                tempimagePaths
                                                        .remove(model.strFilePathName);
                                                uploadedUrls
                                                        .add(model.strFilePathName);
                                                LogUtils.d(TAG,
                                                        "剩余图片数量 url:"
                                                                + tempimagePaths
                                                                        .size());
                                                if (tempimagePaths.size() == 0) {
                                                    if (sendTask != null) {
                                                        sendTask.execute();
                                                    } else {
                                                        if (progressDialog != null) {
                                                            progressDialog.dismissDialog();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    }
                    // Every picture is already uploaded, so the post is sent at once.
                    if (!needSend) {
                        if (sendTask != null) {
                            sendTask.execute();
                        }
                    }
                } else {
                    // A post without pictures skips uploading.
                    if (sendTask != null) {
                        sendTask.execute();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while starting uploads or the task closes the dialog so the screen
            // does not stay blocked.
            if (progressDialog != null) {
                progressDialog.dismissDialog();
            }
        }
    }

    /**
     * Shared by startSend, the upload callbacks and SendTask, which all dismiss whichever dialog
     * is current.
     */
    PhoneProgressDialog progressDialog;
    /**
     * The latest task. Each submitTopic makes a new one because an AsyncTask runs only once, and
     * onDestroy cancels it.
     */
    SendTask sendTask;

    /** 发送任务 */
    class SendTask extends AsyncTask<Void, Void, Object> {
        private String location = "";
        private String title;
        private String content;

        public SendTask(String location, String title, String content) {
            this.location = location;
            this.title = title;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While true, submitTopic refuses a new send and saveDraft writes nothing.
            sending = true;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return submitInBackground(params);
        }

        /**
         * Reads mode, markModel, topicId, openShare and picturePaths from the activity when it
         * runs, not when the task is created. It returns the HttpResult, or null on an exception
         * or an unknown mode, which onPostExecute reports as a failure.
         */
        protected Object submitInBackground(Void... params) {
            try {
                String title = this.title;
                String content = this.content;
                switch (mode) {
                case 1:
                    // 发布网帖
                    int markId = 0;
                    if (markModel != null) {
                        markId = markModel.id;
                    }
                    int way = BeanManager.getUtilSaver()
                            .getUploadImageWay();
                    HttpResult result = new CommunityManager(
                            BeanManager.getUtilSaver().getContext())
                            .publishTopic(new HttpHelper(), location,
                                    topicId, markId, title, content,
                                    openShare, picturePaths, way, 1,
                                    false);
                    return result;
                case 2:
                    // 发布说说
                    markId = 0;
                    if (markModel != null) {
                        markId = markModel.id;
                    }
                    way = BeanManager.getUtilSaver().getUploadImageWay();
                    // In mode 2 the body goes in the title position and an empty string in the
                    // content position, since that mode has no title field.
                    return new CommunityManager(BeanManager
                            .getUtilSaver().getContext()).publishTopic(
                            new HttpHelper(), location, topicId, markId,
                            content, "", openShare, picturePaths, way,
                            1, false);
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so sending has to
            // be cleared here too.
            super.onCancelled();
            sending = false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // The cast accepts null, and the null check below handles it.
                HttpResult httpResult = (HttpResult) result;
                sending = false;
                // draftSent is set only on success, so a failed attempt still lets saveDraft
                // write the draft.
                draftSent = httpResult != null && httpResult.isSuccess();
                if (httpResult != null && httpResult.isSuccess()) {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog();
                    }
                    // The response body is parsed as JSON only to read "score". A positive score
                    // shows the score toast, and anything else shows the plain success toast.
                    JSONObject obj = new JSONObject(
                            httpResult.getResult().toString());
                    int score = 0;
                    score = StringUtils.getJsonInt(obj, "score");
                    if (score > 0) {
                        scoreToast = new AddScoreToast(
                                PublishHelpActivity.this, score,
                                new Handler(), 1000l);
                        scoreToast.show();
                    } else {
                        ToastUtils.show(
                                PublishHelpActivity.this
                                        .getApplicationContext(), "发布成功");
                    }

                    // The paths are published now, so they are no longer kept as already uploaded.
                    uploadedUrls.clear();
                    // Pairs with isPublishAllowed in onSendClick, which uses this to limit how
                    // often mode 1 posts can be sent.
                    CommunityController.getInstance().markPublished();

                    if (sResultCallback != null) {
                        TopicModel topicModel = new TopicModel();
                        sResultCallback.onTopicPublished(topicModel);
                    }

                    // Other listeners registered with ExtendOperationController receive operation
                    // -891 after every publish, and -214 only when sharing was on.
                    ExtendOperationController.getInstance().sendOperation(-891, "");
                    if (openShare) {
                        ExtendOperationController.getInstance().sendOperation(-214, "");
                    }
                    LogUtils.d(TAG, "publish handleAutoSaveDraft delete sucess");
                    // The draft for this topicId is removed so a published post is not offered
                    // again as a draft.
                    CommunityCacheManager.getInstance()
                            .deleteTopicDraft(
                                    PublishHelpActivity.this,
                                    topicId);
                    // Closing is delayed by 1000 ms so the toast shows before the activity goes.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 延时1秒后关闭页面
                            finish();
                        }
                    }, 1000);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog();
                    }
                    // The generic failure toast appears only when there is no server error
                    // message. When the server did give one, no toast is shown here.
                    if (httpResult == null || StringUtils.isEmpty(httpResult
                            .getErrorMessage())) {
                        ToastUtils.show(
                                PublishHelpActivity.this
                                        .getApplicationContext(), "发布失败");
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

    /** 刷新照片 */
    final void refreshPhotos() {
        // Slots before selectedPhotos.size() show photos, the slot at that index shows the add
        // button, and later slots or slots at or past limitCount are hidden. For example, with
        // limitCount 3 and 2 photos, slots 0 and 1 show pictures and slot 2 shows add. With 3
        // photos there is no add slot. With limitCount 1 and no photos, slot 0 shows the camera
        // add button and the other two are hidden.
        for (int i = 0; i < photoViews.length; i++) {
            if (i <= selectedPhotos.size() && i < limitCount) {
                if (i == selectedPhotos.size()) {
                    photoViews[i].setVisibility(View.VISIBLE);
                    photoViews[i].setImageBitmap(null);
                    // The empty state uses the camera background, and once at least one photo
                    // exists the plain add background is used.
                    if (selectedPhotos.size() == 0) {
                        photoViews[i]
                                .setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
                    } else {
                        photoViews[i]
                                .setBackgroundResource(R.drawable.apk_all_photo_add_selector);
                    }
                } else {
                    photoViews[i].setVisibility(View.VISIBLE);
                    PhotoModel model = selectedPhotos.get(i);
                    // The thumbnail URL is preferred, then the full URL, and both are decoded at
                    // photoSize square. With neither, the background is cleared.
                    if (!StringUtils.isEmpty(model.UrlThumbnail)) {
                        ImageLoader.getInstance()
                                .displayImage(getApplicationContext(),
                                        photoViews[i],
                                        selectedPhotos.get(i).UrlThumbnail,
                                        0, 0, 0, 0, false, photoSize, photoSize,
                                        null);
                    } else if (!StringUtils.isEmpty(model.Url)) {
                        ImageLoader.getInstance()
                                .displayImage(getApplicationContext(),
                                        photoViews[i],
                                        selectedPhotos.get(i).Url,
                                        0, 0, 0, 0, false, photoSize, photoSize,
                                        null);
                    } else {
                        photoViews[i].setBackgroundDrawable(null);
                    }
                }
            } else {
                photoViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used from onCreate and onNewIntent, where a failed initAKeyTop may have left photoViews
     * holding nulls. Exceptions are only printed.
     */
    private void refreshPhotosSafely() {
        try {
            refreshPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class, and swallows anything it throws.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 照片点击 */
    @Override
    public void onClick(View v) {
        // Only the photo slots register this activity as their click listener, so every click here
        // comes from a slot.
        onPhotoClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // cancel(true) may interrupt the running request. onCancelled then clears sending, and
            // onPostExecute does not run.
            if (sendTask != null) {
                sendTask.cancel(true);
            }
            // Cleared so the static field does not keep the caller's callback after the screen is
            // gone.
            sResultCallback = null;
            if (scoreToast != null && scoreToast.isShowing()) {
                scoreToast.dismiss();
            }
            // Undoes the register call in onCreate. onNewIntent does not register again, so there
            // is one registration per instance.
            ExtendOperationController.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtendOperation(int type, Object model) {
        // -702 removes the index last opened in preview from both selectedPhotos and picturePaths,
        // so both lists must stay in the same order. Errors in this branch are silently ignored.
        switch (type) {
        case -702:
            // 预览页删除了图片
            try {
                selectedPhotos.remove(selectedPhotoIndex);
                picturePaths.remove(selectedPhotoIndex);
                refreshPhotos();
            } catch (Exception e) {
            }
            break;
        }
        try {
            switch (type) {
            case -111:
                // An unchecked cast of the broadcast payload. A null or empty list is ignored. The
                // replacement list does not get readIntent's filtering of tags named like "全部".
                ArrayList<BlockMarkModel> listmark = (ArrayList<BlockMarkModel>) model;
                if (listmark != null && listmark.size() > 0) {
                    markList = listmark;
                    initMark();
                }
                break;
            // -1234 and -1235 both close the screen.
            case -1234:
                finish();
                break;
            case -1235:
                finish();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_community_publish_help;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes readIntent see the new extras. The views are then rebuilt, and any saved
        // draft for the new id is loaded.
        setIntent(intent);
        readIntent();
        initAKeyTop();
        refreshPhotosSafely();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent runs before the views are built because initEditTexts uses draftTitle and
        // draftContent and initMark uses markModel, all set while reading the extras and draft.
        readIntent();
        initAKeyTop();
        refreshPhotosSafely();
        ExtendOperationController.getInstance().register(this);
    }

    /**
     * The order matters: initEmojiViews must run before initEmoji, which needs emojiButton, and
     * initEditTexts before initEmoji and setListeners, which need the editors. applySkin goes last
     * because it uses markLayout, markText and hidePanButton. An exception stops the remaining
     * steps.
     */
    private void initAKeyTop() {
        try {
            rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
            titleCountView = (TextView) findViewById(R.id.tvTitleCount);
            contentCountView = (TextView) findViewById(R.id.tvContentCount);
            setupTitleBar();
            initPhotoViews();
            initShare();
            initEditTexts();
            initMark();
            initEmojiViews();
            initEmoji();
            setListeners();
            applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent as the topic id, and also used as the draft key when loading, saving and deleting
     * drafts.
     */
    int topicId = 0;

    /**
     * Tag choices for MarkDialog. Their isSelect flags are changed by loadDraft and
     * showMarkDialog.
     */
    List<BlockMarkModel> markList = new ArrayList<BlockMarkModel>();
    /**
     * The chosen tag. null or an id of 0 or less means no tag for the send checks and
     * isDraftEmpty.
     */
    BlockMarkModel markModel;
    /**
     * File paths uploaded and sent with the post. They are restored from the draft and removed
     * together with selectedPhotos by the -702 handler.
     */
    List<String> picturePaths = new ArrayList<String>();
    /**
     * Passed to the photo picker and drawn by refreshPhotos. Its size decides which slot shows the
     * add button.
     */
    List<PhotoModel> selectedPhotos = new ArrayList<PhotoModel>();
    private TopicDraftModel draftModel; // 草稿
    /**
     * 1 for a titled post, 2 for a post with body only.
     */
    private int mode = 1;
    private boolean mustTag = false;
    /**
     * Photo cap from the caller. The picker and refreshPhotos also cap it at the three slots.
     */
    private int limitCount = 3;// 限制上传图片数量

    /**
     * Forced to false by initShare whenever the share row is hidden.
     */
    boolean openShare = false;// 当开启权限的时候，是否打开开关,
    /**
     * initShare clears this unless the platform app id is "1".
     */
    private boolean openMood = false;// 该权限是否开启

    /**
     * Side length in pixels of each square slot, also used as the decode size. initPhotoViews
     * recomputes it from the screen width.
     */
    private int photoSize = 50;
    private int[] photoViewIds = { R.id.publish_iv1, R.id.publish_iv2,
            R.id.publish_iv3 };
    /**
     * One view per id, filled by initPhotoViews before any refresh.
     */
    private LoaderImageView[] photoViews = new LoaderImageView[photoViewIds.length];
    /**
     * Set when a photo is previewed, and read by the -702 handler to know which photo to delete.
     */
    private int selectedPhotoIndex = 0;

    private void initPhotoViews() {
        // Three squares with four gaps: (screen width - 4 × space_xs) / 3. For example, 1080 px
        // with space_xs of 12 px gives (1080 - 48) / 3 = 344 px. The int cast applies to the
        // dimension before it is multiplied by 4.
        photoSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - (int) getResources().getDimension(R.dimen.space_xs) * 4) / 3;
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            // The cast requires each slot's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoViews[i].getLayoutParams();
            params.height = photoSize;
            params.width = photoSize;
            photoViews[i].requestLayout();
        }
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            // Every slot reports to onClick, which hands the click to onPhotoClick.
            photoViews[i].setOnClickListener(this);
        }
    }

    private void initEditTexts() {
        titleEdit = (EditText) findViewById(R.id.editTitle);
        contentEdit = (CustomEditText) findViewById(R.id.editContent);
        divider = findViewById(R.id.divider);
        // Mode 1 shows both editors. Mode 2 hides the title and its divider and changes the body
        // hint. Any other mode keeps the layout's defaults.
        if (mode == 1) {
            titleEdit.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            divider.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            contentEdit.setVisibility(View.VISIBLE);
            contentEdit.setHint("随便说点什么");
        }
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                try {
                    // Every title edit recomputes the counter and truncates when needed.
                    updateTitleCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                try {
                    updateContentCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A restored title over the limit is cut before it is shown. setText fires the watcher, so
        // updateTitleCount runs on the restored text, and the caret is placed at the end.
        if (!StringUtils.isEmpty(draftTitle)) {
            if (Helper.getTextLength(draftTitle) > maxTitleLength) {
                draftTitle = draftTitle.substring(0, maxTitleLength);
            }
            titleEdit.setText(draftTitle);
            titleEdit.setSelection(draftTitle.length());
        }

        if (!StringUtils.isEmpty(draftContent)) {
            if (Helper.getTextLength(draftContent) > maxContentLength) {
                draftContent = draftContent.substring(0, maxContentLength);
            }
            contentEdit.setText(draftContent);
            contentEdit.setSelection(draftContent.length());
        }
    }

    /**
     * When the count passes the limit, the text is cut with StringUtils.subString and set again.
     * The watcher fires a second time and the shorter text then takes the counting branch.
     */
    final void updateTitleCount() {
        String tips = "";
        String text = titleEdit.getText().toString();
        if (Helper.getTextLength(text) > maxTitleLength) {
            tips = "标题最多30个字哦~";
            ToastUtils.show(getApplicationContext(), tips);
            String corrent = StringUtils.subString(text, maxTitleLength);
            titleEdit.setText(corrent);
            titleEdit.setSelection(corrent.length());
        } else {
            // For example, a count of 26 leaves 4, which is shown, and a count of 20 leaves 10,
            // which hides the counter.
            int len = maxTitleLength - Helper.getTextLength(text);
            titleCountView.setText("  " + len);
            if (len <= 5) {
                titleCountView.setVisibility(View.VISIBLE);
            } else {
                titleCountView.setVisibility(View.GONE);
            }
        }
    }

    final void updateContentCount() {
        try {
            String tips = "";
            String text = contentEdit.getText().toString();
            int charCount = Helper.getTextLength(text);
            if (charCount > maxContentLength) {
                tips = "内容最多" + maxContentLength + "字哦~";
                ToastUtils.show(getApplicationContext(), tips);

                String corrent = StringUtils.subString(text, maxContentLength);

                // 不能截断表情
                int tagStartIndex = corrent.lastIndexOf("[");
                if (tagStartIndex != -1
                        && !corrent.substring(tagStartIndex, corrent.length())
                                .contains("]")) {
                    corrent = corrent.substring(0, tagStartIndex);
                }
                contentEdit.setText(corrent);
                contentEdit.setSelection(corrent.length());
            } else {
                int len = maxContentLength
                        - charCount;
                contentCountView.setText("  " + len);
                // With 1995 counted characters, 5 remain and the counter shows. With 1980, 20
                // remain and it hides.
                if (len <= 10) {
                    contentCountView.setVisibility(View.VISIBLE);
                } else {
                    contentCountView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from onResume to onPause, and true at start. saveDraft and scheduleAutoSave do nothing
     * while the screen is not in front.
     */
    private boolean resumed = true;
    /**
     * Set by onPostExecute, which stops saveDraft from writing a draft that was already published.
     */
    private boolean draftSent = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every return to the screen.
        scheduleAutoSave();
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

    /** 读取传参 **/
    private void readIntent() {
        try {
            // Defaults: id 0, mode 1, three photos, tag not required.
            topicId = getIntent().getIntExtra(EXTRA_ID, 0);
            mode = getIntent().getIntExtra(EXTRA_MODE, 1);
            limitCount = getIntent().getIntExtra(EXTRA_LIMIT_COUNT, 3);
            mustTag = getIntent().getBooleanExtra(EXTRA_MUST_TAG, false);
            LogUtils.d(TAG, "传入ID为：" + topicId);

            // An unchecked cast of the serialized extra.
            markList = (List<BlockMarkModel>) getIntent().getSerializableExtra(
                    EXTRA_MARK_LIST);
            markModel = (BlockMarkModel) getIntent().getSerializableExtra(
                    EXTRA_MARK_MODEL);
            // With no tags, even a markModel passed by the caller is replaced by a blank
            // BlockMarkModel. The send checks treat it as no tag when its id is 0 or less.
            if (markList == null || markList.size() <= 0) {
                markList = new ArrayList<BlockMarkModel>();
                markModel = new BlockMarkModel();
            } else {
                // 如果分组中包含“全部”这个分组。这里将这个分组移除。
                Iterator<BlockMarkModel> it = markList.iterator();
                // Iterator.remove is used because removing from the list inside a for-each loop
                // would throw ConcurrentModificationException.
                while (it.hasNext()) {
                    BlockMarkModel model = it.next();
                    if (model.name.contains("全部")) {
                        it.remove();
                    }
                }
            }
            openMood = getIntent().getBooleanExtra(EXTRA_IS_OPEN_MOOD, false);
            openShare = getIntent().getBooleanExtra(EXTRA_IS_OPEN_SHARE, false);
            // Runs last so a saved draft's tag, texts and photos override what the extras gave.
            loadDraft(topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPhotoClick(View v) {
        try {
            for (int i = 0; i < photoViewIds.length; i++) {
                // Finds which slot was tapped. For example, with 2 photos a tap on the third slot
                // (i = 2) fails the size check and opens the picker.
                if (v.getId() == photoViewIds[i]) {
                    MobclickAgent
                            .onEvent(getApplicationContext(),
                                    "wtfb-tjtp");
                    if (selectedPhotos.size() >= i + 1) {
                        selectedPhotoIndex = i;
                        // The preview gets every selected photo as a local image and starts at the
                        // tapped index. The preview listener does nothing itself; deletions come
                        // back through the -702 operation.
                        List<PreviewImageModel> listPreview = new ArrayList<PreviewImageModel>();
                        int length = selectedPhotos.size();
                        for (int j = 0; j < length; j++) {
                            PreviewImageModel previewImageModel = new PreviewImageModel();
                            previewImageModel.isFromNetwork = false;
                            previewImageModel.url = selectedPhotos
                                    .get(j).Url;
                            listPreview.add(previewImageModel);
                        }
                        LogUtils.d(TAG, "进入预览页面：" + listPreview.size());
                        PreviewImageActivity.enterActivity(
                                PublishHelpActivity.this, true,
                                false, 0, listPreview, i,
                                new PreviewImageListener() {
                                    @Override
                                    public void onPreviewImage(
                                            int navigationEvent) {

                                    }
                                });
                    } else {
                        openPhotoPicker();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPhotoPicker() {
        // The current selection is handed to the picker so it can show what is already chosen. The
        // maximum is the smaller of limitCount and the three slots.
        PhotoActivity.enterActivity(
                getApplicationContext(), selectedPhotos,
                Math.min(limitCount, photoViewIds.length), false,
                new TopicSkipListener() {

                    @Override
                    public void onSkip() {

                    }

                }, BeanManager.getUtilSaver().getUserId(
                        getApplicationContext()));
    }

    private MarkDialog markDialog;

    /** 初始化标签 **/
    private void initMark() {
        markLayout = (LinearLayout) findViewById(R.id.linearMark);
        markText = (TextView) findViewById(R.id.tvMark);
        markTitle = (TextView) findViewById(R.id.tvMarkTitle);
        // The header says "required" only when mustTag is set.
        if (mustTag) {
            markTitle.setText("选择标签 （必选）");
        } else {
            markTitle.setText("选择标签");
        }
        // With no tag model the fallback label is shown, and startSend checks for this text.
        if (markModel != null) {
            markText.setText(markModel.name);
        } else {
            markText.setText("求助");
        }
        markLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkDialog();
            }
        });
    }

    private boolean hasQuestionWords(String content) {
        String keyWords = "怎么|什么|多久|多少|可以|吗|求助|帮|？|\\?";
        Pattern p = Pattern.compile(keyWords);
        Matcher m = p.matcher(content);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * 弹出标签选择框
     */
    final void showMarkDialog() {

        // With no chosen tag, every tag is cleared and the first entry is flagged selected.
        if (markModel == null || markModel.id == 0) {
            Iterator<BlockMarkModel> iterator = markList.iterator();
            while (iterator.hasNext()) {
                BlockMarkModel item = iterator.next();
                item.isSelect = false;
            }
            if (markList.size() != 0) {
                markList.get(0).isSelect = true;
            }
        }

        // The dialog's heading depends on Helper.checkTitle on the title text, then on whether the
        // platform app id is "2".
        String title = "";
        String text = titleEdit.getText().toString();
        if (!Helper.checkTitle(text)) {
            title = getResources().getString(R.string.please_choose_help_tag);
        } else {
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
                title = getResources().getString(R.string.help_ask_tips);
            } else {
                title = getResources().getString(R.string.help_title_tips);
            }
        }
        // onMarkResult only acts on a confirmed, non-null choice, so dismissing the dialog keeps
        // the previous tag.
        markDialog = new MarkDialog(PublishHelpActivity.this, markList, title) {
            @Override
            public void onMarkResult(boolean result, BlockMarkModel model) {
                // The confirmed tag replaces markModel and its name is shown at once; the dialog
                // does not save the draft.
                if (result && model != null) {
                    markModel = model;
                    markText.setText(model.name);
                }
            }
        };
        markDialog.show();
    }

    /**
     * 退出发布页面|保存到草稿
     */
    final void handleBack() {
        try {
            // When the emoji panel is open, the first back press only closes it.
            if (emojiLayout != null && emojiLayout.isPanelShowing()) {
                bottomContainer.setVisibility(View.GONE);
                emojiLayout.setPanelVisible(false);
                return;
            }
            // Nothing to keep, so the screen closes without asking.
            if (isDraftEmpty()) {
                finish();
            } else {
                List<BottomMenuModel> menus = new ArrayList<BottomMenuModel>();
                BottomMenuModel model = new BottomMenuModel();
                model.title = "保存";
                menus.add(model);

                model = new BottomMenuModel();
                model.title = "不保存";
                menus.add(model);

                BottomMenuDialog menuDialog = new BottomMenuDialog(
                        PublishHelpActivity.this, menus);
                menuDialog
                        .setOnMenuSelectListener(new QuavolixDilogHandler() {

                            // Closes without saving.
                            @Override
                            public void onRight() {
                                finish();
                            }

                            @Override
                            public void onMiddle() {
                            }

                            // Saves while isFinishing() is still false, because saveDraft writes
                            // nothing once finish has been called.
                            @Override
                            public void onLeft() {
                                saveDraft();
                                finish();
                            }
                        });
                menuDialog
                        .setMenuTitle("先保存，下次继续编辑？");
                menuDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while asking still closes the screen, so back never gets stuck.
            finish();
        }
    }

    private void initEmoji() {
        try {
            // The emoji panel is linked to the emoji button and given contentEdit as its text
            // field, so emoji only go into the body, not the title.
            emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
            emojiLayout.setIbEmojiKeyboard(emojiButton);
            emojiLayout.setEtContent(contentEdit);
            emojiLayout.setActivity(this);
            emojiLayout
                    .setOnEmojiViewShowListener(new OnEmojiViewShowListener() {
                        @Override
                        public void onEmojiViewShow(boolean isEmojiShow) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListeners() {
        rootLayout.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // A shown keyboard hides the share, photo and tag rows, the second divider and the
                // bottom tabs. Hiding the keyboard brings them back.
                switch (state) {
                case OnKeyboardListener.KEYBOARD_STATE_INIT:
                    break;
                case OnKeyboardListener.KEYBOARD_STATE_HIDE:
                    findViewById(R.id.linearShare).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearPhoto).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearMark).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottomTabs)
                            .setVisibility(View.VISIBLE);
                    findViewById(R.id.dividerTwo).setVisibility(View.VISIBLE);
                    break;
                case OnKeyboardListener.KEYBOARD_STATE_SHOW:
                    findViewById(R.id.linearShare).setVisibility(View.GONE);
                    findViewById(R.id.linearPhoto).setVisibility(View.GONE);
                    findViewById(R.id.linearMark).setVisibility(View.GONE);
                    findViewById(R.id.dividerTwo).setVisibility(View.GONE);

                    Handler handler = new Handler();
                    // After 300 ms a scroll is posted to the root's current top, made positive, so
                    // the editors stay visible above the keyboard.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int top = rootLayout
                                                    .getCurrentTop();
                                            rootLayout
                                                    .scrollTo(0, Math.abs(top));
                                        }
                                    });
                        }
                    }, 300);

                    findViewById(R.id.bottomTabs).setVisibility(View.GONE);
                    break;
                case OnKeyboardListener.KEYBOARD_STATE_INIT_PICTURE:
                    break;
                }
            }
        });
        contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                try {
                    if (isFocus) {
                        rootLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // A large downward offset moves the root's content to the bottom
                                // when the body gains focus.
                                rootLayout.scrollBy(0, 10000);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        titleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                try {
                    if (isFocus) {
                        rootLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Same scroll as for the body, applied when the title gains focus.
                                rootLayout.scrollBy(0, 10000);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 读取草稿夹 **/
    private void loadDraft(int blockid) {
        // A draft is used only when its blockId is above 0. saveDraft stores topicId as blockId,
        // so a draft saved with topicId 0 is never loaded back.
        draftModel = CommunityCacheManager.getInstance().getTopicDraft(
                PublishHelpActivity.this, blockid);
        if (draftModel != null && draftModel.blockId > 0) {
            markModel = draftModel.defaultMarkModel;
            draftTitle = draftModel.title;
            draftContent = draftModel.content;
            // The draft's own lists become the working lists, so later changes act on those
            // objects.
            picturePaths = draftModel.pictureFilePaths;
            selectedPhotos = draftModel.listPhotoSelected;
            if (markList != null && markList.size() > 0 && markModel != null) {
                for (BlockMarkModel mark : markList) {
                    // Flags the draft's tag in the list so the dialog opens with it selected.
                    if (mark.id == markModel.id) {
                        mark.isSelect = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 检查草稿夹、标题、主题正文、标签和图片是否都为空
     */
    private boolean isDraftEmpty() {
        boolean empty = false;
        try {
            // Re-reads the stored draft each time, and also refreshes draftModel. An exception
            // leaves the result false, so the save prompt is shown.
            draftModel = CommunityCacheManager.getInstance().getTopicDraft(
                    PublishHelpActivity.this, topicId);
            if ((draftModel == null || draftModel.isNull())
                    && StringUtils.isEmpty(titleEdit.getText().toString())
                    && StringUtils.isEmpty(contentEdit.getText().toString())
                    && (markModel == null || markModel.id <= 0)
                    && selectedPhotos.size() == 0) {
                empty = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return empty;
    }

    /** 保存草稿 **/
    final void saveDraft() {
        // Builds the draft from the current screen state, sharing the photo lists rather than
        // copying them.
        TopicDraftModel model = new TopicDraftModel();
        model.blockId = topicId;
        model.defaultMarkModel = markModel;
        model.listPhotoSelected = selectedPhotos;
        model.pictureFilePaths = picturePaths;
        model.title = titleEdit.getText().toString();
        model.content = contentEdit.getText().toString();
        // Writes only while the screen is in front, not finishing, not sending and not yet
        // published.
        if (!isFinishing() && !sending && resumed && !draftSent) {
            CommunityCacheManager.getInstance().saveTopicDraft(
                    PublishHelpActivity.this, model);
        }
    }

    /** 自动保存延时 */
    private final static int AUTO_SAVE_DELAY = 10 * 1000;

    /**
     * Created while the activity is constructed on the main thread, so the delayed posts it
     * receives run on the UI thread.
     */
    Handler autoSaveHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set by loadDraft and used by initEditTexts, which may shorten it to the limit.
     */
    private String draftTitle;
    private String draftContent;

    /**
     * Set by SendTask.onPreExecute and cleared in onPostExecute or onCancelled. submitTopic,
     * saveDraft and scheduleAutoSave check it.
     */
    boolean sending = false;

    private void initShare() {
        shareLayout = (LinearLayout) findViewById(R.id.linearShare);
        shareSwitch = (SwitchNewButton) findViewById(R.id.btnSwitchShare);

        // The share row is only offered when the platform app id is "1".
        if (!BeanManager.getUtilSaver().getPlatFormAppId()
                .equals("1")) {
            openMood = false;
        }
        if (openMood) {
            shareLayout.setVisibility(View.VISIBLE);
            if (openShare) {
                // The initial state is set without notifying, so the listener below only sees
                // changes the user makes.
                shareSwitch.setCheckWithoutNotify(true);
            } else {
                shareSwitch.setCheckWithoutNotify(false);
            }
            shareSwitch
                    .setOnCheckListener(new SwitchNewButton.OnCheckListener() {
                        @Override
                        public void onCheckStatusChanged(boolean isOpen) {
                            openShare = isOpen;
                        }
                    });
        } else {
            shareLayout.setVisibility(View.GONE);
            // With the row hidden, sharing is always sent as off.
            openShare = false;
        }
    }

    /** 自动保存延时 */
    final void scheduleAutoSave() {
        LogUtils.d(TAG, "publish handleAutoSaveDraft");
        // Posts only while the screen is in front, not finishing and not sending.
        if (!isFinishing() && autoSaveHandler != null
                && !sending && resumed) {
            autoSaveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, AUTO_SAVE_DELAY);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void applySkin() {
        // Colors and backgrounds go through SkinEngine so they follow the current skin. It runs
        // after the views it uses have been looked up.
        SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                findViewById(R.id.llContentContainer), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                findViewById(R.id.rlBottomOperate), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), markLayout,
                R.drawable.apk_all_spread_kuang_top_selector);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                findViewById(R.id.divider), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                findViewById(R.id.dividerTwo), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
                (TextView) findViewById(R.id.tvMarkTitle), R.color.black_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
                (TextView) findViewById(R.id.tvShareTitle), R.color.black_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), titleEdit,
                R.color.black_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), contentEdit,
                R.color.black_a);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), titleEdit,
                R.color.black_a);
        titleEdit.setHintTextColor(SkinEngine.getInstance().getColor(
                getApplicationContext(), R.color.black_e));
        contentEdit.setHintTextColor(SkinEngine.getInstance().getColor(
                getApplicationContext(), R.color.black_e));
        SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                (View) hidePanButton, R.drawable.sent_keyboard_goup);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), markText,
                R.color.red_b);
        SkinEngine.getInstance().setViewTextColorStateList(getApplicationContext(),
                getTitleBar().getRightTextView(),
                R.color.selector_publish_text_color);

    }

}
