/*
 * Runs a one-to-one chat screen with a single user, loading its history through ChatController and
 * showing it through AccountsChatAdapter. onCreate reads the intent extras, builds a session id
 * from the peer id and the logged-in user's id, wires the list and reply bar, and then requests
 * history. Results come back as events that the onEventMainThread overloads handle by changing the
 * adapter's list in place. The session is made current in ChatController on resume and cleared on
 * destroy, and it is marked read at both points. A sent text appears at once, and a later response
 * event updates its send status.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.AddBlackEvent;
import com.oblatia.message.event.ChatMsgEvent;
import com.oblatia.message.event.ClearChatEvent;
import com.oblatia.message.event.ReceiveChatEvent;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class AccountsChatActivity extends PeriodBaseActivity {
    private static final String TAG = "AccountsChatActivity";
    /**
     * These values are forwarded to the adapter to choose the analytics tag when an incoming
     * bubble is tapped; any other value, such as the default 0, falls back to the same tag as
     * FROM_ACCOUNTSLIST.
     */
    public static final int FROM_ACCOUNTSLIST = 1;
    public static final int FROM_PERSONALACTIVITY = 2;
    private LinearLayoutManager layoutManager;
    private AccountsChatAdapter adapter;
    private PtrRecyclerViewFrameLayout ptrLayout;
    private PtrRecyclerView recyclerView;
    // 底部回复栏
    private ReplyEditView replyEditView;

    /**
     * Read from the "isfake" extra with default 0 and passed unchanged into createTextMessage on
     * every send.
     */
    private int isFake = 0;
    private ChatController chatController;
    private String userId;
    /**
     * Built once in initData from both user ids; the lifecycle calls and the blacklist and
     * clear-chat event filters all compare against it.
     */
    private String sessionId;
    private String userName;
    private int from;// 来源

    public static void enterActivity(Activity activity, String userId,
                                     String userName, int isFake, int from) {
        Intent intent = new Intent(activity, AccountsChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isFake);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    public static Intent getIntent(Context ctx, String userId,
                                   String userName, int isFack) {
        // Unlike enterActivity this puts no "from" extra, so initData reads it as 0;
        // FLAG_ACTIVITY_NEW_TASK is what lets a non-Activity Context start the screen.
        Intent intent = new Intent(ctx, AccountsChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isFack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_accountschat;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Making this session current on resume lets ChatController tell which conversation is on
        // screen; it is reset to "" in onDestroy.
        ChatController.getInstance().setCurrentSession(
                sessionId);
        MessageController.getInstance().markSessionReadAsync(sessionId);
    }


    @Override
    protected void onDestroy() {
        // The session is marked read again on exit so messages that arrived while the screen was
        // open also count as read, and only then is the current session cleared.
        MessageController.getInstance().markSessionReadAsync(sessionId);
        ChatController.getInstance().setCurrentSession("");
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: initData uses the list and ptrLayout found by initViews, and
        // initListeners needs replyEditView from initViews.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        ptrLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.accountschat_ptr);
        recyclerView = (PtrRecyclerView) ptrLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.accountschat_EV);
        // The emoji button is hidden, the reply bar stays visible, and the input hint is empty.
        replyEditView.getIvEmoji().setVisibility(View.GONE);
        replyEditView.setEnableAlwayVisibility(true);
        replyEditView.getEditText().setHint("");
        ViewUtils.setStatusBarColor(this, R.color.white_an);
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        // Callers may pass the user id as an int extra instead; for example, int 42 gives "42",
        // while a missing value reads as 0 and gives "".
        if (TextUtils.isEmpty(userId)) {
            int id = getIntent().getIntExtra("userId", 0);
            userId = String.valueOf(id == 0 ? "" : id);
        }
        userName = getIntent().getStringExtra("userName");
        isFake = getIntent().getIntExtra("isfake", 0);
        from = getIntent().getIntExtra("from", 0);
        getTitleBar().setTitle(userName);
        sessionId = SDKUtils.buildSessionId(userId,
                StringUtils.valueOf(MessageController.getInstance()
                        .getUserId3()));
        LogUtils.debug(TAG, "会话ID为:" + sessionId);

        chatController = ChatController.getInstance();
        adapter = new AccountsChatAdapter(AccountsChatActivity.this,
                sessionId, chatController, touchListener, from);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both pull-to-refresh and load-more are switched off, so list content comes only from the
        // events that loadChatHistory triggers.
        ptrLayout.setCloseLoadMore(true);
        ptrLayout.setCloseRefresh(true);
        loadChatHistory();
    }

    private void initListeners() {
        replyEditView.setOnReplyEditViewListener(new ReplyEditView.OnReplyEditViewListener() {
            @Override
            public void onSubmit(Editable editable) {
                String content = editable.toString();
                // Empty submissions are ignored, so sendText never gets blank content.
                if (!TextUtils.isEmpty(content)) {
                    sendText(content);
                }
            }
        });
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getApplicationContext(),"sl-sz");
                ChatSetActivity.enterDetail(AccountsChatActivity.this,userId,userName);
            }
        });
        recyclerView.setOnTouchListener(touchListener);
    }

    /**
     * Initialised as a field, so it already exists when initData passes it to the adapter. It
     * returns false so the touch is not consumed and the list still scrolls.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On each press the keyboard is dismissed first; only when no keyboard is up
                    // is an open emoji panel closed instead.
                    if (KeyboardVisibilityEvent.isKeyboardVisible(AccountsChatActivity.this)) {
                        DeviceUtils.hideKeyboard(
                                AccountsChatActivity.this);
                    } else {
                        if (replyEditView.getEmojiLayout()
                                .isEmojiViewShowing()) {
                            replyEditView.getEmojiLayout()
                                    .hideEmojiView();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private void loadChatHistory() {
        chatController.loadChatMessages(sessionId, userId);
    }

    public void onEventMainThread(ChatMsgEvent event) {
        // Appending notifies just the new range: with 10 rows before and 15 after
        // addAllWithShowTime, rows 10 to 14 are reported as inserted.
        if (event.isAppend) {
            int start = adapter.getDataCount();
            chatController.addAllWithShowTime(event.chatModels, adapter
                    .getDatas());
            int end = adapter.getDataCount();
            adapter.notifyItemRangeInserted(start, end - start);
        } else {
            // A non-append event replaces the whole list, so it is cleared before the new models
            // are added and the full data set is refreshed.
            adapter.getDatas().clear();
            chatController.addAllWithShowTime(event.chatModels, adapter
                    .getDatas());
            adapter.notifyDataSetChanged();
        }
        // Both paths end by scrolling to the newest row at the bottom.
        layoutManager.scrollToPositionWithOffset(adapter.getDataCount() - 1, 0);
    }

    public void onEventMainThread(AddBlackEvent event) {
        // When the peer of this session is blacklisted, the screen closes.
        if (StringUtils.isEqual(sessionId, event.getSessionId()))
            finish();
    }

    public void onEventMainThread(ClearChatEvent event) {
        String cid = event.getSessionId();
        if (sessionId.equals(cid)) {
            adapter.getDatas().clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void sendText(String content) {
        // The new message is added to the list and shown before any send result; the
        // RECEIVE_CHAT_RESPONE_MSG event later updates its status through addMessage.
        final ChatModel model = chatController.createTextMessage(content, userId,
                userName, isFake, 1,
                0);
        chatController.addWithShowTime(model, adapter
                .getDatas());
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(adapter.getDataCount() - 1, 0);
        // The input is cleared only after the message is in the list.
        replyEditView.getEditText().setText("");
    }

    public void onEventMainThread(ReceiveChatEvent event) {
        switch (event.getType()) {
            // 发送结果
            case RECEIVE_CHAT_RESPONE_MSG:
                // A send response is matched to its row by serial number in the adapter.
                addMessage(event.getChatModel());
                break;
            case RECEIVE_CHAT_MSG:
            case RECEIVE_CHAT_OFFLINE_MSG:
                // Any new live or offline message triggers a fetch of the receive list rather than
                // an insert here.
                markMessagesRead();
                break;
            default:
                break;
        }
    }

    private void addMessage(ChatModel msg) {
        adapter.updateSendStatus(msg);
    }


    /**
     * 取对方最新一条消息的rowid拉取接收列表
     */
    private synchronized void markMessagesRead() {
        // Nothing is fetched unless a user is logged in.
        if (MessageController.getInstance().isLoggedIn()) {
            int maxId = 0;
            int count = adapter.getDataCount();
            if (count > 0) {
                // The scan runs from the newest row backwards to the peer's latest message: with
                // five rows where rows 4 and 3 are our own and row 2 came from the peer with rowid
                // 88, maxId becomes 88.
                for (int i = count - 1; i >= 0; i--) {
                    ChatModel first = adapter
                            .getItem(i);
                    if (first.msg_from.equals(userId)) {
                        maxId = first.rowid;
                        break;
                    }
                }
            }
            // maxId stays 0 when the list is empty or holds no message from the peer.
            chatController.fetchReceiveList(sessionId, userId, maxId);
        }
    }
}
