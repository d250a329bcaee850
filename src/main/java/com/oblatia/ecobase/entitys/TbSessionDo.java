package com.oblatia.ecobase.entitys;

import java.io.Serializable;

/**
 * The Taobao session of the signed-in user.
 */
public class TbSessionDo implements Serializable {

    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
}
