package com.oblatia.pregnancy.data;

/**
 * 今日知识中的音视频
 */
public class TodayKnowledgeMediaDO extends ReadableDO {
    private String banner;
    private String column_id;
    private String column_name;
    private String id;
    private String title;
    private int type;
    private String url;
    private long video_time;
    private String video_url;
    private long voice_time;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getVideo_time() {
        return video_time;
    }

    public void setVideo_time(long video_time) {
        this.video_time = video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public long getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(long voice_time) {
        this.voice_time = voice_time;
    }


    /**
     * 以文章地址作为已读标识
     */
    @Override
    public void initReadableData() {
        super.initReadableData();
        readable_key = url;
    }
}
