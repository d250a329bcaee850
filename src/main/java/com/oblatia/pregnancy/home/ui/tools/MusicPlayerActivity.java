package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;

/**
 * 音乐专辑的播放入口：按专辑打开音乐播放详情页（列表由详情页按专辑请求），然后关闭自己
 */
public class MusicPlayerActivity extends PregnancyHomeBaseActivity {

    public static final int INTENT_FROM_ALBUM = 1;
    public static final int INTENT_FROM_OTHER = 2;

    /**
     * @param albumId   专辑id
     * @param albumType 专辑来源（content_type）
     * @param from      INTENT_FROM_ALBUM 或 INTENT_FROM_OTHER
     */
    public static void enterActivity(Context context, int albumId, int albumType, int from) {
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("album_type", albumType);
        intent.putExtra("intent_from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int albumId = intent.getIntExtra("album_id", 0);
        int albumType = intent.getIntExtra("album_type", 0);
        boolean fromHome = intent.getIntExtra("intent_from", INTENT_FROM_OTHER) != INTENT_FROM_ALBUM;
        startActivity(MusicStoryDetailActivity.getEnterIntent(this, 0, fromHome, albumId, albumType, 0));
        finish();
    }
}
