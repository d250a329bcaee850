/*
 * Looks up the tag text, LinearGrid and more button of an "other forums/experts" section, then
 * stores itself as the root view's tag so a later getTag on that view returns these references.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.views.LinearGrid;

/**
 * 其他圈子/专家
 */
public class SearchResultOtherViewHolder {

    // Views
    public TextView tagView;
    public LinearGrid gridView;
    public Button moreButton;

    public SearchResultOtherViewHolder(View rootView) {
        tagView = (TextView) rootView.findViewById(R.id.search_other_tag_tv);
        gridView = (LinearGrid) rootView.findViewById(R.id.search_other_lg);
        moreButton = (Button) rootView.findViewById(R.id.search_other_btn);
        rootView.setTag(this);
    }
}
