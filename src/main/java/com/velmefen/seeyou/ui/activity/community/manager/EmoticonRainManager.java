/*
 * Caches the emoticon-rain configuration: a timestamp in shared preferences, accessed through the
 * framework's global context, and the emoticon list in the inherited dao. saveEmoticons replaces
 * every stored row and turns each model's images list into fastjson text in imagesJSONString;
 * getEmoticons reads all rows and rebuilds images from that text.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.model.EmoticonRainConfModel.EmoticonModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情雨配置的相关缓存操作
 * <p/>
 * {@link #getEmoticons()} 方法可获取本地保存的表情
 */
public class EmoticonRainManager extends CommunityBaseManager {

    public EmoticonRainManager(Context context) {
        super(context);
    }


    private static String confStampKey = "community_emoticon_rain_conf_stamp";

    public long getConfStamp() {
        // Gives 0 when no stamp has been saved.
        return SharedPreferencesUtil.getLong(confStampKey, QuavolixFramework.getContext(), 0L);
    }

    public void setConfStamp(long stamp) {
        SharedPreferencesUtil.putLong(confStampKey, QuavolixFramework.getContext(), stamp);
    }

    /**
     * 更新配置时使用，替换本地保存的表情
     *
     * @param models
     */
    public void saveEmoticons(List<EmoticonModel> models) {
        // Every stored emoticon is deleted first, so passing null or an empty list leaves none
        // stored.
        dao.deleteAll(EmoticonModel.class);
        if (models != null) {
            for (EmoticonModel model : models) {
                // Models with null images keep whatever imagesJSONString they already held.
                if (model.images != null)
                    model.imagesJSONString = JSON.toJSONString(model.images);
            }
            dao.insertAll(models);
        }
    }

    /**
     * 获取本地保存的表情
     *
     * @return
     */
    public List<EmoticonModel> getEmoticons() {
        List<EmoticonModel> emoticons = dao.queryAll(EmoticonModel.class);
        if (emoticons != null) {
            for (EmoticonModel model : emoticons) {
                // After this loop images is never null: missing or blank JSON text becomes an
                // empty list.
                if (!StringUtils.isNull(model.imagesJSONString))
                    model.images = JSON.parseArray(model.imagesJSONString, String.class);
                else
                    model.images = new ArrayList<String>();
            }
        }
        return emoticons;
    }
}
