package com.oblatia.eco.tae.entitys;

import android.os.Parcel;

/**
 * A trade web page without more to tell.
 */
public class EcoTaeWebViewVO extends EcoTaeWebViewBaseVO {

    public EcoTaeWebViewVO() {
    }

    protected EcoTaeWebViewVO(Parcel in) {
        super(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    public static final Creator<EcoTaeWebViewVO> CREATOR = new Creator<EcoTaeWebViewVO>() {
        @Override
        public EcoTaeWebViewVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewVO(in);
        }

        @Override
        public EcoTaeWebViewVO[] newArray(int size) {
            return new EcoTaeWebViewVO[size];
        }
    };
}
