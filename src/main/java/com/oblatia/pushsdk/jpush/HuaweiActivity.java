/*
 * An invisible activity opened when a Huawei notification is tapped. It reads a JSON object from
 * the launching intent's data URI, reports the open to JPush, and turns the "payload" extra into a
 * click message sent by local broadcast. It then finishes without ever showing content.
 * parseIntentData must run first, because reportJPushClick and handlePayload only read the fields
 * it fills in.
 */
package com.oblatia.pushsdk.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.framework.util.Base64Str;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtils;

import java.nio.charset.Charset;

import org.json.JSONObject;

public class HuaweiActivity extends Activity
{

    private static final String logTag = "MYPUSH" + "-HuaweiActivity";
    /**
     * The five fields below are filled by parseIntentData; if parsing fails they keep these
     * defaults.
     */
    private long msgId = 0;
    private int romType = 0;
    private String content = null;
    private String payload = null;
    private String title = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is added, so it comes ahead of
        // everything else here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtils.info(logTag, "点击了华为通知栏");
        parseIntentData();
        reportJPushClick();
        handlePayload();
        // The activity closes right after handling the tap, so nothing is shown to the user.
        finish();
    }

    private void parseIntentData() {
        try {
            // A missing data URI or non-JSON text throws, which the catch below handles.
            String jsonStr = getIntent().getData().toString();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Absent keys do not throw here; the numeric fields fall back to 0.
            msgId = jsonObject.optLong("msg_id");
            romType = jsonObject.optInt("rom_type");
            content = jsonObject.optString("n_content");
            title = jsonObject.optString("n_title");
            // optJSONObject gives null when "n_extras" is absent or not an object; payload then
            // stays null and handlePayload sends nothing.
            JSONObject extrasObj = jsonObject.optJSONObject("n_extras");
            if (extrasObj != null) {
                payload = extrasObj.optString("payload");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // finish() does not stop onCreate, so the report still runs with msgId 0 and no
            // broadcast is sent.
            finish();
        }
    }

    /** 处理通知栏点击的 payload
     * @see JPushReceiver#handleClick(String, String)**/
    private void handlePayload() {
        if(!TextUtils.isEmpty(payload)) {
            // A null result from Base64Str.decode means no message is sent.
            byte[] t = Base64Str.decode(payload);
            if (t != null) {
                String realPayload = new String(t, Charset.forName("UTF-8"));
                PushMsgModel pushMsgModel = new PushMsgModel(realPayload, payload);
                // The numeric id is stored as text; for example 12345 becomes "12345".
                pushMsgModel.msg_id = "" + msgId;
                pushMsgModel.setClick(true);
                sendSocketData(pushMsgModel);
            }
        }
    }

    private void sendSocketData(BaseBizMsgModel msg) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("action_socket_data");
        // The leap type wins when positive. For example, leap type 3 and type 1 give 3, while leap
        // type 0 and type 1 give 1.
        intent.putExtra("huawei_key", msg.getLeapType() > 0 ? msg.getLeapType() : msg.getType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", msg);
        intent.putExtras(bundle);
        PushSDK.getInstance().sendLocalBroadcast(intent);
    }

    /**
     * 上报通知被点击
     * */
    private void reportJPushClick() {
        String msgId = String.valueOf(this.msgId);
        // Only the low 8 bits are kept. For example, 8 stays 8 and 257 becomes 1.
        byte romId = (byte) (romType & 0xff);
        JPushInterface.reportNotificationOpened(this, msgId, romId);
    }
}
