package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class Baby3DMediaCacheStateDO extends BaseDO {
    public boolean cached;
    public String downloadUrl;
    public String filePath;
}
