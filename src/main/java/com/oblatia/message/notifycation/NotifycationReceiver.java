/*
 * Handles the click broadcast built by NotifycationController. When the action parses to the
 * receiver's numeric id, it cancels and forgets the clicked notification, then asks
 * MessageController to reset the count for its push type. Separately from that action check, it
 * starts any intent carried in a "realIntent" extra.
 */
package com.oblatia.message.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.message.MessageController;
import com.oblatia.sdk.core.LogUtils;

public class NotifycationReceiver extends BroadcastReceiver {
    private Context context;

    public NotifycationReceiver(Context context) {
        this.context = context;
    }

    private final static String TAG = "NotifycationReceiver";
    public static final int NOTIFY_ACTION_ID = 1234;
    public static final String EXTRA_PUSH_TYPE = "NOTIFY_PUSH_TYPE";
    public static final String EXTRA_NOTIFY_ID = "NOTIFY_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A non-numeric action makes Integer.valueOf throw, and the catch then skips both the
        // cleanup and the activity start.
        try{
            LogUtils.i(
                    TAG,
                    "====》NotifycationReceiver 接收 Action："
                            + intent.getAction());
            int action_id = NOTIFY_ACTION_ID;
            if(Integer.valueOf(intent.getAction())==action_id){
                // Missing extras read as 0, so a broadcast without them cancels id 0.
                int pushType = intent.getIntExtra(EXTRA_PUSH_TYPE, 0);
                int notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0);
                LogUtils.i(TAG,"NotifycationReceiver  pushType:"+pushType);
                LogUtils.i(TAG,"NotifycationReceiver notifyId:"+notifyId);
                LogUtils.i(TAG,"NotifycationReceiver 清除通知栏统计:"+notifyId);
                //清理通知栏
                NotifycationController.getInstance().cancelNotifycation(notifyId);
                //当前通知栏统计清0
                MessageController.getInstance().postNotifyCount(pushType, notifyId);
            }
            //真正保存的新的意图
            Intent realIntent= intent.getParcelableExtra("realIntent");
            if(realIntent != null){
                context.startActivity(realIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
