// Stand-in for Alibaba's TAE SDK LoginWebViewActivity: the Taobao sign-in page (not started here).
package com.alibaba.sdk.android.login.ui;

import android.app.Activity;

public class LoginWebViewActivity extends Activity {
}
