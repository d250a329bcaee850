package com.oblatia.pregnancy.data;

import com.alibaba.fastjson.JSON;

/**
 * 我的收藏中的一条（服务端数据）
 */
public class CollectDynamicEntityModel {
    /**
     * 收藏类型
     */
    public int type;
    /**
     * 收藏的内容
     */
    public Content content;

    /**
     * 由本地保存的收藏还原
     */
    public void copyFrom(MyCollectDo collectDo) {
        type = collectDo.type;
        content = collectDo.content == null ? null : JSON.parseObject(collectDo.content, Content.class);
        if (content == null) {
            content = new Content();
            content.cid = collectDo.cid;
        }
    }

    /**
     * 收藏的内容
     */
    public static class Content {
        /**
         * 内容 id
         */
        public String cid;
        public String title;
        public String image;
        public String url;
    }
}
