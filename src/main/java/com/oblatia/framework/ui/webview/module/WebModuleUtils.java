/*
 * Keeps an in-memory map from a registration key to the text of its cached page template, and maps
 * web requests onto files in a per-key cache directory. loadH5Resource fills the map only while it
 * is empty. It reads a JSON list from preferences and passes each entry whose version is
 * "template" to handleWebModuleDoorData. That method clears an outdated directory, then stores the
 * file text once WebModuleDiskProducer reports a finished path. hasContainURL uses the map to
 * decide whether a request resolves to a local file inside that key's directory.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.quavolix.android.react.producers.AbstractProducer;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.cache.model.StaticResourceModel;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSource;
import okio.Okio;

public class WebModuleUtils {
	
	private static final String TAG = "WebModuleUtils";
	/**
	 * Created lazily by the first getInstance call; every method reaches the shared map through
	 * this one object.
	 */
	private static WebModuleUtils mWebModuleUtils;
	/**
	 * Key is the registration string (for URLs, "mywtb_name=" plus the query value) and value is
	 * the template text read from disk; an empty map is what loadH5Resource treats as "not loaded
	 * yet".
	 */
	private Map<String, String> mConfigMap = new ConcurrentHashMap<String, String>();//所有的配置集合
	
	public static WebModuleUtils getInstance() {
		if (mWebModuleUtils == null) {
			mWebModuleUtils = new WebModuleUtils();
		}
		return mWebModuleUtils;
	}
	
	private WebModuleUtils() {
		
	}
	
	public void putConfig(String key, String config) {
		LogUtils.d(TAG, "key:" + key + ",config:" + config);
		mConfigMap.put(key, config);
	}
	
	/**
	 * Returns null for a key never put; a null key makes ConcurrentHashMap.get throw, which is
	 * caught so null comes back then as well.
	 */
	public String getConfig(String key) {
		String config = null;
		try {
			config = mConfigMap.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
	
	/**
	 * Calls loadH5Resource before the lookup so the first caller can fill the map; once any entry
	 * exists no reload is attempted.
	 */
	public String getConfig(Context context, String key) {
		String config = null;
		try {
			loadH5Resource(context);
			config = mConfigMap.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
	
	/**
	 * 加载H5的资源模板到内存中
	 */
	public synchronized void loadH5Resource(Context context) {
		try {
			if (mConfigMap.size() == 0) {
				String reg = null;
				String src = null;
				String version = null;
				// Preference "H5SourceModule" holds a JSON array of StaticResourceModel; an absent
				// or unparsable value ends in the catch below and the map stays empty.
				List<StaticResourceModel> models = JSON.parseArray(SharedPreferencesUtil.getString("H5SourceModule", context),StaticResourceModel.class);
				for (StaticResourceModel info : models) {
					src = info.src;
					version = info.version;
					reg = info.reg;
					if(StringUtils.isEqual(version, "template")){
						WebModuleUtils.getInstance().handleWebModuleDoorData(reg, src, context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void handleWebModuleDoorData(final String reg, final String src, final Context context) {
		try {
			final String reg_base64 = QuavolixReactUtils.encodeKey(reg);
			// The src last recorded for this reg, stored under "web_module_" plus the encoded key;
			// a different src means the cached files belong to an older source.
			final String source = SharedPreferencesUtil.getString("web_module_" + reg_base64, context);
			if (!StringUtils.isEqual(source, src)) {
				// getWebModuleDir creates the directory as a side effect, so on a src change the
				// existence check below finds it and removes the whole tree before the producer
				// runs.
				String dir = WebModuleUtils.getInstance().getWebModuleDir(context, reg);
				File file = new File(dir);
				if (file.exists()) {
					if (file.isDirectory()) {
						FileUtils.deleteDir(dir);
					} else {
						file.delete();
					}
				}
			}
			// onFinish records the new src only after the file is read successfully, so a failed
			// run keeps the old marker and the next call compares against it again; onException
			// does nothing, leaving no map entry for reg.
			new WebModuleDiskProducer(context, reg, src, new AbstractProducer.ProducerListener() {
				@Override
				public void onFinish(String path) {
					try {
						if (!StringUtils.isEqual(source, src)) {
							SharedPreferencesUtil.putString("web_module_" + reg_base64, src, context);
						}
						File file = new File(path);
				        BufferedSource okioBuffer = Okio.buffer(Okio.source(file));
				        String content = okioBuffer.readUtf8();
				        okioBuffer.close();
				        putConfig(reg, content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onException(String message, Exception e) {
				}
			}).produce(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断url是否含有在h5静态资源中配置的信息，有的话则把它取出来
	 */
	public String hasContainURL(Context context, String url, Uri uri) {
		try {
			Uri providerUri = Uri.parse(url);
			// Only URLs with a non-empty mywtb_name query value are considered, and the key built
			// from it must match the reg strings passed to putConfig.
			String providerReg = providerUri.getQueryParameter("mywtb_name");
			if(!StringUtils.isNull(providerReg)){
				String reg = StringUtils.concat("mywtb_name=", providerReg);
				String config = WebModuleUtils.getInstance().getConfig(context, reg);
				if (!StringUtils.isNull(config)) {
					String dir = WebModuleUtils.getInstance().getWebModuleDir(context, reg) ;
					// The request's last path segment is appended to the module directory, e.g.
					// directory .../K and segment "app.js" give .../K/app.js.
					String lastPath = uri.getLastPathSegment();
					String modulePath = dir + File.separator + lastPath;
					// A segment such as ".." resolves to the parent of dir, fails isInsideDir, and
					// yields null instead of a path outside the module directory.
					if (lastPath != null && !isInsideDir(dir, modulePath)) {
						return null;
					}
					return modulePath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Requires the canonical target to lie strictly below dir: base plus a separator must prefix
	 * it, so dir itself or a sibling like dir2 returns false. getCanonicalPath may throw
	 * IOException, which propagates to the caller.
	 */
	private static boolean isInsideDir(String dir, String path) throws Exception {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}
	
	/**
	 * 获取web缓存目录
	 */
	public String getWebModuleDir(Context context, String url) throws Exception {
		String header = "_web_module_cache";
		// Falls back to internal cache storage when getExternalCacheDir returns null.
		File cacheDir = context.getExternalCacheDir() != null  ? context.getExternalCacheDir()  : context.getCacheDir();
		String path = cacheDir.getAbsolutePath() ;
		String re = getRootDir(header, path, url);
		return re;
	}
	
	/**
	 * 获取模块缓存目录
	 */
	public String getModuleDir(Context context, String moduleName, String key) throws Exception {
		File cacheDir = context.getExternalCacheDir() != null  ? context.getExternalCacheDir()  : context.getCacheDir();
		String path = cacheDir.getAbsolutePath() ;
		String re = getRootDir(moduleName, path, key);
		return re;
	}
	
	/**
	 * Builds cacheDir/header/encodeKey(key), creating each missing level; with an empty header the
	 * encoded key sits directly under cacheDir. E.g. header "_web_module_cache" under /c yields
	 * /c/_web_module_cache/ followed by the encoded key.
	 */
	public String getRootDir(String header, String cacheDir, String key) throws Exception {
		File tempCacheDir = null ;
		if (!StringUtils.isNull(header)) {
			cacheDir = StringUtils.concat(cacheDir, File.separator, header);
			tempCacheDir = new File(cacheDir);
			if(!tempCacheDir.exists()) tempCacheDir.mkdirs();
		}
		key = QuavolixReactUtils.encodeKey(key);
		tempCacheDir = new File(StringUtils.concat(cacheDir, File.separator, key));
		LogUtils.d(TAG, "缓存目录:" + tempCacheDir.getAbsolutePath());
		if(!tempCacheDir.exists()) tempCacheDir.mkdirs();
		return tempCacheDir.getAbsolutePath();
	}
}
