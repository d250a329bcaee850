package com.oblatia.eco.tae.entitys;

import android.os.Parcel;

/**
 * The page of the user's orders.
 */
public class EcoTaeWebViewOrderVO extends EcoTaeWebViewBaseVO {

    private int orderStatus;
    private boolean allOrder;

    public EcoTaeWebViewOrderVO() {
    }

    protected EcoTaeWebViewOrderVO(Parcel in) {
        super(in);
        orderStatus = in.readInt();
        allOrder = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(orderStatus);
        dest.writeInt(allOrder ? 1 : 0);
    }

    public static final Creator<EcoTaeWebViewOrderVO> CREATOR = new Creator<EcoTaeWebViewOrderVO>() {
        @Override
        public EcoTaeWebViewOrderVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewOrderVO(in);
        }

        @Override
        public EcoTaeWebViewOrderVO[] newArray(int size) {
            return new EcoTaeWebViewOrderVO[size];
        }
    };

    /** The tab of orders shown (by their status). */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /** All orders are shown, not one status. */
    public boolean isAllOrder() {
        return allOrder;
    }

    public void setAllOrder(boolean allOrder) {
        this.allOrder = allOrder;
    }
}
