package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

/**
 * One picture of the phone's album (or taken with the camera) as the photo picker lists it: its
 * id, its file and thumbnail paths, its album, when it was taken, and whether it is chosen.
 */
public class PhotoModel implements Serializable {
    public long Id;
    public long BucketId;
    public String Url;
    public String UrlThumbnail;
    public String compressPath;
    public boolean IsRecent;
    public boolean isTakePhoto;
    public boolean isGif;
    public boolean isSelected;
    private long time;
    private int status;
    private String chinaTime;
    private int section;
    private int indexPosition;

    public PhotoModel() {
    }

    public PhotoModel(long id, long bucketId, String url, String urlThumbnail) {
        this.Id = id;
        this.BucketId = bucketId;
        this.Url = url;
        this.UrlThumbnail = urlThumbnail;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getUrlThumbnail() {
        return UrlThumbnail;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.UrlThumbnail = urlThumbnail;
    }

    /** When the picture was taken or last changed, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The day it was taken, as the time line groups it (yyyy年MM月dd日, China time). */
    public String getChinaTime() {
        return chinaTime;
    }

    public void setChinaTime(String chinaTime) {
        this.chinaTime = chinaTime;
    }

    /** The group (day) of the time line it is listed under. */
    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setSection(Integer section) {
        this.section = section == null ? 0 : section;
    }

    /** Its place in the list of chosen pictures. */
    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    /** Two models are the same picture when they have the same id and file. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoModel)) {
            return false;
        }
        PhotoModel other = (PhotoModel) o;
        return Id == other.Id && (Url == null ? other.Url == null : Url.equals(other.Url));
    }

    @Override
    public int hashCode() {
        return (int) (Id ^ (Id >>> 32)) * 31 + (Url == null ? 0 : Url.hashCode());
    }
}
