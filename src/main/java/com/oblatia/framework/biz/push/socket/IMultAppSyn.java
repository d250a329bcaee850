/*
 * Base for multi-client sync handlers: sync stores a body through MultAppSyn under the subclass's
 * getSyncType, and matching incoming entries return through handleSync.
 */
package com.oblatia.framework.biz.push.socket;

import android.content.Context;

import java.util.Map;

public abstract class IMultAppSyn {


    /**
     * 消息同步
     * @param msgType
     * @param body k v
     */
    public void sync(String msgType, Map<String,String> body){
        MultAppSyn.getInstance().store(getSyncType(), msgType, body);
    }
    public abstract void handleSync(Context context, String msgType, Map<String, String> msgList);
    public abstract int getSyncType();
}
