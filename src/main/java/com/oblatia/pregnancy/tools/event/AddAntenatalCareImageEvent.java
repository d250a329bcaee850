/*
 * Carries the id of an image to add, as an int set at construction.
 */
package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 添加B超单
 *
 */
public class AddAntenatalCareImageEvent {
    public int imageId;

    public AddAntenatalCareImageEvent(int imageId){
        this.imageId = imageId;
    }
}
