package com.oblatia.pregnancy.data;

public class MediaToken {
    public String access_token;
    public int expires_in;
}
