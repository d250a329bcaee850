package com.oblatia.message.ui.msg.youma;

import android.os.Bundle;

import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.period.base.model.MsgType;

/**
 * 柚妈消息列表：柚妈类型的消息，按福利消息页的样式显示
 */
public class YoumaActivity extends FuliActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", MsgType.YOUMA);
        if (!getIntent().hasExtra("title")) {
            getIntent().putExtra("title", "柚妈");
        }
        super.onCreate(savedInstanceState);
    }
}
