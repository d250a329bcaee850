package com.oblatia.eco.tae.entitys;

import android.os.Parcel;

/**
 * The page of a coupon of an item.
 */
public class EcoTaeWebViewConpouVO extends EcoTaeWebViewBaseVO {

    private boolean taoQuan;
    private String item_id;
    /** The item's number, the same as item_id. */
    public String mNumIID;
    private long coupon_id;
    private String redirect_url;
    private boolean noViceOnly;

    public EcoTaeWebViewConpouVO() {
    }

    protected EcoTaeWebViewConpouVO(Parcel in) {
        super(in);
        taoQuan = in.readInt() != 0;
        item_id = in.readString();
        mNumIID = in.readString();
        coupon_id = in.readLong();
        redirect_url = in.readString();
        noViceOnly = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(taoQuan ? 1 : 0);
        dest.writeString(item_id);
        dest.writeString(mNumIID);
        dest.writeLong(coupon_id);
        dest.writeString(redirect_url);
        dest.writeInt(noViceOnly ? 1 : 0);
    }

    public static final Creator<EcoTaeWebViewConpouVO> CREATOR = new Creator<EcoTaeWebViewConpouVO>() {
        @Override
        public EcoTaeWebViewConpouVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewConpouVO(in);
        }

        @Override
        public EcoTaeWebViewConpouVO[] newArray(int size) {
            return new EcoTaeWebViewConpouVO[size];
        }
    };

    /** The coupon is one of the trade platform itself. */
    public boolean isTaoQuan() {
        return taoQuan;
    }

    public void setTaoQuan(boolean taoQuan) {
        this.taoQuan = taoQuan;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
        this.mNumIID = item_id;
    }

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    /** Where the page goes once the coupon is taken. */
    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public boolean isNoViceOnly() {
        return noViceOnly;
    }
}
