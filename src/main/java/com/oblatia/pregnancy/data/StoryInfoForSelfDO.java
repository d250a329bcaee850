package com.oblatia.pregnancy.data;

public class StoryInfoForSelfDO {
    private String audio_url;
    private String img;
    private int story_id;
    private String synopsis;
    private String title;

    public String getAudio_url() {
        return audio_url;
    }

    public String getImg() {
        return img;
    }

    public int getStory_id() {
        return story_id;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }
}
