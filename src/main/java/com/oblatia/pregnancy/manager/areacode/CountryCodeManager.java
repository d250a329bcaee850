/*
 * Loads the country calling-code list from a bundled JSON asset into one flat list of group
 * headers and country rows, and filters such a list by a typed keyword. loadCountryCodes relies on
 * the injected MyCityController to order the groups. searchCountryCodes takes that list and tests
 * only country rows against name, pinyin, initials and code patterns. Both methods catch
 * exceptions, so callers get a partial or empty list instead of an error.
 */
package com.oblatia.pregnancy.manager.areacode;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.util.PinyinBiao;
import com.oblatia.pregnancy.controller.areacode.MyCityController;
import com.oblatia.pregnancy.data.MyCountryCodeDO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国家区号管理类
 */
public class CountryCodeManager  {

    @Inject
    MyCityController myCityController;


    @Inject
    public CountryCodeManager() {

    }

    /**
     * Expects the asset to hold one JSON object that maps each group name to an array of objects
     * with contry and code keys. For each group, in the order sortedList returns, it adds a type 1
     * header row holding only the group name. It then adds one type 2 row per country, with
     * initials and full pinyin derived from the Chinese name. If reading or parsing fails, the
     * stack trace is printed and the rows added so far are returned.
     */
    public List<MyCountryCodeDO> loadCountryCodes(Context context) {
        List<MyCountryCodeDO> countryCodes = new ArrayList<MyCountryCodeDO>();
        try {
            InputStream inputStream = context.getResources().getAssets().open("country_code");
            byte[] buffer;
            try {
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } finally {
                // Closing in finally releases the asset stream even when reading throws.
                inputStream.close();
            }
            String jsonString = new String(buffer, "utf-8");
            JSONObject countryCodesStrObject = new JSONObject(jsonString);

            Iterator<String> stringIterator = countryCodesStrObject.keys();
            List<String> typeNames = myCityController.sortedList(stringIterator);

            for(String typeName : typeNames) {
                MyCountryCodeDO mccdo = new MyCountryCodeDO();
                mccdo.country_code_type = 1;
                mccdo.country_code_zh_name = typeName;
                countryCodes.add(mccdo);

                JSONArray countryNamesArray = countryCodesStrObject.getJSONArray(typeName);
                for(int i = 0; i < countryNamesArray.length(); i++) {
                    JSONObject countryCodeStrObject = countryNamesArray.getJSONObject(i);

                    MyCountryCodeDO mccdo2 = new MyCountryCodeDO();
                    // optString returns an empty string for a missing key, so a missing key never
                    // leaves a null name or code in the row.
                    mccdo2.country_code_zh_name = countryCodeStrObject.optString("contry");
                    mccdo2.country_code = countryCodeStrObject.optString("code");
                    mccdo2.country_code_type = 2;

                    mccdo2.country_code_initial_name = PinyinBiao.getInitials(mccdo2.country_code_zh_name);
                    mccdo2.country_code_py_name = PinyinBiao.getFullPinyin(mccdo2.country_code_zh_name);

                    countryCodes.add(mccdo2);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return countryCodes;
    }

    /**
     * 模糊查询国家区号，按照国家名称、首拼、全拼及区号进行模糊查询
     * @param isFuzzySearch 为false时返回空列表
     */
    public List<MyCountryCodeDO> searchCountryCodes(String keyWord, List<MyCountryCodeDO> models, boolean isFuzzySearch) {
        List<MyCountryCodeDO> modles = new ArrayList<MyCountryCodeDO>();

        // Returning here also guarantees the keyword has at least one character, which the
        // trimming of the builder below needs.
        if (!isFuzzySearch || TextUtils.isEmpty(keyWord) || (models.size() <= 0)) {
            // 输入框无内容时，搜索结果显示为空
            return modles;
        }

        StringBuilder countryCodeNamePinYinFirstRegex = new StringBuilder();
        for (int i = 0; i < keyWord.length(); i++) {
            // 加入正则表达式“*”特殊处理
            char wordChar = keyWord.charAt(i);
            String keyWordChar = Pattern.quote(String.valueOf(wordChar));
            // Example: keyword zg builds \Qz\E.*\s\Qg\E.*\s, and dropping the last two characters
            // leaves \Qz\E.*\s\Qg\E.*. With the ^ prefix this matches a value such as zhong guo,
            // where each typed letter starts a whitespace-separated word.
            countryCodeNamePinYinFirstRegex.append(keyWordChar).append(".*\\s");
        }
        // 去掉末尾多余的“\s”
        countryCodeNamePinYinFirstRegex.delete(countryCodeNamePinYinFirstRegex.length() - 2, countryCodeNamePinYinFirstRegex.length());
        // The keyword is quoted so that regex metacharacters in it match literally.
        keyWord = Pattern.quote(keyWord);
        // String.matches needs the whole string to match, hence the .* on both sides of the quoted
        // keyword.
        String countryCodeNameRegex = TextUtils.concat(".*", keyWord, ".*").toString(); // 按国家名称或区号进行模糊查询
        String countryCodeFirstPinYin = TextUtils.concat("^", countryCodeNamePinYinFirstRegex.toString()).toString(); // 按首拼进行模糊查询
        String countryCodeFirstPinYinRegex2 = TextUtils.concat(".*\\s", countryCodeNamePinYinFirstRegex.toString()).toString(); // 按首位在多字拼音地址的首拼进行模糊查询
        String countryCodeFullPinYin = TextUtils.concat("^", keyWord, ".*").toString(); // 按全拼进行模糊查询
        String countryCodeFullPinYinRegex2 = TextUtils.concat(".*\\s", keyWord, ".*").toString(); // 按首位在多字拼音地址的全拼进行模糊查询
        boolean isMatch = false;
        for (int i = 11; i < models.size(); i++) {
            try {
                MyCountryCodeDO model = models.get(i);
                // Header rows are passed over. The checks run in order and stop at the first one
                // that matches.
                if(model.country_code_type == 2) { // 仅按国家进行模糊查询
                    if (model.country_code_zh_name.toUpperCase().matches(countryCodeNameRegex)) {
                        isMatch = true;
                    } else if (model.country_code_py_name.matches(countryCodeFirstPinYin)) {
                        isMatch = true;
                    } else if (model.country_code_py_name.matches(countryCodeFirstPinYinRegex2)) {
                        isMatch = true;
                    } else if (model.country_code_py_name.matches(countryCodeFullPinYin)) {
                        isMatch = true;
                    } else if (model.country_code_py_name.matches(countryCodeFullPinYinRegex2)) {
                        isMatch = true;
                    } else if (model.country_code_initial_name.matches(countryCodeFullPinYin)) {
                        isMatch = true;
                    } else if (model.country_code.matches(countryCodeNameRegex)) {
                        isMatch = true;
                    }
                }
                if (isMatch) {
                    modles.add(models.get(i));
                    isMatch = false;
                }
            } catch (Exception e) {
                // A row that throws is logged and skipped without ending the scan.
                e.printStackTrace();
            }
        }
        return  modles;
    }
}
