/*
 * Parcelable Promoter subtype that hands JSON construction, Parcel construction and parcel writing
 * to Promoter, so it adds no state of its own. Its nested registry keeps an in-memory list of
 * TLPromoter instances and names promoters_1 as their storage key.
 */
package com.taobao.newxp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class TLPromoter
extends Promoter
implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when it rebuilds a TLPromoter from a
     * Parcel.
     */
    public static final Parcelable.Creator<TLPromoter> CREATOR = new TLPromoterClosure();

    public TLPromoter(JSONObject json) {
        super(json);
    }

    TLPromoter(Parcel parcel) {
        super(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public static class TLPromoterRegistry
    implements Promoter.Registry<TLPromoter> {
        /**
         * getPromoters returns this same list, not a copy, so callers change the registry's
         * contents through it.
         */
        List<TLPromoter> promoters = new ArrayList<>();

        @Override
        public Collection<TLPromoter> getPromoters() {
            return this.promoters;
        }

        @Override
        public Class<TLPromoter> getPromoterClass() {
            return TLPromoter.class;
        }

        @Override
        public String getStorageKey() {
            return "promoters_1";
        }
    }

}
