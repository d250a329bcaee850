package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 加入或移出黑名单：userId 用户 id，operation 0 加入 1 移出，result 请求结果，fansCount 她的粉丝数，relation 之前的关系
 */
public class CancelOrAddBlackListEvent {
    public int userId;
    public int operation;
    public HttpResult result;
    public int fansCount;
    public int relation;

    public CancelOrAddBlackListEvent(int userId, int operation, HttpResult result, int fansCount, int relation) {
        this.userId = userId;
        this.operation = operation;
        this.result = result;
        this.fansCount = fansCount;
        this.relation = relation;
    }
}
