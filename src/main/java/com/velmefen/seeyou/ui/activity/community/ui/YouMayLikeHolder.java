/*
 * Holds the "you may like" list header: initView finds its single TextView, and setHeaderText
 * shows or hides it. bindData does nothing, so the header text comes only from setHeaderText.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;

import java.util.List;

/**
 * 猜你喜欢的header
 *
 */
public class YouMayLikeHolder implements IListItemViewHolder<CommunityFeedModel> {

    TextView youMayLikeText;
    @Override
    public int getLayoutId() {
        return R.layout.you_may_like_header;
    }

    @Override
    public void initView(View convertView) {
        youMayLikeText = (TextView) convertView.findViewById(R.id.you_may_like_text);
    }

    @Override
    public void bindData(List<CommunityFeedModel> items, int position) {

    }

    /**
     * Ignored before initView has run. Null or empty text hides the label with GONE, so it takes
     * no space; any other text is set and the label is made visible.
     */
    public void setHeaderText(String applicationMsg) {
        if (youMayLikeText != null) {
            if (TextUtils.isEmpty(applicationMsg)) {
                youMayLikeText.setVisibility(View.GONE);
            } else {
                youMayLikeText.setText(applicationMsg);
                youMayLikeText.setVisibility(View.VISIBLE);
            }
        }
    }
}
