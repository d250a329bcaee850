package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A part of a price text drawn in its own size: the font size (dp) of the part and the position
 * where the part ends (the part starts where the one before it ended).
 */
public class PriceItemDo implements Serializable {

    private float fontSize;
    private int position;

    public PriceItemDo() {
    }

    public PriceItemDo(float fontSize, int position) {
        this.fontSize = fontSize;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
}
