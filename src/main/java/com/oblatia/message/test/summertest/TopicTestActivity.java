/*
 * Test screen that fires hand-built deep links and fake push messages at the app's own handling
 * code. The two jump handlers put a topic id into JSON, Base64-encode it into the params query of
 * an oblatia link, and pass the link to QuavolixDilutions. The two reply handlers assemble a
 * nested push payload: outer type fields, an inner message object, and a publisher object inside
 * that message. They serialize and Base64-encode it into a PushMsgModel and then deliver that one
 * model twice, first as a package-local broadcast through broadcastToSocket and then straight to
 * MessageController's push handler. Every handler prints its exceptions and carries on.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.util.Calendar;

import org.json.JSONObject;

public class TopicTestActivity extends VelmefenActivity {
    /**
     * Counts reply-topic taps for the life of this activity instance; onReplyTopic appends it to
     * the message content so successive test pushes differ.
     */
    private int sendCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_test);
    }

    /**
     * Has the public void (View) shape that a layout onClick binding calls. Any failure in
     * building the JSON or handling the link is only printed, so a bad link shows nothing on
     * screen.
     */
    public void onJumpOne(View view) {
        try {
            JSONObject object = new JSONObject();
            object.put("topicid", 34919162);
            // The JSON text is turned into bytes with the platform default charset and
            // Base64-encoded, so the params value is the encoded form of {"topicid":34919162}.
            String url = "oblatia:///circles/group/topicreply?params=" + new String(Base64Str.encode(object.toString().getBytes()));
            QuavolixDilutions.getInstance().handle(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJumpTwo(View view) {
        try {
            JSONObject object = new JSONObject();
            // The key is spelled topicID here, unlike topicid in onJumpOne, and this link goes to
            // the topic path instead of topicreply.
            object.put("topicID", 34919162);
            String url = "oblatia:///circles/group/topic?params=" + new String(Base64Str.encode(object.toString().getBytes()));
            QuavolixDilutions.getInstance().handle(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a reply-to-topic push with outer type MsgType.b and push_type 48, and sends it down
     * the same two delivery paths as onReplyComment.
     */
    public void onReplyTopic(View view) {
        try {
            // Incremented before any JSON is built, so a tap that later throws still uses up a
            // number; on the third tap the content ends in :3.
            sendCount++;
            JSONObject object = new JSONObject();
            object.put("type", MsgType.b);
            object.put("push_type", 48);
            object.put("sn", "27173208693eb6O");
            object.put("leap_type", 1);

            JSONObject innerObject = new JSONObject();
            innerObject.put("type", 1);
            innerObject.put("topic_id", 34919162);
            innerObject.put("review_id", 960305678);
            innerObject.put("forum_id", 94);
            innerObject.put("title", "武汉测试2");
            innerObject.put("push_title", "用户甲回复了你的话题");
            innerObject.put("content", "实话实说手机:" + sendCount);
            CalendarUtil.formatDateTime(CalendarUtil.format(Calendar.getInstance()));
            innerObject.put("updated_date", "2017-02-27 11:59:08");

            JSONObject userObject = new JSONObject();
            userObject.put("id", 107993166);
            userObject.put("screen_name", "用户甲");
            userObject.put("avatar", "http://img.example/avatar_107993166?imageView/1/w/120/h/120/q/100/");
            innerObject.put("top_review_avatar", "http://img.example/avatar_107993166?imageView/1/w/120/h/120/q/100/");

            innerObject.put("referenced_content", "武汉测试2");
            innerObject.put("uri", "oblatia:///circles/group/topic?params=eyJ0b3BpY0lEIjozNDkxOTE2MiwiZ290b0lEIjo5NjAzMDU2Nzh9");

            innerObject.put("parent_referenced_id", 960305678);
            innerObject.put("is_anonymous", 0); // 0: 非匿名  1: 匿名
            innerObject.put("updates", 1);
            innerObject.put("publisher", userObject);
            object.put("message", innerObject);

            // 正式执行通知
            String objectStr = object.toString();
            // The model gets both the raw JSON text and its Base64 form; getBytes uses the
            // platform default charset, which matters because title and content hold Chinese text.
            String base64Str = new String(Base64Str.encode(objectStr.getBytes()));
            PushMsgModel pushMsgModel = new PushMsgModel(objectStr, base64Str);
            // msg_id is a fixed value; onReplyComment uses a different one, so the two reply
            // pushes carry distinct ids.
            pushMsgModel.msg_id = "123123";
            // The same model object goes first to the package-local broadcast and then directly to
            // the push handler, so broadcast receivers and the handler both see this one message.
            broadcastToSocket(pushMsgModel);
            MessageController.getInstance().getPushMsgHandler().handle(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pipeline as onReplyTopic but with MsgType.c, inner type 2, no sn field and fixed
     * content, so repeated taps send identical payloads.
     */
    public void onReplyComment(View view) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", MsgType.c);
            object.put("push_type", 48);
            object.put("leap_type", 1);

            JSONObject innerObject = new JSONObject();
            innerObject.put("type", 2);
            innerObject.put("topic_id", 34919162);
            innerObject.put("review_id", 960305681);
            innerObject.put("forum_id", 94);
            innerObject.put("title", "武汉测试2");
            innerObject.put("push_title", "用户乙回复了你");
            innerObject.put("content", "回我这条——转载自示例应用回我这条——转载自示例应用");
            CalendarUtil.formatDateTime(CalendarUtil.format(Calendar.getInstance()));
            innerObject.put("updated_date", "2017-02-27 11:59:09");

            JSONObject userObject = new JSONObject();
            userObject.put("id", 182320);
            userObject.put("screen_name", "用户乙");
            userObject.put("avatar", "http://img.example/avatar_182320?imageView/1/w/120/h/120/q/100/");
            // Here top_review_avatar holds three avatar URLs joined by commas, where onReplyTopic
            // sets a single one.
            innerObject.put("top_review_avatar", "http://img.example/avatar_182320?imageView/1/w/120/h/120/q/100/,http://img.example/avatar_105025921?imageView/1/w/120/h/120/q/100/,http://img.example/avatar_107993166?imageView/1/w/120/h/120/q/100/");

            innerObject.put("referenced_content", "回我这条");
            innerObject.put("uri", "oblatia:///circles/group/review?params=eyJ0b3BpY19pZCI6MzQ5MTkxNjIsInJlZmVyZW5jZWRfaWQiOjk2MDMwNTY3OCwiZ290b0lEIjo5NjAzMDU2ODF9");
            innerObject.put("parent_referenced_id", 960305678);
            innerObject.put("is_anonymous", 0); // 0: 非匿名  1: 匿名
            innerObject.put("updates", 1);
            innerObject.put("publisher", userObject);
            object.put("message", innerObject);

            // 正式执行通知
            String objectStr = object.toString();
            String base64Str = new String(Base64Str.encode(objectStr.getBytes()));
            PushMsgModel pushMsgModel = new PushMsgModel(objectStr, base64Str);
            pushMsgModel.msg_id = "1231234";
            broadcastToSocket(pushMsgModel);
            MessageController.getInstance().getPushMsgHandler().handle(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建广播到socket
    private void broadcastToSocket(BaseBizMsgModel pushMsgModel) {
        // Delivers the model as a broadcast with action action_socket_data; setPackage limits
        // delivery to receivers in this app's own package.
        Intent intent = new Intent();
        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        // xiaomi_key carries the leap type when it is positive and falls back to type otherwise;
        // both reply payloads here put leap_type 1 into their JSON.
        if (pushMsgModel.getLeapType() > 0) {
            intent.putExtra("xiaomi_key", pushMsgModel.getLeapType());
        } else {
            intent.putExtra("xiaomi_key", pushMsgModel.getType());
        }
        Bundle bundle = new Bundle();
        // The whole model goes in as a Serializable under socket_data, so BaseBizMsgModel and
        // every field it holds must stay serializable or the broadcast cannot be sent.
        bundle.putSerializable("socket_data", pushMsgModel);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }
}
