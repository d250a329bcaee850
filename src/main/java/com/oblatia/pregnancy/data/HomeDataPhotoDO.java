package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页宝宝照片
 */
public class HomeDataPhotoDO extends HomeData {
    private List<Photo> photo;
    private String word;
    private boolean _photo;

    public List<Photo> getPhoto() {
        return photo;
    }

    public void setPhoto(List<Photo> photo) {
        this.photo = photo;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public boolean is_photo() {
        return _photo;
    }

    public void set_photo(boolean _photo) {
        this._photo = _photo;
    }

    public HomeDataPhotoDO() {
        type = 4;
    }
}
