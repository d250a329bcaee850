/*
 * Shadow interface bound to CommunityNewsModuleOperateStub, used for cancelling a news favourite
 * from the community side.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("CommunityNewsModuleOperateStub")
public interface ICommunityNewsOperateStub {



    /**
     * 取消新闻收藏
     */
    void cancelNewsFavorite(int roleId1);
}
