package com.oblatia.period.base.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collect (star) button of the input bar under the name the news module uses; the same as
 * the community's CollectButton.
 */
public class CollectButton extends com.velmefen.seeyou.ui.activity.community.views.CollectButton {

    public CollectButton(Context context) {
        super(context);
    }

    public CollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
