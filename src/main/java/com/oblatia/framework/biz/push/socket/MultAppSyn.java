/*
 * Carries multi-client sync entries through the RTCClient key-value store. store msgpack-encodes a
 * string map under the key "type_msgkey". onReceive decodes incoming entries and dispatches them
 * by that type prefix to MessageSyn. init must run first: before it, store returns silently and
 * onReceive passes a null context. saveCache and loadCache persist the client's cache bytes in a
 * per-user file.
 */
package com.oblatia.framework.biz.push.socket;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;

import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.template.Templates;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Converter;

/**
 * 多端同步消息
 * 
 */
public class MultAppSyn {

	private final String logTag = "MessageSyn";

	private MultAppSyn() {

	}

	static class Holder {
		static MultAppSyn instance = new MultAppSyn();
	}

	public static MultAppSyn getInstance() {
		return Holder.instance;
	}

	private RTCClient rtcClient;
	private Context context;

	public void init(Context context,RTCClient rtcClient) {
		this.context=context;
		this.rtcClient = rtcClient;

	}

	private final String cacheFileName = "SYN_CACHE_FILE";
	/**
	 * Passed as the TTL argument of every kvs_setValue call.
	 */
	private final int cacheTtl = 1209600;

	public static final int SYNC_TYPE_ONE = 1;

	/**
	 * 接收多端同步消息
	 * 
	 * @param id
	 * @param key
	 * @param value
	 */
	public void onReceive(int id, String key, byte[] value) {
		// Entries with id 3 are ignored. The key is split at its first underscore, so "1_5" gives
		// type 1 and message key "5". A key with no underscore makes substring throw, which the
		// catch absorbs.
		if (id != 3 && key != null && value != null) {
			try {
				// key格式: 类型_消息key
				int separator = key.indexOf("_");
				int type = Integer.valueOf(key.substring(0, separator));
				MessagePack msgpack = new MessagePack();
				Value rawValue = msgpack.read(value);
				Converter r = new Converter(rawValue);
				// The value must decode to a string-to-string map, otherwise the converter throws
				// and the entry is dropped.
				Map<String, String> msgList = r.read(Templates.tMap(Templates.TString, Templates.TString));
				if (msgList != null && msgList.values() != null) {
					// Only type 1 is dispatched; entries of other types are decoded and then
					// discarded.
					switch (type) {
					case SYNC_TYPE_ONE:
						MessageSyn.getInstance().handleSync(context, key.substring(separator + 1), msgList);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param key
	 * @param map
	 */
	public void store(int type, String key, Map<String, String> map) {
		if (rtcClient == null || StringUtils.isNull(key) || map == null)
			return;
		try {
			MessagePack msgpack = new MessagePack();
			byte[] b = msgpack.write(map);
			key = StringToolUtils.buildString(type, "_", key);
			// 0 means success; -1 also triggers a forced sync before the failure is logged, and
			// any other nonzero result is only logged.
			int result = rtcClient.kvs_setValue(key, b, cacheTtl);
			if (result == 0) {
				LogUtils.log(logTag, "消息多端同步成功");
			} else {
				if (result == -1)
					rtcClient.kvs_forceSync();
				LogUtils.log(logTag, "消息多端同步失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void saveCache() {
		if (this.rtcClient != null) {
			try {
				// The user id suffix gives each user a separate cache file, and loadCache reads
				// the same name.
				FileUtils.saveObject(context, this.rtcClient.getCache(), cacheFileName + BeanManager.getUtilSaver().getUserId(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public byte[] loadCache() {
        // Returns null before init, and also when reading or casting the file fails.
        if (context==null)
            return null;
		byte[] cache = null;
		try {
			cache = (byte[]) FileUtils.readObject(context, cacheFileName + BeanManager.getUtilSaver().getUserId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cache;
	}

}
