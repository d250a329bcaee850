package com.oblatia.pregnancy.data;

public class Baby3DMediaCacheStateDO {
    public boolean cached;
    public String downloadUrl;
    public String filePath;
}
