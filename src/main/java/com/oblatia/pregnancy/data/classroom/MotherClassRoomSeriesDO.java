package com.oblatia.pregnancy.data.classroom;

public class MotherClassRoomSeriesDO {
    private String audio_time;
    private String id;
    private String pic;
    private String title;
    private int type;
    private String video_time;
    private boolean selected;

    public String getAudio_time() {
        return audio_time;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideo_time() {
        return video_time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
