/*
 * Builds the request headers for a login call that is signed over the timestamp and the request
 * path instead of a body. Besides the version, platform and channel headers, it adds encoded
 * client info taken from the LoginManager and a fixed mode of 0.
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

class LoginManagerPathSignHeaderProtocol implements HttpBizProtocol {
  final LoginManager manager;
  final String path;

  LoginManagerPathSignHeaderProtocol(LoginManager manager, String path) {
    this.manager = manager;
    this.path = path;
  }

  @Override
  public Map<String, String> generate() {
    Map<String, String> headers = new HashMap<String, String>();
    Calendar localCalendar = (Calendar)Calendar.getInstance().clone();
    String dateStr = localCalendar.getTime().toGMTString();
    // The same dateStr goes into the signed text and into the timestamp part of Content-Signature,
    // so both carry one value.
    String encStr = StringToolUtils.buildString(new Object[] { dateStr, path });

    String signature = Hmac.sign(encStr, "YOUR_HMAC_SECRET");
    headers.put("Content-Signature", StringToolUtils.buildString(new Object[] { "signature=", StringToolUtils.buildString(signature), ";signer=2;timestamp=", dateStr }));
    headers.put("Accept", "Accept: */*");
    headers.put("Accept-Encoding", "gzip, deflate");
    String versionName = PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName;
    headers.put("version", versionName);
    headers.put("v", versionName);
    headers.put("platform", "android");
    headers.put("bundleid", ChannelUtil.getChannel(PregnancyApp.getContext()));
    // Calls back into the LoginManager each time headers are built, so the client info reflects
    // its state at that moment.
    headers.put("statinfo", manager.encodeClientInfo());
    headers.put("mode", "0");
    headers.put("client", "1");
    return headers;
  }
}
