package com.oblatia.globalsearch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 一次搜索的结果：各栏目的结果（docs）和结果页的标签（tabs）
 */
public class SearchResultEntity implements Serializable {
    private List<SearchResultItem> docs;
    private List<Tab> tabs;

    public List<SearchResultItem> getDocs() {
        return docs;
    }

    public void setDocs(List<SearchResultItem> docs) {
        this.docs = docs;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    /**
     * 结果页的一个标签：名称、类型、搜索类型，是否默认选中，以及开始搜索的时间
     */
    public static class Tab implements Serializable, Parcelable {
        private String name;
        private String type;
        private int search_type;
        private boolean is_default;
        private long search_time;

        public Tab() {
        }

        protected Tab(Parcel in) {
            name = in.readString();
            type = in.readString();
            search_type = in.readInt();
            is_default = in.readByte() != 0;
            search_time = in.readLong();
        }

        public static final Creator<Tab> CREATOR = new Creator<Tab>() {
            @Override
            public Tab createFromParcel(Parcel in) {
                return new Tab(in);
            }

            @Override
            public Tab[] newArray(int size) {
                return new Tab[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(name);
            parcel.writeString(type);
            parcel.writeInt(search_type);
            parcel.writeByte((byte) (is_default ? 1 : 0));
            parcel.writeLong(search_time);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSearch_type() {
            return search_type;
        }

        public void setSearch_type(int search_type) {
            this.search_type = search_type;
        }

        public boolean is_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public long getSearch_time() {
            return search_time;
        }

        public void setSearch_time(long search_time) {
            this.search_time = search_time;
        }
    }
}
