/*
 * Keeps a domain-to-IP table in memory and on disk for rewriting request URLs. On construction a
 * background task restores the list saved by FastPersistenceDAO. importCache parses a JSON file in
 * the background and hands the result to replaceModels, which swaps the table and saves it. The
 * list and the lookup map are shared state guarded by the manager's own lock. resolveIp,
 * extractHost and replaceHost are then used together to turn a URL's host into a cached IP.
 */
package com.oblatia.framework.biz.httpdns;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.oblatia.framework.biz.util.FastPersistenceDAO;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP DNS缓存管理器
 */
public class HttpDnsCacheManager {

	private static final String TAG = "HttpDnsCacheManager";
	private Context context;
	private final static String DATA_FILE_NAME = "http-dns-data-file";
	/**
	 * Source list of mappings; domainIpMap is rebuilt from it whenever it changes.
	 */
	private List<HttpDnsModel> models = new ArrayList<HttpDnsModel>();
	/**
	 * Lookup table derived from models. For duplicate domains the later entry wins, and a value
	 * may hold several comma-separated IPs.
	 */
	private HashMap<String, String> domainIpMap = new HashMap<String, String>();

	public HttpDnsCacheManager(Context context) {
		this.context = context;
		// Loading is asynchronous, so the constructor returns before cached data is applied; until
		// then resolveIp returns null for every domain.
		loadCache();
	}

	/**
	 * 加载缓存
	 */
	private void loadCache() {
		try {
			if (models == null) {
				models = new ArrayList<HttpDnsModel>();
			}

			// AsyncTask expects execute to be called on the UI thread, so the manager should be
			// created there.
			new TaskInit().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载数据
	 *
	 */
	private class TaskInit extends AsyncTask<Void, Void, List<HttpDnsModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LogUtils.d(TAG, "启动请求HTTDNS");
		}

		@Override
		protected List<HttpDnsModel> doInBackground(Void... params) {
			return loadFromDisk(params);
		}

		protected List<HttpDnsModel> loadFromDisk(Void... params) {

			// Reads the list that replaceModels saves under the same file name.
			return FastPersistenceDAO.getList(context, DATA_FILE_NAME, HttpDnsModel.class);
		}

		@Override
		protected void onPostExecute(List<HttpDnsModel> result) {
			applyModels(result);
		}

		/**
		 * Runs on the UI thread after the read. A null result leaves the current table untouched.
		 * The outer instance is locked so the swap cannot interleave with replaceModels or
		 * resolveIp. Unlike replaceModels, this path does not write back to disk.
		 */
		protected void applyModels(List<HttpDnsModel> result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					synchronized (HttpDnsCacheManager.this) {
						models.clear();
						models.addAll(result);
						domainIpMap.clear();
						for (HttpDnsModel model : models) {
							domainIpMap.put(model.getDomain(), model.getIp());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 更新domain与ip的mapping关系
	 *
	 * @param httpDnsModelList
	 */
	public synchronized void replaceModels(List<HttpDnsModel> httpDnsModelList) {
		try {
			// A null or empty list clears every mapping, and the empty list is then saved,
			// overwriting the disk copy.
			if (httpDnsModelList == null || httpDnsModelList.size() == 0) {
				models.clear();
			} else {
				models.clear();
				models.addAll(httpDnsModelList);
			}
			domainIpMap.clear();
			for (HttpDnsModel model : models) {
				domainIpMap.put(model.getDomain(), model.getIp());
			}
			// The save runs on the caller's thread while the lock is held. A failed save is only
			// printed, and the in-memory table keeps the new values.
			FastPersistenceDAO.save(context, (Serializable) models, DATA_FILE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析domain的ip
	 *
	 * @param domain
	 * @return
	 */
	public synchronized String resolveIp(String domain) {
		String ip = null;
		// Returns null for an empty domain or when no mapping has been loaded yet.
		if (models == null || StringUtils.isNull(domain) || domainIpMap == null || domainIpMap.size() == 0) {
			return ip;
		}

		ip = domainIpMap.get(domain);
		if (!StringUtils.isNull(ip)) {
			if (ip.contains(",")) {
				String[] data = ip.split(",");
				int index = randomIndex(data.length);
				if (index >= 0 && index < data.length) {
					ip = data[index];
				} else {
					ip = data[0];
				}
			}
		}
		return ip;
	}

	/**
	 * 随机选取下标
	 *
	 * @param length
	 * @return
	 */
	private int randomIndex(int length) {
		// If nextInt rejects the length (zero or negative), the exception is printed and index
		// stays 0.
		int index = 0;
		try {
			Random random = new Random();
			index = random.nextInt(length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 提取域名
	 *
	 * @param url
	 * @return
	 */
	public String extractHost(String url) {
		String host = null;
		try {
			String uriStr = url;
			if (!uriStr.startsWith("http://") && !uriStr.startsWith("https://")) {
				uriStr = "http://" + uriStr;
			}

			Uri uri = Uri.parse(uriStr);
			host = uri.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host;
	}

	/**
	 * 把URL的HOST部分替换为IP
	 *
	 * @param url
	 * @param host
	 * @param ip
	 * @return
	 */
	public String replaceHost(String url, String host, String ip) {
		String newUrl = null;
		try {
			if (url != null && host != null && ip != null) {
				// Replaces only the first occurrence of the host string, which is the URL's host
				// part.
				int index = url.indexOf(host);
				newUrl = index < 0 ? url : url.substring(0, index) + ip + url.substring(index + host.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newUrl;
	}

	/**
	 * 导入HTTP DNS对应关系文件
	 *
	 * @param httpDnsCacheFile
	 */
	public void importCache(File httpDnsCacheFile) {
		// A missing file clears and saves an empty table right away on the calling thread; an
		// existing file is parsed in the background.
		if (httpDnsCacheFile == null || !httpDnsCacheFile.exists()) {
			replaceModels(null);
		} else {
			new TaskSaveCache(httpDnsCacheFile).execute();
		}
	}

	private class TaskSaveCache extends AsyncTask<Void, Void, List<HttpDnsModel>> {

		private File cacheFile;

		public TaskSaveCache(File cacheFile) {
			this.cacheFile = cacheFile;
		}

		@Override
		protected List<HttpDnsModel> doInBackground(Void... params) {
			return parseCache(params);
		}

		/**
		 * Expects a JSON array of objects with "domain" and "ip" fields. Any read or parse error
		 * returns null, which replaceModels treats like an empty list, clearing all mappings.
		 */
		protected List<HttpDnsModel> parseCache(Void... params) {
			List<HttpDnsModel> list = null;
			try {
				list = new ArrayList<HttpDnsModel>();
				String content = FileUtils.readFile(cacheFile);
				LogUtils.d(TAG, "文件内容:" + content);
				JSONArray jsonArray = new JSONArray(content);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						HttpDnsModel model = new HttpDnsModel(jsonObject);
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<HttpDnsModel> result) {
			applyModels(result);
		}

		/**
		 * Runs on the UI thread, so replaceModels, and with it the disk save, happen there.
		 */
		protected void applyModels(List<HttpDnsModel> result) {
			super.onPostExecute(result);
			try {
				replaceModels(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
