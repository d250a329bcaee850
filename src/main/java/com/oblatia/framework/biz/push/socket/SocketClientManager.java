/*
 * Keeps one process-wide connection to a native RTC client and translates between app models and
 * its Base64-wrapped JSON frames. Callers run init once to create and configure the client, then
 * login with a host, port and cid. The send methods each build a JSON object with "sn" and a
 * numeric "cmd", Base64-encode it and hand it to the client. Incoming frames arrive through the
 * listener registered in init, are decoded and dispatched on their "type", and every result leaves
 * as an in-package broadcast with action "action_socket_data". The status field is written only by
 * status-change frames and read by login and getStatus.
 */
package com.oblatia.framework.biz.push.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.biz.push.socket.model.ChatModel;
import com.oblatia.framework.biz.push.socket.model.PeerModel;
import com.oblatia.framework.biz.push.socket.model.PeerPublicModel;
import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.framework.biz.push.socket.model.StatusModel;
import com.oblatia.sdk.core.LogUtils;
import com.rtc.RTCClient;
import com.rtc.RTCListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketClientManager {
	private RTCClient rtcClient;
	/**
	 * Offline pushes collected across several type-2 frames; emptied after each flush.
	 */
	private ArrayList<PushMsgModel> pendingPushMsgs = new ArrayList<PushMsgModel>();
	/**
	 * Offline chat messages collected across several type-12 frames, flushed the same way.
	 */
	private ArrayList<ChatModel> pendingChatMsgs = new ArrayList<ChatModel>();
	private Context context;
	/**
	 * Holds the last status a type-40 frame reported, compared with the STATE_ constants below; 0
	 * until the first such frame.
	 */
	private int status;
	/**
	 * Last positive cid given to login; reused when later calls pass 0 or less.
	 */
	private long cid;

	private SocketClientManager() {
	}

	/**
	 * The instance is created by the JVM the first time Holder is used, so every caller shares one
	 * object.
	 */
	public static SocketClientManager getInstance() {
		return Holder.instance;
	}

	/**
	 * Returns the same shared instance as getInstance.
	 */
	public static SocketClientManager a() {
		return getInstance();
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_LOGGED_IN = 3;
	public static final int STATE_CLOSED = 4;

	public void init(Context context, String version, String clientVersion, int deviceType) {
		try {
			// Stores the application context, not the caller's, because the singleton outlives any
			// activity; this line runs on every call.
			this.context = context.getApplicationContext();
			// Only the first successful call builds the client, so later calls with other versions
			// or device types change nothing but the context.
			if (rtcClient == null) {
				rtcClient = new RTCClient();
				// The listener has to be registered before MultAppSyn and init below, so the
				// client already has callbacks for every frame and key event it delivers.
				rtcClient.initJniEnv(new RTCListener() {

					@Override
					public void handleMessage(String message) {
						handleReceiveData(message);

					}

					@Override
					public void onKvsEvent(int state, String token, byte[] encryptValue) {
						MultAppSyn.getInstance().onReceive(state, token, encryptValue);
					}
				});
				MultAppSyn.getInstance().init(context, rtcClient);
				rtcClient.init(MultAppSyn.getInstance().loadCache(), new int[] { 200 });

				rtcClient.setVersion(version);
				rtcClient.setClientVersion(clientVersion);
				// 5 * 60 * 1000 = 300000.
				rtcClient.setKeepAliveInterval(5 * 60 * 1000);
				rtcClient.setDeviceType(deviceType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public long getCid() {
		return cid;
	}

	public int login(String host, int port, long cid) {
		int result = -1;
		try {
			// Once a status frame has reported STATE_CONNECTED, a second login returns -1 without
			// touching the client.
			if (status == STATE_CONNECTED)
				return result;
			rtcClient.setServerAddress(host, port);
			// Example: login(h, p, 42) stores 42; a later login(h, p, 0) logs in again as 42.
			if (cid > 0)
				this.cid = cid;
			// With no positive cid seen so far, returns -1 even though the server address was
			// already set above.
			if (this.cid <= 0) {
				LogUtils.debug("cid is 0");
				return result;
			} else {
				LogUtils.debug("执行登录");
				// The cid goes to the client as a decimal string, with an empty second argument.
				rtcClient.setCid(this.cid + "", "");
				result = rtcClient.login();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String createVirtualUserToken(String clientVersion, String secret, long ctime) {
		return rtcClient.virtualUserToken(clientVersion, secret, ctime);
	}

	public int disconnect() {
		int result = -1;
		try {
			// Returns the client's result, or -1 if the call throws.
			result = rtcClient.clientDisconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String decrypt(String secret) {
		String result = "";
		try {
			// Yields an empty string instead of throwing if the client call fails.
			result = rtcClient.decrypt(secret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** Hands encrypted data to the connection's library; the answer is its plain text (see decrypt). */
	public String sendMessage(String message) {
		return decrypt(message);
	}

	/** Same as {@link #decrypt(String)}. */
	public String a(String secret) {
		return decrypt(secret);
	}

	public int getStatus() {
		return status;
	}

	public String getSn() {
		String result = "";
		try {
			// The client's SN is turned into text; an empty string marks a failed call.
			result = rtcClient.getSN() + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the client's send result, or -1 if building the JSON or sending fails.
	 */
	public int sendChatMessage(String to, ChatModel chatModel) {
		int result = -1;
		try {
			JSONObject tempJsonObject = new JSONObject();
			tempJsonObject.put("sn", chatModel.sn);
			LogUtils.debug("chat sn send socet:" + chatModel.sn);
			tempJsonObject.put("to", to);
			tempJsonObject.put("cmd", 3);
			// "data" holds the model's own JSON string, so it is nested as text, not as an object.
			tempJsonObject.put("data", chatModel.getSendJsonString());
			LogUtils.debug("内容为：" + tempJsonObject.toString());
			String content = tempJsonObject.toString();
			// The JSON text is converted with the platform charset and Base64-encoded before
			// sending; handleReceiveData undoes the same steps for incoming frames.
			result = rtcClient.sendMessage(new String(com.oblatia.framework.biz.push.socket.Base64Str.encode(content.getBytes())));
			LogUtils.debug("返回值为：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送厂商消息
	 */
	public int sendPublicServiceMessage(ChatModel chatModel) {
		int result = -1;
		try {
			JSONObject tempJsonObject = new JSONObject();
			tempJsonObject.put("sn", chatModel.sn);
			LogUtils.debug("chat sn send socet:" + chatModel.sn);
			// The recipient goes out as a string, built from msg_to with + "".
			tempJsonObject.put("public_service", chatModel.msg_to + "");
			tempJsonObject.put("cmd", 8);
			tempJsonObject.put("public_service_data", chatModel.content);
			LogUtils.debug("内容为：" + chatModel.content);
			String content = tempJsonObject.toString();
			result = rtcClient.sendMessage(new String(com.oblatia.framework.biz.push.socket.Base64Str.encode(content.getBytes())));
			LogUtils.debug("返回值为：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置黑名单
	 */
	public void blockUsers(String sn, List<String> toCids) {
		try {
			// A null or empty list sends nothing.
			if (toCids == null || toCids.size() == 0) {
				return;
			}
			JSONArray array = new JSONArray();
			for (String cid : toCids) {
				// Empty ids are dropped, but a list of only empty ids still sends "[]".
				if (!TextUtils.isEmpty(cid))
					array.put(cid);
			}
			JSONObject tempJsonObject = new JSONObject();
			tempJsonObject.put("sn", sn);
			tempJsonObject.put("cmd", 5);
			// Stored as the array's text, e.g. ["a","","b"] becomes the string ["a","b"], not a
			// nested JSON array.
			tempJsonObject.put("block_users", array.toString());
			LogUtils.debug("内容为：" + tempJsonObject.toString());
			String content = tempJsonObject.toString();
			int result = rtcClient.sendMessage(new String(com.oblatia.framework.biz.push.socket.Base64Str.encode(content.getBytes())));
			LogUtils.debug("返回值为：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除黑名单
	 */
	public void unblockUsers(String sn, List<String> toCids) {
		try {
			if (toCids == null || toCids.size() == 0) {
				return;
			}
			JSONArray array = new JSONArray();
			for (String cid : toCids) {
				if (!TextUtils.isEmpty(cid))
					array.put(cid);
			}
			JSONObject tempJsonObject = new JSONObject();
			tempJsonObject.put("sn", sn);
			tempJsonObject.put("cmd", 6);
			// Same frame layout as blockUsers, with cmd 6 instead of 5.
			tempJsonObject.put("block_users", array.toString());
			LogUtils.debug("内容为：" + tempJsonObject.toString());
			String content = tempJsonObject.toString();
			int result = rtcClient.sendMessage(new String(com.oblatia.framework.biz.push.socket.Base64Str.encode(content.getBytes())));
			LogUtils.debug("返回值为：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送黑名单版本
	 */
	public void sendBlockVersion(String sn, String block_version) {
		try {
			JSONObject tempJsonObject = new JSONObject();
			tempJsonObject.put("sn", sn);
			// The version string is sent unchanged and unchecked.
			tempJsonObject.put("cmd", 7);
			tempJsonObject.put("block_version", block_version);
			LogUtils.debug("内容为：" + tempJsonObject.toString());
			String content = tempJsonObject.toString();
			int result = rtcClient.sendMessage(new String(com.oblatia.framework.biz.push.socket.Base64Str.encode(content.getBytes())));
			LogUtils.debug("返回值为：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for every frame the listener hands over: Base64 text wrapping a JSON object.
	 */
	private void handleReceiveData(String socketData) {
		try {
			LogUtils.debug("-->handleReceiveData :" + socketData);
			byte[] s = com.oblatia.framework.biz.push.socket.Base64Str.decode(socketData);
			String content = new String(s);
			LogUtils.debug("-->handleReceiveData after :" + content);
			JSONObject innerJsonObject = new JSONObject(content);
			// optInt yields 0 for a missing or non-numeric type, so such frames hit the default
			// case and are dropped.
			int type = innerJsonObject.optInt("type");
			switch (type) {
			case 10:// 点对点消息
				handlePeerMsg(type, innerJsonObject);
				break;
			case 11:// 点对点回执消息
				handlePeerNotice(type, innerJsonObject);
				break;
			case 40: // 状态变更
				handleStatusMsg(type, innerJsonObject);
				break;
			case 2:// 批量发送离线消息
				handleOfflineMsgs(type, innerJsonObject);
				break;
			case 12:// 发送聊天离线消息
				handleChatMsgs(type, innerJsonObject);
				break;
			case 60:// 消息发送后的状态回执
				handleChatStatus(type, innerJsonObject);
				break;
			case 61:
				handleUserStatus(innerJsonObject);
				break;
			case 62:
				handleBlockUsers(innerJsonObject);
				break;
			case 63: // 厂商消息
				// Passes the cid stored by login, not a value from the frame.
				handlePublicMsg(type, innerJsonObject, cid);
				break;
			case 30: // 验证码消息
				handleVerCode(type, innerJsonObject);
				break;
			case 1: // 普通推送消息
				// Only this case passes the whole decoded text instead of the parsed object.
				handlePushMsg(type, content);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理推送消息
	 */
	private void handlePushMsg(int type, String socketData) {
		try {
			broadcastModel(new PushMsgModel(type, socketData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理离线消息
	 */
	private void handleOfflineMsgs(int type, JSONObject innerJsonObject) {
		try {
			// A missing field reads as 0, so a frame without it flushes at once.
			int offlineLeftSize = innerJsonObject.optInt("offline_leftsize");
			String tag = innerJsonObject.optString("sn");
			String msgs = innerJsonObject.optString("msgs");
			if (!TextUtils.isEmpty(msgs)) {
				JSONArray offlineArray = new JSONArray(msgs);
				for (int i = 0; i < offlineArray.length(); i++) {
					JSONObject fromJsonObject = offlineArray.getJSONObject(i);
					PushMsgModel pushMsgModel = new PushMsgModel(type, fromJsonObject.toString());
					pushMsgModel.msg_sn = tag;
					// Every item in the batch gets the batch's "sn".
					pendingPushMsgs.add(pushMsgModel);
				}
			}
			// Example: frames with offline_leftsize 5, 2 and 0 give one broadcast holding the
			// items of all three.
			if (offlineLeftSize == 0) {
				// 从缓存获取到pendingPushMsgs数据集，然后发送广播
				broadcastData(pendingPushMsgs, 2);
				// Clearing after the broadcast readies the list for the next batch.
				pendingPushMsgs.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理点对点消息
	 */
	private void handlePeerMsg(int type, JSONObject innerJsonObject) {
		try {
			broadcastData(new PeerModel(type, innerJsonObject), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理点对点通知消息
	 */
	private void handlePeerNotice(int type, JSONObject innerJsonObject) {
		try {
			broadcastData(new PeerModel(type, innerJsonObject), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理厂商消息
	 */
	private void handlePublicMsg(int type, JSONObject innerJsonObject, long cid) {
		try {
			// The model is built with the context and cid, and only its chatModel is broadcast.
			PeerPublicModel peerPublicModel = new PeerPublicModel(type, context, innerJsonObject, cid);
			broadcastData(peerPublicModel.chatModel, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理聊天离线消息
	 */
	private void handleChatMsgs(int type, JSONObject innerJsonObject) {
		try {
			String tag = innerJsonObject.optString("sn");
			// One status from the frame is applied to every message of the batch.
			int status = innerJsonObject.optInt("status");
			int offlineLeftSize = innerJsonObject.optInt("offline_leftsize");
			String msgs = innerJsonObject.optString("msgs");
			if (!TextUtils.isEmpty(msgs)) {
				JSONArray offlineArray = new JSONArray(msgs);
				for (int i = 0; i < offlineArray.length(); i++) {
					JSONObject fromJsonObject = offlineArray.getJSONObject(i);
					PeerModel peerModel = new PeerModel(type, fromJsonObject, tag, status);
					pendingChatMsgs.add(peerModel.chatModel);
				}
			}
			if (offlineLeftSize == 0) {
				// 从缓存获取到pendingChatMsgs数据集，然后发送广播
				broadcastData(pendingChatMsgs, 12);
				pendingChatMsgs.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 状态变更
	 */
	private void handleStatusMsg(int type, JSONObject innerJsonObject) {
		// Not wrapped in try/catch, so a failure here reaches the catch in handleReceiveData only
		// if it is a JSONException.
		StatusModel statusModel = new StatusModel(type, innerJsonObject.toString());
		// The field changes before the broadcast goes out, so receivers calling getStatus see the
		// new value.
		status = statusModel.status;
		broadcastModel(statusModel);
	}

	/**
	 * 消息发送后的状态回执
	 */
	private void handleChatStatus(int type, JSONObject innerJsonObject) {
		String sn = innerJsonObject.optString("sn");
		int status = innerJsonObject.optInt("status");
		String blockVersion = innerJsonObject.optString("block_version");
		ChatModel response = new ChatModel();
		response.sn = sn;
		response.msg_status = status;
		response.block_version = blockVersion;
		broadcastData(response, type);
	}

	/**
	 * The receiver key comes from the model's getLeapType rather than from a caller-given type.
	 */
	private void broadcastModel(com.oblatia.framework.biz.push.socket.model.BasePushModel pushModel) {
		Intent intent = new Intent();
		// Limiting delivery to this app's package keeps the data out of other apps.
		intent.setPackage(context.getPackageName());
		intent.setAction("action_socket_data");
		intent.putExtra("socket_key", pushModel.getLeapType());
		Bundle bundle = new Bundle();
		bundle.putSerializable("socket_data", pushModel);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Receivers filter on "action_socket_data", switch on "socket_key" and read "socket_data".
	 */
	private void broadcastData(Serializable response, int type) {
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		intent.setAction("action_socket_data");
		intent.putExtra("socket_key", type);
		Bundle bundle = new Bundle();
		bundle.putSerializable("socket_data", response);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Builds the same ChatModel as handleChatStatus but always uses key 61.
	 */
	private void handleUserStatus(JSONObject innerJsonObject) {
		String sn = innerJsonObject.optString("sn");
		int status = innerJsonObject.optInt("status");
		String blockVersion = innerJsonObject.optString("block_version");
		ChatModel response = new ChatModel();
		response.sn = sn;
		response.msg_status = status;
		response.block_version = blockVersion;
		broadcastData(response, 61);
	}

	private void handleBlockUsers(JSONObject innerJsonObject) {
		try {
			String sn = innerJsonObject.optString("sn");
			int status = innerJsonObject.optInt("status");
			String blockVersion = innerJsonObject.optString("block_version");
			JSONArray blockUsers = null;
			// A frame without "block_users" broadcasts nothing; a value that is not an array
			// throws and is only printed.
			if (innerJsonObject.has("block_users"))
				blockUsers = innerJsonObject.getJSONArray("block_users");
			if (blockUsers != null) {
				ChatModel response = new ChatModel();
				response.sn = sn;
				response.msg_status = status;
				// The blocked ids reach receivers as the array's JSON text in content.
				response.content = blockUsers.toString();
				response.block_version = blockVersion;
				broadcastData(response, 62);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleVerCode(int type, JSONObject innerJsonObject) {
		try {
			String sn = innerJsonObject.optString("sn");
			int status = innerJsonObject.optInt("status");
			String vercode = innerJsonObject.optString("vercode");
			ChatModel response = new ChatModel();
			response.sn = sn;
			response.msg_status = status;
			// The verification code travels in content, under the frame's own type as key.
			response.content = vercode;
			broadcastData(response, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holder exists only to keep instance creation lazy until getInstance is first called.
	 */
	static class Holder {
		static SocketClientManager instance = new SocketClientManager();
	}

}
