package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A picture of a recommended goods' detail.
 */
public class RecommendDetailImageModel implements Serializable {

    public String picture_url;

    public RecommendDetailImageModel() {
    }

    public RecommendDetailImageModel(String pictureUrl) {
        this.picture_url = pictureUrl;
    }
}
