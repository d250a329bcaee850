/*
 * A LinearLayout that inflates one fixed tips layout into itself and pads itself on all sides; it
 * holds no state and has no methods beyond its constructors.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

public class InsertTipsView extends LinearLayout {
    public InsertTipsView(Context context) {
        super(context);
        initView();
    }

    public InsertTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InsertTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_rich_edit_insert_tips, this);
        int hP = DeviceUtils.dip2px(getContext(), 10);
        int vP = DeviceUtils.dip2px(getContext(), 5);
        // Padding is set on this view itself after inflation: the dip2px result for 10 at left and
        // right, and for 5 at top and bottom.
        setPadding(hP, vP, hP, vP);
    }
}
