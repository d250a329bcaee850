package com.oblatia.pregnancy.data;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.database.BaseDO;

/**
 * 本地保存的一条收藏
 */
public class MyCollectDo extends BaseDO {
    /**
     * 收藏类型
     */
    public int type;
    /**
     * 内容 id
     */
    public String cid;
    /**
     * 收藏内容的 JSON
     */
    public String content;

    public void copyFrom(CollectDynamicEntityModel model) {
        type = model.type;
        cid = model.content == null ? null : model.content.cid;
        content = model.content == null ? null : JSON.toJSONString(model.content);
    }
}
