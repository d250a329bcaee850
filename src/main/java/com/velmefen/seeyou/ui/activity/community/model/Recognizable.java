package com.velmefen.seeyou.ui.activity.community.model;

/**
 * 可识别好一个消息对象接口
 */
public interface Recognizable {

    /**
     * return the topic id
     */
    int getRecognizedId();
}
