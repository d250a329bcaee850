package com.oblatia.pregnancy.data;

/**
 * 首页圈子动态中的一条，与社区的同名模型相同
 */
public class ModeCommunityFeedModel extends com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel {
}
