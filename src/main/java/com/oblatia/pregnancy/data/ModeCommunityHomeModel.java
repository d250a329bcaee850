package com.oblatia.pregnancy.data;

/**
 * 首页圈子动态的数据，与社区的同名模型相同
 */
public class ModeCommunityHomeModel extends com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel {
}
