package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A promotion tag of a search result: a picture, or a text of a type.
 */
public class CouponTagModel implements Serializable {

    public int type;
    public String text;
    public String picture;
}
