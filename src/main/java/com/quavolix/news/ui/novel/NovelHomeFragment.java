/*
 * React fragment that shows the "Index" module of the novel home page. beforeInitView sets the
 * inherited module, source and asset fields: the source comes from the "/novel/index" link when
 * one is found, and the local "index.android.bundle" asset is always named.
 */
package com.quavolix.news.ui.novel;

import android.os.Bundle;
import android.view.View;

import com.quavolix.android.react.ReactLinksManager;
import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.ui.ReactFragment;
import com.oblatia.sdk.core.LogUtils;

public class NovelHomeFragment extends ReactFragment {

    public NovelHomeFragment() {

    }

    public static NovelHomeFragment newInstance() {
        NovelHomeFragment fragment = new NovelHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInitView(View view) {
        //初始化参数
        ReactLinksData reactLinksData = ReactLinksManager.getInstance().findLinkFallback("/novel/index");
        if (null != reactLinksData) {
            mSource = reactLinksData.getSource();
            LogUtils.verbose("NovelHomeFragment RN source", mSource);
        } else {
            LogUtils.verbose("NovelHomeFragment RN source", "no source");
        }
        mModule = "Index";
        mH5Source = "";
        mLocalAssets = "index.android.bundle";
    }
}
