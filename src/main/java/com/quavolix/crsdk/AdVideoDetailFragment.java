/*
 * Web view fragment for the video detail page, created from a ready argument Bundle such as a web
 * activity intent's extras.
 */
package com.quavolix.crsdk;

import android.os.Bundle;

import com.oblatia.framework.ui.webview.WebViewFragment;

public class AdVideoDetailFragment extends WebViewFragment {

    public static AdVideoDetailFragment newInstance(Bundle extras) {
        AdVideoDetailFragment fragment = new AdVideoDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }
}
