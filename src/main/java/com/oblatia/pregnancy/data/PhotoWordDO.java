package com.oblatia.pregnancy.data;

public class PhotoWordDO {
    private String word;
    private boolean hasPhoto;

    public String getWord() {
        return word;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }
}
