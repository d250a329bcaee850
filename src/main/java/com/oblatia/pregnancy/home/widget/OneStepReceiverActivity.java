package com.oblatia.pregnancy.home.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity;

/**
 * 接收拖放或分享进来的文字（ACTION_SEND text/plain），用它打开首页搜索，然后关闭自己
 */
public class OneStepReceiverActivity extends PregnancyHomeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String text = null;
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            CharSequence shared = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            text = shared == null ? null : shared.toString().trim();
        }
        if (!TextUtils.isEmpty(text)) {
            GlobalSearchActivity.startSearch(this, text, 0);
        }
        finish();
    }
}
