/*
 * Runs the circle keyword search off the main thread and passes the results to an
 * ICircleSearchView. loadBlocks can show the loading view first, then queues a task grouped under
 * the activity's simple class name. The task's onExcute calls CommunityHttpManager.searchBlocks,
 * and onFinish hides the loading view. It then turns the <em> highlight tags in each block name
 * into colored font tags. Offset 0 answers through fillUI and any other offset through loadMore;
 * detach clears the view reference.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchPresenter implements IPresenter {

    private ICircleSearchView view;

    private CommunityHttpManager httpManager;

    public CircleSearchPresenter(ICircleSearchView view) {
        this.view = view;
        // The HTTP manager is built on the framework's context, not on the activity.
        this.httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
    }

    /**
     * An offset of 0 means a new first page; any other value is the count of rows already shown.
     */
    public void loadBlocks(final boolean showLoading, final String keyword, final int offset) {
        if (showLoading) view.showLoading();

        ThreadUtil.addTaskWithAutoCancelBeforeGroup(view.getActivityInstance(), view.getActivityInstance().getClass().getSimpleName(), "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HttpHelper httpHelper = new HttpHelper();
                return httpManager.searchBlocks(httpHelper, keyword, offset);
            }

            @Override
            public void onFinish(Object o) {
                // Runs on every completion, even when showLoading was false.
                view.hideLoading();
                List<BlockModel> blocks = new ArrayList<>();
                HttpResult result = (HttpResult) o;
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        // 将搜索结果中的高亮标签替换为带颜色的 font 标签
                        String colorString = "<font color='" + Helper.getHighlightColor(QuavolixFramework.getContext()) + "'>";
                        String endString = "</font>";
                        for (BlockModel block : (List<BlockModel>) result.getResult()) {
                            block.name = block.name.replaceAll("<em>", colorString).replaceAll("</em>", endString);
                        }
                        blocks.addAll((List<BlockModel>) result.getResult());
                        // showLoading is passed on so fillUI knows whether to show the no-network
                        // state after an exception.
                        if (0 == offset) {
                            view.fillUI(blocks, showLoading);
                        } else {
                            view.loadMore(blocks, true);
                        }
                    }
                } else {
                    // A failed first page reaches the view only through hideLoading, while a
                    // failed later page calls loadMore with an empty list and false. A successful
                    // result with a null list calls neither.
                    if (0 != offset) {
                        view.loadMore(blocks, false);
                    }
                }
            }
        });


    }

    @Override
    public void detach() {
        // After detach, the view reference is null.
        this.view = null;
    }
}
