package com.oblatia.pregnancy.data;

public class AvatarDO {
    public String avatar_url;
    public String user_id;
}
