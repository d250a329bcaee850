package com.oblatia.pregnancy.data;

/**
 * 媒体上传凭证
 */
public class MediaToken {
    public String access_token;
    public int expires_in;
}
