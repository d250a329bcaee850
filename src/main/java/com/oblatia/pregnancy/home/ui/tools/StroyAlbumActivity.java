/*
 * Album page that runs AlbumActivity's intent handling, then sets mType to 1.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Intent;

/**
 * 讲故专辑主页
 */
public class StroyAlbumActivity extends AlbumActivity {

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        mType = 1;
    }
}
