package com.oblatia.message.db;

import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯回复消息表的读写，都限于当前用户
 */
public class ReplyNewsTableUtil {
    private static final ReplyNewsTableUtil INSTANCE = new ReplyNewsTableUtil();

    public static ReplyNewsTableUtil getInstance() {
        return INSTANCE;
    }

    private BaseDAO dao() {
        return MessageDao.get();
    }

    private long userId() {
        return FrameworkDocker.getInstance().getUserId();
    }

    /**
     * 由消息原文新增一条；同 sn 的已有时不再新增
     */
    public boolean insertReplyNews(String jsonStringBase64) {
        ReplyNewsDetailsDo detailsDo = new ReplyNewsDetailsDo(userId(), jsonStringBase64);
        if (detailsDo.getSn() != null && dao().queryFirst(ReplyNewsDetailsDo.class, Selector.from(ReplyNewsDetailsDo.class)
                .where("userId", "=", userId()).and("sn", "=", detailsDo.getSn())) != null) {
            return false;
        }
        return dao().insert(detailsDo) > 0;
    }

    /**
     * 某篇资讯下的回复消息，新的在前
     */
    public List<ReplyNewsDetailsDo> selectDatas(int newsId) {
        List<ReplyNewsDetailsDo> list = dao().query(ReplyNewsDetailsDo.class, Selector.from(ReplyNewsDetailsDo.class)
                .where("userId", "=", userId()).and("news_id", "=", newsId).orderBy("columnId", true));
        return list == null ? new ArrayList<ReplyNewsDetailsDo>() : list;
    }

    public void updateIsRead(List<ReplyNewsDetailsDo> list) {
        if (list == null) {
            return;
        }
        for (ReplyNewsDetailsDo detailsDo : list) {
            detailsDo.setRead(true);
            dao().update(detailsDo, "isRead");
        }
    }

    /**
     * 把 sn 对应的一条标为已读
     */
    public int updateIsRead(String sn) {
        ReplyNewsDetailsDo values = new ReplyNewsDetailsDo();
        values.setRead(true);
        return dao().update(values, WhereBuilder.create("userId", "=", userId()).and("sn", "=", sn), "isRead");
    }

    /**
     * 删除某篇资讯下的全部回复消息
     */
    public int deleteData(int newsId) {
        return dao().delete(ReplyNewsDetailsDo.class, WhereBuilder.create("userId", "=", userId()).and("news_id", "=", newsId));
    }

    /**
     * 删除某条回复
     */
    public int deleteSub(int newsId, int subReviewId) {
        return dao().delete(ReplyNewsDetailsDo.class, WhereBuilder.create("userId", "=", userId()).and("news_id", "=", newsId)
                .and("sub_review_id", "=", subReviewId));
    }

    /**
     * 删除某条评论下的回复消息
     */
    public int deleteReview(int newsId, int reviewId) {
        return dao().delete(ReplyNewsDetailsDo.class, WhereBuilder.create("userId", "=", userId()).and("news_id", "=", newsId)
                .and("review_id", "=", reviewId));
    }
}
