/*
 * Caches Java objects in a named SharedPreferences file by turning them into Base64 text.
 * saveObject serializes with Java object streams and stores the text under the key, and getObject
 * reads the text back and deserializes it. The object and every object it references must be
 * Serializable. A failure on either side is printed and turns into null rather than an exception.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreference的工具类,可用于缓存对象
 *
 */
public class EcoSharedPreferenceUtil {


    /**
     * 将一个对象序列化成base64的字符串
     *
     * @param object
     * @return
     */
    private static String serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // This stays null if writing fails, for example when the object is not Serializable, and
        // that null is what saveObject stores.
        String oAuth_Base64 = null;
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            byte[] bytesArray = bytes.toByteArray();
            // Base64 makes the binary stream storable as a preference string. The DEFAULT flag
            // adds line breaks, which the matching decode accepts.
            oAuth_Base64 = new String(Base64.encode(bytesArray, Base64.DEFAULT));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return oAuth_Base64;
    }

    /**
     * 将base64的字符串反序列化为对象
     *
     * @param oAuth_Base64
     * @return
     */
    private static Object deserialize(String oAuth_Base64) {
        // The decode must use the same flag as the encode in serialize.
        byte[] base64Bytes = Base64.decode(oAuth_Base64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        Object ret = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Any failure here, including a class that can no longer be found, results in null,
            // just like a missing key.
            ret = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 把对象保存到指定的SharedPreference中
     *
     * @param context
     * @param sharedPreferenceFileName
     * @param key
     * @param object
     */
    public static void saveObject(Context context, String sharedPreferenceFileName, String key,
                                  Object object) {
        // MODE_PRIVATE keeps the file readable only by this app. Different file names keep
        // separate key spaces.
        SharedPreferences prefs = context.getSharedPreferences(sharedPreferenceFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, serialize(object));
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        editor.commit();
    }

    /**
     * 从SharedPreference中获取一个缓存的对象，如果不存在，则得到null
     *
     * @param context
     * @param sharedPreferenceFileName
     * @param key
     * @return
     */
    public static Object getObject(Context context, String sharedPreferenceFileName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(sharedPreferenceFileName,
                Context.MODE_PRIVATE);
        // The key is absent when null comes back, so null is returned without trying to
        // deserialize.
        String base64 = prefs.getString(key, null);
        if (base64 != null) {
            return deserialize(base64);
        }
        return null;
    }

}
