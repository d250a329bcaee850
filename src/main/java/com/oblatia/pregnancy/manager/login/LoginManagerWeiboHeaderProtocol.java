/*
 * Supplies OAuth2 request headers: an Authorization value built from the given access token, and a
 * User-Agent made from the system http.agent property with a fixed SDK tag appended.
 */
package com.oblatia.pregnancy.manager.login;

import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.HashMap;
import java.util.Map;

class LoginManagerWeiboHeaderProtocol implements HttpBizProtocol {
  final LoginManager manager;
  final String accessToken;

  LoginManagerWeiboHeaderProtocol(LoginManager manager, String accessToken) {
    this.manager = manager;
    this.accessToken = accessToken;
  }

  @Override
  public Map<String, String> generate() {
    Map localMap = new HashMap();
    localMap.put("Authorization", StringToolUtils.buildString(new Object[] { "OAuth2 ", accessToken }));
    // Properties.getProperty returns null when http.agent is not set.
    localMap.put("User-Agent", StringToolUtils.buildString(new Object[] { System.getProperties().getProperty("http.agent"), " WeiboAndroidSDK" }));
    return localMap;
  }
}
