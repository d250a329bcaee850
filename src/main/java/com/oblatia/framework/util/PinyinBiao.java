package com.oblatia.framework.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of Chinese text (upper case, no tones, as its callers compare it with upper-cased words); other characters are kept, upper-cased.
 */
public class PinyinBiao {

    private static String pinyin(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (all != null && all.length > 0) {
                return all[0];
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The pinyin of every character, joined.
     */
    public static String getFullPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String p = pinyin(c);
            sb.append(p != null ? p : String.valueOf(c).toUpperCase());
        }
        return sb.toString();
    }

    public static String getPinyin(String text) {
        return getFullPinyin(text);
    }

    /**
     * The first letters of the pinyin of every character, upper case.
     */
    public static String getInitials(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String p = pinyin(c);
            String s = p != null ? p : String.valueOf(c);
            if (s.length() > 0) {
                sb.append(Character.toUpperCase(s.charAt(0)));
            }
        }
        return sb.toString();
    }
}
