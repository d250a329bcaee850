package com.quavolix.crsdk.model;

/**
 * 爱爱记录的避孕方式，与广告 dialog_action 中的标签对应
 */
public enum RecordLoveType {
    /**
     * 无措施
     */
    NONE("love_none"),
    /**
     * 避孕套
     */
    CONDOM("love_condom"),
    /**
     * 避孕药
     */
    PILL("love_pill"),
    /**
     * 体外
     */
    OUTSIDE("love_outside");

    private final String type;

    RecordLoveType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * 由标签得到类型，不认识的标签返回 null
     */
    public static RecordLoveType convert(String type) {
        if (type != null) {
            for (RecordLoveType loveType : values()) {
                if (loveType.type.equals(type)) {
                    return loveType;
                }
            }
        }
        return null;
    }
}
