package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 用户头像
 */
public class AvatarDO extends BaseDO {
    public String avatar_url;
    public String user_id;
}
