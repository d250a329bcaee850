// Stand-in for Alibaba Baichuan's AlibcLoginCallback: the result of a Taobao sign-in or sign-out.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int result, String openId, String openSid);

    void onFailure(int code, String msg);
}
