package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class NewsDetailShareBodyModel implements Serializable {
    public String title;
    public String content;
    /** 分享图片 */
    public String src;
    public String share_url;
    /** 是否可以分享 */
    public boolean is_share;
}
