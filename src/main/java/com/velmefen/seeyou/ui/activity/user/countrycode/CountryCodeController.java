/*
 * Lazy singleton that owns the country-code list and the search results that the country screen
 * displays. getCountryCodes first tries a per-user-type cache file. If that is empty, it parses
 * country_code.json from the assets into rows: one letter-header row per key, followed by that
 * key's countries with their pinyin and initials, and then saves the result to the cache.
 * searchCountryCodes matches a keyword against the in-memory countryCodes list by Chinese name,
 * pinyin, initials or dialing code.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.PinyinBiao;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodeController {

	/**
	 * Every getInstance call replaces this context, so later cache and asset access uses the most
	 * recent caller's context.
	 */
	private static Context appContext;

	private static CountryCodeController instance;
	/**
	 * Filled by the activity after loading and read by searchCountryCodes. searchResults is filled
	 * with search matches by the activity.
	 */
	public List<MyCountryCodeModel> countryCodes = new ArrayList<MyCountryCodeModel>();
	public List<MyCountryCodeModel> searchResults = new ArrayList<MyCountryCodeModel>();
	/**
	 * The user type is appended to this name, so each user type reads and writes its own cache
	 * file.
	 */
	public static final String COUNTRY_CODE_CACHE_FILE = "my_country_code_file_new";

	public static CountryCodeController getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new CountryCodeController();
		}
		return instance;
	}

	/**
	 * 获取国家区号
	 */
	public List<MyCountryCodeModel> getCountryCodes() {

		// A non-empty cached list is returned as is, and the asset is not read.
		List<MyCountryCodeModel> countryCodes = this.getCachedCountryCodes();
		if (countryCodes.size() <= 0) {
			try {
				InputStream ins = appContext.getResources().getAssets().open("country_code.json");
				byte[] buffer;
				try {
					buffer = new byte[ins.available()];
					ins.read(buffer);
				} finally {
					ins.close();
				}
				String json = new String(buffer, "utf-8");
				JSONObject objectAll = new JSONObject(json);
				Iterator<String> it = objectAll.keys();
				// Each JSON key becomes a type-1 header row, followed by one type-2 row per object
				// in its array. For example, key "A" gives the header "A" and then the countries
				// listed under "A".
				for (String name : MyCityController.getInstance(appContext).sortedKeys(it)) {
					MyCountryCodeModel model1 = new MyCountryCodeModel();
					model1.country_code_type = 1;//类型为字母头
					model1.country_code_zh_name = name;
					countryCodes.add(model1);

					JSONArray array2 = objectAll.getJSONArray(name);
					for (int i = 0; i < array2.length(); i++) {
						JSONObject object = array2.getJSONObject(i);
						MyCountryCodeModel model2 = new MyCountryCodeModel();
						model2.country_code_zh_name = object.optString("contry");
						model2.country_code = object.optString("code");
						model2.country_code_type = 2;//字母头下面内容
						model2.country_code_initial_name = PinyinBiao.getInitials(model2.
								country_code_zh_name);
						model2.country_code_py_name = PinyinBiao.getPinyin(model2.
								country_code_zh_name);
						countryCodes.add(model2);
					}
				}
				// The cache is written only after the whole asset has been parsed. If parsing
				// throws, the rows added so far are returned unsaved, and the next call parses the
				// asset again.
				this.saveCountryCodes(countryCodes);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return countryCodes;
	}

	public List<MyCountryCodeModel> getCachedCountryCodes() {
		List<MyCountryCodeModel> countryCodes;
		try {
			// A missing or unreadable cache file yields an empty list, so this method never
			// returns null.
			countryCodes = (List<MyCountryCodeModel>) FileUtils.readObject(appContext, COUNTRY_CODE_CACHE_FILE + UserController.getInstance().getUserType(appContext));
			if (countryCodes == null) {
				countryCodes = new ArrayList<MyCountryCodeModel>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			countryCodes = new ArrayList<MyCountryCodeModel>();
		}
		return countryCodes;
	}

	public void saveCountryCodes(List<MyCountryCodeModel> countryCodes) {
		try {
			FileUtils.saveObject(appContext, countryCodes, COUNTRY_CODE_CACHE_FILE + UserController.getInstance().getUserType(appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty list is returned when switchSearchMode is false, when the keyword is empty, or when
	 * countryCodes is still empty.
	 */
	public List<MyCountryCodeModel> searchCountryCodes(String keyword, boolean switchSearchMode) {
		List<MyCountryCodeModel> list = new ArrayList<MyCountryCodeModel>();
		boolean flag = false;
		if (switchSearchMode
				&& !StringUtils.isEmpty(keyword)
				&& countryCodes.size() > 0) {
			StringBuilder pattern = new StringBuilder();
			// Each keyword character is quoted and followed by ".*\s". An asterisk is escaped the
			// same way. For "ZG" the builder holds \QZ\E.*\s\QG\E.*\s at this point.
			for (int i = 0; i < keyword.length(); i++) {
				if (keyword.charAt(i) == '*') {
					pattern.append("\\*").append(".*\\s");
				} else {
					pattern.append(Pattern.quote(String.valueOf(keyword.charAt(i)))).append(".*\\s");
				}
			}
			// This removes the trailing "\s" and keeps ".*", turning the "ZG" example into
			// \QZ\E.*\s\QG\E.*. The empty-keyword check above ensures there is something to
			// delete.
			pattern.delete(pattern.length() - 2, pattern.length());

			// The keyword is quoted so it matches literally in the substring and prefix patterns.
			keyword = Pattern.quote(keyword);
			// With the "ZG" pattern, pinyinPattern matches a pinyin name that starts with Z and
			// has a later word starting with G. pinyinPattern1 allows Z to start any word after a
			// whitespace. The initial patterns match the whole keyword at the start of the text or
			// after a whitespace.
			String chinesePattern = ".*" + keyword + ".*";
			String pinyinPattern = "^" + pattern.toString();
			String pinyinPattern1 = ".*\\s" + pattern.toString();
			String initialPattern = "^" + keyword + ".*";
			String initialPattern1 = ".*\\s" + keyword + ".*";
			// the first 11 entries are not searched
			for (int i = 11; i < countryCodes.size(); i++) {
				try {
					MyCountryCodeModel model = countryCodes.get(i);
					// Only country rows are tested; header rows never match.
					if (model.country_code_type == 2) {//字母头下面内容
						if (model.country_code_zh_name.toUpperCase().matches(chinesePattern)) {
							flag = true;
						} else if (model.country_code_py_name
								.matches(pinyinPattern)) {
							flag = true;
						} else if (model.country_code_py_name
								.matches(pinyinPattern1)
								) {
							flag = true;
						} else if (model.country_code_py_name
								.matches(initialPattern)) {
							flag = true;
						} else if (model.country_code_py_name
								.matches(initialPattern1)
								) {
							flag = true;
						} else if (model.country_code_initial_name
								.matches(initialPattern)) {
							flag = true;
						} else if (model.country_code
								.matches(chinesePattern)) {
							flag = true;
						}
					}
					// The flag is reset after each match so it does not carry over to the next
					// row.
					if (flag) {
						list.add(countryCodes.get(i));
						flag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Receives the selected country's Chinese name and its dialing code without the "+".
	 */
	public interface OnCountryCodeListener {
		void onCountryCodeSelected(String countryName, String countryCode);
	}
}
