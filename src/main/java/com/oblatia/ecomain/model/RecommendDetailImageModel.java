package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A picture of a recommended goods' detail.
 */
public class RecommendDetailImageModel implements Serializable {

    public String picture_url;
}
