package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;

/**
 * 联合登录：在同一设备上的兄弟应用间共用上次登录的帐号
 */
public interface IUnionLogin {

    /** 记下当前登录的帐号，供兄弟应用读取 */
    void save(Context context);

    /** 有可用的帐号时打开联合登录页 */
    void showUnionLoginActivity();

    /** 可用的帐号：本应用的优先，其次兄弟应用的；没有时为 null */
    UnionLoginBean getLastLoginBean();

    boolean deleteAllLoginFiles();

    boolean deleteLocalLoginFile();
}
