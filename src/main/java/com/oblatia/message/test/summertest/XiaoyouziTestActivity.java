/*
 * Test screen with one handler that builds a fixed push payload (type 31, push_type 15, with an
 * inner message and publisher) and feeds it into the app's push handling. The payload is
 * serialized, Base64-encoded, wrapped in a PushMsgModel, broadcast within the app's package, and
 * then passed directly to MessageController's push handler.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import org.json.JSONObject;

public class XiaoyouziTestActivity extends VelmefenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyouzi_test);
    }

    /**
     * Every tap sends the same payload, including the same sn and msg_id, so repeated taps produce
     * identical messages; exceptions are only printed.
     */
    public void onAdd(View view) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", 31);
            object.put("push_type", 15);
            object.put("leap_type", 1);
            object.put("sn", "121732378775402");

            JSONObject innerObject = new JSONObject();
            // uri_type repeats the outer push_type of 15.
            innerObject.put("uri_type", 15);
            innerObject.put("title", "手动构造json标题");
            innerObject.put("push_title", "手动构造json标题push");
            innerObject.put("content", "我是手动构造的数据哟");
            innerObject.put("updated_date", "2017-01-11 09:32:38");

            JSONObject userObject = new JSONObject();
            userObject.put("id", 105025921);
            userObject.put("screen_name", "我是构造者");
            userObject.put("avatar", "http://img.example/icon/xiaoyouzi_150_150.png");
            innerObject.put("publisher", userObject);

            object.put("message", innerObject);

            String objectStr = object.toString();
            String base64Str = new String(Base64Str.encode(objectStr.getBytes()));
            PushMsgModel pushMsgModel = new PushMsgModel(objectStr, base64Str);
            pushMsgModel.msg_id = "123123";
            // Broadcast first, then the direct handler call, so one tap delivers the model down
            // both paths.
            broadcastToSocket(pushMsgModel);
            MessageController.getInstance().getPushMsgHandler().handle(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建广播到socket
    private void broadcastToSocket(BaseBizMsgModel pushMsgModel) {
        Intent intent = new Intent();
        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        // With leap_type 1 in the JSON, xiaomi_key takes the leap type; type is used only when the
        // leap type is zero or negative.
        if (pushMsgModel.getLeapType() > 0) {
            intent.putExtra("xiaomi_key", pushMsgModel.getLeapType());
        } else {
            intent.putExtra("xiaomi_key", pushMsgModel.getType());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", pushMsgModel);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }
}
