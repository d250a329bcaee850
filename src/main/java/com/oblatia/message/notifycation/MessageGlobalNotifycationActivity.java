package com.oblatia.message.notifycation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.message.MessageController;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.ActivityStackWatcherHelper;
import com.oblatia.message.util.PushJumpUtil;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * 点消息通知时打开的过渡页：清掉这类消息的通知计数，打开消息的目标页面后关闭。
 * 应用没有首页时先从开屏页启动，目标页面留到进入首页后打开
 */
public class MessageGlobalNotifycationActivity extends Activity {
    private static final String EXTRA_TARGET = "target_intent";
    private static final String EXTRA_TYPE = "message_type";

    /**
     * @param target 消息的目标页面
     */
    public static Intent getNotifyIntent(Context context, Intent target, MessageAdapterModel model) {
        Intent intent = new Intent(context, MessageGlobalNotifycationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TARGET, target);
        intent.putExtra(EXTRA_TYPE, model == null || model.getMessageDO() == null ? 0 : model.getMessageDO().getType());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        MessageController.getInstance().postNotifyCount(type, 0);
        if (!ActivityStackWatcherHelper.getInstance().hasMainActivity()) {
            PushJumpUtil.getInstance().setJumpIntent(target);
            Intent welcome = ProtocolInterpreter.getDefault().create(IAppMessage.class).getWelcomeActivityIntent();
            if (welcome != null) {
                startActivity(welcome);
            }
        } else if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
