package com.oblatia.pregnancy.data;

/**
 * 某一天宝宝的身高、体重参考数据
 */
public class HomeBabyDataDO extends HomeMotherHeadBabyDataDO {
}
