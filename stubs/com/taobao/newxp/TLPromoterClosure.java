// Stand-in for TLPromoterClosure of the Taobao (newxp) ad SDK: the Parcelable.Creator of TLPromoter.
package com.taobao.newxp;

import android.os.Parcel;
import android.os.Parcelable;

public class TLPromoterClosure implements Parcelable.Creator<TLPromoter> {

    @Override
    public TLPromoter createFromParcel(Parcel source) {
        return new TLPromoter(source);
    }

    @Override
    public TLPromoter[] newArray(int size) {
        return new TLPromoter[size];
    }
}
