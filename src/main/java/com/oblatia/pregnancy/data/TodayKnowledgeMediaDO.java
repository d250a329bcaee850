package com.oblatia.pregnancy.data;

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

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public long getVoice_time() {
        return voice_time;
    }
}
