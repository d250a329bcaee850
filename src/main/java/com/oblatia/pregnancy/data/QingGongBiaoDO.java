package com.oblatia.pregnancy.data;

/**
 * 清宫表：按母亲的年龄（18~45 岁）和受孕月份（1~12 月）查生男生女
 */
public class QingGongBiaoDO {
    /**
     * 最小年龄
     */
    public static final int MIN_AGE = 18;
    /**
     * 最大年龄
     */
    public static final int MAX_AGE = 45;

    /**
     * 每行对应一个年龄（从 18 岁起），每个字符对应一个月份：M 男，F 女
     */
    private static final String[] TABLE = {
        "FMFMMMMMMMMM",
        "MFMFFMMMMMFF",
        "FMFMMMMMMFMM",
        "MFFFFFFFFFFF",
        "FMMFMFFMFFFF",
        "MMMFMMFFFMMF",
        "MFMMFMMFFFFF",
        "FMMFFMFMMMMM",
        "MFMFFMFMFFFF",
        "FMFMFFMMMMFM",
        "MFMFFFMMMMFF",
        "FMFFMMMMMFFF",
        "MFFFFFFFFFMM",
        "MFMFFFFFFFFM",
        "MFMFFFFFFFFM",
        "FMFMFFFMFFFM",
        "MMFMFFFFFFMM",
        "MFMFFFMFFFMM",
        "FMMFMFFFMMMM",
        "MFMMFMFMFMFM",
        "FMFMMFMFMFMF",
        "MFMMMFFMFMFF",
        "FMFMFMMFMFMF",
        "MFMFMFMMFMFM",
        "FMFMFMFMMFMF",
        "MFMFMFMFMMMM",
        "MMFMMMFMFMFF",
        "FMMFFFMFMFMM"
    };

    /**
     * 查表：month 为受孕月份 1~12，age 为母亲年龄 18~45；超出范围时为空串
     */
    public String getResult(int month, int age) {
        if (month < 1 || month > 12 || age < MIN_AGE || age > MAX_AGE) {
            return "";
        }
        return TABLE[age - MIN_AGE].charAt(month - 1) == 'M' ? "男孩" : "女孩";
    }
}
