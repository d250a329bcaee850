/*
 * Web fragment for embedding in another screen. Its factory writes refresh on and title bar off
 * into the given bundle, which must be non-null. Before the parent reads the launching intent, it
 * drops a protocol-jump intent's extras when they carry no url.
 */
package com.oblatia.ecobase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.utils.ProtocolUtil;

public class EcoEmbedWebViewFragment extends EcoWebViewFragment {

    public static EcoEmbedWebViewFragment newInstance(Bundle bundle) {
        EcoEmbedWebViewFragment fragment = new EcoEmbedWebViewFragment();
        bundle.putBoolean("isfresh", true);
        bundle.putBoolean("is_show_title_bar", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getActivity().getIntent();
        if (ProtocolUtil.isProtocolIntent(intent)) {//如果是协议跳转，检查url是否存在，否则不需要bundle
            String url = ProtocolUtil.getParamValue("url", intent.getExtras());
            if (TextUtils.isEmpty(url)) {
                // Clearing the extras here, before super.getIntentData runs, keeps the parent from
                // reading a bundle that has no url in it.
                intent.replaceExtras((Bundle) null);
            }
        }
        super.getIntentData();

    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
    }

}
