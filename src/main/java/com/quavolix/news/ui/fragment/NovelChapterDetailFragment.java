/*
 * Shows a novel chapter in the inherited H5 web view and offers to add the book to the shelf when
 * the user leaves. The page calls /novel/pushChapterDetail through the JS bridge to fill the
 * shelf, chapter and pay flags. Those flags decide whether the input bar, the review list load and
 * the more button appear. /novel/reload reloads the page only when its book and chapter ids match.
 * Back, from the title bar or onBackPressed, goes through getReviewCount, which either finishes
 * the activity or shows a confirm dialog whose OK path sends the shelf request. AddBookShelfEvent
 * keeps the shelf flag current, and NewsWebViewEvent from ThirdWebViewClient ends the loading
 * view.
 */
package com.quavolix.news.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.levylin.loader.listener.OnLoadFailureListener;
import com.quavolix.news.R;
import com.quavolix.news.api.NewNewsApi;
import com.quavolix.news.base.ProgressTask;
import com.quavolix.news.controller.NewsController;
import com.quavolix.news.event.AddBookShelfEvent;
import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.model.BookShelfRequestBody;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.ui.helper.webview.WebViewDirectlyLoader;
import com.quavolix.news.util.NewsUtils;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class NovelChapterDetailFragment extends NewsH5Fragment {

    /**
     * Book id from the arguments; compared in the reload handler and in AddBookShelfEvent, and
     * sent with the shelf request.
     */
    private int bookId;
    private String chapterTitle;
    /**
     * Stays -1 until the page pushes chapter details; getReviewCount treats 1 as already on the
     * shelf and skips the dialog.
     */
    private int bookshelfStatus = -1;// 小说是否加入书架
    /**
     * getReviewCount offers the shelf dialog only for 0 or 1, so the -1 start value (no details
     * pushed yet) closes the activity directly.
     */
    private int chapterStatus = -1;// 小说章节状态
    /**
     * The -1 start value keeps the more button hidden in onCommentClicked until the page has
     * pushed its details.
     */
    private int isNeedPay = -1;// 是否需要支付才能查看，需要支付为1
    /**
     * Built on the first back press that needs it and reused afterwards.
     */
    private XiuAlertDialog addShelfDialog;
    // 小说章节
    private static final String PUSH_CHAPTER_DETAIL_METHOD = "/novel/pushChapterDetail";

    private static final String KEY_BOOK_ID = "book_id";
    private static final String KEY_CHAPTER_TITLE = "chapter_title";
    private static final String KEY_BOOKSHELF_STATUS = "bookshelf_status";
    private static final String KEY_STATUS = "status";
    private static final String KEY_IS_NEED_PAY = "is_need_pay";
    private static final String RELOAD_METHOD = "/novel/reload";
    private static final String KEY_CHAPTER_ID = "chapter_id";

    /**
     * url and newsId go under the plain keys, while title and book id use this class's own keys,
     * which onCreate reads back.
     */
    public static NovelChapterDetailFragment newInstance(int newsId, int bookId, String title, String url) {
        NovelChapterDetailFragment f = new NovelChapterDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putInt("newsId", newsId);
        arguments.putString(KEY_CHAPTER_TITLE, title);
        arguments.putInt(KEY_BOOK_ID, bookId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsUtils.setUrlParam(mUrl, "imycache_off", "1");
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookId = bundle.getInt(KEY_BOOK_ID);
            chapterTitle = bundle.getString(KEY_CHAPTER_TITLE);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mShareHelper.setReplyInfo(bookId, chapterTitle);
        // The title bar back arrow runs the same shelf check as onBackPressed instead of closing
        // directly.
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReviewCount();
            }
        });
        // A failed review list load hides the more button; the getActivity check skips view access
        // once the fragment is detached.
        mListLoader.setOnLoadFailureListener(new OnLoadFailureListener() {
            @Override
            public void onLoadFailure(boolean b, Throwable throwable) {
                if (getActivity() != null) {
                    titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initInputBar() {
        super.initInputBar();
        // The bar starts hidden; the pushChapterDetail handler shows it only when isNeedPay is not
        // 1.
        mInputBar.setVisibility(View.GONE);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Measures the bar with unspecified specs to get its height before layout, so the handler
        // can scroll by that amount when the bar appears.
        mInputBar.measure(0, 0);
        final int height = mInputBar.getMeasuredHeight();
        mWebView.getJsSdkHelper().registerMethodHandler(PUSH_CHAPTER_DETAIL_METHOD, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject param) {
                LogUtils.d(TAG, param.toString());
                // optInt yields 0 for a missing key, so a push without is_need_pay counts as not
                // paid and one without bookshelf_status as not on the shelf.
                bookshelfStatus = param.optInt(KEY_BOOKSHELF_STATUS);
                chapterStatus = param.optInt(KEY_STATUS);
                isNeedPay = param.optInt(KEY_IS_NEED_PAY);
                // Re-evaluates the more button now that the pay flag has been pushed.
                onCommentClicked();
                if (isNeedPay != 1) {
                    // canScrollVertically(1) is false when the page is already at its bottom; in
                    // that case the page is scrolled down by the bar's height.
                    boolean canScroll = mWebView.canScrollVertically(1);
                    mInputBar.setVisibility(View.VISIBLE);
                    if (!canScroll) {
                        mWebView.getView().scrollBy(0, height);
                    }
                    // Starts the review load only while no model exists, so repeated pushes do not
                    // load again.
                    if (mReviewListModel == null) {
                        mListLoader.load();
                    }
                }
                return null;
            }
        });
        mWebView.getJsSdkHelper().registerMethodHandler(RELOAD_METHOD, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject param) {
                int bookId = param.optInt(KEY_BOOK_ID);
                int chapterId = param.optInt(KEY_CHAPTER_ID);
                // The local bookId shadows the field, hence this.bookId. Example: with book 5
                // chapter 12 open, a push for book 5 chapter 13 does not reload.
                if (bookId == NovelChapterDetailFragment.this.bookId
                    && chapterId == mNewsId) {
                    mWebView.reload();
                }
                return null;
            }
        });

        // The client carries createTime as its event id, which onEventMainThread(NewsWebViewEvent)
        // compares before acting.
        this.mWebView.setWebViewClient(
            new ThirdWebViewClient(getActivity(), this.mWebView, createTime));

    }

    @Override
    protected void onReviewListLoaded(NewsDetailReviewListModel reviewListModel) {
        super.onReviewListLoaded(reviewListModel);
        // The review model may now hold share_body, so the more button is checked again.
        onCommentClicked();
    }


    /**
     * Shows the more button only when details have been pushed, the review model has a share body,
     * and isNeedPay is not 1; every other case hides it. Example: isNeedPay 0 with share_body set
     * makes it visible, and isNeedPay 1 hides it.
     */
    private void onCommentClicked() {
        if (isNeedPay == -1) {
            titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE);
        } else if (mReviewListModel != null && mReviewListModel.share_body != null) {
            if (isNeedPay != 1) {
                titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.VISIBLE);
            } else {
                titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE);
            }
        } else {
            titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE);
        }
    }

    /**
     * Does not close by itself; getReviewCount decides between finishing and asking.
     */
    public void onBackPressed() {
        getReviewCount();
    }


    /**
     * Example: with the network up, chapterStatus 0, bookshelfStatus 0 and isNeedPay 0, the dialog
     * is shown; with bookshelfStatus 1, the activity finishes instead.
     */
    private void getReviewCount() {
        // 断网、用户已加入书架、章节状态不为0或1、付费小说时不展示加入书架的弹窗
        if (!NetWorkStatusUtils.isNetworkConnected(getContext())
            || (chapterStatus != 0 && chapterStatus != 1)
            || bookshelfStatus == 1
            || isNeedPay == 1) {
            getActivity().finish();
        } else {
            if (addShelfDialog == null) {
                String title = getString(R.string.news_hint);
                String content = getString(R.string.news_add_to_shelf);
                addShelfDialog = new XiuAlertDialog(getActivity(), title, content);
                addShelfDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        // OK sends the shelf request; the activity is closed from that request's
                        // callbacks rather than here.
                        initRecyclerView();
                        EventsUtils.getInstance()
                            .onEvent(getActivity(), "jrsjdj", -323, "确定");
                    }

                    @Override
                    public void onCancle() {
                        // Cancel leaves without adding the book.
                        getActivity().finish();
                        EventsUtils.getInstance()
                            .onEvent(getActivity(), "jrsjdj", -323, "取消");
                    }
                });
            }
            addShelfDialog.show();
            // Logs an event each time the prompt is shown.
            EventsUtils.getInstance()
                .onEvent(getActivity(), "jrsjcx", -334, "");
        }
    }

    /**
     * Sends the add-to-shelf request for bookId and mNewsId through ProgressTask, passing it the
     * loading, success and failure strings. Both callbacks below finish the activity on every
     * path.
     */
    private void initRecyclerView() {
        NewNewsApi newNewsApi = NewsController.getHttpHelper2().getRequester();
        BookShelfRequestBody body = new BookShelfRequestBody();
        body.addBook(bookId, mNewsId);
        final Call<NetResponse<Object>> call = newNewsApi.addBookShelf(body);

        new ProgressTask(getActivity())
            .request(getString(R.string.loading),
                getString(R.string.add_novel_2_shelf_success),
                getString(R.string.add_novel_2_shelf_fail),
                "news",
                call, new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(NetResponse<Object> netResponse, Object o) {
                        // Posted before the response code is read; this fragment's
                        // AddBookShelfEvent handler then sets bookshelfStatus to 1.
                        EventBus.getDefault().post(new AddBookShelfEvent(bookId, 1));
                        // Code 0 shows the success text; any other code shows the failure text.
                        if (netResponse.getCode() == 0) {
                            ToastUtils.show(getContext(),
                                getString(R.string.add_novel_2_shelf_success));
                        } else {
                            ToastUtils.show(getContext(), getString(R.string.add_novel_2_shelf_fail));
                        }
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Call<NetResponse<Object>> call, Throwable
                        exception) {
                        // A non-empty server error message from NetWorkException replaces the
                        // generic failure text.
                        if (exception instanceof NetWorkException) {
                            String exceptionMessage =
                                ((NetWorkException) exception).getServerErrorMassage();
                            if (!TextUtils.isEmpty(exceptionMessage)) {
                                ToastUtils.show(getContext(), exceptionMessage);
                                getActivity().finish();
                                return;
                            }
                        }
                        ToastUtils.show(getContext(), getString(R.string.add_novel_2_shelf_fail));
                        getActivity().finish();
                    }
                });
    }

    /**
     * Keeps bookshelfStatus in step with shelf changes for this book only, so a later back press
     * skips the dialog once the status is 1.
     */
    public void onEventMainThread(AddBookShelfEvent event) {
        if (event.bookId == bookId) {
            bookshelfStatus = event.status;
        }
    }

    /**
     * Acts on load results only once: events arriving after mDataLoaded is set, or carrying
     * another createTime, are ignored.
     */
    @Override
    public void onEventMainThread(NewsWebViewEvent event) {
        if (mDataLoaded) {
            return;
        }
        LogUtils.d(TAG, "on NewsWebViewEvent event.type=" + event.getEventType() + ",mLastPosition=" + mLastPosition);
        if (event.getEventId() != createTime) { //判断是否是对应的
            return;
        }
        switch (event.getEventType()) {
            case LOAD_DATA_SUCCESS:
                mDataLoaded = true;
                mLoadingView.fadeHide();
                mWebView.scrollToPosition(mLastPosition); //滚动到对应位置
                break;
            case LOAD_DATA_FAIL:
                // On failure the web view is hidden, and the loading view shows no-network or
                // no-data depending on current connectivity.
                mWebView.setVisibility(View.GONE);
                if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) { //没有网络的情况下
                    mLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    mLoadingView.setStatus(LoadingView.STATUS_NODATA);
                }
                break;
        }
    }

    /**
     * Empty body, so the parent's loadData does nothing in this fragment.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dispatches onPageShow with an empty argument to the page through the JS bridge each time
        // the fragment starts.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageShow", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the chapter detail handler registered in initWebView.
        mWebView.getJsSdkHelper().unRegisterMethodHandler(PUSH_CHAPTER_DETAIL_METHOD);
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // After login, a directly loading web view loader is reset before the page is loaded
        // again.
        if (mWebViewLoader instanceof WebViewDirectlyLoader) {
            ((WebViewDirectlyLoader) mWebViewLoader).reset();
        }
        loadWebPage();
    }
}
