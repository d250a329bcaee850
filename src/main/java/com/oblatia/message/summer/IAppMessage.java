package com.oblatia.message.summer;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 消息模块向宿主应用要的：福利页底部按钮的配置、从通知重新启动应用的开屏页、
 * 当前用户的头像、新版本的检查和提示
 */
@ProtocolShadow("IAppMessage")
public interface IAppMessage {

    /**
     * 福利按钮的配置 json，还没有时为空串
     */
    String getFuliButton();

    /**
     * 应用没有首页时，点击通知先从开屏页启动
     */
    Intent getWelcomeActivityIntent();

    /**
     * 当前用户的头像地址
     */
    String getUserAvatarUrl();

    /**
     * 是否有新版本可以更新
     */
    boolean hasNewVersion();

    /**
     * 提示新版本的更新
     */
    void showVersionUpdate(Activity activity);
}
