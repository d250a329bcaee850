/*
 * Carries the body of one collected post: text, image URLs and flags. The collect adapter reads
 * these flags to choose tag badges, whether to show the image grid and the video mode.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.oblatia.app.common.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectDynamicContentModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = -7668439724070139699L;
    public String title = "";
    public String content = "";
    public List<String> images = new ArrayList<String>();
    public String url = "";
    public int forumid;
    public String forumname;
    public int ctype;
    /**
     * The adapter returns cid from getItemId, so it serves as the row id.
     */
    public int cid;
    public int coid;
    public boolean is_recommended;
    public boolean for_help;
    public boolean is_elite;
    public boolean is_video;
    public int total_review;
    public boolean is_feeds;   //是否为首页精选

}
