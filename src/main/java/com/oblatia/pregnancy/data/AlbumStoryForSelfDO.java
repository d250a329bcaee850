package com.oblatia.pregnancy.data;

import java.util.List;

public class AlbumStoryForSelfDO {
    private AlbumsStoryInfoForSelfDO albums_info;
    private List<StoryInfoForSelfDO> story_list;

    public AlbumsStoryInfoForSelfDO getAlbums_info() {
        return albums_info;
    }

    public List<StoryInfoForSelfDO> getStory_list() {
        return story_list;
    }
}
