/*
 * Stores and receives multi-device sync data through an RTCClient key-value store. putSyncData
 * packs a string map with MessagePack and writes it under the key "type_action". onMessageReceived
 * reverses this on a background task, passes message-type data to MessageSyn and, on success,
 * notifies the push callback and an extended operation. init must run first, because these paths
 * and the cache methods use the stored context and client. The client's cache can be saved to, and
 * read back from, a per-user file.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;

import java.io.IOException;
import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.template.Templates;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Converter;

public class MultAppSyn {
    private final String TAG = "MYPUSH-MessageSyn";
    private Context context;
    private RTCClient rtcClient;
    private final String CACHE_FILE_PREFIX = "SYN_CACHE_FILE";  //缓存文件名
    /**
     * Two weeks in seconds: 14 × 24 × 3600 = 1,209,600, passed as the expiry of stored values.
     */
    private final int CACHE_EXPIRE_SECONDS = 1209600;         //缓存过期时间

    /**
     * 同步消息
     */
    public static final int SYNC_TYPE_MESSAGE = 1;


    private MultAppSyn() {


    }


    static class Holder {
        static MultAppSyn INSTANCE = new MultAppSyn();
    }


    public static MultAppSyn getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Until this runs, putSyncData and saveCache do nothing and loadCache returns null.
     */
    public void init(Context context, RTCClient rtcClient) {
        this.context = context;
        this.rtcClient = rtcClient;
    }

    /**
     * @param syncType：类型
     * @param key：键（同步类型_action）
     * @param data
     * @desc: 接收数据同步接口
     */
    public void onMessageReceived(final int syncType, final String key, final byte[] data) {
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            // Filled on the worker so that onFinish can read topic_id from it after the task.
            private Map<String, String> receivedData = null;

            @Override
            public Object onExcute() {
                //类型 3 不处理
                if (syncType == 3) {
                    return false;
                }
                if (key == null || data == null) {
                    return false;
                }
                // The text before the first underscore is the sync type and the rest is the
                // action. Example: key 1_7 gives type 1 and action 7.
                int index = key.indexOf("_");
                int apiNoKey = Integer.valueOf(key.substring(0, index));
                MessagePack m = new MessagePack();
                Value v = null;
                try {
                    v = m.read(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    // Decodes the packed value as a String-to-String map; if that fails,
                    // receivedData stays null and the task returns false.
                    receivedData = new Converter(v).read(Templates.tMap(Templates.TString, Templates.TString));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (receivedData != null && receivedData.values() != null) {
                    // Only type 1 has a handler; other prefixes return false.
                    if (apiNoKey == SYNC_TYPE_MESSAGE) {
                        return MessageSyn.getInstance().handleSync(context, key.substring(index + 1), receivedData);
                    }
                }
                return false;
            }

            @Override
            public void onFinish(Object o) {
                // Every branch of onExcute returns a Boolean, so this cast holds.
                boolean result = (Boolean) o;
                if (result) {

                    if (receivedData != null) {
                        // topic_id is passed through StringUtils.toInt before it reaches
                        // onSyncComplete.
                        int topicId = StringUtils.toInt(receivedData.get(MessageSyn.KEY_TOPIC_ID));
                        if (PushCallbackManager.getInstance().getPushCallback() != null) {
                            PushCallbackManager.getInstance().getPushCallback().onSyncComplete(topicId);
                        }
                    }
                    ExtendOperationController.getInstance().performOperation(-701, "");
                }
            }
        });
    }

    /**
     * @param syncType：类型
     * @param key：键
     * @desc: 把数据写入多端同步存储
     */
    public void putSyncData(int syncType, String key, Map<String, String> data) {
        // Skips the write when init has not set a client or when the key or map is missing.
        if (rtcClient == null || StringUtils.isEmpty(key) || data == null) {
            return;
        }
        try {
            MessagePack m = new MessagePack();
            byte b[] = m.write(data);
            //缓存时长是2周
            int code = rtcClient.kvs_setValue(syncType + "_" + key, b, CACHE_EXPIRE_SECONDS);
            if (code == 0) {
                LogUtils.info(TAG, "消息多端同步成功");
            } else {
                // Other non-zero codes only log the failure.
                if (code == -1) {  //-1 时强制从服务器同步
                    rtcClient.kvs_forceSync();
                }
                LogUtils.info(TAG, "消息多端同步失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc: 保存本地缓存数据
     */
    public void saveCache() {
        if (rtcClient != null) {
            try {
                // The file name ends with the current user id, so each user has a separate cache,
                // and loadCache reads it back under the same name.
                FileUtils.saveObject(context, rtcClient.getCache(), CACHE_FILE_PREFIX + BeanManager.getInstance().getUserId(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return
     * @desc: 获取缓存
     */
    public byte[] loadCache() {
        if (context == null) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = (byte[]) FileUtils.readObject(context, CACHE_FILE_PREFIX + BeanManager.getInstance().getUserId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }


}
