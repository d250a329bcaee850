/*
 * Supplies the city list and city search. loadCities returns the rows stored through baseDAO; only
 * when there are none does it build them from the bundled "cities" asset and store them. The asset
 * is a JSON object whose sorted keys become header rows (city_type 1), each followed by its cities
 * (city_type 2), which carry pinyin initials and space-separated pinyin from PinyinBiao.
 * searchCities matches a key against the names, pinyin and initials of the city rows in such a
 * list.
 */
package com.oblatia.pregnancy.manager.my;

import android.content.Context;
import android.content.res.AssetManager;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.MyCityDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCityManager extends PregnancyManager {

    /**
     * This is read from the application when the manager is built; loadCities uses it only to
     * reach the asset manager.
     */
    private Context context = PregnancyApp.getContext();
    List<MyCityDO> cities = new ArrayList<MyCityDO>();
    List<MyCityDO> otherCities = new ArrayList<MyCityDO>();

    @Inject
    public MyCityManager() {

    }

    /**
     * The result is a flat list in which each header row is followed by its cities. If building
     * throws before saveCities, the trace is printed and the rows added so far are returned
     * unsaved, so the next call reads the asset again.
     */
    public List<MyCityDO> loadCities() {
        List<MyCityDO> list = queryCachedCities();
        // A null cache and an empty cache both count as nothing stored; a non-empty cache is
        // returned as is and the asset is never opened.
        if (list == null || list.size() <= 0) {
            try {
                list = new ArrayList<MyCityDO>();
                AssetManager am = context.getResources().getAssets();
                InputStream is = am.open("cities");
                byte[] buffer;
                try {
                    buffer = new byte[is.available()];
                    is.read(buffer);
                } finally {
                    is.close();
                }
                String json = new String(buffer, "utf-8");
                JSONObject jsonObj = new JSONObject(json);
                // Keys are sorted so that header rows come out in ascending key order, whatever
                // order JSONObject.keys() yields them in.
                List<String> keys = sortedList(jsonObj.keys());
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    MyCityDO header = new MyCityDO();
                    header.city_type = 1;
                    header.city_zh_name = key;
                    list.add(header);
                    JSONArray jsonArray = jsonObj.getJSONArray(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyCityDO city = new MyCityDO();
                        city.city_zh_name = jsonArray.getString(i);
                        city.city_type = 2;
                        // These names start with characters that have more than one reading, and
                        // the pinyin lookup always takes the first reading. So their initials and
                        // pinyin are fixed by hand, spaced as toSpacedPinyin spaces them.
                        if (city.city_zh_name.equals("厦门")) {
                            city.city_initial_name = "XM";
                            city.city_py_name = "XIA MEN";
                        } else if (city.city_zh_name.equals("长春")) {
                            city.city_initial_name = "CC";
                            city.city_py_name = "CHANG CHUN";
                        } else if (city.city_zh_name.equals("长沙")) {
                            city.city_initial_name = "CS";
                            city.city_py_name = "CHANG SHA";
                        } else if (city.city_zh_name.equals("长治")) {
                            city.city_initial_name = "CZ";
                            city.city_py_name = "CHANG ZHI";
                        } else if (city.city_zh_name.equals("重庆")) {
                            city.city_initial_name = "CQ";
                            city.city_py_name = "CHONG QING";
                        } else {
                            city.city_initial_name = PinyinBiao.toPinyin(city.city_zh_name);
                            city.city_py_name = PinyinBiao.toSpacedPinyin(city.city_zh_name);
                        }

                        list.add(city);
                    }
                }
                saveCities(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * 获取key值并升序排序
     *
     * @param it
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<String> sortedList(Iterator<String> it) {
        // Drains the iterator into a new list and sorts it with String.compareTo, which orders by
        // UTF-16 code unit, so "B" sorts before "a".
        List<String> lstSort = new ArrayList<String>();
        while (it.hasNext()) {
            lstSort.add(it.next());
        }
        return sortStrings(lstSort);
    }

    private static List<String> sortStrings(List<String> params) {
        Collections.sort(params, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }
        });
        return params;
    }

    private void clearCaches() {
        try {
            cities.clear();
            otherCities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<MyCityDO> queryCachedCities() {
        return baseDAO.get().queryAll(MyCityDO.class);
    }

    private int saveCities(List<MyCityDO> list) {
        return baseDAO.get().insertAll(list);
    }

    /**
     * 搜索城市
     *
     * @param key
     * @param list 城市列表，在该列表中按照指定策略进行搜索
     * @return 搜索到的城市列表
     */
    public List<MyCityDO> searchCities(String key, List<MyCityDO> list) {
        List<MyCityDO> ret = new ArrayList<MyCityDO>();
        // A null or empty key returns an empty list before any pattern is built, which also keeps
        // sb.delete below from running on an empty builder.
        if (StringUtils.isEmpty(key)) {
            return ret;
        }
        boolean match = false;

        // Quotes each key character and follows it with ".*\s", then drops the trailing "\s", so
        // every letter after the first must follow whitespace. For key "XM" this gives
        // \QX\E.*\s\QM\E.*, which matches "XIA MEN".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            sb.append(Pattern.quote(String.valueOf(key.charAt(i)))).append(".*\\s");
        }
        sb.delete(sb.length() - 2, sb.length());

        String keyEscaped = Pattern.quote(key);
        String patternChinese = ".*" + keyEscaped + ".*";
        // Spaced-together needs the letters as syllable initials from the start ("XM" on "XIA
        // MEN"), while in-the-middle lets them begin at a later syllable. Prefix matches leading
        // letters ("XIA"), and spaced-once matches the key right after a space ("MEN").
        String patternSpacedTogether = "^" + sb.toString();
        String patternInTheMiddle = ".*\\s" + sb.toString();
        String patternPrefix = "^" + keyEscaped + ".*";
        String patternSpacedOnce = ".*\\s" + keyEscaped + ".*";
        // 跳过列表前11项
        for (int i = 11, len = list.size(); i < len; i++) {
            try {
                MyCityDO item = list.get(i);
                // Only city rows are tested. Pinyin and initials are stored in upper case and
                // compared with the key as given, so Latin keys match them only in upper case.
                if (item.getCity_type() == 2) {
                    if (item.getCity_zh_name().toUpperCase().matches(patternChinese)) {
                        match = true;
                    } else if (item.getCity_py_name().matches(patternSpacedTogether)) {
                        match = true;
                    } else if (item.getCity_py_name().matches(patternInTheMiddle)) {
                        match = true;
                    } else if (item.getCity_py_name().matches(patternPrefix)) {
                        match = true;
                    } else if (item.getCity_py_name().matches(patternSpacedOnce)) {
                        match = true;
                    } else if (item.getCity_initial_name().matches(patternPrefix)) {
                        match = true;
                    }
                }
                if (match) {
                    ret.add(list.get(i));
                    match = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static class PinyinBiao {
        /**
         * Built on first use by either method, then shared by both.
         */
        private static HanyuPinyinOutputFormat format;

        private static void initFormat() {
            format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }

        /**
         * 汉字转换成拼音首字母
         *
         * @param chinese
         * @return
         */
        public static String toPinyin(String chinese) {
            if (null == chinese || "".equals(chinese)) {
                return chinese;
            }
            if (null == format) {
                initFormat();
            }
            StringBuilder pinyinTotal = new StringBuilder();
            for (int i = 0; i < chinese.length(); i++) {
                // A character above 128 adds the first letter of its first reading, so "北京" gives
                // "BJ"; other characters are copied. If the lookup throws, including when it
                // yields no reading, the original character is kept.
                if (chinese.charAt(i) > 128) {
                    try {
                        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(i), format);
                        char capital = pinyin[0].charAt(0);
                        pinyinTotal.append(capital); //只取每个拼音的首字母
                    } catch (Exception e) {
                        e.printStackTrace();
                        pinyinTotal.append(chinese.charAt(i));
                    }
                } else {
                    pinyinTotal.append(chinese.charAt(i));
                }
            }
            return pinyinTotal.toString();
        }

        /**
         * 汉字转换成拼音
         *
         * @param chinese
         * @return
         */
        public static String toSpacedPinyin(String chinese) {
            if (null == chinese || "".equals(chinese)) {
                return chinese;
            }
            // Input is returned unchanged when its byte count in the platform default charset
            // equals its char count, as for pure ASCII under UTF-8.
            if (chinese.getBytes().length == chinese.length()) {
                return chinese;
            }
            if (null == format) {
                initFormat();
            }
            StringBuilder pinyinTotal = new StringBuilder();
            boolean isLastChinese = false; //标记上一个字符是否为中文，中文后遇到非中文字符时加空格
            // The first character is handled on its own so that no leading space is written; a
            // failed lookup appends nothing but still counts as Chinese.
            if (chinese.charAt(0) > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(0), format);
                    pinyinTotal.append(pinyin[0]);
                    isLastChinese = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isLastChinese = true;
                }
            }
            // Non-Chinese characters are not copied; they only close a Chinese run with one space.
            // So "北京" and "北A京" both give "BEI JING": the space is written for A, and 京 follows
            // without another.
            for (int i = 1; i < chinese.length(); i++) {
                if (chinese.charAt(i) > 128) {
                    try {
                        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(i), format);
                        pinyinTotal.append(isLastChinese ? " " + pinyin[0] : pinyin[0]);
                        isLastChinese = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLastChinese = true;
                    }
                } else {
                    if (isLastChinese) {
                        pinyinTotal.append(" ");
                    }
                    isLastChinese = false;
                }
            }
            return pinyinTotal.toString();
        }
    }
}
