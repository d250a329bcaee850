// Stand-in for the Youzan shop SDK's YouzanBrowser: a platform web view that shows shop pages. The
// page events are kept (subscribe), but the shop's JavaScript bridge that raises them is not here;
// the shop's sign-in token is set as a cookie of the page's site.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Event> events = new ArrayList<Event>();

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Subscribes to a page event of the shop. */
    public void subscribe(Event event) {
        if (event != null) {
            events.add(event);
        }
    }

    /** Sets the shop sign-in as a cookie of the current page's site. */
    public void sync(YouzanToken token) {
        if (token == null || token.getCookieKey() == null) {
            return;
        }
        String url = getUrl();
        if (url == null) {
            return;
        }
        CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
    }

    /** Goes back a page when there is one; false when there is none. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Hands a picked file to the page: file requests come through the shop's JavaScript bridge, which is not here, so none is pending. */
    public void receiveFile(int requestCode, Intent data) {
    }
}
