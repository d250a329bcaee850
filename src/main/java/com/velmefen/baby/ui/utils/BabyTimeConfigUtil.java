/*
 * Loads timeAxis.properties from the app assets into a string map once, in the constructor, and
 * exposes the feature flags read from it. A getter reports a flag as on only when its value is
 * exactly the lowercase text true. The shared instance keeps the Context from its first creation.
 * If the file cannot be opened, the stack trace is printed and every flag reads as off.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;

import com.oblatia.sdk.core.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class BabyTimeConfigUtil {
    private static BabyTimeConfigUtil instance;
    private static final String TAG = BabyTimeConfigUtil.class.getName();
    /**
     * Used only for asset access; the shared instance keeps the first caller's Context.
     */
    Context context;

    private static final String useCreatPhotoLogicKey = "useCreatPhotoLogic";
    private static final String showTimeAxisTimeModifyKey = "showTimeAxisTimeModify";
    private static final String showSpecialTimeSwitcherKey = "showSpecialTimeSwitcher";
    HashMap<String, String> configMap;


    public static BabyTimeConfigUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BabyTimeConfigUtil(context);
        }
        return instance;
    }

    public BabyTimeConfigUtil(Context context) {
        this.context = context;
        configMap = new HashMap<>();
        loadConfigFromAssets();
    }

    public boolean isUseCreatPhotoLogic() {
        // A missing key, "TRUE", " true" or any other text gives false, because the comparison is
        // exact and case-sensitive.
        return configMap.get(useCreatPhotoLogicKey) != null && configMap.get(useCreatPhotoLogicKey).equals("true");
    }

    public boolean isShowSpecialTimeSwitcher(){
      return   configMap.get(showSpecialTimeSwitcherKey) != null && configMap.get(showSpecialTimeSwitcherKey).equals("true");

    }

    /**
     * Returns the values in the Properties enumeration order, which is unspecified, while also
     * filling configMap. Calling it again re-reads the file and overwrites the same keys.
     */
    public List<String> loadConfigFromAssets() {
        InputStream inputStream = null;
        List<String> result = new ArrayList<>();
        try {
            inputStream = context.getAssets().open("timeAxis.properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            Enumeration<Object> enumeration = pro.keys();
            while (enumeration.hasMoreElements()) {
                // Keys loaded from a properties stream are Strings, so the cast holds for this
                // file.
                String key = (String) enumeration.nextElement();
                String value = pro.getProperty(key);
                result.add(value);
                configMap.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally even after a load error; a failure while closing is
            // only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    LogUtils.d(TAG, e2.getMessage(), e2, new Object[0]);
                }
            }
        }
        return result;
    }
}
