/*
 * Builds the request headers for a login call with an HMAC-signed JSON body, and can add a virtual
 * authorization token. The timestamp and signature are made from the current time and the body
 * text. Only the useVirtualAuth flag decides whether virtualToken is sent, so the token is ignored
 * when the flag is false.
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

class LoginManagerVirtualAuthHeaderProtocol implements HttpBizProtocol {
  final LoginManager manager;
  final JSONObject body;
  final boolean useVirtualAuth;
  final String virtualToken;

  LoginManagerVirtualAuthHeaderProtocol(LoginManager manager, JSONObject body, boolean useVirtualAuth, String virtualToken) {
    this.manager = manager;
    this.body = body;
    this.useVirtualAuth = useVirtualAuth;
    this.virtualToken = virtualToken;
  }

  @Override
  public Map<String, String> generate() {
    Map<String, String> headers = new HashMap<String, String>();
    Calendar localCalendar = (Calendar)Calendar.getInstance().clone();
    // The date is read once so that the signed text and the timestamp in Content-Signature agree.
    String dateStr = localCalendar.getTime().toGMTString();
    String encStr = StringToolUtils.buildString(new Object[] { dateStr, body.toString() });
    String signature = Hmac.sign(encStr, "YOUR_HMAC_SECRET");
    headers.put("Content-Signature", StringToolUtils.buildString(new Object[] { "signature=", StringToolUtils.buildString(signature), ";signer=2;timestamp=", dateStr }));
    headers.put("Accept", "Accept: */*");
    headers.put("Accept-Encoding", "gzip, deflate");
    String versionName = PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName;
    headers.put("version", versionName);
    headers.put("v", versionName);
    headers.put("platform", "android");
    headers.put("bundleid", ChannelUtil.getChannel(PregnancyApp.getContext()));
    headers.put("client", "1");
    // No check is made on virtualToken here, so an empty token still produces the header when the
    // flag is set.
    if (useVirtualAuth)
      headers.put("Authorization-Virtual", StringToolUtils.buildString(new Object[] { "VDS ", virtualToken }));
    return headers;
  }
}
