/*
 * Drives the top-right share panel of a news page. Callers bind a detail or review model to supply
 * the share body, author type, publisher and news type, may set reply info, then call show. The
 * first show builds a NewsShareDialog whose share info and action list depend on whether reply
 * text exists; later shows reuse that dialog and only refresh the collect button from the input
 * bar's collected state. When a channel is picked, MyShareTypeChoseListener logs events and may
 * post to the talk feed, and ShareCallBack counts and reports shares that succeed. The spjsShare
 * flag adds one more event and is cleared whenever the dialog is dismissed.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.controller.NewsOperateDispatcher;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.model.NewsShareAction;
import com.quavolix.news.view.NewsShareDialog;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的“右上角分享”处理
 */
public class NewsShareHelper {

    private Activity activity;

    /**
     * The input bar holds the collected state: the collect button's look and the collect toggle
     * both read it, and a successful toggle writes it back.
     */
    private CommonInputBar inputBar;

    /**
     * Assigned only inside buildShareActions, so it stays null until the dialog has been created
     * once.
     */
    private NewsShareAction collectAction;

    /**
     * 分享弹出层
     */
    private NewsShareDialog shareDialog;

    private MyShareTypeChoseListener shareTypeListener;

    private ShareCallBack shareCallback;

    private NewsDetailShareBodyModel shareBody;

    /**
     * The action callbacks read itemId and newsId when tapped, so setItemInfo also affects a
     * dialog that has already been built.
     */
    private int itemId;

    private long newsId;

    /**
     * Read only while the dialog is being built, so setReplyInfo must run before the first show to
     * change the share info or hide the report action.
     */
    private boolean hasReply;

    private String replyText;

    private int replyId;

    /**
     * Stays 0 when no bound model carried a publisher.
     */
    private int publisherId;

    private int authorType;

    private int newsType;

    /**
     * Checked once when the actions are built to decide whether a refresh action is added, and
     * checked again on every tap.
     */
    ShareRefreshListener refreshListener;

    private String eventTag;

    // 为true时额外统计一次“spjs-fx”事件
    private boolean spjsShare;

    public NewsShareHelper(Activity activity, CommonInputBar inputBar, int itemId, long newsId) {
        init(activity, inputBar, itemId, newsId);
    }

    public NewsShareHelper(Activity activity, CommonInputBar inputBar, int itemId, long newsId, ShareRefreshListener refreshListener) {
        this(activity, inputBar, itemId, newsId);
        setRefreshListener(refreshListener);
    }

    /**
     * Makes fresh callback and listener objects on every call; a dialog built earlier keeps the
     * ones it was created with.
     */
    public void init(Activity activity, CommonInputBar inputBar, int itemId, long newsId) {
        this.activity = activity;
        this.inputBar = inputBar;
        this.itemId = itemId;
        this.newsId = newsId;
        this.shareCallback = new ShareCallBack();
        this.shareTypeListener = new MyShareTypeChoseListener();
    }

    public void setRefreshListener(ShareRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setReplyInfo(int replyId, String replyText) {
        this.replyId = replyId;
        this.replyText = replyText;
        // Derived from the text alone: null or "" gives false, and any other text gives true,
        // whatever replyId is.
        this.hasReply = !TextUtils.isEmpty(replyText);
    }

    /**
     * A model without a publisher leaves publisherId as it was before this call.
     */
    public void bindReviewModel(NewsDetailReviewListModel reviewListModel) {
        shareBody = reviewListModel.share_body;
        authorType = reviewListModel.author_type;
        if (reviewListModel.publisher != null) {
            publisherId = reviewListModel.publisher.id;
        }
        newsType = reviewListModel.news_type;
    }

    public void setItemInfo(int itemId, long newsId) {
        this.itemId = itemId;
        this.newsId = newsId;
    }

    /**
     * Unlike bindReviewModel, the author type comes from the nested news_detail object.
     */
    public void bindDetailModel(NewsDetailModel newsDetailModel){
        shareBody = newsDetailModel.share_body;
        authorType = newsDetailModel.news_detail.author_type;
        if (newsDetailModel.publisher != null) {
            publisherId = newsDetailModel.publisher.id;
        }
        newsType = newsDetailModel.news_type;
    }

    private boolean isOwnNews() {
        // The publisher id is compared with the current user id from BeanManager, so a publisherId
        // still at 0 is compared as 0.
        return publisherId == BeanManager.getInstance().getUserId(activity);
    }

    public void show(boolean hasCustomFontSize, String eventTag) {
        // Nothing is shown until a model with a share body has been bound.
        if (shareBody == null) {
            return;
        }
        this.eventTag = eventTag;
        if(shareDialog == null) {
            shareDialog = createDialog();
        }
        // Has to run after createDialog, because collectAction only exists once the dialog has
        // been built.
        refreshCollectButton();
        shareDialog.showDialog(hasCustomFontSize);
    }

    public void showWithSpjs(boolean hasCustomFontSize, String eventTag, boolean spjsShare) {
        // The dismiss listener clears this flag, so it covers one showing of the dialog.
        this.spjsShare = spjsShare;
        show(hasCustomFontSize, eventTag);
    }

    private void refreshCollectButton() {
        int imgResId;
        int txtResId;
        // The button offers the opposite of the current state: an item that is not collected shows
        // the collect label, and a collected one shows the cancel label.
        if (!inputBar.isCollected()) {
            // 显示可以进行“收藏”的按钮
            imgResId = R.drawable.all_share_btn_favorited;
            txtResId = R.string.dialog_collect_news;
        } else {
            // 显示可以进行“取消收藏”的按钮
            imgResId = R.drawable.all_share_btn_favorited_hover;
            txtResId = R.string.dialog_cancel_collect_new;
        }

        // Looks up the action's view each time, so the icon and text are refreshed in the existing
        // dialog without rebuilding it.
        View view = collectAction.getActionView();
        ImageView ivShare = (ImageView) view.findViewById(R.id.ivShare);
        SkinManager.getInstance().setDrawable((View) ivShare, imgResId);

        TextView tvShare = (TextView) view.findViewById(R.id.tvShare);
        SkinManager.getInstance().setTextColor(tvShare, R.color.black_b);
        tvShare.setText(txtResId);
    }

    private NewsShareDialog createDialog() {
        BaseShareInfo shareInfo;
        // Reply text present selects the detail share info; otherwise the news share info is built
        // from the same share body.
        if (hasReply) {
            // 评论
            shareInfo = NewsDetailController.buildDetailShareInfo(shareBody);
        } else {
            shareInfo = NewsDetailController.buildNewsShareInfo(shareBody);
        }
        NewsShareDialog dialog = new NewsShareDialog(activity, shareInfo, shareTypeListener, shareCallback);
        dialog.setShareActions(buildShareActions());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing here keeps a later plain show from also logging the spjs event.
                spjsShare = false;
            }
        });
        return dialog;
    }

    /**
     * 构建在分享面板中的使用的自定义Action
     */
    private List<NewsShareAction> buildShareActions() {

        NewsShareAction postReviewAction = new NewsShareAction(R.string.dialog_post_news_review,
                R.drawable.all_share_btn_latestcomment) {
            @Override
            public void execute(View view) {
                // The comment input opens only after the login check passes.
                if (NewsDetailController.getInstance().checkLogin(activity)) {
                    inputBar.openInput();
                }
            }
        };

        collectAction = new NewsShareAction(R.string.dialog_collect_news,
                R.drawable.all_share_btn_favorited) {
            @Override
            public void execute(View view) {
                if (!NewsDetailController.getInstance().checkLogin(activity)) {
                    return;
                }
                // Requests the opposite of the current state; the input bar is flipped only when
                // collectNews returns true, and the button text updates on the next show.
                if (NewsDetailController.getInstance().collectNews(activity, itemId, !inputBar.isCollected(), newsId, "右上角收藏")){
                    inputBar.setCollectState(!inputBar.isCollected());
                }
            }
        };

        NewsShareAction copyAction = new NewsShareAction(R.string.dialog_copy_news_url,
                R.drawable.all_share_btn_copylink) {
            @Override
            public void execute(View view) {
                // Copies the share_url of the share body that is current at tap time and shows a
                // toast for either result.
                if (StringUtils.copyToClipboard(activity, shareBody.share_url)) {
                    ToastUtils.show(activity, "复制成功");
                } else {
                    ToastUtils.show(activity, "复制失败");
                }
            }
        };

        NewsShareAction reportAction = new NewsShareAction(R.string.share_report,
                R.drawable.all_share_btn_report) {
            @Override
            public void execute(View view) {
                if (NewsDetailController.getInstance().checkLogin(activity)) {
                    NewsDetailController.getInstance().openReportPage(activity, itemId);
                }
            }
        };

        NewsShareAction refreshAction = new NewsShareAction(R.string.dialog_refresh, R.drawable.all_share_btn_refresh) {
            @Override
            public void execute(View view) {
                if(refreshListener != null) {
                    refreshListener.onRefresh(view);
                }
            }
        };

        // The insertion order sets the panel order: post review, collect, the optional refresh,
        // copy link, then the optional report.
        List<NewsShareAction> actionList = new ArrayList<>();
        actionList.add(postReviewAction);
        actionList.add(collectAction);
        if(refreshListener != null) {
            actionList.add(refreshAction);
        }
        actionList.add(copyAction);

        // Report is added only when the publisher is not the current user and no reply text is
        // set, so a reply share never offers it.
        if (!isOwnNews() && !hasReply) {
            // 如果不是自己的新闻，则需要显示“举报”
            actionList.add(reportAction);
        }

        return actionList;
    }

    /**
     * 获取分享类型对应的统计code
     */
    private String getShareTypeCode(ShareType shareType) {
        // 1.新浪微博 2.微信好友 3.朋友圈 4.QQ空间 5.QQ好友
        String shareTypeCode = "";
        // Any type not listed here, such as SHARE_TALK, yields an empty code.
        switch (shareType) {
            case SINA:// 新浪
                shareTypeCode = "1";
                break;
            case WX_FRIENDS:// 微信
                shareTypeCode = "2";
                break;
            case WX_CIRCLES:// 微信朋友圈
                shareTypeCode = "3";
                break;
            case QQ_FRIENDS://  QQ
                shareTypeCode = "5";
                break;
            case QQ_ZONE:// Qzone
                shareTypeCode = "4";
                break;
        }
        return shareTypeCode;
    }

    /**
     * Called with the share info when the user picks a channel; the returned object is what gets
     * shared.
     */
    private class MyShareTypeChoseListener implements ShareTypeChoseListener {
        @Override
        public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
            String shareEvent = null;
            String shareName = "";
            switch (shareType) {
                case SINA:
                    shareEvent = "zxxq-xlwb";
                    shareName = "新浪微博";
                    // Only Sina replaces the content, using the share body's content text.
                    shareInfo.setContent(shareBody.content);
                    break;
                case WX_FRIENDS:
                    shareEvent = "zxxq-wxhy";
                    shareName = "微信好友";
                    break;
                case WX_CIRCLES:
                    shareEvent = "zxxq-wxpyq";
                    shareName = "朋友圈";
                    break;
                case QQ_FRIENDS:
                    shareEvent = "zxxq-qqhy";
                    shareName = "QQ好友";
                    break;
                case QQ_ZONE:
                    shareEvent = "zxxq-qqkj";
                    shareName = "QQ空间";
                    break;
                // Posts to the talk feed itself instead of an outside platform.
                case SHARE_TALK:
                    shareName = "我的动态";
                    shareEvent = "zxxq-myq";
                    // 未登录时直接返回，不做统计
                    if (!NewsDetailController.getInstance().checkLogin(activity)) {
                        return shareInfo;
                    }
                    // Nothing is posted unless the nickname check passes; reply text present posts
                    // the reply with replyId and its text, otherwise the news itself is posted.
                    if (NewsDetailController.getInstance().checkNickname(activity.getApplicationContext())) {
                        if(!TextUtils.isEmpty(replyText)) {
                            NewsOperateDispatcher.getInstance().shareReplyToTalk(itemId, newsType, shareBody.title, shareBody.content, shareBody.src, shareBody.share_url,
                                    20, replyId, replyText);
                        } else {
                            NewsOperateDispatcher.getInstance().shareNewsToTalk(itemId, newsType, shareBody.title, shareBody.content, shareBody.src, shareBody.share_url,
                                    13);
                        }
                    }
                    break;
            }
            // Every path that reaches here logs the generic event with eventTag; the channel event
            // follows only when shareEvent was set, so a type outside the switch logs just the
            // generic one.
            EventsUtils.getInstance().onEvent(activity, "zxxq-fx", -323, eventTag);
            if (!TextUtils.isEmpty(shareEvent)) {
                EventsUtils.getInstance().onEvent(activity, shareEvent, -323, eventTag);
            }
            if(spjsShare) {
                // The spjs event uses the channel's display name as its label, which is "" for a
                // type outside the switch.
                EventsUtils.getInstance().onEvent(activity, "spjs-fx", -323, shareName);
            }
            return shareInfo;
        }
    }

    /**
     * Only onSuccess acts; the other callbacks are left empty.
     */
    private class ShareCallBack implements ShareResultCallback {
        @Override
        public void onStart(ShareType shareType) {

        }

        @Override
        public void onSuccess(ShareType shareType) {
            // 只处理属于本回调对象的分享结果
            if (shareType.getHashCode() == hashCode()) {
                // 分享数+1
                NewsDetailController.getInstance().increaseShareCount(itemId);
                // The code comes from getShareTypeCode, so a type outside that switch is reported
                // with "".
                NewsDetailController.getInstance().reportShareStatistics(itemId, getShareTypeCode(shareType));
                // The extra share record is made only when authorType is exactly 1.
                if (authorType == 1) {
                    NewsDetailController.getInstance().recordShareEvent(activity.getApplicationContext(), shareType);
                }
            }
        }

        @Override
        public void onFailed(ShareType shareType, int i, String s) {

        }

        @Override
        public void onEditViewDisappear(ShareType shareType) {

        }
    }

    /**
     * The refresh action appears only when a listener is set; it gets the tapped action's view.
     */
    public interface ShareRefreshListener {
        void onRefresh(View view);
    }
}
