/*
 * Receives a topic-deletion result reported from a web view and, when the reported code is 200,
 * broadcasts a DeleteTopicsEvent carrying the topic id as a string.
 */
package com.velmefen.seeyou.ui.activity.community.protocol;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

public class TopicDelProtocolWebViewImp extends ProtocolWebBaseImp {
    private Context mContext;

    public TopicDelProtocolWebViewImp(){
        mContext= QuavolixFramework.getContext();
    }

    public void handleWebSpecial(int topic_id, int code, int state, String message) {
        LogUtils.log("====topic_id="+topic_id+"code="+code);
        // Only code 200 leads to the event; any other code leaves nothing but the log line above,
        // and state and message play no part in the decision.
        if(code==200){
            EventBus.getDefault().post(new DeleteTopicsEvent(String.valueOf(topic_id)));//删除主题
        }
    }
}
