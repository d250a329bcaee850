/*
 * One-to-one chat screen. It reads the peer's id, name and fake flag from the launching Intent,
 * derives a session id from the peer and the current user, shows that session's stored history and
 * keeps the list in step with socket events delivered to the onEventMainThread methods. Outgoing
 * text goes through ChatController.sendMediaMessage and is appended only when the controller calls
 * back. Picked images are appended at once as unsent models and saved, then uploaded one at a
 * time: each success sends the chat message and each failure marks it as not delivered. The
 * controller's current session is set in onResume and reset in onStop and onDestroy.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.controller.ExpressionController;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.AddBlackEvent;
import com.oblatia.message.event.ClearChatEvent;
import com.oblatia.message.event.ReceiveChatEvent;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class ChatActivity extends PeriodBaseActivity implements View.OnClickListener {
    private static final String logTag = "ChatActivityxxxx";
    private ResizeLayout rootLayout;
    private PullToRefreshListView listView;
    /**
     * Backing list handed to ChatAdapter by reference; every update mutates this list and then
     * calls notifyDataSetChanged.
     */
    private List<ChatModel> chatModels;
    private ChatAdapter chatAdapter;
    private TextView sendButton;
    private ImageView emojiButton;
    private ImageView photoButton;
    private EditText replyEdit;

    private ChatController chatController;
    /**
     * Kept in step by the ResizeLayout keyboard callbacks; the photo button uses it to decide
     * whether the keyboard must be hidden before the picker opens.
     */
    private boolean keyboardVisible = false;
    private EmojiLayout emojiLayout;

    private String userId;
    private String userName;
    private String sessionId;
    /**
     * Read from the "isfake" extra, passed to sendPromotionHint and copied into every outgoing
     * ChatModel.
     */
    private int fakeFlag = 0;
    /**
     * Static, so it outlives a single screen: enterDetail overwrites it, while a start through
     * getIntent keeps whatever listener an earlier enterDetail stored. AddBlackEvent calls it with
     * true.
     */
    private static OnCallBackListener callBackListener;

    /**
     * Builds the same Intent as enterDetail, with FLAG_ACTIVITY_NEW_TASK so a non-Activity context
     * can start it, but it records no analytics and leaves callBackListener unchanged.
     */
    public static Intent getIntent(Context context, String userId, String userName, int fakeFlag) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", fakeFlag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Stores the listener, counts a view event whose label depends on the peer name, then starts
     * the screen.
     */
    public static void enterDetail(Context context, String userId, String userName, int fakeFlag, OnCallBackListener callBackListener) {
        ChatActivity.callBackListener = callBackListener;
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", fakeFlag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One fixed peer name gets an extra click event and its own label; any other name is
        // counted under "IM".
        if ("柚柚".equals(userName)) {
            AnalysisClickAgent.onEvent(context, "xx-yy");
            EventsUtils.getInstance().countEvent(context, "xx-ckxx", -323, "柚柚");
        } else {
            EventsUtils.getInstance().countEvent(context, "xx-ckxx", -323, "IM");
        }
        context.startActivity(intent);
    }

    /**
     * The peer id may arrive as a String or an int extra; an int of 42 gives "42", and 0 or a
     * missing extra gives an empty string.
     */
    private void initArguments() {
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            int id = getIntent().getIntExtra("userId", 0);
            // The ternary mixes a String and an int, so String.valueOf(Object) is used and no "0"
            // appears for a missing id.
            userId = String.valueOf(id == 0 ? "" : id);
        }
        userName = getIntent().getStringExtra("userName");
        fakeFlag = getIntent().getIntExtra("isfake", 0);
        // Must be set before initAdapter, because the adapter and loadHistory are both keyed by
        // this session id.
        sessionId = SDKUtils.getSessionId(userId, StringUtils.valueOf(MessageController.getInstance().getUserId3()));
        ChatController.getInstance().sendPromotionHint(userId, userName, fakeFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatController = ChatController.getInstance();
        // Order matters: arguments before views (the title needs userName), and views before the
        // adapter (initAdapter needs listView).
        initArguments();
        initViews();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this session current while the screen is shown; onStop and onDestroy reset it to
        // an empty string.
        ChatController.getInstance().setCurrentSession(sessionId);
        ChatController.getInstance().setCurrentSession(sessionId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatController.getInstance().setCurrentSession("");
    }

    private void initViews() {
        // The right title button opens the chat settings screen and hides the blacklist tip first.
        titleBarCommon.setTitle(userName);
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "sl-sz");
                hideBlacklistTip();
                ChatSetActivity.enterDetail(ChatActivity.this, userId, userName);
            }
        });

        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChat();
            }
        });
        rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // History is loaded once in initAdapter, so pull-to-refresh is turned off.
        listView.setPullToRefreshEnabled(false);
        replyEdit = (EditText) findViewById(R.id.editReply);
        sendButton = (TextView) findViewById(R.id.tvSend);
        emojiButton = (ImageView) findViewById(R.id.ivEmoji);
        photoButton = (ImageView) findViewById(R.id.ivPhoto);

        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        // Links the emoji panel to the reply box and to the toggle button it flips between emoji
        // and keyboard icons.
        emojiLayout.setEtContent(replyEdit);
        emojiLayout.setIbEmojiKeyboard(emojiButton);
        emojiLayout.setEtContent(replyEdit);
        emojiLayout.setActivity(ChatActivity.this);

        // Custom expressions are not inserted into the reply box; the click listener set in
        // setListeners sends them directly as messages.
        emojiLayout.setShowCustomExpressionInEdit(false);

        replyEdit.clearFocus();


        if (emojiLayout != null) {
            SkinManager.getInstance().setDrawable(emojiLayout.getEmojiView(), R.drawable.apk_all_white);
        }
        replyEdit.setVisibility(View.VISIBLE);
        replyEdit.setHint("发送新消息");
        replyEdit.setText("");
        SkinManager.getInstance().setDrawable(photoButton, R.drawable.btn_camera_selector);
        setListeners();

        // The tip is shown only once; the chat manager records that it has been shown right after
        // the first display.
        if(!ChatController.getInstance().getChatManager().isChatTipShown()){
            showBlacklistTip( "点击这里可以加入黑名单哦！");
            ChatController.getInstance().getChatManager().setChatTipShown();
        }

        ViewUtils.applyStatusBarColor(this, R.color.white_an);
    }

    /**
     * Shows the overlay tip with the given text; tapping the overlay hides it, and so does opening
     * the settings screen.
     */
    private void showBlacklistTip(String content){
        View rlTip=findViewById(R.id.dialog_ucp_record_ll);
        TextView mTvTip=(TextView)rlTip.findViewById(R.id.dialog_ucp_record_tv);
        mTvTip.setText(content);
        rlTip.setVisibility(View.VISIBLE);
        rlTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideBlacklistTip();
            }
        });
    }


    private void hideBlacklistTip(){
        View rlTip=findViewById(R.id.dialog_ucp_record_ll);
        rlTip.setVisibility(View.GONE);
    }

    private void setListeners() {
        sendButton.setOnClickListener(this);
        findViewById(R.id.rlPhoto).setOnClickListener(this);
        setKeyboardListener();
        // Opening the emoji panel switches the button to the keyboard icon and scrolls to the
        // newest message after 100 ms rather than in the same pass as the panel change; closing it
        // restores the emoji icon.
        emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
            @Override
            public void onEmojiViewShow() {
                AnalysisClickAgent.onEvent(getApplicationContext(), "sl-bq");
                emojiButton.setImageResource(R.drawable.keyboard_button_selector);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }

            @Override
            public void onEmojiViewHide() {
                emojiButton.setImageResource(R.drawable.btn_emoji_selector);
            }
        });
        emojiLayout.setOnItemCustomExpressionClickListener(new EmojiLayout.OnItemCustomExpressionClickListener() {//自定义表情发送

            @Override
            public void onItemClick(ExpressionSubModel model) {
                // Sends the expression's name as text, and clears the reply box after the send
                // callback.
                sendTextMessage(model.name, true);
            }
        });
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A touch on the list first hides the soft keyboard if it is up, otherwise closes the
        // emoji panel; returning false lets the list still scroll and handle clicks.
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (KeyboardVisibilityEvent.isKeyboardVisible(ChatActivity.this)) {
                            DeviceUtils.hideKeyboard(ChatActivity.this);
                        } else {
                            if (emojiLayout.isEmojiViewVisible()) {
                                emojiLayout.hideEmojiView();
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void setKeyboardListener() {
        // Showing the keyboard closes the emoji panel so only one input panel is up, and the
        // scroll to the bottom is delayed 100 ms like the emoji case.
        rootLayout.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardHide() {
                keyboardVisible = false;
            }

            @Override
            public void onKeyboardShow() {
                if (emojiLayout != null) {
                    emojiLayout.hideEmojiView();
                }
                keyboardVisible = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }
        });
    }

    /**
     * Starts with an empty list that the adapter shares, then fills it from stored history.
     */
    private void initAdapter() {
        chatModels = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, chatController, sessionId, chatModels);
        listView.getRefreshableView().setAdapter(chatAdapter);
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        // On teardown the current session is reset, the session is marked read in the background
        // and the adapter's resources are released.
        super.onDestroy();
        LogUtils.debug(logTag, "onDestory");
        ChatController.getInstance().setCurrentSession("");
        MessageController.getInstance().markSessionReadAsync(sessionId);
        if (chatAdapter != null) {
            chatAdapter.release();
        }
    }

    private String buildSessionId() {
        return SDKUtils.getSessionId(userId + "", MessageController.getInstance().getUserId3() + "");
    }

    /**
     * Send uses the current reply text and clears it on success; the photo button hides a visible
     * keyboard and opens the picker 25 ms later, otherwise opens it at once.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSend) {
            sendTextMessage(replyEdit.getText().toString(), true);
        } else if (id == R.id.rlPhoto) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "sl-zp");
            if (keyboardVisible) {
                DeviceUtils.hideKeyboard(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPhotoPicker();
                    }
                }, 25);
            } else {
                openPhotoPicker();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (emojiLayout != null && emojiLayout.isEmojiViewVisible()) {
            emojiLayout.closeEmojiView(false);
        } else {
            closeChat();
        }
    }

    private void closeChat() {
        finish();
    }

    /**
     * When the peer of this session is blacklisted, the stored listener is told true and the
     * screen closes; exceptions are printed and ignored.
     */
    public void onEventMainThread(AddBlackEvent event) {
        try {
            if (StringUtils.isEqual(sessionId, event.getSessionId())) {
                if(callBackListener != null)
                    callBackListener.onCallBack(true);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the on-screen list for this session.
     */
    public void onEventMainThread(ClearChatEvent event) {
        try {
            if (StringUtils.isEqual(sessionId, event.getSessionId())) {
                clearMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three event groups: a public-chat response updates the sent message's status by sn and then
     * fetches new messages; a plain response marks gif content and updates status; an incoming or
     * offline message only fetches new messages. Other keys are ignored.
     */
    public void onEventMainThread(ReceiveChatEvent event) {
        if (event.getKey() == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
            ChatModel chatModel = event.getChatModel();
            if (chatModel != null && !StringUtils.isEmpty(chatModel.sn)) {
                LogUtils.debug(logTag, "chat sn recive:" + chatModel.toString());
                updateMessageStatus(chatModel);
            }
            loadNewMessages();
        } else if (event.getKey() == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {
            ChatModel chatModel = event.getChatModel();
            if (chatModel != null && ExpressionController.getInstance().isGif(chatModel.content)) {
                LogUtils.debug(logTag, "i am gif");
                chatModel.isGif = true;
            }
            if (chatModel != null && !StringUtils.isEmpty(chatModel.sn)) {
                LogUtils.debug(logTag, "chat sn recive:" + chatModel.toString());
                updateMessageStatus(chatModel);
            }
        } else if (event.getKey() == SocketOperationKey.RECEIVE_CHAT_MSG || event.getKey() == SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG) {
            loadNewMessages();
        }
    }


    /**
     * Empty text shows a toast and sends nothing. The new model starts as unsent (isSend 0) with a
     * fresh sn, which updateMessageStatus later uses to find it when the server response arrives.
     */
    private void sendTextMessage(final String text, final boolean clearInput) {
        if (!StringUtils.isEmpty(text)) {
            final ChatModel chatModel = new ChatModel();
            chatModel.content = text;
            chatModel.msg_from = MessageController.getInstance().getUserId3() + "";
            chatModel.msg_to = userId;
            chatModel.session_id = SDKUtils.getSessionId(chatModel.msg_from, chatModel.msg_to);
            chatModel.to_name = userName;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            // media_type 1 marks a text message; loadNewMessages checks this same value before
            // flagging gifs.
            chatModel.media_type = 1;
            chatModel.isSend = 0;
            chatModel.isfake = fakeFlag;
            chatModel.sn = PushSDK.getInstance().generateSn();
            chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            LogUtils.debug(logTag, "chat sn send:" + chatModel.toString() + " chatModel.sn :" + chatModel.sn);
            if (ExpressionController.getInstance().isGif(text)) {//检测 是否是gif类型
                LogUtils.debug(logTag, "i am gif");
                chatModel.isGif = true;
            }
            // The model is appended only when the controller calls back with it, and the reply box
            // is cleared only then, so a failed send keeps the typed text.
            chatController.sendMediaMessage(sessionId, chatModel, new OnNotifationListener() {
                @Override
                public void onNitifation(Object obj) {
                    ChatModel chatModel = (ChatModel) obj;
                    if (chatModel != null) {
                        // addWithShowTime appends the model to the shared list and decides whether
                        // it shows a timestamp.
                        chatController.addWithShowTime(chatModel, chatModels);
                        chatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        if (clearInput) {
                            replyEdit.setText("");
                        }
                    }
                }
            }, null);

        } else {
            ToastUtils.showToastRes(getApplicationContext(), R.string.input_new_msg_tip);
        }
    }

    /**
     * A null or empty path list does nothing. Each path becomes an unsent image model (media_type
     * 2) shown at once with its local path; all models are saved together, and only the last one
     * is saved as the session's latest message before the uploads start.
     */
    private void sendImages(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<ChatModel> chatModelList = new ArrayList<>();
        List<UnUploadPicModel> uploadPicModelList = new ArrayList<>();
        for (String imagePath : list) {
            final String imagePathName = new File(imagePath).getName();
            final String imageName = imagePathName;
            final ChatModel chatModel = new ChatModel();
            chatModel.msg_from = MessageController.getInstance().getUserId3() + "";
            chatModel.msg_to = userId;
            chatModel.to_name = userName;
            chatModel.session_id = SDKUtils.getSessionId(chatModel.msg_from, chatModel.msg_to);
            chatModel.isfake = fakeFlag;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            chatModel.url = ImageUploaderUtil.getImageUrl(imageName);
            chatModel.image_local_url = imagePath;
            chatModel.image_file_name = imageName;
            chatModel.isSend = 0;
            // Width and height are set only when the helper returns exactly two values; otherwise
            // they keep their defaults.
            int[] imageWidthAndHeight = UrlUtil.getImageSize(chatModel.url);
            if (imageWidthAndHeight != null && imageWidthAndHeight.length == 2) {
                chatModel.width = imageWidthAndHeight[0];
                chatModel.height = imageWidthAndHeight[1];
            }
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            chatModel.media_type = 2;
            chatModel.sn = PushSDK.getInstance().generateSn();
            LogUtils.debug(logTag, "chat sn send:" + chatModel.sn);
            // Keyed by the local path so the upload callbacks, which report the path, can find the
            // model; a path picked twice maps to the later model.
            ChatController.getInstance().putModel(imagePath, chatModel);
            chatModelList.add(chatModel);

            UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
            unUploadPicModel.strFilePathName = imagePath;
            unUploadPicModel.strFileName = imageName;
            uploadPicModelList.add(unUploadPicModel);
        }
        chatModels.addAll(chatModelList);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
        chatController.getChatManager().saveChatModels(chatModelList);
        if (chatModelList.size() > 0)
            MessageController.getInstance().saveChatMessage(chatModelList.get(chatModelList.size() - 1), true, null);
        uploadImages(uploadPicModelList);
    }

    /**
     * Uploads only the head of the list; the success and failure callbacks remove the head and
     * call this method again, so images go up one after another. With [A, B, C], A's success sends
     * A's chat message and leaves [B, C], then B uploads. If the reported path has no stored
     * model, the head is not removed and no further upload starts.
     */
    private void uploadImages(final List<UnUploadPicModel> uploadPicModelList) {
        if (uploadPicModelList == null || uploadPicModelList.size() == 0) {
            return;
        }
        LogUtils.debug(logTag, "handleUploadImage:" + uploadPicModelList.size());
        final UnUploadPicModel model = uploadPicModelList.get(0);
        ImageUploader.getInstance()
                .uploadPic(model, UploadParams.newBuilder().setCompress(true).setOriginal(false).build(),
                        new ImageUploadListener() {
                            @Override
                            public void onSuccess(String _path) {

                                try {
                                    if (ChatController.getInstance().hasModel(_path)) {
                                        ChatModel tempModel = ChatController.getInstance().getModel(_path);
                                        LogUtils.debug(logTag, "chat sn send upLoadSuccess:" + tempModel.sn + ";path:" + _path);
                                        // Sent with no callback; the delivered or failed state
                                        // arrives later through ReceiveChatEvent and is matched by
                                        // sn.
                                        ChatController.getInstance().sendChatMessage(tempModel, (CommomCallBack) null);
                                        ChatController.getInstance().removeModel(_path);
                                        uploadPicModelList.remove(0);
                                        if (uploadPicModelList.size() > 0) {
                                            uploadImages(uploadPicModelList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFail(String _path, String errorCode, String errorMessage) {
                                try {
                                    LogUtils.debug(logTag, "chat sn send upLoadFail:" + "path:" + _path);
                                    if (ChatController.getInstance().hasModel(_path)) {
                                        ChatModel tempModel = ChatController.getInstance().getModel(_path);
                                        LogUtils.debug(logTag, "chat sn send upLoadFail:" + tempModel.sn + ";path:" + _path);
                                        // Marks the message with status 2, the same isSend value
                                        // updateMessageStatus uses for a message that was not
                                        // delivered, then redraws.
                                        chatController.updateSendStatus2(sessionId, tempModel, 2, null);
                                        chatAdapter.notifyDataSetChanged();
                                        scrollToBottom();
                                        ChatController.getInstance().removeModel(_path);
                                        uploadPicModelList.remove(0);
                                        if (uploadPicModelList.size() > 0) {
                                            uploadImages(uploadPicModelList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onProcess(String path, int progress) {
                                LogUtils.debug(logTag, "file upload progress:" + progress + ";filePath:" + path);
                                // The controller finds the model for this path in the shared list,
                                // stores the progress and calls back so the row is redrawn.
                                chatController.updateImageProgress(chatModels, path, progress, new OnNotifationListener() {
                                    @Override
                                    public void onNitifation(Object obj) {
                                        LogUtils.debug(logTag, "file upload notifyDataSetChanged:" + obj);
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
    }


    /**
     * Selects the last row of the list view; an empty list is left alone.
     */
    private void scrollToBottom() {
        if (listView.getRefreshableView().getCount() > 0) {
            listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
        }
    }

    /**
     * Scans from the newest message backwards and updates only the first one with the same sn. For
     * example, status 3 marks it delivered and copies the server session id, time and message id;
     * -500 marks it delivered but keeps the local time; -300 marks it failed (isSend 2). The list
     * is redrawn even when no sn matches.
     */
    private void updateMessageStatus(final ChatModel chatModel) {
        if (chatModel != null) {
            try {
                for (int i = chatModels.size() - 1; i >= 0; i--) {
                    ChatModel updateChatModel = chatModels.get(i);
                    LogUtils.debug(logTag, "chat model update:" + i);
                    if (updateChatModel.sn.equals(chatModel.sn)) {
                        LogUtils.debug(logTag, "chat model sn:" + i);
                        // statuses between -999 and -400 still count as delivered
                        if (chatModel.msg_status >= 0 || (chatModel.msg_status >= -999 && chatModel.msg_status <= -400)) {
                            updateChatModel.isSend = 1;
                        } else {
                            updateChatModel.isSend = 2;
                        }
                        updateChatModel.msg_status = chatModel.msg_status;
                        updateChatModel.promotion = chatModel.promotion;
                        if (chatModel.msg_status >= 0) {
                            updateChatModel.session_id = chatModel.session_id;
                            updateChatModel.msg_time = chatModel.msg_time;
                            updateChatModel.msg_id = chatModel.msg_id;
                        }
                        break;
                    }
                }
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadHistory() {
        // Loads from a start value of 0L; the results are appended with timestamp markers and the
        // view jumps to the newest message.
        chatController.loadHistoryMessages(this, sessionId, userId, 0L, new OnNotifationListener() {
            @Override
            public void onNitifation(Object obj) {
                List<ChatModel> chatModelList = (List<ChatModel>) obj;
                if (chatModelList != null && chatModelList.size() > 0) {
                    LogUtils.debug(logTag, "chatModelList Size" + chatModelList.size());
                    chatController.addAllWithShowTime(chatModelList, chatModels);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Clears only the in-memory list, and only once the adapter exists.
     */
    private void clearMessages() {
        if (chatAdapter != null) {
            chatModels.clear();
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the rowid of the newest message sent by the peer, or 0 when there is none, and asks
     * the controller for received messages after it. With peer rows 10 and 14 followed by one of
     * the user's own messages, lastRowId is 14. Synchronized, so two event-driven calls do not
     * compute the start point at the same time.
     */
    private synchronized void loadNewMessages() {
        try {
            LogUtils.debug(logTag, "getReceiveMsg:");
            int lastRowId = 0;
            int size = chatModels.size();
            if (size > 0) {
                for (int i = size - 1; i >= 0; i--) {
                    ChatModel model = chatModels.get(i);
                    if (model.msg_from.equals(userId)) {
                        lastRowId = model.rowid;
                        break;
                    }
                }
            }
            LogUtils.debug(logTag, "chatModelList lastRowId:" + lastRowId);
            chatController.getReceiveMessages(sessionId, userId, lastRowId, new OnNotifationListener() {
                @Override
                public void onNitifation(Object obj) {
                    List<ChatModel> chatModelList = (List<ChatModel>) obj;
                    if (chatModelList != null && chatModelList.size() > 0) {
                        for (ChatModel model : chatModelList) {
                            // Only text messages (media_type 1) are checked for gif content before
                            // being appended.
                            if (model.media_type == 1 && ExpressionController.getInstance().isGif(model.content)) {//检测 是否是gif类型
                                LogUtils.debug(logTag, "i am gif");
                                model.isGif = true;
                            }
                        }
                        chatController.addAllWithShowTime(chatModelList, chatModels);
                        chatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker's limit comes from MessageController, and it is started with the application
     * context. Only compressed paths are used and go to sendImages; the plain selection result and
     * cancel do nothing.
     */
    private void openPhotoPicker() {
        PhotoConfig config = new PhotoConfig(MessageController.getInstance().getShuoshuoImageLimit(), false, MessageController.getInstance().getUserId3(), "chat");
        config.setSource("消息");
        PhotoActivity.enterActivity(this.getApplicationContext(), new ArrayList<PhotoModel>(), config,
                new OnSelectPhotoListener() {
                    @Override
                    public void onResultSelect(List<PhotoModel> photoModels) {
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> paths) {
                        if (paths != null) {
                            LogUtils.debug(logTag, "------>onResultSelectCompressPath:" + paths.size());
                            sendImages(paths);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }


}
