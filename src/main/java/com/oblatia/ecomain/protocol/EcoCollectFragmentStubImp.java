package com.oblatia.ecomain.protocol;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.ecomain.ui.collect.CollectionGoodsFragment;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.base.VelmefenFragment;

/**
 * The goods page of the community's collections: the collected goods list, shown as a tab of
 * that screen (no title bar of its own), and its edit mode.
 */
@Protocol("EcoCollectFragmentStub")
public class EcoCollectFragmentStubImp {

    private CollectionGoodsFragment collectFragment;

    public VelmefenFragment getCollectFragment(Context c) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar", false);
        bundle.putBoolean(CollectionGoodsFragment.SHOW_PAGE_IN_COLLECT_TAB_KEY, true);
        collectFragment = CollectionGoodsFragment.newInstance(bundle);
        return collectFragment;
    }

    public boolean getEcoCollectEditMode() {
        return collectFragment != null && collectFragment.isPromptBlocking();
    }

    public boolean getHasCollectData() {
        return collectFragment != null && collectFragment.checkPresentPrompt();
    }

    public void postShowEditMode(boolean show) {
        if (collectFragment != null) {
            collectFragment.setEditMode(show);
        }
    }
}
