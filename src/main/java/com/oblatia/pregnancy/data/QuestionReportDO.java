package com.oblatia.pregnancy.data;

/**
 * 意见反馈列表
 */
public class QuestionReportDO {
    public static class DataDO {
    }
}
