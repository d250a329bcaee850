package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动图广告（卯酉灯）的素材与各阶段：大图标、小图标的帧范围，各自的跳转与监测链接，以及循环开始的帧
 */
public class DSDAnimates implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * 动图帧的 zip 包地址
     */
    public String animate_zip_url;
    /**
     * 循环部分开始的帧
     */
    public int loop_start_frame = -1;
    public Stage big_icon;
    public Stage small_icon;

    /**
     * 一个阶段：帧范围 [start_frame, end_frame]，跳转地址与曝光、点击监测
     */
    public static class Stage implements Serializable {
        static final long serialVersionUID = 1L;

        public int start_frame;
        public int end_frame;
        public String scheme_uri;
        public List<String> show_ping;
        public List<String> click_ping;

        boolean contains(int frame) {
            return frame >= start_frame && frame <= end_frame;
        }
    }

    public int getLoopStartFrame() {
        return loop_start_frame;
    }

    public AnimState getAnimState(int frame) {
        if (big_icon != null && big_icon.contains(frame)) {
            return AnimState.BIG_ICON;
        }
        if (small_icon != null && small_icon.contains(frame)) {
            return AnimState.SMALL_ICON;
        }
        if (loop_start_frame >= 0 && frame >= loop_start_frame) {
            return AnimState.LOOP;
        }
        return AnimState.UNKNOWN;
    }

    private Stage getStage(AnimState state) {
        if (state == AnimState.BIG_ICON) {
            return big_icon;
        } else if (state == AnimState.SMALL_ICON) {
            return small_icon;
        }
        return null;
    }

    public String getJumpUri(AnimState state) {
        Stage stage = getStage(state);
        return stage == null || stage.scheme_uri == null ? "" : stage.scheme_uri;
    }

    public List<String> getShowPings(AnimState state) {
        Stage stage = getStage(state);
        return stage == null || stage.show_ping == null ? new ArrayList<String>() : stage.show_ping;
    }

    public List<String> getClickPings(AnimState state) {
        Stage stage = getStage(state);
        return stage == null || stage.click_ping == null ? new ArrayList<String>() : stage.click_ping;
    }
}
