/*
 * Opens a fragment container activity that hosts TabCategoryFragment, the category list page.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryFragment;
import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;

/**
 * 分类列表页
 */
public class TabCategoryActivity extends SimpleFragmentContainerActivity {
    @Override
    protected String getFragmentClassName() {
        // The container base class gets the fragment to show from this class name.
        return TabCategoryFragment.class.getName();
    }

    public static void enterActivity(Context from) {
        from.startActivity(getJumpIntent(from));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from any Context; callers can also keep the returned
     * intent and start it later.
     */
    public static Intent getJumpIntent(Context from) {
        Intent intent = new Intent(from, TabCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
