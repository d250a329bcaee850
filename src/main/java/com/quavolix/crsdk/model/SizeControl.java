package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * 图片的最大宽高
 */
public class SizeControl implements Serializable {
    static final long serialVersionUID = 1L;

    public int w;
    public int h;
}
