/*
 * Serializable draft of a post being written. It holds the title, body, mixed content, vote
 * options and flags, photos and a hot subject, plus per-circle fields such as blockId and a
 * default mark. Every list starts empty rather than null.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import com.velmefen.seeyou.ui.activity.community.model.PublishMixContentModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子草稿箱数据
 */
public class TopicDraftModel implements Serializable {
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

    // 按圈子保存的草稿（PublishActivity、PublishHelpActivity）
    public int blockId;
    public BlockMarkModel defaultMarkModel;
    public List<String> pictureFilePaths = new ArrayList<>();
    public List<PhotoModel> listPhotoSelected = new ArrayList<>();
    public boolean isSyncToDynamic;

    /**
     * 草稿里没有标题、正文和图片
     */
    public boolean isNull() {
        // Only title, content and the two picture lists count, so a draft holding just
        // mixContents, vote items or photoModels is still reported as null.
        return StringUtils.isEmpty(title) && StringUtils.isEmpty(content)
                && (pictureFilePaths == null || pictureFilePaths.isEmpty())
                && (listPhotoSelected == null || listPhotoSelected.isEmpty());
    }
}
