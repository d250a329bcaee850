/*
 * Holds the picker's city data in a single instance. cities is the full grouped list and
 * searchResults the filtered one, and callers fill both. getCityList reads a serialized cache kept
 * per user type; when that is empty, it builds the list from the bundled 2.json asset and writes
 * the result back to the cache. searchCities matches a key against the current cities by Chinese
 * name, pinyin and initials.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.PinyinBiao;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市管理工具
 */
public class MyCityController {

	/**
	 * Row kinds stored in city_type. A header row carries only a group key in city_zh_name; a city
	 * row also carries an id, initials and pinyin.
	 */
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_CITY = 2;
	private List<MyCityModel> cachedCities;
	public List<MyCityModel>  cities = new ArrayList<>();
	public List<MyCityModel>  searchResults = new ArrayList<>();

	private static Context appContext;
	private static MyCityController instance;
	public static final String CACHE_FILE_PREFIX = "my_city_file_2";

	public MyCityController() {
		super();
	}

	/**
	 * Stores the application context on every call, because getCityList, readCache and writeCache
	 * use it. The first call creates the single instance.
	 */
	public static MyCityController getInstance(Context context) {
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new MyCityController();
		}
		return instance;
	}
	

	/**
	 * The asset is a JSON object whose keys name groups and whose values are arrays of objects
	 * with cityname and cityid. Keys are sorted, then each key yields a header row followed by its
	 * city rows.
	 */
	public List<MyCityModel> getCityList() {
		List<MyCityModel> models = readCache();
		if (models.size() <= 0) {
			String json = "";
			InputStream in = null;
			try {
				in = appContext.getResources().getAssets().open("2.json");
				int size = in.available();
				byte[] buffer = new byte[size];
				in.read(buffer);
				json = new String(buffer, "utf-8");
				JSONObject obj = new JSONObject(json);

				for (String k : sortedKeys(obj.keys())) {
					MyCityModel m = new MyCityModel();
					m.city_type = TYPE_HEADER;
					m.city_zh_name = k;
					models.add(m);
					JSONArray array = obj.getJSONArray(k);
					for (int i = 0; i < array.length(); i++) {
						MyCityModel model = new MyCityModel();
						JSONObject cityObj = array.getJSONObject(i);
						model.city_zh_name = cityObj.optString("cityname");
						model.city_id = cityObj.optString("cityid");
						model.city_type = MyCityController.TYPE_CITY;
						// These five names get fixed initials and pinyin; all other names get
						// theirs from PinyinBiao.
						switch (model.city_zh_name) {
						case "长春":
							model.city_initial_name = "CC";
							model.city_py_name = "CHANGCHUN";
							break;
						case "长沙":
							model.city_initial_name = "CS";
							model.city_py_name = "CHANGSHA";
							break;
						case "长治":
							model.city_initial_name = "CZ";
							model.city_py_name = "CHANGZHI";
							break;
						case "重庆":
							model.city_initial_name = "CQ";
							model.city_py_name = "CHONGQING";
							break;
						case "厦门":
							model.city_initial_name = "XM";
							model.city_py_name = "XIAMEN";
							break;
						default:
							model.city_initial_name = PinyinBiao.getInitials(model.city_zh_name);
							model.city_py_name = PinyinBiao.getFullPinyin(model.city_zh_name);
							break;
						}
						models.add(model);
					}
				}
				// The cache is written only after the whole asset parses. On an exception, the
				// rows added so far are returned without being cached.
				writeCache(models);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return models;
	}
	
	public List<String> sortedKeys(Iterator<String> iterator) {
		List<String> keys = new ArrayList<String>();
		for (; iterator.hasNext(); keys.add(iterator.next()));
		return sortStrings(keys);
	}

	/**
	 * Plain String.compareTo order, so "#" (0x23) sorts before "A" (0x41) and the "#" group comes
	 * first.
	 */
	public static List<String> sortStrings(List<String> origin) {
		Collections.sort(origin, new Comparator<Object>() {
			@Override
			public int compare(Object obj1, Object obj2) {
				String str1 = (String) obj1;
				String str2 = (String) obj2;
				return str1.compareTo(str2);
			}
		});
		return origin;
	}

	/**
	 * 读取缓存的城市列表
	 */
	public List<MyCityModel> readCache() {
		// 读取缓存
		List<MyCityModel> list;
		try {
			// The file name appends the user type to the prefix, so each user type has its own
			// cache. A null result or a failed read gives an empty list, which makes getCityList
			// rebuild from the asset.
			list = (List<MyCityModel>) FileUtils.readObject(appContext, CACHE_FILE_PREFIX+UserController.getInstance().getUserType(appContext));
			if (list == null) {
				list = new ArrayList<MyCityModel>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<MyCityModel>();
		}
		return list;
	}

	public void writeCache(List<MyCityModel> models) {
		// 写入缓存
		try {
			FileUtils.saveObject(appContext, models, CACHE_FILE_PREFIX+UserController.getInstance().getUserType(appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list and does not modify searchResults. An empty key or an empty cities list
	 * gives an empty list.
	 */
	public List<MyCityModel> searchCities(String key) {
		List<MyCityModel> models = new ArrayList<MyCityModel>();
		if (StringUtils.isEmpty(key)) {
			return models;
		}
		if (cities.size() <= 0) {
			return models;
		}
		StringBuilder sb = new StringBuilder();
		// Builds the initials pattern: each key character is followed by ".*\s", and the final
		// "\s" is cut. So the key "BJ" gives "B.*\sJ.*": a word starting with B and a later
		// space-separated word starting with J. "*" is escaped so it matches literally.
		for (int i = 0; i < key.length(); i++) {
			sb.append((key.charAt(i) == '*' ? "\\*" : key.charAt(i)) + ".*\\s");
		}

		sb.delete(sb.length() - 2, sb.length());
		// 输入的文字匹配中文.
		String cn = key.replace("*", "\\*");
		String cnPatternML1 = ".*" + cn + ".*";
		// 输入的文字完全匹配pinyin.
		String pyPatternML1 = "^" + sb.toString();
		String pyPatternML2 = ".*\\s" + sb.toString();
		// 输入的文字是pinyin中的一段.
		String pyPatternMB1 = "^" + cn + ".*";
		String pyPatternMB2 = ".*\\s" + cn + ".*";
		boolean flag = false;
        // String.matches needs a full match, hence the surrounding ".*". A city matches if its
        // uppercased name contains the key, its pinyin fits either initials pattern, its pinyin or
        // one of its space-separated parts starts with the key, or its initials start with the
        // key. Scanning begins at index 11, and an exception on one entry skips only that entry.
        for (int i = 11; i < cities.size(); i++) {
			try {
				MyCityModel model = cities.get(i);
				
				if(model.getCity_type() == MyCityController.TYPE_CITY){
					if (model.getCity_zh_name().toUpperCase().matches(cnPatternML1)) {
						flag = true;
					} else if (model.getCity_py_name().matches(pyPatternML1)) {
						flag = true;
					} else if (model.getCity_py_name().matches(pyPatternML2)) {
						flag = true;
					} else if (model.getCity_py_name().matches(pyPatternMB1)) {
						flag = true;
					} else if (model.getCity_py_name().matches(pyPatternMB2)) { 
						flag = true;
					}else if(model.getCity_initial_name().matches(pyPatternMB1)) {
						flag = true;
					}
				}
				
				if (flag) {
					models.add(cities.get(i));
					flag = false;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		

		return models;
	}

	/**
	 * Maps 0 to "#" and 1 to 26 onto "A" to "Z" by adding 64, so 1 gives "A" and 26 gives "Z". Any
	 * other value gives an empty string.
	 */
	public static String getIndexLetter(int i) {
		String str = "#";
		if (i < 0 || i >= 27) {
			return "";
		}
		return i == 0 ? str : (String.valueOf((char) (i + 64)));
	}
}
