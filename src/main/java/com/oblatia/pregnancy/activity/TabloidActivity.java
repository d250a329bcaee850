package com.oblatia.pregnancy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.period.base.model.MsgType;

/**
 * 小报消息列表：小报类型的消息，按福利消息页的样式显示
 */
public class TabloidActivity extends FuliActivity {

    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, TabloidActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", MsgType.TABLOID);
        if (!getIntent().hasExtra("title")) {
            getIntent().putExtra("title", "小报");
        }
        super.onCreate(savedInstanceState);
    }
}
