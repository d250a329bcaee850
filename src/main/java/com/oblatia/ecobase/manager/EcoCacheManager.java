package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.model.TaeTipsModel;

/**
 * The eco data kept on the device between runs: the refresh tips (shown before the server's
 * arrive).
 */
public class EcoCacheManager {

    private static final String TIPS_CACHE = "eco_tae_tips";
    private static final EcoCacheManager INSTANCE = new EcoCacheManager();

    private final DataManager dataManager = new DataManager();

    public static EcoCacheManager getInstance() {
        return INSTANCE;
    }

    /** The tips saved last (null for none). */
    public TaeTipsModel loadTipsCache(Context context) {
        return dataManager.getCache(context, TIPS_CACHE, TaeTipsModel.class);
    }

    public void saveTipsCache(Context context, TaeTipsModel tips) {
        if (tips != null) {
            dataManager.saveCache(context, tips, TIPS_CACHE);
        }
    }
}
