package com.oblatia.message.ui.msg.servant;

import android.content.Context;
import android.content.Intent;

import com.oblatia.message.ui.msg.fuli.FuliActivity;

/**
 * 服务号（自定义类型，type 从 MsgType.SERVANT_START 起）的消息列表，按福利消息页的样式显示
 */
public class ServantActivity extends FuliActivity {

    public static void enterActivity(Context context, int type, String title) {
        Intent intent = new Intent(context, ServantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
