/*
 * Static separator row whose text shows a pressed state while touched; releasing it logs a
 * statistics event and posts a RefreshCommunityFeedEvent on the default EventBus. bindData does
 * nothing, so the row looks the same at every position.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.view.MotionEvent;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityFeedEvent;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.views.OrigamiTextView;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommunityFeedSeparatorHolder implements IListItemViewHolder<CommunityFeedModel> {
    private OrigamiTextView textView;

    @Override
    public void initView(View rootView) {
        textView = (OrigamiTextView) rootView.findViewById(R.id.tv_read_separator);
        // ACTION_DOWN shows the pressed state, ACTION_UP restores it and triggers the refresh, and
        // ACTION_CANCEL only restores it, so a cancelled touch never refreshes.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textView.setNormalState(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "ttq-fgl");
                    textView.setNormalState(true);
                    // 点击时刷新列表
                    EventBus.getDefault().post(new RefreshCommunityFeedEvent());
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textView.setNormalState(true);
                }
                // Returning true for every event keeps the gesture on this view through ACTION_UP;
                // it also means the root's own click handling never runs.
                return true;
            }
        });
    }

    @Override
    public void bindData(List<CommunityFeedModel> dataList, int position) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_read_separator;
    }
}
