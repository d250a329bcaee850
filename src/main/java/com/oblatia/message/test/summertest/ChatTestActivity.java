/*
 * Builds hand-written push-socket payloads as JSON and delivers them inside the app as broadcasts
 * with the action "action_socket_data", so their receivers can be exercised without a live
 * connection. A single chat goes from onReceiveChat through parseSingleMessage to broadcastMessage
 * as one PushMsgModel with socket key 1. A public-account chat is sent as one PeerModel with key
 * 12, and an offline batch goes through parseOfflineMessages and is sent as a list of PeerModel,
 * also with key 12. parseMessageBatch instead collects PushMsgModel objects in the shared
 * pendingMessages list across calls and sends them with key 2.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测试 chat 文件
 */
public class ChatTestActivity extends VelmefenActivity {

    /**
     * Shared between calls of parseMessageBatch: models are appended on each call and removed only
     * right after the broadcast for a payload whose offline_leftsize is 0, so messages from
     * earlier payloads of the same batch go out in that final broadcast.
     */
    private ArrayList<PushMsgModel> pendingMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_test);


    }

    /**
     * Builds a type "10" envelope with a text body (media_type 1) from peer 182320 to 113283575,
     * then hands both the envelope JSON and its Base64 to parseSingleMessage, which broadcasts it
     * with socket key 1.
     */
    public void onReceiveChat(View view) {
        try {
            JSONObject object = new JSONObject();
            JSONObject chatObject = new JSONObject();
            chatObject.put("content", "我是收到的聊天内容1");
            chatObject.put("from_id", "182320");
            chatObject.put("to_id", "113283575");
            chatObject.put("from_name", "测试用户");
            chatObject.put("media_type", 1);

            // Because chatObject is put as a string, optJSONObject("data") in parseSingleMessage
            // returns null here and the data string is used as is.
            object.put("data", chatObject.toString());
            object.put("from", "182320");
            object.put("id", "11");
            object.put("sn", "1107:1560:0:1481642409964:MTQ4ODI1MTc3Nw==");
            object.put("status", "0");
            object.put("time", "1488257605260");
            object.put("to", "113283575");
            object.put("type", "10");

            String data = object.toString();
            // The Base64 covers the whole envelope, not only the data body, and getBytes() encodes
            // the Chinese text with the platform default charset.
            String parseBase64 = new String(Base64Str.encode(data.getBytes()));
            parseSingleMessage(object.toString(), parseBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReceiveOffLineChat(View view) {
    }

    /**
     * Opens the chat screen for peer 182320 directly instead of simulating an incoming message;
     * the 0 and null are passed to ChatActivity.enterDetail as they stand.
     */
    public void onSendChat(View view) {
        String to_id = "182320";
        String nickName = "测试用户";
        ChatActivity.enterDetail(this, to_id, nickName, 0, null);
    }

    /**
     * Simulates one public-account message whose body uses media_type 7 with image, title,
     * user_type and content_uri; it bypasses parseSingleMessage and is sent as a single PeerModel
     * with socket key 12.
     */
    public void onReceivePublicChat(View view) {
        try {
            JSONObject object = new JSONObject();
            JSONArray offArray = new JSONArray();
            JSONObject chatObject = new JSONObject();
            chatObject.put("content", "我是公众号聊天内容");
            chatObject.put("from_id", "5703022");
            chatObject.put("to_id", "105031009");
            chatObject.put("from_name", "公众号名称");
            chatObject.put("media_type", 7);
            chatObject.put("content_image", "http://img.example/forum/data/5795abb97548b_150_150.png");
            chatObject.put("content_image", "http://img.example/forum/data/5795abb97548b_150_150.png");
            chatObject.put("title", "title");
            chatObject.put("user_type", 1);
            chatObject.put("content_uri", "oblatia:///sale/session?params=eyJicmFuZF9hcmVhX2lkIjoxMzIyMzl9");

            object.put("data", new String(chatObject.toString()));
            object.put("from", "5703022");
            object.put("offline_leftsize", 0);
            object.put("sn", "1024:352:0:1486974740055:czEwMDU=");
            object.put("status", 0);
            object.put("time", "1488282981295");
            object.put("to", "105031009");
            object.put("type", "10");
            object.put("msgs", offArray);

            String data = object.toString();
            String parseBase64 = new String(Base64Str.encode(data.getBytes()));
            // This two-argument PeerModel gets only the envelope text and its Base64; sn, status
            // and type are not passed separately as they are in parseOfflineMessages.
            PeerModel peerModel = new PeerModel(object.toString(), parseBase64);
            broadcastSerializable(peerModel, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a type "12" envelope whose msgs array holds three entries with the same body and time
     * and ids 101, 102 and 104; it has no top-level from, to or time, because parseOfflineMessages
     * takes those per entry.
     */
    public void onReceiveOfflinePublicChat(View view) {
        try {
            JSONObject object = new JSONObject();
            JSONArray offArray = new JSONArray();
            JSONObject chatObject = new JSONObject();
            chatObject.put("content", "我是公众号聊天内容");
            chatObject.put("from_id", "5703022");
            chatObject.put("to_id", "105031009");
            chatObject.put("from_name", "公众号名称");
            chatObject.put("media_type", 7);
            chatObject.put("content_image", "http://img.example/forum/data/5795abb97548b_150_150.png");
            chatObject.put("title", "title");
            chatObject.put("user_type", 1);
            chatObject.put("content_uri", "oblatia:///sale/session?params=eyJicmFuZF9hcmVhX2lkIjoxMzIyMzl9");

            JSONObject chatObject1 = new JSONObject();
            chatObject1.put("data", new String(chatObject.toString()));
            chatObject1.put("from", "5703022");
            chatObject1.put("id", "101");
            chatObject1.put("time", "1488283005797");
            chatObject1.put("to", "105031009");
            offArray.put(chatObject1);

            JSONObject chatObject2 = new JSONObject();
            chatObject2.put("data", new String(chatObject.toString()));
            chatObject2.put("from", "5703022");
            chatObject2.put("id", "102");
            chatObject2.put("time", "1488283005797");
            chatObject2.put("to", "105031009");
            offArray.put(chatObject2);

            JSONObject chatObject3 = new JSONObject();
            chatObject3.put("data", new String(chatObject.toString()));
            chatObject3.put("from", "5703022");
            chatObject3.put("id", "104");
            chatObject3.put("time", "1488283005797");
            chatObject3.put("to", "105031009");
            offArray.put(chatObject3);

            object.put("offline_leftsize", 0);
            object.put("sn", "1024:352:0:1486974740055:czEwMDU=");
            object.put("status", 0);
            object.put("type", "12");
            object.put("msgs", offArray);

            // parseOfflineMessages does not read the null Base64; it encodes each rebuilt entry
            // itself.
            parseOfflineMessages(object.toString(), null);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 将每条离线消息重新组装为 PeerModel，没有剩余离线消息时整体广播
     */
    private void parseOfflineMessages(String data, String parseBase64) {
        // Each entry becomes a standalone message: sn, status and type come from the envelope,
        // from comes from the body's from_id, and id, time and to come from the entry. With the
        // three entries from onReceiveOfflinePublicChat and offline_leftsize 0, three PeerModel
        // objects are broadcast as one list with socket key 12.
        try {
            ArrayList<PeerModel> models = new ArrayList<>();
            JSONObject object = new JSONObject(data);
            String sn = object.optString("sn");
            int status = object.optInt("status");
            int offlineLeftSize = object.optInt("offline_leftsize");
            // optInt turns the string "12" into 12; a missing field gives 0.
            int type = object.optInt("type");
            JSONArray offlineMsgs = object.optJSONArray("msgs");
            if (offlineMsgs != null) {
                for (int i = 0; i < offlineMsgs.length(); i++) {
                    // Any failure inside the loop, such as an entry that is not an object or whose
                    // data is not JSON object text, jumps to the catch, so no part of the batch is
                    // broadcast.
                    JSONObject item = offlineMsgs.getJSONObject(i);
                    String realData = item.optString("data");
                    JSONObject chatObject = new JSONObject();
                    JSONObject dataObject = new JSONObject(realData);
                    chatObject.put("data", dataObject.toString());
                    chatObject.put("from", dataObject.optString("from_id"));
                    chatObject.put("id", item.optString("id"));
                    chatObject.put("sn", sn);
                    chatObject.put("status", status);
                    chatObject.put("time", item.optString("time"));
                    chatObject.put("to", item.optString("to"));
                    chatObject.put("type", type);

                    String newData = chatObject.toString();
                    String newBase64 = new String(Base64Str.encode(newData.getBytes()));

                    PushMsgModel pushMsgModel = new PushMsgModel(chatObject.toString(), newBase64);
                    pushMsgModel.setMsg_sn(sn);
                    pushMsgModel.setMsg_to(item.optString("to"));
                    pushMsgModel.setMsg_id(item.optString("id"));
                    pushMsgModel.setStatus(status);

                    // The five-argument PeerModel carries the envelope's sn, status and type
                    // beside the rebuilt message text and that message's own Base64.
                    PeerModel peerModel = new PeerModel(sn, status, type, chatObject.toString(), newBase64);
                    models.add(peerModel);
                }
            }
            // A missing offline_leftsize also reads as 0. models is local, so when entries remain,
            // the list built by this call is dropped rather than kept for a later call.
            if (offlineLeftSize == 0) {
                broadcastSerializable(models, 12);
                models.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSendPublicChat(View view) {
    }

    /**
     * 解析单个粗发来的消息
     */
    private void parseSingleMessage(String data, String parseBase64) {
        // sn, to, id and status are read from the envelope, not from the body; for onReceiveChat
        // the string status "0" becomes 0 through optInt. The given Base64 is passed on unchanged,
        // so it still encodes the whole envelope.
        try {
            JSONObject object = new JSONObject(data);
            JSONObject dataObject = object.optJSONObject("data");
            // dataObject is null when data is a string rather than a nested object; the string is
            // then used as is.
            PushMsgModel pushMsgModel = new PushMsgModel(dataObject != null ? dataObject.toString() : object.optString("data"), parseBase64);

            pushMsgModel.setMsg_sn(object.optString("sn"));
            pushMsgModel.setMsg_to(object.optString("to"));
            pushMsgModel.setMsg_id(object.optString("id"));
            pushMsgModel.setStatus(object.optInt("status"));

            broadcastMessage(pushMsgModel, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike parseSingleMessage, each entry's data must be a nested JSON object, and to, id and
     * status come from the envelope, so all messages of one payload share them and the same
     * Base64. Example: a payload with two entries and offline_leftsize 3 leaves two models in
     * pendingMessages; a later one with one entry and offline_leftsize 0 broadcasts all three with
     * key 2 and empties the list.
     */
    private void parseMessageBatch(String data, String parseBase64) {
        try {
            JSONObject object = new JSONObject(data);
            int offLineSize = object.optInt("offline_leftsize");
            String sn = object.optString("sn");
            // msgs is read as text and parsed again; a missing or empty msgs skips the loop but
            // still allows the broadcast below.
            String parseData = object.optString("msgs");
            if (!TextUtils.isEmpty(parseData)) {
                JSONArray array = new JSONArray(parseData);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    JSONObject item1 = item.optJSONObject("data");
                    PushMsgModel pushMsgModel = new PushMsgModel(item1.toString(), parseBase64);
                    pushMsgModel.setMsg_sn(sn);
                    pushMsgModel.setMsg_to(object.optString("to"));
                    pushMsgModel.setMsg_id(object.optString("id"));
                    pushMsgModel.setStatus(object.optInt("status"));
                    pendingMessages.add(pushMsgModel);
                }
            }
            if (offLineSize == 0) {
                broadcastSerializable(pendingMessages, 2);
                pendingMessages.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setPackage confines delivery to receivers in this app's own package; socket_key tells
     * receivers how to read socket_data.
     */
    private void broadcastMessage(BaseBizMsgModel model, int type) {
        Intent intent = new Intent();
        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Same broadcast as broadcastMessage but for any Serializable, used here for PeerModel and
     * list payloads.
     */
    private void broadcastSerializable(Serializable seriailizable, int type) {
        Intent intent = new Intent();
        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", seriailizable);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }
}
