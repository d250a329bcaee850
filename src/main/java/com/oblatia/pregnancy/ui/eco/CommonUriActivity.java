/*
 * Acts as a trampoline with no screen of its own: getIntent packs a URL into an intent, and
 * onCreate passes that URL to EcoUriHelper.openUri and finishes at once. Every path through
 * onCreate ends in finish(), including an empty URL and an exception.
 */
package com.oblatia.pregnancy.ui.eco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.global.EcoUriHelper;

public class CommonUriActivity extends Activity {

    private static final String EXTRA_URL = "url";

    /**
     * Static helper whose signature differs from Activity.getIntent(). NEW_TASK lets a
     * non-Activity context start it, and CLEAR_TOP clears activities above an existing instance in
     * its task.
     */
    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonUriActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent() != null) {
                String url = getIntent().getStringExtra(EXTRA_URL);
                //非空处理
                if (StringUtil.isEmpty(url)) {
                    finish();
                    return;
                }
                // openUri receives this activity as its context before finish is called, so the
                // target is started while the activity is still alive.
                EcoUriHelper.openUri(this,url);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            // A failure while opening is only printed, and the activity still closes rather than
            // staying open and empty.
            e.printStackTrace();
            finish();
        }
    }

}
