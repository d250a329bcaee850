/*
 * Builds the request headers for a login call whose JSON body is signed with HMAC. generate takes
 * a fresh timestamp on every call and signs it together with the body text. The remaining headers
 * carry the app version, the platform and the distribution channel.
 */
package com.oblatia.pregnancy.manager.login;

import com.oblatia.app.common.httpold.sig.Hmac;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginManagerBodySignHeaderProtocol implements HttpBizProtocol {
  final LoginManager manager;
  final JSONObject body;

  LoginManagerBodySignHeaderProtocol(LoginManager manager, JSONObject body) {
    this.manager = manager;
    this.body = body;
  }

  @Override
  public Map<String, String> generate() {
    Map<String, String> headers = new HashMap<String, String>();
    Calendar localCalendar = (Calendar)Calendar.getInstance().clone();
    // The date string is computed once and used both in the signed text and in the timestamp
    // field, so the receiver can rebuild the same input.
    String dateStr = localCalendar.getTime().toGMTString();
    // The signature covers body.toString() as it is when generate runs, so changing the body
    // afterwards leaves the signature stale.
    String encStr = StringToolUtils.buildString(new Object[] { dateStr, body.toString() });
    String signature =  Hmac.sign(encStr, "YOUR_HMAC_SECRET");
    headers.put("Content-Signature", StringToolUtils.buildString(new Object[] { "signature=", StringToolUtils.buildString(signature), ";signer=2;timestamp=", dateStr }));
    headers.put("Accept", "Accept: */*");
    headers.put("Accept-Encoding", "gzip, deflate");
    String versionName = PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName;
    headers.put("version", versionName);
    headers.put("v", versionName);
    headers.put("platform", "android");
    headers.put("bundleid", ChannelUtil.getChannel(PregnancyApp.getContext()));
    headers.put("client", "1");
    return headers;
  }
}
