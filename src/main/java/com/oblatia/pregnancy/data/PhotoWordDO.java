package com.oblatia.pregnancy.data;

/**
 * 照片配文
 */
public class PhotoWordDO {
    private String word;
    private boolean hasPhoto;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }
}
