package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 登录时对消息模块的调用
 */
@ProtocolShadow("MessageFunctionImp")
public interface ILoginMessageFunction {
    /** 解除推送别名 */
    void unsetAlias(Context context, String alias, String type);
}
