/*
 * Sends a one-time greeting as an app-internal broadcast shaped like a socket push message, with a
 * boolean in FileStoreProxy recording whether it went out. sendBirthNotice builds a MsgModel with
 * its MessageDO and Publisher, serializes it through fastjson into an org.json object, wraps that
 * in a PushMsgModel and broadcasts it to the app's own package. The flag is set only after the
 * broadcast, so a JSONException leaves it false and a later call tries again.
 */
package com.oblatia.pregnancy.manager.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.biz.push.socket.model.BasePushModel;
import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.pregnancy.data.MessageDO;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.data.Publisher;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝出生第一时间发通知
 */
public class LuckyBagManager extends PregnancyManager {
    @Inject public LuckyBagManager(){

    }

    public boolean isNoticeSent(){
        // Defaults to false when the key was never written, so the first call to sendBirthNotice
        // sends the notice.
        return FileStoreProxy.getBoolean("isSendedLuckyBagNotice",false);
    }
    public void markNoticeSent(){
        FileStoreProxy.setBoolean("isSendedLuckyBagNotice", true);
    }

    public void sendBirthNotice(Context context,long userId){
        if (!isNoticeSent()){
            MsgModel msgModel = new MsgModel();
            msgModel.type=331;
            msgModel.push_type=9999;
            msgModel.leap_type=1;
            MessageDO messageDO = new MessageDO();
            messageDO.push_title="一个幸福的家";
            messageDO.title="宝宝出生祝福";
            messageDO.content="恭喜您的小宝宝诞生，快快把好孕装进福袋传递给各位孕妈吧！";
            // Stamped with the current time in the default time zone, as year-month-day and
            // 24-hour time.
            messageDO.updated_date= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            messageDO.uri_type=9999;
            messageDO.msg_title="宝宝出生祝福";
            messageDO.url_title="送祝福";
            Publisher publisher = new Publisher();
            // Converts the full long id to its decimal string form.
            publisher.id= String.valueOf(userId);
            publisher.avatar="";
            messageDO.publisher = publisher;
            msgModel.message = messageDO;
            try {
                // Round-trips through fastjson to an org.json object, so the type and leap_type
                // read back below come from the serialized fields of msgModel.
                JSONObject object = new JSONObject(JSON.toJSON(msgModel).toString());
                PushMsgModel cloudPushModel = new PushMsgModel(object.optInt("type"),object.toString());
                cloudPushModel.leap_type = object.optInt("leap_type");
                cloudPushModel.msg_id = "11111";

                broadcastPushModel(context, cloudPushModel);

                markNoticeSent();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void broadcastPushModel(Context context,BasePushModel cloudPushChannelModel){
        Intent intent = new Intent();
        // Restricting the intent to this app's package keeps receivers in other apps from getting
        // the message.
        intent.setPackage(context.getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", cloudPushChannelModel.getLeapType());
        Bundle bundle = new Bundle();
        // The model travels as a Serializable extra under socket_data, with its leap type stored
        // separately under socket_key.
        bundle.putSerializable("socket_data",cloudPushChannelModel);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
