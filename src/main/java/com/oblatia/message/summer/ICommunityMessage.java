package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.database.BaseDAO;

/**
 * 消息模块向社区要的：社区的数据库、在回复详情中快速回复
 */
@ProtocolShadow("ICommunityMessageFunction")
public interface ICommunityMessage {

    BaseDAO getCommunityDAO();

    void fastReply2Comment(Activity activity, int topicId, int fid, String text, int fromWhere);
}
