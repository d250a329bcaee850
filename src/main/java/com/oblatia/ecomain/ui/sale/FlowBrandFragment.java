/*
 * A FlowChannelFragment subclass whose factory stores the given bundle as the fragment arguments;
 * hideTopNotify only defers to the parent.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;

public class FlowBrandFragment extends FlowChannelFragment {
    public static FlowBrandFragment parseBundleParams(Bundle paramsBundle) {
        FlowBrandFragment fragment = new FlowBrandFragment();
        fragment.setArguments(paramsBundle);
        return fragment;
    }

    @Override
    public void hideTopNotify() {
        super.hideTopNotify();
    }
}
