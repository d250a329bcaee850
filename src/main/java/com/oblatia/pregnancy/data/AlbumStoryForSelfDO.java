package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 自建故事专辑详情：专辑信息和故事列表
 */
public class AlbumStoryForSelfDO {
    private AlbumsStoryInfoForSelfDO albums_info;
    private List<StoryInfoForSelfDO> story_list;

    public AlbumsStoryInfoForSelfDO getAlbums_info() {
        return albums_info;
    }

    public void setAlbums_info(AlbumsStoryInfoForSelfDO albums_info) {
        this.albums_info = albums_info;
    }

    public List<StoryInfoForSelfDO> getStory_list() {
        return story_list;
    }

    public void setStory_list(List<StoryInfoForSelfDO> story_list) {
        this.story_list = story_list;
    }
}
