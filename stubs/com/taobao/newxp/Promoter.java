// Stand-in for Promoter of the Taobao (newxp) ad SDK: one promoted item; read from JSON, parcelable.
package com.taobao.newxp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;

import org.json.JSONObject;

public class Promoter implements Parcelable {

    public String promoter;
    public String title;
    public String description;
    public String img;
    public String icon;
    public String price;
    public String promoterPrice;
    public String ad_words;
    public String prom_act_pams;
    public String url;
    public int sell = -1;

    public Promoter(JSONObject json) {
        if (json == null) {
            return;
        }
        promoter = json.optString("promoter");
        title = json.optString("title");
        description = json.optString("description");
        img = json.optString("img");
        icon = json.optString("icon");
        price = json.optString("price");
        promoterPrice = json.optString("promoter_price");
        ad_words = json.optString("ad_words");
        prom_act_pams = json.optString("prom_act_pams");
        url = json.optString("url");
        sell = json.optInt("sell", -1);
    }

    protected Promoter(Parcel parcel) {
        promoter = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        img = parcel.readString();
        icon = parcel.readString();
        price = parcel.readString();
        promoterPrice = parcel.readString();
        ad_words = parcel.readString();
        prom_act_pams = parcel.readString();
        url = parcel.readString();
        sell = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(promoter);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(img);
        parcel.writeString(icon);
        parcel.writeString(price);
        parcel.writeString(promoterPrice);
        parcel.writeString(ad_words);
        parcel.writeString(prom_act_pams);
        parcel.writeString(url);
        parcel.writeInt(sell);
    }

    /** Where a kind of promoter is kept: its list, its class and its storage key. */
    public interface Registry<T extends Promoter> {
        Collection<T> getPromoters();

        Class<T> getPromoterClass();

        String getStorageKey();
    }
}
