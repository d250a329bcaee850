/*
 * A list view that renders a poll's text options through VoteTextAdapter, with dividers removed
 * and 15 dp of bottom padding.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.VoteTextAdapter;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 文本投票视图
 */
public class VoteTextView extends LinearListView {
    private boolean showPercent;

    public VoteTextView(Context context, VoteModel voteModel, boolean showPercent) {
        super(context);
        // Must be stored before init, which hands it to the adapter.
        this.showPercent = showPercent;
        init(context, voteModel);
    }

    private void init(Context context, VoteModel voteModel) {
        setRemoveDivider(true); //不显示分割线
        setPadding(0, 0, 0, DeviceUtils.dip2px(context, 15));
        this.setAdapter(new VoteTextAdapter(context, voteModel, showPercent));
    }
}
