/*
 * Drives one interest-tag card in the news home list: bind attaches the card's views and shows a
 * talk's tags, tag taps toggle a selected set, and the buttons upload that set, reload the card or
 * remove it. Results come back as EventBus events on the main thread, matched to this helper by
 * its hashCode, and they update the same talk object held in the caller's list. The constructor
 * registers with EventBus and ExtendOperationController, so release must be called to undo both
 * and cancel pending requests. Selections survive a card reload and are also uploaded
 * automatically when the matching tab's feed loads.
 */
package com.quavolix.news.ui.news_home.hobby_tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeHobbyController;
import com.quavolix.news.ui.news_home.event.HomeRemoveNotifyEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeHobbyGetSuccessEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeHobbyUploadeResponseEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeSucessEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeTabRefreshEvent;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.flexbox.QuavoLixFlexboxLayout;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsHobbyTagCradHelper implements View.OnClickListener, QuavoLixFlexboxLayout.TagItemClickListener, ExtendOperationListener {

    private static final String TAG = "NewsHobbyTagCradHelper";
    View rootView;
    HobbyTagAdapter hobbyTagAdapter;
    private List<TalkModel> talkList;
    private TalkModel talkModel;
    int position;
    Context context;

    QuavoLixFlexboxLayout tagContainer;
    TextView addButton;
    View closeView;
    TextView tipView;
    TextView addKeyWordView;
    TextView hobbyContentView;

    /**
     * Prefix for every request id this helper issues, made distinct per instance by hashCode, and
     * the key that release cancels by.
     */
    final String requestTag;

    /**
     * Tags picked on this card; cleared only after a successful upload or when a failed upload
     * removes the card.
     */
    private HashSet<HobbyTagModel> selectedTags = new HashSet<>();

    AtomicInteger requestCounter = new AtomicInteger(0);

    int categoryId;

    /**
     * Static, so the card-appearance statistic is sent once per process however many helpers are
     * built.
     */
    private static boolean hasReported = false;

    private String tabKey;

    public NewsHobbyTagCradHelper() {
        requestTag = TAG + hashCode();
        EventBus.getDefault().register(this);
        if (!hasReported) {
            hasReported = true;
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "xqkpcx"); //兴趣卡片—页面出现
        }
        ExtendOperationController.getInstance().register(this);
    }


    private boolean isNetworkAvailable() {
        return NetWorkStatusUtils.isNetworkAvailable(QuavolixFramework.getContext());
    }

    /**
     * Toggles the tapped tag: the model, the view and the set change together, so the add button
     * is enabled exactly when at least one tag is picked. With no network nothing changes and only
     * a toast is shown.
     */
    @Override
    public void a(ViewGroup viewGroup, View view, int position) {
        if (!isNetworkAvailable()) {
            ToastUtils.showToast(QuavolixFramework.getContext(), "咦，网络不见了，请检查网络设置");
            return;
        }
        boolean selected = view.isSelected();
        HobbyTagModel model = hobbyTagAdapter.getTag(position);
        if (selected) {
            selectedTags.remove(model);
        } else {
            selectedTags.add(model);
        }
        model.setSelected(!selected);
        view.setSelected(!selected);
        addButton.setEnabled(selectedTags.size() > 0);
        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "xqkpdj");  //点击兴趣卡片标签
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.add_btn) {
            if (!isNetworkAvailable()) {
                ToastUtils.showToast(QuavolixFramework.getContext(), "咦，网络不见了，请检查网络设置");
                return;
            }
            // false here, against true in the feed-success handler, separates this tap from the
            // automatic upload; the reply arrives as NewsHomeHobbyUploadeResponseEvent carrying
            // hashCode.
            NewsHomeHobbyController.getRequester().uploadHobbyTags(nextRequestId(), selectedTags, false, hashCode(), categoryId, tabKey);
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "xqkpsb"); //兴趣卡片—上报点击次数
        } else if (i == R.id.tip_tv) {
            if (!isNetworkAvailable()) {
                ToastUtils.showToast(QuavolixFramework.getContext(), "咦，网络不见了，请检查网络设置");
                return;
            }
            // Asks for a fresh card for the current feed; the answer arrives as
            // NewsHomeHobbyGetSuccessEvent.
            NewsHomeHobbyController.getRequester().loadHobbyCard(nextRequestId(), hashCode(), categoryId, tabKey, talkModel.getFeedsId());
        } else if (i == R.id.ivClose) {
            // Drops the talk from the caller's list and tells the list owner which category and
            // position to remove.
            talkList.remove(talkModel);
            EventBus.getDefault().post(new HomeRemoveNotifyEvent(categoryId, position));
        }
    }

    /**
     * Can be called again for another talk and position, replacing the stored talk, list and keys
     * that every later event check uses; view lookups still happen only once.
     */
    public void bind(Context context, NewsHomeClassifyBaseAdapter.ViewHolder viewHolder, TalkModel model, int position, List<TalkModel> list, int category, String tabKey) {
        this.position = position;
        this.categoryId = category;
        this.tabKey = tabKey;
        this.context = context;
        rootView = viewHolder.itemView;
        this.talkModel = model;
        this.talkList = list;
        bindViews(rootView);
        showTalk(this.talkModel);
    }

    /**
     * Each view is found and given its listener only while its field is null, so the first
     * non-null root fixes them; a null root does nothing.
     */
    public void bindViews(View rootView) {
        if (rootView != null) {
            if (tagContainer == null) {
                tagContainer = (QuavoLixFlexboxLayout) rootView.findViewById(R.id.container);
                tagContainer.setItemClickListener(this);
            }
            if (addButton == null) {
                addButton = (TextView) rootView.findViewById(R.id.add_btn);
                addButton.setOnClickListener(this);
            }
            if (tipView == null) {
                tipView = (TextView) rootView.findViewById(R.id.tip_tv);
                tipView.setOnClickListener(this);
            }
            if (closeView == null) {
                closeView = rootView.findViewById(R.id.ivClose);
                closeView.setOnClickListener(this);
            }
            if (addKeyWordView == null) {
                addKeyWordView = (TextView) rootView.findViewById(R.id.add_key_word);
            }
            if (hobbyContentView == null) {
                hobbyContentView = (TextView) rootView.findViewById(R.id.hobby_content);
            }
        }
    }


    /**
     * The button text changes only when content is non-empty; otherwise the earlier text stays.
     */
    public void showTalk(TalkModel talk) {
        updateTags(talk.hobby);
        if (!TextUtils.isEmpty(talk.content)) {
            addButton.setText(talk.content);
        }
        addButton.setEnabled(selectedTags.size() > 0);
    }

    /**
     * The adapter is created and attached on first use; later calls only swap its tags.
     */
    private void updateTags(List<HobbyTagModel> tags) {
        if (hobbyTagAdapter == null) {
            hobbyTagAdapter = new HobbyTagAdapter(context);
            tagContainer.setAdapter(hobbyTagAdapter);
        }
        hobbyTagAdapter.setTags(tags);
    }


    /**
     * Keeps repeated feed-success events from uploading the same selection twice; reset only by a
     * successful upload response.
     */
    private boolean submitted = false;

    public void onEventMainThread(NewsHomeSucessEvent event) {
        // Category and tab key must both match, and a null tab key on either side never matches.
        if (event.categoryId == categoryId &&  tabKey != null && event.tabKey != null && tabKey.equals(event.tabKey)) {
            if (!submitted && selectedTags.size() > 0) {
                NewsHomeHobbyController.getRequester().uploadHobbyTags(nextRequestId(), selectedTags, true, hashCode(), categoryId, tabKey);
                submitted = true;
            }
        }
    }


    public void onEventMainThread(NewsHomeHobbyUploadeResponseEvent event) {
        // Replies carry the hashCode sent with the request; any other value belongs to another
        // card.
        if (event.position != hashCode()) {
            return;
        }
        try {
            // Success unselects every tag and resets them so the card redraws cleared; failure
            // with needRemove drops the card and refreshes the tab; a plain failure changes
            // nothing.
            if (event.success) {
                submitted = false;
                selectedTags.clear();
                for (HobbyTagModel model : talkModel.hobby) {
                    model.setSelected(false);
                }
                addButton.setEnabled(false);
                updateTags(talkModel.hobby);
            } else if (event.needRemove) {  //通知移除该条talk
                talkList.remove(talkModel);
                EventBus.getDefault().post(new HomeRemoveNotifyEvent(categoryId, position));
                selectedTags.clear();
                ToastUtils.showToast(QuavolixFramework.getContext(), "马上为您更新资讯内容~");
                NewsHomeTabRefreshEvent event1 =
                        new NewsHomeTabRefreshEvent(tabKey, categoryId);
                EventBus.getDefault().post(event1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NewsHomeHobbyGetSuccessEvent event) {
        if (event.position != hashCode()) {
            return;
        }
        // Fields are copied into the existing talk instead of replacing it, so the entry in the
        // caller's list stays the same object.
        TalkModel newModel = event.talkModel;
        talkModel.content = newModel.content;
        talkModel.title = newModel.title;
        talkModel.hobby = newModel.hobby;
        talkModel.id = newModel.id;

        ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Re-marks new tags still held in selectedTags, so a choice survives a reload;
                // matching relies on HobbyTagModel equality.
                for (HobbyTagModel model : talkModel.hobby) {
                    if (selectedTags.contains(model)) {
                        model.setSelected(true);
                    }
                }
                return talkModel;
            }

            @Override
            public void onFinish(Object obj) {
                showTalk(talkModel);
            }
        });
    }


    /**
     * Undoes both constructor registrations and cancels requests filed under requestTag.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        NewsHomeHobbyController.getRequester().cancelRequests(requestTag);
        ExtendOperationController.getInstance().unregister(this);
    }


    /**
     * Ids count down from zero: requestTag followed by 0, then -1, -2 and so on, each distinct
     * within this helper.
     */
    public String nextRequestId() {
        return requestTag + requestCounter.getAndDecrement();
    }

    @Override
    public void excuteExtendOperation(int i, Object o) {
        // Only code -1060003 is handled, invalidating the adapter so tags redraw; other codes are
        // ignored.
        switch (i) {
            case -1060003:
                if (hobbyTagAdapter != null) {
                    hobbyTagAdapter.notifyDataSetInvalidated();
                }
                break;
        }
    }
}
