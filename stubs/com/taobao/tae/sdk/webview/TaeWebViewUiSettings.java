// Stand-in for the Taobao TAE SDK's TaeWebViewUiSettings: how its trade web page looks.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
    public String title;
}
