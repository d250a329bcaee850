package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 加入或移出黑名单：a 用户 id，b 0 加入 1 移出，c 请求结果，d 她的粉丝数，e 之前的关系
 */
public class CancelOrAddBlackListEvent {
    public int a;
    public int b;
    public HttpResult c;
    public int d;
    public int e;

    public CancelOrAddBlackListEvent(int a, int b, HttpResult c, int d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
