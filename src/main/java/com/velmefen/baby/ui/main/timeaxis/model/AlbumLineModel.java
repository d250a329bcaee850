/*
 * Data object extending BabyBaseDO for one album line entry: the is_title_type flag, a title, a
 * position and ids, picture and local paths, capture and creation times, source size and
 * orientation, and has_printed. Each value goes through a plain getter and setter, with two
 * exceptions. The title is filtered on read, and draft_id is also a public field.
 */
package com.velmefen.baby.ui.main.timeaxis.model;

import android.text.TextUtils;

import com.velmefen.baby.common.data.BabyBaseDO;
import com.velmefen.baby.ui.utils.EmojiFilter;

public class AlbumLineModel extends BabyBaseDO {

    private boolean is_title_type;
    private String title;
    private int position;
    private int id;
    private long event_id;
    private String picture_url;
    private String taken_date;
    private long taken_at;
    /**
     * src_width and src_height are stored as given; nothing here checks them against orientation.
     */
    private int src_width;
    private int src_height;
    private int orientation;
    private String born_time;
    private long create_at;
    private int has_printed;
    private String local_url;
    private String local_thumb_url;

    public boolean isIs_title_type() {
        return is_title_type;
    }

    public void setIs_title_type(boolean is_title_type) {
        this.is_title_type = is_title_type;
    }

    /**
     * Null and empty titles both come back as "", so callers never receive null. Any other title
     * is passed through EmojiFilter.removeEmoji on every read, while the stored value keeps its
     * original text. For example, after setTitle(null) the getter returns "".
     */
    public String getTitle() {
        return TextUtils.isEmpty(title)?"":EmojiFilter.removeEmoji(title);
    }

    public void setTitle(String title) {
        // Stores the raw title; no filtering happens until getTitle.
        this.title = title;
    }

    public int getHas_printed() {
        return has_printed;
    }

    public void setHas_printed(int has_printed) {
        this.has_printed = has_printed;
    }

    /**
     * Being public, draft_id can be written directly as well as through setDraft_id, and both
     * reach the same field.
     */
    public long draft_id;

    public long getDraft_id() {
        return draft_id;
    }

    public void setDraft_id(long draft_id) {
        this.draft_id = draft_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(String taken_date) {
        this.taken_date = taken_date;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public void setTaken_at(long taken_at) {
        this.taken_at = taken_at;
    }

    public int getSrc_width() {
        return src_width;
    }

    public void setSrc_width(int src_width) {
        this.src_width = src_width;
    }

    public int getSrc_height() {
        return src_height;
    }

    public void setSrc_height(int src_height) {
        this.src_height = src_height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getBorn_time() {
        return born_time;
    }

    public void setBorn_time(String born_time) {
        this.born_time = born_time;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getLocal_thumb_url() {
        return local_thumb_url;
    }

    public void setLocal_thumb_url(String local_thumb_url) {
        this.local_thumb_url = local_thumb_url;
    }
}
