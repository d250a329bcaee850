/*
 * String aliases for the module's tools, kept as constants so every comparison uses the same
 * spelling.
 */
package com.oblatia.pregnancy.tools.base;

public class ToolAlias {

    /**
     * Each value is a lowercase key with hyphens, such as "weight-calc"; if a value changes, it no
     * longer matches anything that still sends the old alias.
     */
    public static final String OVULATION_ALIAS = "ovulation"; // 排卵期
    public static final String WEIGHT_CALC_ALIAS = "weight-calc"; // 标准体重
    public static final String BABY_MOVEMENT_ALIAS = "baby-movement";  // 胎动
    public static final String BABY_CALC_ALIAS = "baby-calc"; // 宝宝预产期
    public static final String BLOOD_ALIAS = "blood";
    public static final String CALORIE_ALIAS = "calorie"; // 热量
    public static final String EATABLE_INDEX_ALIAS = "eatable-index"; // 吃啥
    public static final String HCG_ALIAS = "hcg"; // HCG
    public static final String HEIGHT_ALIAS = "height";  // 个子高
    public static final String TAIMENG_INDEX_ALIAS = "taimeng-index";

    public static final String DOWNSCREEN_ALIAS = "downscreen";
    public static final String PROGESTERONE_ALIAS = "progesterone"; // 孕酮检测
    public static final String BABY_UPGROWTH_ALIAS = "baby-upgrowth";
    public static final String BSCAN_INDEX_ALIAS = "bscan-index"; // B超检查参考索引
    public static final String BABY_FOOD_ALIAS = "baby-food"; // 断奶辅食-宝宝吃啥
    public static final String BABY_GROWTH_ALIAS = "baby-growth";
    public static final String YBB_LIVE_ALIAS = "ybb-live"; // 直播
}
