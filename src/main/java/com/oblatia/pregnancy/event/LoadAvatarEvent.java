package com.oblatia.pregnancy.event;

/**
 * 加载用户头像；avatarPath为空时加载网络头像
 */
public class LoadAvatarEvent {
    public String avatarPath;

    public LoadAvatarEvent(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
