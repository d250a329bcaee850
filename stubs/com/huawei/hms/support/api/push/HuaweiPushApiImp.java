// Stand-in for Huawei HMS's HuaweiPushApiImp: asks for the push token; with no HMS there is no token
// (it comes back empty).
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPushApiImp {
    public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
        return new PendingResult<TokenResult>(new TokenResult(new TokenResult.TokenResp("")));
    }
}
