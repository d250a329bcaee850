/*
 * Shows the reply messages of one topic and lets the user answer a chosen reply. onCreate finds
 * the views, loads the list through ReplyMsgDetailsController, and then wires the listeners.
 * Results come back as events: onEventMainThread fills the adapter, and ReplyMsgEventDispatchUtil
 * callbacks report comment posting and deletion. Tapping a reply stores its review and parent ids
 * and opens the input panel, and submitting checks the nickname, empty text, width, the
 * controller's intercept and the network before posting. Removing the last item or receiving a
 * topic deletion removes the topic locally, notifies listeners and closes the screen.
 */
package com.oblatia.message.ui.community.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.message.R;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.message.ui.community.reply.util.ReplyMsgEventDispatchUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class ReplyMsgDetailsActivity extends PeriodBaseActivity implements ReplyMsgEventDispatchUtil.OnReplyMsgListener {

    /**
     * The same key is written by getIntent and read by the annotation and by initLogic.
     */
    private static final String TOPIC_ID_KEY = "topicid";

    /**
     * 底部回复输入框,最大字符长度
     */
    private static final int MAX_REPLY_LENGTH = 300;

    private PtrRecyclerViewFrameLayout ptrLayout;
    private PtrRecyclerView recyclerView;
    private ReplyEditView replyEditView;
    private LoadingView loadingView;

    private ReplyMsgDetailsAdapter adapter;
    private ReplyMsgDetailsController controller;

    @ActivityProtocolExtra(TOPIC_ID_KEY)
    private int topicId; // 话题的ID
    /**
     * reviewId and parentReferencedId are set when a reply is tapped and are sent with the next
     * reply; selectedPosition tracks which item the draft text belongs to.
     */
    private int reviewId;
    private int parentReferencedId;
    private int selectedPosition;


    public static void enterActivity(Context context, int topicId){
        context.startActivity(getIntent(context, topicId));
    }

    public static Intent getIntent(Context context, int topicId){
        Intent intent = new Intent(context, ReplyMsgDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets enterActivity start this screen from a context that is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC_ID_KEY, topicId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reply_msg_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initLogic uses the views found by initViews, and bindListeners uses
        // the adapter created in initLogic.
        initViews();
        initLogic();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply panel and leaves the screen only when none is showing.
        if (replyEditView == null || !replyEditView.isPanelShowing()) {
            super.onBackPressed();
        } else {
            replyEditView.hidePanel();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that bindListeners registered, so a destroyed screen gets no
        // further callbacks.
        ReplyMsgEventDispatchUtil.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void initViews() {
        titleBarCommon.setTitle("消息详情");

        ptrLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.replymsgdetails_ptrV);
        recyclerView = (PtrRecyclerView) ptrLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.replymsgdetails_EV);
        loadingView = (LoadingView) findViewById(R.id.replymsgdetails_loadV);
    }

    private void initLogic() {
        LogUtils.d("ReplyMsgDetailsActivity", "initLogic");
        // Falls back to 0 when the intent has no topic id.
        topicId = getIntent().getIntExtra(TOPIC_ID_KEY, 0);
        controller = ReplyMsgDetailsController.getInstance();

        // Both pull-to-refresh and load-more are turned off, so the list changes only through
        // loadData and the event callbacks.
        ptrLayout.setCloseLoadMore(true);
        ptrLayout.setCloseRefresh(true);
        adapter = new ReplyMsgDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The controller returns its result later as a ReplyMsgDetailsEvent handled by
        // onEventMainThread.
        loadData(true);
    }

    private void bindListeners() {
        replyEditView.addTextWatcher(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Runs on every edit, so pasted or typed text over the limit is cut back at once.
                limitReplyText();
            }

        });

        replyEditView.setOnReplyEditViewListener(new ReplyEditView.OnReplyEditViewListener() {
            @Override
            public void onSubmit(Editable editable) {
                String text = editable.toString();
                // When checkNickName returns false, none of the checks below run and control goes
                // straight to hidePanel.
                boolean setup_before = ReplyMsgDetailsController.getInstance().checkNickName((String) null, context.getString(R.string.set_nickname_before_reply));
                if (setup_before) {
                    try {
                        // Each early return inside this block skips hidePanel at the end, so the
                        // panel stays open with the text kept for editing.
                        if (TextUtils.isEmpty(text.trim())) {
                            ToastUtils.showToast(ReplyMsgDetailsActivity.this, "回复内容不能为空~");
                            return;
                        }

                        // 300 matches MAX_REPLY_LENGTH, the limit limitReplyText enforces while
                        // typing.
                        if (Helper.getCharWidth(text.trim()) > 300) {
                            ToastUtils.showToast(ReplyMsgDetailsActivity.this, "最多回复1000字哦~");
                            return;
                        }

                        if (ReplyMsgDetailsController.getInstance().interceptReply(ReplyMsgDetailsActivity.this)){
                            return;
                        }

                        if (!NetWorkStatusUtils.isNetworkAvailable(ReplyMsgDetailsActivity.this)) {
                            ToastUtils.showToastById(ReplyMsgDetailsActivity.this, R.string.network_broken);
                            return;
                        }

                        // The outcome arrives in onPostTopicCommentEvent, which closes the
                        // progress dialog.
                        sendReply(editable.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                replyEditView.hidePanel();
            }
        });

        adapter.setOnReplyMsgClickListener(new ReplyMsgDetailsAdapter.OnReplyMsgClickListener() {
            @Override
            public void onReplyClick(ReplyMsgDetailsModel messageInfo, int position) {
                // Tapping a different reply clears the draft, while tapping the same one again
                // keeps it.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    replyEditView.getEditText().setText("");
                }

                // These ids are what sendReply passes to fastReply2Comment as the target of the
                // answer.
                reviewId = messageInfo.getReview_id();
                parentReferencedId = messageInfo.getParent_referenced_id();
                replyEditView.getEditText().setHint("@" + messageInfo.getScreen_name() + ":");
                replyEditView.showPanel();
            }

            @Override
            public void onListEmpty(boolean empty) {
                // An emptied list reloads from the controller without showing the loading state.
                if (empty) {
                    // 不显示加载状态,重新加载
                    loadData(false);
                }
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only from the no-data status, which onEventMainThread sets when
                // the list comes back empty.
                if (loadingView.getStatus() == LoadingView.STATUS_NODATA) {
                    loadData(true);
                }
            }
        });

        // Must match the removeListener call in onDestroy.
        ReplyMsgEventDispatchUtil.getInstance().addListener(this);
    }

    private void loadData(boolean showLoading) {
        if (showLoading){
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        controller.loadReplyMsgDetails(topicId);

    }

    private void sendReply(String text) {
        PhoneProgressDialog.show(this, getString(R.string.posting_topic_comment), null);
        ProtocolInterpreter.getDefault().create(ICommunityMessage.class).fastReply2Comment(this, topicId, parentReferencedId, text, reviewId);
    }


    public void onEventMainThread(ReplyMsgDetailsEvent event){
        // A non-empty result is shown and then saved through the controller, and an empty one
        // switches the view to the no-data status.
        if (event.list.size() > 0) {
            loadingView.setStatus(0);
            adapter.setData(event.list);
            controller.saveReplyMsgDetails(event.list);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    public void onEventMainThread(ReplyMsgDetailsModelAddEvent event){
    }

    /**
     * 删除改位置的item\model
     *
     * @param index
     */
    private void deleteItem(int index) {
        // The item is read before removal because removing shifts later items down by one index.
        ReplyMsgDetailsModel messageInfo = (ReplyMsgDetailsModel) adapter.getItem(index);
        adapter.removeItem(index);

        // 如果该项目是最后一项,则直接退到上个页面
        if (adapter.getDataCount() <= 0) {
            // Removing the last remaining item also ends the topic.
            exitTopic();
        } else {
            if (messageInfo == null) return;

            /** 在本地清除数据 */
            controller.deleteReplyMsgDetail(messageInfo);
            // 更新最后一条
            if (index == 0) {
                // After removing index 0, the next item now sits at index 0, so for list [A, B, C]
                // deleting A broadcasts B's type, topic id, content and formatted date.
                messageInfo = (ReplyMsgDetailsModel) adapter.getItem(index);
                ReplyMsgEventDispatchUtil.getInstance().notifyReplyMsgUpdate(messageInfo.getType(),
                        messageInfo.getTopic_id(),
                        messageInfo.getContent(),
                        TimeFormatUtil.formatDate(messageInfo.getUpdated_date()));
            }
        }
    }

    private void exitTopic() {
        // Deletes the topic locally, tells listeners it was removed and then closes this screen,
        // in that order.
        controller.deleteTopic(topicId);
        ReplyMsgEventDispatchUtil.getInstance().notifyReplyMsgRemove(topicId);
        finish();
     }

    /**
     * 输入文本框,限制输入字数
     */
    private void limitReplyText() {
        try {
            // 字数限制
            String content = replyEditView.getEditText().getText().toString();
            if (Helper.getCharWidth(content) > MAX_REPLY_LENGTH) {
                ToastUtils.showToast(getApplicationContext(), "最多回复" + MAX_REPLY_LENGTH + "个字哦~");
                // 截取符合字数限制的字符串
                String temp = StringUtil.truncateByWidth(content, MAX_REPLY_LENGTH);
                // Drops an unclosed bracket left at the end by truncation, so "abc[sm" becomes
                // "abc", while "abc[sm]" is kept.
                int lastIndex = temp.lastIndexOf("[");

                if (lastIndex != -1 && !(temp.substring(lastIndex, temp.length()).contains("]"))) {
                    temp = temp.substring(0, lastIndex);
                }
                replyEditView.getEditText().setText(temp);
                // Moves the cursor to the end of the replaced text.
                replyEditView.getEditText().setSelection(temp.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReplyMsgUpdate(int topicId, String content, int contentId, String updateDate) {

    }

    @Override
    public void onReplyMsgRemove(int topicId) {

    }

    @Override
    public void onReplyMsgRead(int topicId) {

    }

    @Override
    public void onPostTopicCommentEvent(boolean result) {
        // The dialog shown by sendReply is dismissed whether or not the post succeeded.
        PhoneProgressDialog.dismiss(this);

        if (result){
            // The draft is cleared only on success, so a failed post leaves the text for another
            // try.
            replyEditView.getEditText().setText("");
            AnalysisClickAgent.onEvent(this, "hftz-hf");
        }
    }

    @Override
    public void onPostTopicCommentDeleteEvent(int topic_referenced_id) {
        // indexOfReferencedId returns -1 when no shown item matches, and the event is then
        // ignored.
        int position = adapter.indexOfReferencedId(topic_referenced_id);
        if (position != -1) {
            deleteItem(position);
        }
    }

    @Override
    public void onPostTopicDeletedEvent(int topicId) {
        // A topic deleted elsewhere closes this screen through the same path as removing its last
        // item.
        exitTopic();
    }
}
