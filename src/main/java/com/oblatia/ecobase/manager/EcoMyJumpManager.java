package com.oblatia.ecobase.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;

/**
 * The "mine" jumps of the shop pages.
 */
public class EcoMyJumpManager {

    /**
     * 帮助与反馈: the app's feedback page, for the shop.
     */
    public static void jumpToFeedback(Context context) {
        FeedBackActivity.start(context, true);
    }
}
