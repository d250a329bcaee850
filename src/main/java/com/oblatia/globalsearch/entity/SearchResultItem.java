/*
 * Holds one search result section, made of a search_type, a type string, an untyped items payload
 * and a more flag, and can be sent through a Parcel.
 */
package com.oblatia.globalsearch.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultItem implements Parcelable {

    private int search_type;
    private String type;
    /**
     * items is declared as Object but must be null or a Parcelable, because writeToParcel casts it
     * and any other type throws ClassCastException.
     */
    private Object items;
    private boolean more;

    public SearchResultItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (int, string, parcelable,
     * byte); changing one side without the other shifts every later read.
     */
    protected SearchResultItem(Parcel in) {
        search_type = in.readInt();
        type = in.readString();
        // The class loader of this class is used to resolve the concrete class of items.
        items = in.readParcelable(SearchResultItem.class.getClassLoader());
        more = in.readByte() != 0;
    }

    public static final Creator<SearchResultItem> CREATOR = new Creator<SearchResultItem>() {
        @Override
        public SearchResultItem createFromParcel(Parcel in) {
            return new SearchResultItem(in);
        }

        @Override
        public SearchResultItem[] newArray(int size) {
            return new SearchResultItem[size];
        }
    };

    public int getSearch_type() {
        return search_type;
    }

    public void setSearch_type(int search_type) {
        this.search_type = search_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getItems() {
        return items;
    }

    public void setItems(Object items) {
        this.items = items;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(search_type);
        parcel.writeString(type);
        parcel.writeParcelable((Parcelable) items, i);
        parcel.writeByte((byte) (more ? 1 : 0));
    }
}
