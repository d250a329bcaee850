// Stand-in for Alibaba's TAE SDK entry (AlibabaSDK): keeps the properties it is given; the SDK itself
// cannot start here, so init fails, and its services sign nobody in and open no trade page.
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.TradeService;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {
    private static final String VERSION = "stand-in";
    private static final Map<String, String> GLOBAL_PROPERTIES = new HashMap<String, String>();
    private static final Map<String, String> PROPERTIES = new HashMap<String, String>();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        SERVICES.put(LoginService.class, new LoginService());
        SERVICES.put(TradeService.class, new TradeService());
        SERVICES.put(ItemService.class, new ItemService());
        SERVICES.put(OrderService.class, new OrderService());
        SERVICES.put(CartService.class, new CartService());
    }

    public static void asyncInit(Context context, InitResultCallback callback) {
        if (callback != null) {
            callback.onFailure(ResultCode.SDK_NOT_AVAILABLE.code, ResultCode.SDK_NOT_AVAILABLE.message);
        }
    }

    public static Object getVersion() {
        return VERSION;
    }

    public static synchronized void setProperty(String group, String key, String value) {
        PROPERTIES.put(group + "." + key, value);
    }

    public static synchronized void setGlobalProperty(String key, String value) {
        GLOBAL_PROPERTIES.put(key, value);
    }

    public static synchronized String getGlobalProperty(String key) {
        return GLOBAL_PROPERTIES.get(key);
    }

    /** The service of that type, or null when the SDK has none. */
    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
