/*
 * A lazily created singleton that stores two ringtone choices in the private data_saver
 * preferences file. Tag 1002 uses the notification_sound key and every other tag uses
 * notification_sound_tsk. It reads QuavolixFramework's context, so the first getInstance call must
 * come after the framework is initialised, or it throws.
 */
package com.oblatia.framework.notifycation;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.entry.QuavolixFramework;

public class RingManager{
	public static final String PREFS_NAME = "data_saver";
	public static final String KEY_NOTIFICATION_SOUND = "notification_sound";
	public static final String KEY_NOTIFICATION_SOUND_TSK = "notification_sound_tsk";
	public static final String SYSTEM_RINGTONE_VALUE = "SYSTEM_RINGTONE";
	/**
	 * The default tag is the one stored under notification_sound.
	 */
	public static final int RINGTONE_ID_DEFAULT = 1002;

	public static final int RINGTONE_ID_1001 = 1001;
	public static final int RINGTONE_ID_1002 = 1002;
	public static final int RINGTONE_ID_1003 = 1003;
	/**
	 * The same four ids NotifycationManager maps to bundled raw sounds.
	 */
	public static final int[] RINGTONE_IDS = {1000, 1001, 1002, 1003 };
    public static final String ALL_OFF_PATTERN = "0:0:0:0:0:0:0";
    public static final String ALL_ON_PATTERN = "1:1:1:1:1:1:1";
    public static final String RINGTONE_PREFIX = "internalringtone_";
    
    private final static String logTag = "RingManager";

    private static RingManager instance;
    private Context context;
    private SharedPreferences mPreferences;

    public static RingManager getInstance(){
        if(instance == null){
            instance = new RingManager();
        }
        return instance;
    }

    /**
     * Throws if the framework context does not exist yet. instance then stays null, so a later
     * getInstance tries again.
     */
    private RingManager(){
    	context = QuavolixFramework.getContext();
        if(context == null){
        	throw new RuntimeException("Context is null,you must excute QuavolixFramework.init before");
        }
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * A new editor is made for each write.
     */
    private SharedPreferences.Editor getEditor(){
        return mPreferences.edit();
    }

    /**
     * 保存铃声设置
     */
    public void saveRingtone(String value, int tag) {
    	// Example: tag 1002 writes notification_sound, while tags 1000, 1001 and 1003 all share
    	// notification_sound_tsk. commit writes synchronously, blocking until the file is saved.
    	if(tag == RINGTONE_ID_1002){
    		getEditor().putString(KEY_NOTIFICATION_SOUND, value).commit();
    	}else{
    		getEditor().putString(KEY_NOTIFICATION_SOUND_TSK, value).commit();
    	}
    }
    
    /**
     * 读取铃声设置
     */
    public String getRingtone(int tag) {
    	String out = null;
    	// Uses the same tag-to-key split as saveRingtone; returns null when nothing was saved
    	// under that key.
    	if(tag == RINGTONE_ID_1002){
    		out = mPreferences.getString(KEY_NOTIFICATION_SOUND, null);
    	}else{
    		out = mPreferences.getString(KEY_NOTIFICATION_SOUND_TSK, null);
    	}
        return out;
    }
}
