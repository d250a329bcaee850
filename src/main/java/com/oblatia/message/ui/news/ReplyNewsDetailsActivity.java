/*
 * Shows the replies to one news item and lets the user answer one of them. It reads newsId from
 * the intent and asks ReplyNewsController to load rows. When the ReplyNewsDetailsEvent arrives on
 * the main thread, it fills ReplyNewsDetailsAdapter and marks those rows read. Tapping a row's
 * reply button stores that row's review and sub-review ids, which the next submit sends with the
 * text through MessageStub.postNewsReview. Failure codes in the server reply trigger local
 * deletes, and their follow-up reload or ReplyNewsDeleteEvent may close the screen.
 */
package com.oblatia.message.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.event.ReplyNewsDeleteEvent;
import com.oblatia.message.event.ReplyNewsDetailsEvent;
import com.oblatia.message.summer.MessageStub;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * 回复我的消息详情
 */
public class ReplyNewsDetailsActivity extends PeriodBaseActivity {

    private static final String EXTRA_NEWS_ID = "newsId";

    private ReplyNewsController controller;

    private PtrRecyclerViewFrameLayout ptrFrame;
    private PtrRecyclerView recyclerView;
    private ReplyNewsDetailsAdapter adapter;

    private ReplyEditView replyEditView;

    @ActivityExtra(EXTRA_NEWS_ID)
    private int newsId;
    /**
     * Set from the last tapped row in onReplyClick and 0 until a row is tapped; submit sends
     * whatever they hold at that moment.
     */
    private int reviewId;
    private int subReviewId;
    /**
     * Position of the row whose reply button was last tapped; it decides whether the draft is kept
     * or cleared on the next tap.
     */
    private int selectedPosition;
    private LoadingView loadingView;
    private static final int MAX_REPLY_LENGTH = 300;

    public static void enterActivity(Context context, int newsId) {
        Intent intent = getIntent(context, newsId);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, int newsId) {
        Intent intent = new Intent(context, ReplyNewsDetailsActivity.class);
        // Lets the activity be started from a context that is not an Activity, which Android only
        // allows with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reply_news_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData uses the views found in initViews and creates the adapter that
        // initListeners attaches its click listener to.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleBarCommon.setTitle("消息详情");
        ptrFrame = (PtrRecyclerViewFrameLayout) findViewById(R.id.replymsgdetails_ptrV);
        recyclerView = (PtrRecyclerView) ptrFrame.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.replymsgdetails_EV);
        loadingView = (LoadingView) findViewById(R.id.replymsgdetails_loadV);
    }

    private void initData() {
        controller = ReplyNewsController.getInstance();
        // Reads the extra again directly; a missing extra gives 0.
        newsId = getIntent().getIntExtra(EXTRA_NEWS_ID, 0);
        // Pull-to-refresh and load-more are both switched off, so rows only arrive through
        // loadData.
        ptrFrame.setCloseLoadMore(true);
        ptrFrame.setCloseRefresh(true);
        adapter = new ReplyNewsDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        loadData(true);
    }

    private void initListeners() {
        replyEditView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checked on every change, so typed or pasted text over the limit is cut back at
                // once.
                limitReplyLength();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        replyEditView.setOnReplyEditViewListener(new ReplyEditView.OnReplyEditViewListener() {
            @Override
            public void onSubmit(Editable text) {
                final String content = text.toString();

                // Checks run in order: blank text, then the length of the trimmed text against
                // 300, then the network. The request is sent only when all three pass.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showToast(ReplyNewsDetailsActivity.this, "回复内容不能为空~");
                } else if (Helper.getTextLength(content.trim()) > 300) {
                    ToastUtils.showToast(ReplyNewsDetailsActivity.this, "最多回复1000字哦~");
                } else if (!NetWorkStatusUtils.isNetworkAvailable(ReplyNewsDetailsActivity.this)) {
                    ToastUtils.showToastRes(ReplyNewsDetailsActivity.this, R.string.network_broken);
                } else {
                    // The dialog is dismissed in the callback, whichever way the request ends.
                    PhoneProgressDialog.showCancelableDialog(ReplyNewsDetailsActivity.this, "正在发送...", null);
                    ProtocolInterpreter.getDefault().create(MessageStub.class).postNewsReview(ReplyNewsDetailsActivity.this, newsId/*新闻id*/, reviewId/*评论id*/, subReviewId/*回复id*/, content/*回复内容*/, new Callback() {
                        @Override
                        public Object call(Object... objects) {
                            PhoneProgressDialog.dismiss(ReplyNewsDetailsActivity.this);
                            // objects[0] is read as the success flag. On success the box is
                            // emptied; on failure objects[1] is parsed as a JSON body whose code
                            // picks a local cleanup.
                            if ((Boolean) objects[0]) {
                                replyEditView.getEditText().setText("");
                            } else {
                                try {
                                    JSONObject object = new JSONObject((String) objects[1]);
                                    int code = StringUtil.getIntSafe(object, "code");
                                    // Each of the three codes maps to one cleanup. The first
                                    // deletes the whole news item with notify, which ends in
                                    // ReplyNewsDeleteEvent and finish. The second deletes the
                                    // current review and the third the current sub-reply; both
                                    // reload and may finish on an empty result. Any other code
                                    // changes nothing.
                                    if (code == 20002404) {
                                        controller.deleteNews(newsId, true);
                                    } else if (code == 20002405) {
                                        controller.deleteReview(newsId, reviewId);
                                    } else if (code == 20002406) {
                                        controller.deleteSubReply(newsId, subReviewId);
                                    }
                                } catch (Exception e) {
                                    // A body that is not JSON, or a missing or non-string
                                    // objects[1], lands here and is only logged.
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    });
                    // Runs right after the request is issued, without waiting for its result.
                    replyEditView.hideKeyboard();
                }
            }
        });
        adapter.setOnReplyNewsClickListener(new ReplyNewsDetailsAdapter.OnReplyNewsClickListener() {
            @Override
            public void onReplyClick(ReplyNewsDetailsDo item, int position) {
                // Tapping a different row clears the draft, so text written for one person is not
                // sent to another. Tapping the same row keeps the draft and moves the cursor to
                // its end.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    replyEditView.getEditText().setText("");
                } else {
                    int length = replyEditView.getEditText().getText().length();
                    replyEditView.getEditText().setSelection(length);
                }
                reviewId = item.getReview_id();
                subReviewId = item.getSub_review_id();
                // The hint names the person being answered.
                replyEditView.getEditText().setHint("回复 " + item.getNickname() + ":");
                replyEditView.showKeyboard();
            }

            @Override
            public void onMoreClick(boolean isNew) {
                // Only isNew true reloads, and then without the loading overlay.
                if (isNew) {
                    loadData(false);
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = loadingView.getStatus();
                // Only the no-data state reacts to a tap, retrying the load with the loading state
                // shown.
                if (status == LoadingView.STATUS_NODATA) {
                    loadData(true);
                }
            }
        });
    }

    /**
     * 加载数据
     *
     * @param showLoading 是否显示加载框
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        // shouldOpen is false here, so an empty result only shows no-data and leaves the screen
        // and the message entry as they are.
        controller.loadReplyNews(newsId, false);
    }

    @SuppressWarnings(value = {"unchecked"})
    public void onEventMainThread(ReplyNewsDetailsEvent event) {
        List<ReplyNewsDetailsDo> datas = event.list;
        if (datas.size() > 0) {
            // Status 0 leaves both the loading and the no-data states.
            loadingView.setStatus(0);
            adapter.setData(datas);
            // Marks every shown row read in the table on a background task.
            controller.markListRead(datas);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
            // Only a reload after a delete (shouldOpen true) closes the screen when nothing is
            // left, and it also clears the message entry for this news item.
            if (event.shouldOpen) {
                finish();
                MessageController.getInstance().clearReplyNewsMessage(this.newsId);
            }
        }
    }

    public void onEventMainThread(ReplyNewsDeleteEvent event) {
        // Posted after the whole news item is deleted with notify, so the screen closes.
        finish();
    }

    /**
     * 限制回复长度
     */
    private void limitReplyLength() {
        try {
            EditText editText = replyEditView.getEditText();
            String text = editText.getText().toString();
            // Example of a bracket cut in half: if truncation ends in "nice [sm", the tail after
            // the last "[" has no "]", so it is dropped and "nice " remains. A tail such as "[ok]"
            // is kept.
            if (Helper.getTextLength(text) > MAX_REPLY_LENGTH) {
                ToastUtils.showToast(getApplicationContext(), "最多回复300个字哦~");
                String subString = SDKUtils.truncate(text, MAX_REPLY_LENGTH);
                int lastIndex = subString.lastIndexOf("[");
                if (lastIndex != -1) {
                    if (!subString.substring(lastIndex, subString.length()).contains("]")) {
                        subString = subString.substring(0, lastIndex);
                    }
                }
                editText.setText(subString);
                // setText puts the cursor at the start, so it is moved after the last kept
                // character.
                editText.setSelection(subString.length());
            }
        } catch (Exception e) {
            // Any error while trimming is only logged.
            e.printStackTrace();
        }
    }
}
