/*
 * Keeps message-state updates in step across clients by translating this app's message type codes
 * to and from the seeyou codes, using two properties files in assets. Timestamps are converted
 * between the local zone and UTC. sendSync turns a local date and type into UTC and a seeyou code,
 * then stores them through the inherited sync. handleSync reverses both steps and posts a
 * MessageStateUpdateEvent on EventBus. The two maps are shared singleton state that isSeeyouApp
 * fills lazily, so each conversion calls it before looking anything up.
 */
package com.oblatia.framework.biz.push.socket;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/**
 * 消息同步
 *
 */
public class MessageSyn extends IMultAppSyn {

	private MessageSyn() {
	}

	static class Holder {
		static MessageSyn instance = new MessageSyn();
	}

	public static MessageSyn getInstance() {
		return Holder.instance;
	}

	@Override
	public void handleSync(Context context, String msgType, Map<String, String> msgList) {
		try {
			MessageStateUpdateEvent event = new MessageStateUpdateEvent();
			// convert to local zone
			String date = convertDateZone(TimeZone.getTimeZone("UTC"), TimeZone.getDefault(), msgList.get(updatedDateKey));
			if (!TextUtils.isEmpty(date)) {
				event.updatedDate = date;
			} else {
				return;
			}
			event.topicId = msgList.get(topicIdKey);
			// convert to local msg type
			String localKey = toPregnancyValue(context, msgType);
			if (!TextUtils.isEmpty(localKey)) {
				// A mapped value that is not numeric throws here; the catch prints it and no event
				// is posted.
				event.msgType = Integer.valueOf(localKey);
			} else {
				return;
			}
			EventBus.getDefault().post(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static public class MessageStateUpdateEvent {
		public int msgType;
		public String topicId;
		public String updatedDate;
	}

	/**
	 * 转成孕期值 （当前应用为seeyou时直接返回）
	 * @param msgType
	 * @return
	 */
	public String toPregnancyValue(Context context,String msgType){
		String result=null;
		try {
			if (isSeeyouApp(context))
				return msgType;
			else if(seeyouMap != null && seeyouMap.size() != 0 && pregnancyMap != null && pregnancyMap.size() != 0){
				// Finds seeyou keys whose value equals msgType and returns the pregnancy value
				// under the same key. For example, seeyou "a=5" and pregnancy "a=12" turn "5" into
				// "12". If several keys share the value, the last one iterated wins, and no match
				// gives null.
				for (Map.Entry<String, String> entry:seeyouMap.entrySet())
				{
						if(entry.getValue() != null && entry.getValue().equals(msgType)){
					result = pregnancyMap.get(entry.getKey());
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * 转成宜孕值 （当前应用为seeyou时直接返回）
	 * @param msgType
	 * @return
	 */
	public String toSeeyouValue(Context context,String msgType){
		String result=null;
		try {
			if (isSeeyouApp(context))
				return msgType;
			else if(seeyouMap != null && seeyouMap.size() != 0 && pregnancyMap != null && pregnancyMap.size() != 0){
				// Inverse of toPregnancyValue: matches on pregnancy values and returns the seeyou
				// value under the same key.
				for (Map.Entry<String, String> entry:pregnancyMap.entrySet())
				{
					if(entry.getValue() != null && entry.getValue().equals(msgType)){
						result = seeyouMap.get(entry.getKey());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Throws when the app id maps to no file, which the calling conversion methods catch,
	 * returning null. For a seeyou app the maps are never loaded.
	 */
	public boolean isSeeyouApp(Context context) throws Exception  
	{
		boolean result = false;
		String fileName = getFileNameByType(getAppId());
		if (TextUtils.isEmpty(fileName))
			throw new Exception("找不到对应应用的消息文件");
		if (seeyouFileName.equals(fileName)) {
			result = true;
		}else{
			// Each map is loaded only while it is empty, so the assets are read once and then
			// reused.
			if (seeyouMap == null || seeyouMap.size() == 0) 
				seeyouMap = loadPropertiesMap(context, seeyouFileName);
			if (pregnancyMap == null || pregnancyMap.size() == 0) 
				pregnancyMap = loadPropertiesMap(context, fileName);
		}
	
		return result;
	}
	
	public Map<String, String> loadPropertiesMap(Context context,String fileName)  throws Exception
	{
		Map<String, String> msgMap = null;
		Properties p = loadProperties(context, fileName);
		if (p != null) {
			msgMap = new HashMap<String, String>();
			for (Map.Entry<Object, Object> entry : p.entrySet())
			{
				// The casts hold because Properties.load stores only String keys and values.
				String value = (String) entry.getValue();
				msgMap.put((String)entry.getKey(), value);
			}
		}

		return msgMap;
	}

	public final String updatedDateKey = "updated_date";
	public final String topicIdKey = "topic_id";
	public final String seeyouFileName = "seeyou_msg_syn.properties";
	public final String pregnancyFileName = "pregnancy_msg_syn.properties";

	public Map<String, String> seeyouMap = new HashMap<String, String>();// 宜孕消息推送类型
	public Map<String, String> pregnancyMap = new HashMap<String, String>();// 孕期消息推送类型
	
	/**
	 * Ids 2 and 8 share the pregnancy file, and any other id than 1, 2 or 8 yields null.
	 */
	private String getFileNameByType(int type) {
		String result = null;
		switch (type) {
		case 1:
			result=seeyouFileName;
			break;
		case 2:
			result=pregnancyFileName;
			break;
		case 8:
			result=pregnancyFileName;
			break;
		}
		return result;
	}

	public int getAppId()
	{
		return StringUtils.toInt(BeanManager.getUtilSaver().getPlatFormAppId());
	}
	@Override
	public int getSyncType() {
		// Type 1 matches SYNC_TYPE_ONE, which MultAppSyn.onReceive routes back to this class.
		return 1;
	}

	/** Same as {@link #sendSync(Context, int, String, String)}. */
	public void sync(Context context, int topicType, String date, String topicId) {
		sendSync(context, topicType, date, topicId);
	}

	public void sendSync(Context context, int topicType, String date, String topicId) {
		Map<String, String> data = new HashMap<String, String>();
		// convert to utc zone
		String utcDate = convertDateZone(TimeZone.getDefault(), TimeZone.getTimeZone("UTC"), date);
		if (!TextUtils.isEmpty(utcDate)) {
			data.put(updatedDateKey, utcDate+"");
		} else {
			return;
		}
		if (!TextUtils.isEmpty(topicId))
			data.put(topicIdKey, topicId);
		// convert seeyou topic type
		String topicKey = toSeeyouValue(context, topicType+"");
		if (!TextUtils.isEmpty(topicKey))
			sync(topicKey, data);
	}

	/**
	 * Reads the date as wall-clock time in fromTimeZone and prints the same instant in toTimeZone.
	 * For example, 10:00:00 in a zone eight hours ahead of UTC becomes 02:00:00 UTC. Parse
	 * failures return "".
	 */
	public static String convertDateZone(TimeZone fromTimeZone, TimeZone toTimeZone, String date) {
		String result = "";
		if (TextUtils.isEmpty(date)) {
			return result;
		}
		try {
			// 时间解析
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sd.setTimeZone(fromTimeZone); // 设置为原时区
			Date parseData = sd.parse(date);
			// 时区转换
			SimpleDateFormat nsd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			nsd.setTimeZone(toTimeZone); // 设置目标时区
			result = nsd.format(parseData.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Properties loadProperties(Context context,String fileName) throws Exception {
		if (TextUtils.isEmpty(fileName))
			throw new Exception("文件名有问题");
		Properties p = new Properties();
		// Open and load failures propagate to the caller; the stream is closed even when load
		// throws.
		InputStream in = context.getAssets().open(fileName);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}
}
