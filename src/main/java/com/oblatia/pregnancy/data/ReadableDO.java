package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 已读记录：以 readable_key（通常是文章地址）标识一篇内容，保存阅读时间
 */
public class ReadableDO extends BaseDO {
    /**
     * 内容的标识，通常是地址
     */
    public String readable_key;
    /**
     * 阅读时间
     */
    public long read_time;
    public boolean is_read;

    public String getReadableKey() {
        return readable_key;
    }

    public void setReadableKey(String readableKey) {
        this.readable_key = readableKey;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    /**
     * 准备保存已读记录：记下阅读时间。子类在这里填入自己的标识
     */
    public void initReadableData() {
        read_time = System.currentTimeMillis();
    }

    /**
     * 标识相同即为同一内容
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadableDO)) {
            return false;
        }
        String other = ((ReadableDO) o).readable_key;
        return readable_key == null ? other == null : readable_key.equals(other);
    }

    @Override
    public int hashCode() {
        return readable_key == null ? 0 : readable_key.hashCode();
    }
}
