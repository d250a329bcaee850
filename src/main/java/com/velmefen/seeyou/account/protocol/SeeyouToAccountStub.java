package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 帐号模块对应用的调用
 */
@ProtocolShadow("SeeyouToAccount")
public interface SeeyouToAccountStub {
    /** 请求失败时是否由应用自己提示 */
    boolean isShowToast(HttpResult result);

    /** 解密服务器加密的数据 */
    String decrypt(String encryptString);

    /** 打开帮助与反馈页 */
    void toFeedBackWebViewActivity(Context context);
}
