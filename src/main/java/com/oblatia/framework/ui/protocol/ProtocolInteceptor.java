package com.oblatia.framework.ui.protocol;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.webview.WebViewDO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hooks that modules put before the web protocols: before a page's share (which may replace the
 * share's data) and before a page sets the title bar's right button.
 */
public class ProtocolInteceptor {

    /** Sees a share before it is made; a non-null result replaces it. */
    public interface ProtocolShareInteceptor {
        WebViewDO beforeShare(WebViewDO webViewDO);
    }

    /** Sees the right button of the title bar before the page sets it. */
    public interface ProtocolRightBtnInterceptor {
        void before(TextView tvRight, ImageView ivRight, String imageUrl, String title, String selectedTitle,
                    String jsFunction);

        /** Sees the right button after the page set it. */
        void aftrer(TextView tvRight, ImageView ivRight);
    }

    private static final List<ProtocolShareInteceptor> SHARE = new CopyOnWriteArrayList<>();
    private static final List<ProtocolRightBtnInterceptor> RIGHT_BTN = new CopyOnWriteArrayList<>();

    public static void addShareInterceptor(ProtocolShareInteceptor interceptor) {
        SHARE.add(interceptor);
    }

    public static void removeShareInterceptor(ProtocolShareInteceptor interceptor) {
        SHARE.remove(interceptor);
    }

    public static List<ProtocolShareInteceptor> getShareInterceptorList() {
        return SHARE;
    }

    public static void addRightBtnInterceptor(ProtocolRightBtnInterceptor interceptor) {
        RIGHT_BTN.add(interceptor);
    }

    public static void removeRightBtnInterceptor(ProtocolRightBtnInterceptor interceptor) {
        RIGHT_BTN.remove(interceptor);
    }

    public static List<ProtocolRightBtnInterceptor> getRightBtnInterceptors() {
        return RIGHT_BTN;
    }
}
