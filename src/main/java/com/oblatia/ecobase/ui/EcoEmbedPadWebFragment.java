/*
 * Embedded web fragment variant that only swaps in the sale web-view layout; newPadInstance writes
 * the same refresh-on and title-bar-off flags into the given bundle as the parent factory.
 */
package com.oblatia.ecobase.ui;

import android.os.Bundle;

import com.oblatia.ecobase.R;

public class EcoEmbedPadWebFragment extends EcoEmbedWebViewFragment {

    public static EcoEmbedPadWebFragment newPadInstance(Bundle bundle) {
        EcoEmbedPadWebFragment fragment = new EcoEmbedPadWebFragment();
        bundle.putBoolean("isfresh", true);
        bundle.putBoolean("is_show_title_bar", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_sale_webview_fragment;
    }
}
