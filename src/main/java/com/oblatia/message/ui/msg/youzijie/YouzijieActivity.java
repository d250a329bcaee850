package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.period.base.model.MsgType;

/**
 * 柚子街（妈妈囤）消息列表，按福利消息页的样式显示
 */
public class YouzijieActivity extends FuliActivity {

    public static void enterActivity(Context context, String title) {
        Intent intent = new Intent(context, YouzijieActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", MsgType.YOUZIJIE);
        super.onCreate(savedInstanceState);
    }
}
