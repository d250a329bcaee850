package com.oblatia.eco.tae.entitys;

import android.os.Parcel;

/**
 * The detail page of an item.
 */
public class EcoTaeWebViewDetailVO extends EcoTaeWebViewBaseVO {

    private String itemId;

    public EcoTaeWebViewDetailVO() {
    }

    protected EcoTaeWebViewDetailVO(Parcel in) {
        super(in);
        itemId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(itemId);
    }

    public static final Creator<EcoTaeWebViewDetailVO> CREATOR = new Creator<EcoTaeWebViewDetailVO>() {
        @Override
        public EcoTaeWebViewDetailVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewDetailVO(in);
        }

        @Override
        public EcoTaeWebViewDetailVO[] newArray(int size) {
            return new EcoTaeWebViewDetailVO[size];
        }
    };

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
