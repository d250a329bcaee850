/*
 * Reads, saves and deletes cached topic comments in the local database through the inherited dao.
 * Reads and deletes are limited to the current user's rows.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

public class TopicDetailCommentManager extends CommunityBaseManager {

    public TopicDetailCommentManager(Context context) {
        super(context);
    }

    public List<TopicDetailCommentModel> getCommentsByTopic(int topicId) {
        // The current user id comes from BeanManager using the framework's global context, so the
        // query can be built without a Context argument.
        List<TopicDetailCommentModel> model = dao.query(TopicDetailCommentModel.class,
                Selector.from(TopicDetailCommentModel.class).where("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())).and("topic_id", "=", topicId));
        return model;
    }

    public boolean saveComments(List<TopicDetailCommentModel> comments) {
        // The method returns true only when insertAll reports a positive count; zero or a negative
        // count gives false.
        int result = dao.insertAll(comments);
        if (result > 0) {
            return true;
        }
        return false;
    }

    public boolean deleteCommentsByTopic(int topicId) {
        // The delete matches both the topic and the current user, so other users' cached comments
        // for the same topic stay in place.
        int result = dao.delete(TopicDetailCommentModel.class,
                WhereBuilder.create("topic_id", "=", topicId).and("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())));
        if (result > 0) {
            return true;
        }
        return false;
    }
}
