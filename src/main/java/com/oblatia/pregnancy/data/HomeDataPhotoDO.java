package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataPhotoDO {
    private List<Object> photo;
    private String word;
    private boolean _photo;
    private boolean isSingle;

    public List<Object> getPhoto() {
        return photo;
    }

    public String getWord() {
        return word;
    }

    public boolean is_photo() {
        return _photo;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
