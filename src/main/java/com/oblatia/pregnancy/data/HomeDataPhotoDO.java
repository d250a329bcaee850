package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataPhotoDO extends HomeData {
    private List<Object> photo;
    private String word;
    private boolean _photo;

    public List<Object> getPhoto() {
        return photo;
    }

    public String getWord() {
        return word;
    }

    public boolean is_photo() {
        return _photo;
    }
}
