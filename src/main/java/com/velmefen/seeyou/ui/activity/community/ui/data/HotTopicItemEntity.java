/*
 * Holds a hot-topic title and its list of keyword items, and carries both across Android component
 * boundaries as Parcelable objects. The outer writeToParcel writes the title and then the item
 * list, letting each Item write its own fields. The Parcel constructors read everything back in
 * the same order, and each static CREATOR is what Android calls to rebuild an instance or an array
 * of them.
 */
package com.velmefen.seeyou.ui.activity.community.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 热点话题实体类
 */
public class HotTopicItemEntity implements Parcelable {
    private String title;   //热点词标题
    private ArrayList<Item> words;

    public ArrayList<Item> getWords() {
        return words;
    }

    public void setWords(ArrayList<Item> words) {
        this.words = words;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HotTopicItemEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // A null list is written as a marker and comes back as null from createTypedArrayList, not
        // as an empty list.
        dest.writeTypedList(this.words);
    }

    protected HotTopicItemEntity(Parcel in) {
        this.title = in.readString();
        // Item.CREATOR must be passed so each element is rebuilt through Item's Parcel
        // constructor.
        this.words = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Creator<HotTopicItemEntity> CREATOR = new Creator<HotTopicItemEntity>() {
        @Override
        public HotTopicItemEntity createFromParcel(Parcel source) {
            return new HotTopicItemEntity(source);
        }

        @Override
        public HotTopicItemEntity[] newArray(int size) {
            return new HotTopicItemEntity[size];
        }
    };

    /**
     * One keyword entry; icon_type has no accessor here and is only carried through the parcel.
     */
    public static class Item implements Parcelable {
        public String icon;
        private String keyword;  //热点词key
        private int icon_type;  //热点词类型
        public int position;
        public String redirectUri; // 跳转地址
        public int topicId;
        public int cardId;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Returning 0 declares that no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All fields are parcelled; the order must match the Parcel constructor.
            dest.writeString(this.keyword);
            dest.writeInt(this.icon_type);
            dest.writeString(this.icon);
            dest.writeInt(this.position);
            dest.writeString(this.redirectUri);
            dest.writeInt(this.topicId);
            dest.writeInt(this.cardId);
        }

        public Item() {
        }

        /**
         * Reads three strings and four ints interleaved exactly as writeToParcel writes them;
         * reading one out of order would shift every later field.
         */
        protected Item(Parcel in) {
            this.keyword = in.readString();
            this.icon_type = in.readInt();
            this.icon = in.readString();
            this.position = in.readInt();
            this.redirectUri = in.readString();
            this.topicId = in.readInt();
            this.cardId = in.readInt();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

}
