// Stand-in for Alibaba auth's LoginWebViewActivity: the Taobao sign-in page (not started here).
package com.ali.auth.third.ui;

import android.app.Activity;

public class LoginWebViewActivity extends Activity {
}
