package com.oblatia.pregnancy.data;

public class QuestionReportDO {
    public static class DataDO {
    }
}
