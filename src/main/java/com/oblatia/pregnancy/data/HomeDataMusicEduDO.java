package com.oblatia.pregnancy.data;

/**
 * 首页胎教模块：胎教知识、音乐和故事
 */
public class HomeDataMusicEduDO extends HomeModuleBaseDO {
    private EduTipDO edu_tips;
    private HomeMediaData music;
    private HomeMediaData story;

    public EduTipDO getEdu_tips() {
        return edu_tips;
    }

    public void setEdu_tips(EduTipDO edu_tips) {
        this.edu_tips = edu_tips;
    }

    public HomeMediaData getMusic() {
        return music;
    }

    public void setMusic(HomeMediaData music) {
        this.music = music;
    }

    public HomeMediaData getStory() {
        return story;
    }

    public void setStory(HomeMediaData story) {
        this.story = story;
    }

    /**
     * 是否没有推荐的音乐和故事
     */
    public boolean mediaIsEmpty() {
        return music == null && story == null;
    }

    /**
     * 是否没有胎教知识
     */
    public boolean tipsIsEmpty() {
        return edu_tips == null;
    }
}
