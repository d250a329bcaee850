package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动图广告（卯酉灯）的播放配置
 */
public class DSDAnimatorConfig implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * 未配置帧率时使用的帧率
     */
    private static final int DEFAULT_FPS = 25;

    /**
     * 两次展示的间隔
     */
    public int animate_interval;
    /**
     * 点击关闭后的展示次数上限
     */
    public int animate_show_limit;
    /**
     * 帧率
     */
    public int fps;
    /**
     * 大图标阶段是否拦截页面的触摸事件：1 拦截
     */
    public int block_event;
    /**
     * 图片中表示关闭区域的像素 alpha 值
     */
    public List<Integer> close_area_alpha;
    /**
     * 动图 zip 解压后的本地目录
     */
    public String animateZipPath;

    public boolean isBlockEvent() {
        return block_event == 1;
    }

    public int getFPS() {
        return fps > 0 ? fps : DEFAULT_FPS;
    }

    public List<Integer> getCloseAreaAlpha() {
        return close_area_alpha == null ? new ArrayList<Integer>() : close_area_alpha;
    }

    public void setAnimateZipPath(String animateZipPath) {
        this.animateZipPath = animateZipPath;
    }
}
