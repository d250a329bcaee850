/*
 * Hosts CommunityMainFragment through the container base class. It returns a new arguments Bundle
 * with POMELO_ARG_KEY set to true, the flag that CommunityMainFragment and CommunityPagerFragment
 * read.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.os.Bundle;

import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;

/**
 * 本类用于来源柚子的社区主页。
 */
public class PomeloCommunityHomeActivity extends SimpleFragmentContainerActivity {
    @Override
    public Bundle getArguments() {
        Bundle b = new Bundle();
        b.putBoolean(CommunityMainFragment.POMELO_ARG_KEY, true);
        return b;
    }

    @Override
    protected String getFragmentClassName() {
        return CommunityMainFragment.class.getName();
    }
}
