/*
 * Registered as ICommunityMessageFunction, this lets the message module reply to a topic comment
 * through TopicDetailController and get a community database accessor from CommunityDAOFactory.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.community.dao.CommunityDAOFactory;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.common.database.BaseDAO;

@Protocol("ICommunityMessageFunction")
public class CommunityMessageFunction {
    public void fastReply2Comment(Activity c, int mTopicId, int fid, String text, int fromWhere) {
        TopicDetailController.getInstance().postComment(c, mTopicId, fid, text, fromWhere);

    }

    public BaseDAO getCommunityDAO() {
        // Returns whatever the factory's createBaseDAO produces on this call.
        return CommunityDAOFactory.getInstance().createBaseDAO();
    }
}
