package com.oblatia.pregnancy.data;

import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import java.io.Serializable;
import java.util.List;

/**
 * 消息内容：推送和消息列表中的 message 部分，也用于广告等点击后的跳转
 */
public class MessageDO implements Serializable {
    public int attr_id;
    public String attr_text;
    public String content;
    public int forum_id;
    public int is_cool;
    public String msg_title;
    public PageLoadStatistics pageLoad;
    public Publisher publisher;
    public String push_title;
    public String related_content;
    public String share_content;
    public String share_picture;
    public String share_title;
    public String share_url;
    public String title;
    public String topic_id;
    public String updated_date;
    public int uri_type;
    public String url;
    public String url_title;
    public String baby_id;
    public String baby_sn;
    public String forum_name;
    public long fuser_id;
    public List<MessageAlbumImageItem> images;
    public String keyword;
    public int problem_id;
    public String review_id;
    public String tips_cid;
    public String tips_title;
    public int updates;
    public String uri;
}
