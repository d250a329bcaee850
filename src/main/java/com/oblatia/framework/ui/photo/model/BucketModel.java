package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

/**
 * One album of the phone (a folder of pictures): its id, name, the path of its cover picture and
 * how many pictures it holds.
 */
public class BucketModel implements Serializable {
    public long Id;
    public String Name;
    public String Cover;
    public int PhotoCount;

    public BucketModel() {
    }

    public BucketModel(long id, String name, String cover) {
        this.Id = id;
        this.Name = name;
        this.Cover = cover;
    }
}
