package com.oblatia.pregnancy.data;

public class HomeDataMusicEduDO extends HomeModuleBaseDO {
    private EduTipDO edu_tips;
    private HomeMediaData music;
    private HomeMediaData story;

    public EduTipDO getEdu_tips() {
        return edu_tips;
    }

    public HomeMediaData getMusic() {
        return music;
    }

    public HomeMediaData getStory() {
        return story;
    }

    public boolean mediaIsEmpty() {
        // MANUAL
        return false;
    }

    public void setMusic(HomeMediaData music) {
        this.music = music;
    }

    public void setStory(HomeMediaData story) {
        this.story = story;
    }

    public boolean tipsIsEmpty() {
        // MANUAL
        return false;
    }
}
