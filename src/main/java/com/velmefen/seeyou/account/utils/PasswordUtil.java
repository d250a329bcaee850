package com.velmefen.seeyou.account.utils;

import android.content.Context;

import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 密码的检查，以及服务器返回的打码/加密字段的识别
 */
public class PasswordUtil {

    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 16;

    /**
     * 密码 6-16 位，只含字母、数字和常用符号；不合适时（showToast 时）提示
     */
    public static boolean checkPassword(Context context, String password, boolean showToast) {
        String message = null;
        if (StringUtils.isEmpty(password)) {
            message = "请输入密码";
        } else if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            message = "密码需要6-16位哦~";
        } else if (!password.matches("[\\x21-\\x7e]+")) {
            message = "密码只能包含字母、数字和符号哦~";
        }
        if (message != null && showToast && context != null) {
            ToastUtils.showToast(context, message);
        }
        return message == null;
    }

    /**
     * 服务器返回的打过码的值（含 *，如 "138****1234"）
     */
    public static boolean isMasked(String value) {
        return value != null && value.contains("*");
    }

    /**
     * 打过码或加密过的值（base64 密文，以 = 补齐）
     */
    public static boolean isEncrypted(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        return isMasked(value) || (value.length() >= 16 && value.endsWith("=") && value.matches("[A-Za-z0-9+/=]+"));
    }
}
