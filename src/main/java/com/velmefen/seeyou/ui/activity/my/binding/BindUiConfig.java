/*
 * Holds the options for a binding screen in one serializable object. They are the entry point that
 * opened the screen, a type and a login type, a ticket string, and flags for a phone change and a
 * two-step validation flow.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.support.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BindUiConfig implements Serializable {
    public static final int FROM_USER_SAFE = 0; /* 安全过来的 */

    public static final int FROM_TATA = 1; /* 交朋友过来的 */

    public static final int FROM_NEWS = 2; /* 新鲜事过来的 */

    public static final int FROM_LOGIN_THIRD = 3; /* 第三方登录过来的 */

    public static final int FROM_CHANGE_PHONENO = 4; /* 更换手机号过来的 */

    public static final int FROM_DOUBTFUL = 5; /* 可疑账号过来的 */

    public static final int FROM_PROTOCOL = 6; /* 协议过来的 */

    public static final int FROM_LIVE_PROTOCOL = 7; /* 直播协议过来的 */

    /**
     * Source retention means only lint checks the values assigned to from; nothing remains at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {FROM_USER_SAFE, FROM_TATA, FROM_NEWS, FROM_LOGIN_THIRD, FROM_CHANGE_PHONENO,
            FROM_DOUBTFUL, FROM_PROTOCOL, FROM_LIVE_PROTOCOL})
    /*当前值*/
    public @interface FROM {
    }

    public static final int TYPE_OTHER = 0; /* 其他类型*/

    public static final int TYPE_SUBSCRICE = 1; /* 订阅类型*/

    public static final int TYPE_OTHER_LOGIN = 1; /* 其他登录*/

    /**
     * Derived as TYPE_OTHER_LOGIN + 1, so email login is 2.
     */
    public static final int TYPE_EMAIL_LOGIN = TYPE_OTHER_LOGIN + 1; /* 邮箱登录*/

    @FROM
    public int from = FROM_USER_SAFE;
    public int type;

    public int loginType;
    /**
     * Starts as an empty string rather than null.
     */
    public String ticket = "";

    public boolean isChangePhone = false;

    //是否是双重验证流程
    public boolean isDoubleValidate;
}
