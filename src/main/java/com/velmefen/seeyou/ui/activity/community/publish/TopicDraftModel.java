package com.velmefen.seeyou.ui.activity.community.publish;

import com.velmefen.seeyou.ui.activity.community.model.PublishMixContentModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子草稿箱数据
 */
public class TopicDraftModel implements Serializable {
    /**
     * Draft fields start as "" or empty lists rather than null, while hotSubjectName stays null
     * until set.
     */
    public String title = "";
    public List<PublishMixContentModel> mixContents = new ArrayList<>();
    public List<String> textVoteItemList = new ArrayList<>();
    public String content = "";
    // 加图
    public List<PhotoModel> photoModels = new ArrayList<>();
    public int hotSubjectId;
    public String hotSubjectName;
    public boolean isShowTextVote;
    public boolean isAnonymous;
}
