package com.oblatia.message.db;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区消息明细表的读写
 */
public class MsgCommunityDetailTableUtil {
    private static final MsgCommunityDetailTableUtil INSTANCE = new MsgCommunityDetailTableUtil();

    public static MsgCommunityDetailTableUtil getInstance() {
        return INSTANCE;
    }

    private BaseDAO dao() {
        return MessageDao.get();
    }

    public int insertData(MsgCommunityDetailDo detailDo) {
        return detailDo == null ? 0 : dao().insert(detailDo);
    }

    /**
     * 用户在某个圈子下的全部社区消息，新的在前
     */
    public List<MsgCommunityDetailDo> selectAllData(long userId, int communityId) {
        List<MsgCommunityDetailDo> list = dao().query(MsgCommunityDetailDo.class, Selector.from(MsgCommunityDetailDo.class)
                .where("userId", "=", userId).and("community_id", "=", communityId).orderBy("columnId", true));
        return list == null ? new ArrayList<MsgCommunityDetailDo>() : list;
    }

    public boolean deleteData(long userId, int communityId) {
        return dao().delete(MsgCommunityDetailDo.class, WhereBuilder.create("userId", "=", userId)
                .and("community_id", "=", communityId)) > 0;
    }
}
