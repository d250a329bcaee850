/*
 * Names MyPraiseFragment as the fragment that the container base class hosts.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyPraiseFragment;

public class MyPraiseActivity extends SimpleFragmentContainerActivity {

    @Override
    protected String getFragmentClassName() {
        return MyPraiseFragment.class.getName();
    }
}
