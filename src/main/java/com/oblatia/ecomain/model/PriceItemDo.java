package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A part of a price text drawn in its own size: the end position of the part and its font size
 * (dp).
 */
public class PriceItemDo implements Serializable {

    private int position;
    private int fontSize;

    public PriceItemDo() {
    }

    public PriceItemDo(int position, int fontSize) {
        this.position = position;
        this.fontSize = fontSize;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
