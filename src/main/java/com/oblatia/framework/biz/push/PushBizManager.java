/*
 * Serves as the single push entry point: a singleton builds one or both channel adapters from a
 * client type, registers each with the same config, and then passes alias and unregister calls on
 * to every adapter it holds. init must run first, since before it setAlias and unregister loop
 * over an empty list and do nothing. Each init clears the list, so adapters from an earlier call
 * are dropped without being unregistered.
 */
package com.oblatia.framework.biz.push;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.framework.biz.push.mipush.MiPushAdapter;
import com.oblatia.framework.biz.push.socket.DefaultSocketAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送管理器，推送入口
 */

public class PushBizManager {

    private Context context;

    /**
     * Holds the adapters from the last init; setAlias and unregister walk it in insertion order.
     */
    private List<PushAdapter> adapters = new ArrayList<PushAdapter>();

    /**
     * The instance is created the first time getInstance touches Holder, and class initialization
     * makes that happen once.
     */
    static class Holder {
        static PushBizManager instance = new PushBizManager();
    }

    public static PushBizManager getInstance() {
        return Holder.instance;
    }

    /**
     * 注册推送
     * 
     * @param clientType
     *            见PushClientType。
     */
    public void init(Context context, int clientType,Bundle config) {
        this.context = context;
        adapters.clear();
        // An unknown client type leaves the list empty, so later calls do nothing. For both, each
        // adapter is registered before either is added, socket first.
        switch (clientType) {
            case PushClientType.socket:
                DefaultSocketAdapter defaultSocketAdapter = new DefaultSocketAdapter(config);
                defaultSocketAdapter.register(context,config);
                adapters.add(defaultSocketAdapter);
                break;
            case PushClientType.miPush:
                MiPushAdapter  miPushAdapter = new MiPushAdapter(config);
                miPushAdapter.register(context,config);
                adapters.add(miPushAdapter);
                break;
            case PushClientType.both:
                DefaultSocketAdapter defaultSocket = new DefaultSocketAdapter(config);
                defaultSocket.register(context,config);

                MiPushAdapter miPush = new MiPushAdapter(config);
                miPush.register(context,config);

                adapters.add(defaultSocket);
                adapters.add(miPush);
                break;
            default:
                break;
        }
    }

    /**
     * 为每个推送方式设置别名为 userid
     */
    public void setAlias(long userId) {
        for (PushAdapter adapter : adapters) {
            adapter.setAlias(userId);
        }
    }

    /**
     * 注销推送
     */
    public void unregister() {
        for (PushAdapter adapter : adapters) {
            adapter.unregister();
        }
    }

}
