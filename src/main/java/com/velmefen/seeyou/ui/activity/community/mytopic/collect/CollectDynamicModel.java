/*
 * Describes one entry in the collect list: poster, time, review text and a nested content model.
 * isSelected drives the check icon while the list is in edit mode.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.oblatia.app.common.base.BaseModel;

import java.io.Serializable;

/**
 * 创建描述：收藏动态详情
 */
public class CollectDynamicModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = -7668804397240701396L;
    public String ftime = "";
    public String screen_name = "";
    public String review = "";
    public String avatar = "";
    public int userid;
    public boolean bTextExpand = false;
    public boolean isSelected = false;
    public int type;
    /**
     * It is preset, so the adapter can read model.content without a null check.
     */
    public CollectDynamicContentModel content = new CollectDynamicContentModel();
}
