/*
 * Drives a CommonInputBar for writing news comments and replies. showReplyInput sets the article
 * and the reply target (parentId, replyId), then opens the input with a matching hint. The submit
 * listener posts the text with those ids through NewsDetailController and, on result, clears and
 * hides the input. A text watcher caps the length by reply depth and trims over-long text. Because
 * the ids are fields shared by these listeners, the target from the last showReplyInput is the one
 * the next submit uses.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.model.NewsReviewModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 资讯评论 View
 */
public class NewsCommentHelper
{
    private Activity activity;
    private int newsId;
    /**
     * Passed to postReview unchanged; setTarget and showReplyInput both overwrite it.
     */
    private long sourceId;
    /**
     * 文章回复时parent_id=0 楼层回复时为文章楼层主评论ID
     */
    private int parentId;
    /**
     * replyId=0 楼层回复时为文章楼层主评论ID 或该文章主回复ID 楼层回复子回复时为该楼层主评论ID
     */
    private int replyId;
    private CommonInputBar inputBar;
    
    /**
     * Cap for replies inside a floor (parentId not 0); top-level comments get the long cap. Both
     * caps are compared with Helper.getTextLength, not String.length.
     */
    private final static int MAX_LENGTH_SHORT = 300;
    private final static int MAX_LENGTH_LONG = 1000;
    
    public NewsCommentHelper(CommonInputBar ibInput)
    {
        // Throws ClassCastException if the bar was not created with an Activity context.
        activity = (Activity) ibInput.getContext();
        inputBar = ibInput;
        setupInputBar();
    }
    
    private void setupInputBar()
    {
        inputBar.setWriteHint(activity.getString(R.string.write_news_review));
        inputBar.setDefaultHint(activity.getString(R.string.news_review_hint));
        inputBar.setOnSubmitClickListener(new CommonInputBar.OnSubmitClickListener()
        {
            @Override
            public void onSubmit(final Editable editable)
            {
                String text = editable.toString();
                // Whitespace-only text counts as empty, and the network check runs only after this
                // one passes.
                if (StringUtils.isEmpty(text.trim()))
                {
                    ToastUtils.showToast(activity, "您的回复为空，多写一点吧");
                }
                else if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext()))
                {
                    ToastUtils.showToastByResId(activity, R.string.network_broken);
                }
                else
                {
                    NewsDetailController.getInstance().postReview(activity, newsId, parentId, replyId, text, sourceId, new OnCallBackListener()
                    {
                        @Override
                        public void onResult(Object res)
                        {
                            // runOnUiThread makes clearing the editable and hiding the input
                            // happen on the main thread, whatever thread delivers onResult.
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    editable.clear();
                                    inputBar.hideInput();
                                }
                            });
                        }
                    });
                }
            }
        });
        inputBar.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String content = s.toString();
                int len = Helper.getTextLength(content);
                // The limit follows the current target: 1000 when parentId is 0, 300 for a reply
                // inside a floor.
                int maxLength = parentId == 0 ? MAX_LENGTH_LONG : MAX_LENGTH_SHORT;
                // Submit is disabled only while the content is empty; any non-empty text enables
                // it, even text over the limit before the trimming below runs.
                if (StringUtils.isEmpty(content) && len <= maxLength)
                {
                    inputBar.setSubmitEnable(false);
                }
                else
                {
                    inputBar.setSubmitEnable(true);
                }
                if (len > maxLength)
                {
                    String str = activity.getString(R.string.news_review_limit, maxLength);
                    ToastUtils.showToast(activity.getApplicationContext(), str);
                    // For example, with a limit of 300 and 305 counted units, the toast appears
                    // and the text is cut to 300 before being set again.
                    str = StringUtils.truncate(content, maxLength);
                    // drop a trailing emoji tag that was cut in half
                    int index = str.lastIndexOf("[");
                    // If the last "[" has no "]" after it, everything from that "[" on is dropped,
                    // so "hi[sm" becomes "hi".
                    if (index != -1 && !str.substring(index, str.length()).contains("]"))
                    {
                        str = str.substring(0, index);
                    }
                    // Setting the text runs this watcher again with the trimmed value, and the
                    // cursor is moved to its end.
                    inputBar.setText(str);
                    inputBar.setSelection(str.length());
                }
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            public void afterTextChanged(Editable s)
            {
            }
        });
        
        inputBar.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener()
        {
            @Override
            public void onShow()
            {
                AnalysisClickAgent.onEvent(activity, "zxhf-bq");
            }
            
            @Override
            public void onHide()
            {

            }
        });
        
        inputBar.setOnWriteCommentTextViewClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the input for a top-level comment. A null parent and reply reset both ids
                // to 0, which clears any draft written for another reply.
                showReplyInput(newsId,null,null, sourceId);
            }
        });
        
    }

    /**
     * Sets the article without opening the input or changing the reply ids.
     */
    public void setTarget(int articleId, long sourceId) {
    	this.newsId = articleId;
    	this.sourceId = sourceId;
    }
    
    public void showReplyInput(int newsId, NewsReviewModel parentComment,
            NewsReviewModel replyComment, long sourceId)
    {
        // Returns silently off the detail page or when phone binding is needed; no ids change and
        // the input stays closed.
        if(!NewsDetailController.getInstance().isDetailPage(activity)) {
            return;
        }
        if(NewsDetailController.getInstance().needsBindPhone(activity)){
            return ;
        }
        
        AnalysisClickAgent.onEvent(activity, "zxxq-pl");
        
        this.sourceId = sourceId;
        this.newsId = newsId;
        
        // Runs before showInput because it may clear a draft when the target changes.
        String userName = prepareReplyTarget(parentComment, replyComment);
        
        // reset hint
        String hint = activity.getString(R.string.news_review_hint);
        // The hint names the target's user; a top-level comment keeps the default hint.
        if (!TextUtils.isEmpty(userName))
            hint = activity.getString(R.string.reply_to, userName);
        inputBar.showInput(hint);
    }
    
    /**
     * 准备回复目标
     *
     * @param parentComment
     * @param replyComment
     * @return
     */
    private String prepareReplyTarget(NewsReviewModel parentComment, NewsReviewModel replyComment)
    {
        // prepare replying target
        int newParentId = 0;
        int newReplyId = 0;
        String userName = null;
        if (parentComment != null)
        {
            newParentId = parentComment.id;
            // 为了逻辑的明确性，注意和保持此路径
            userName = parentComment.publisher.screen_name;
        }
        // When both comments are given, parentId comes from parentComment while replyId and the
        // user name come from replyComment.
        if (replyComment != null)
        {
            newReplyId = replyComment.id;
            // 为了逻辑的明确性，注意和保持此路径
            userName = replyComment.publisher.screen_name;
        }
        // if other comment, clear text
        if (parentId != newParentId || replyId != newReplyId)
        {
            inputBar.getCommentEditText().getText().clear();
        }
        parentId = newParentId;
        replyId = newReplyId;
        return userName;
    }
}
