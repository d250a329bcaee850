/*
 * Starts the ApmAgent with settings taken from the host framework, then gives it host values: the
 * distribution channel, the user id, the context, and a TCP send path through TcpController.
 */
package com.oblatia.common.apm;

import android.content.Context;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.core.Proguard;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.ChannelUtil;

@Proguard
public class ApmProxyImpl {

    public static void startApm(){
        Context context = QuavolixFramework.getContext();
        // mode is true outside release builds; it turns debug on and TCP off, so only release
        // builds send logs over TCP.
        final boolean mode = !ConfigManager.getInstance(QuavolixFramework.getContext()).isRelease();
        ApmAgent.setAppId(BizHelper.getInstance().getAppId()+"")
                .setDebug(mode)
                .useTcp(!mode)
                .start(context);
    }

    /*
    * 实现用tcp发送日志接口
    * */
    public int sendMessage(String msg){
        return TcpController.getInstance().sendMessage(msg);
    }
    public String getClient(){
        return ChannelUtil.getChannel(QuavolixFramework.getContext());
    }

    public int getUid(){
        // The user id is cast to int before it is returned.
        return (int) BizHelper.getInstance().getUserId();
    }
    public Context getContext(){
        return QuavolixFramework.getContext();
    }
}
