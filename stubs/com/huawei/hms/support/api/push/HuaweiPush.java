// Stand-in for Huawei HMS's HuaweiPush: names the push API.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

public class HuaweiPush {
    public static final Api<Object> PUSH_API = new Api<Object>("HuaweiPush.API");
}
