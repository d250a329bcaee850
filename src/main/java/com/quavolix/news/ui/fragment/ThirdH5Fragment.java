/*
 * Opens an external-link H5 page; newInstance only packs url, newsId and isFromUri into the
 * arguments bundle.
 */
package com.quavolix.news.ui.fragment;

import android.os.Bundle;

/**
 * 加载外链数据的 H5 Fragment
 */
public class ThirdH5Fragment extends NewsH5Fragment {

    public static ThirdH5Fragment newInstance(int newsId, String url , boolean isFromUri) {
        ThirdH5Fragment f = new ThirdH5Fragment();

        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putInt("newsId", newsId);
        arguments.putBoolean("isFromUri", isFromUri);

        f.setArguments(arguments);
        return f;
    }

}
