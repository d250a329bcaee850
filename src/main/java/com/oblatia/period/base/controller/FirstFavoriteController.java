package com.oblatia.period.base.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The first favourite the user ever saves is answered with a tip where the favourites are found;
 * later ones with the usual toast.
 */
public class FirstFavoriteController {

    private static final String PREF_NAME = "first_favorite";
    private static final String KEY_SHOWN = "tips_shown";

    private static FirstFavoriteController instance;

    public static synchronized FirstFavoriteController getInstance() {
        if (instance == null) {
            instance = new FirstFavoriteController();
        }
        return instance;
    }

    /** Shows the tip of the first favourite; false when it was shown before (or can't be). */
    public boolean showFirstFavoriteTips(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setTitle("收藏成功")
                            .setMessage("收藏的内容可以在“我的-我的收藏”里找到哦")
                            .setPositiveButton("知道了", null)
                            .show();
                }
            }
        });
        return true;
    }

    public boolean handleFirstFavorite(Activity activity) {
        return showFirstFavoriteTips(activity);
    }
}
