/*
 * Caches recommended items for a topic in the local database through the inherited dao, keyed by
 * the string save_topic_id. It offers one read for the current user and three deletes, each with a
 * different scope. Every boolean return is true only when the dao reports more than zero affected
 * rows.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

public class TopicDetailRecommendManager extends CommunityBaseManager {

    public TopicDetailRecommendManager(Context context) {
        super(context);
    }

    public List<TopicDetailRecommendDO> getRecommendsByTopic(String topicId) {
        // The read is limited to the current user, whose id comes from BeanManager through the
        // framework context.
        List<TopicDetailRecommendDO> model = dao.query(TopicDetailRecommendDO.class,
                Selector.from(TopicDetailRecommendDO.class).where("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())).and("save_topic_id", "=", topicId));
        return model;
    }

    public boolean saveRecommends(List<TopicDetailRecommendDO> recommends) {
        int result = dao.insertAll(recommends);
        if (result > 0) {
            return true;
        }
        return false;
    }

    public boolean deleteRecommendsByTopic(String saveTopicId) {
        // No userId condition is applied, so this removes the topic's rows for every user. The
        // ForUser variant below removes them for one user only.
        int result = dao.delete(TopicDetailRecommendDO.class, WhereBuilder.create("save_topic_id", "=", saveTopicId));
        if (result > 0) {
            return true;
        }
        return false;
    }

    public boolean deleteRecommendsByTopicForUser(String saveTopicId, long userId) {
        // The caller supplies the user id as a long here, instead of it being read from
        // BeanManager.
        int result = dao.delete(TopicDetailRecommendDO.class, WhereBuilder.create("save_topic_id", "=", saveTopicId).and("userId", "=", userId));
        if (result > 0) {
            return true;
        }
        return false;
    }
    public boolean deleteRecommendById(String id) {
        // The delete matches the row's id column; the comparison value is a String.
        int result = dao.delete(TopicDetailRecommendDO.class, WhereBuilder.create("id", "=", id));
        if (result > 0) {
            return true;
        }
        return false;
    }
}
