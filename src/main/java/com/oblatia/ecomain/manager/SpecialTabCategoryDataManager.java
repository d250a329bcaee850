/*
 * Holds the state of a special (brand area) page, namely its identifiers, title colours,
 * background image and tab list, and loads the data that page shows. setTabs keeps its own copy of
 * the tab list, and indexOfTab and getTabField look tabs up by id in that copy. Each load runs a
 * request and treats a null result or a false status as failure with the shared load_fail text.
 * Otherwise it passes the data to the callback without storing it here. Tab lists come through
 * requestTabs, and category goods come through an inline request parsed with the gson field.
 */
package com.oblatia.ecomain.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.http.EcolibHttpManager;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabCategoryGoodModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据管理类
 * 二级页面商品分类切换
 */

public class SpecialTabCategoryDataManager {
    private Context context;
    private String categoryId;
    private String channelId;
    private String sourceId;
    private List<SpecialTabModel.TabTagModel> tabs;
    public static final int TAB_TYPE_DEFAULT = 1;
    public static final int TAB_TYPE_SECONDARY = 2;
    public static final int TAB_TYPE_THIRD = 3;

    public static final int TAB_STYLE_IMAGE = 1;//图片tab
    public static final int TAB_STYLE_TEXT = 2;//文字tab
    /**
     * Skips final, transient and static fields; loadCategoryGoods uses it, while requestTabs
     * parses with a default Gson.
     */
    private Gson gson;
    /**
     * Stored for callers; nothing in this class reads it.
     */
    private long refreshTime;

    public SpecialTabCategoryDataManager(Context context) {
        this.context = context;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                Modifier.STATIC);
        gson = gsonBuilder.create();
    }

    private long brandAreaId;
    private String bgImage;
    private String titleBgColor;
    private String titleColor;

    /** The special (brand area) shown. */
    public void setBrandAreaId(long brandAreaId) {
        this.brandAreaId = brandAreaId;
    }

    public long getBrandAreaId() {
        return brandAreaId;
    }

    /** The background picture of the special (its brand_area_bg_image). */
    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    /** Same as {@link #setTabs(List)}. */
    public void setTabList(List<SpecialTabModel.TabTagModel> tabs) {
        setTabs(tabs);
    }

    /**
     * Null or empty input leaves the current tabs untouched, so tabs cannot be cleared through
     * this method. Otherwise the entries are copied into this manager's own list, so later changes
     * to the caller's list do not show here.
     */
    public void setTabs(List<SpecialTabModel.TabTagModel> tabs) {
        if(tabs != null && tabs.size() > 0){
            if(this.tabs == null){
                this.tabs = new ArrayList<>();
            }else{
                this.tabs.clear();
            }
            this.tabs.addAll(tabs);
        }
    }

    public void setCategoryId(String id){
        this.categoryId = id;
    }

    public String getCategoryId(){
        return categoryId;
    }

    public void setChannelId(String channelId){
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
    public void setSourceId(String sourceId){
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Never null; the held list itself is returned, so changes made through it affect indexOfTab
     * and getTabField.
     */
    public List<SpecialTabModel.TabTagModel> getTabs(){
        if(tabs == null){
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    /**
     * A linear search that returns the first position whose id matches. A missing id and an empty
     * list both give 0, which looks the same as a match at the first tab. Example: ids [5, 9, 12]
     * with categoryId 9 give 1, and with categoryId 7 give 0.
     */
    public int indexOfTab(int categoryId){
        if(tabs != null && tabs.size() > 0){
            for (int i = 0; i < tabs.size(); i++) {
                if(categoryId == tabs.get(i).id){
                    return i;
                }
            }
        }
        return 0;
    }

    public void setRefreshTime(long  refreshTime){
        this.refreshTime = refreshTime;
    }

    public long getRefreshTime(){
        return refreshTime;
    }

    public int getItemType(SpecialTabCategoryGoodModel item){
        return 1;
    }

    public String getTabField(int id, int fieldType){
        /**
         * 获取tab对应字段
         */
        String result = "";
        // The loop does not stop at the first match, so if several tabs share an id the last one
        // decides. fieldType 1 gives bg_image, 2 gives name, 3 gives list_style as text, and
        // anything else keeps "". Example: for a tab with id 7 named Shoes, getTabField(7,
        // TAB_STYLE_TEXT) gives Shoes, while an unknown id gives "".
        if(tabs != null && tabs.size() > 0){
            // Iterates a snapshot copy rather than the held list.
            List<SpecialTabModel.TabTagModel> tabTagModels = new ArrayList<>(tabs);
            for (SpecialTabModel.TabTagModel tab : tabTagModels) {
                if(tab != null && id == tab.id){
                    if(fieldType == TAB_STYLE_IMAGE){
                        result = tab.bg_image;
                    }else if(fieldType == TAB_STYLE_TEXT){
                        result = tab.name;
                    }else if(fieldType == 3){
                        result = "" + tab.list_style;
                    }
                }
            }
            // A missing bg_image or name comes back as "" rather than null.
            if(result == null){
                result = "";
            }
        }
        return result;
    }


    /**
     * 加载专场公共数据(商品模型)
     * @param tag the no_next_brand flag of the request ("" for none)
     * @param id the brand_area_id of the special
     * @param callBack
     */
    public void loadTabGoods(final String tag, final String id,
                             final LoadCallBack<SpecialGoodsModel> callBack){
        // tag and id go to requestSpecialGoods unchanged; the response is not kept here, so each
        // call makes a new request.
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.requestSpecialGoods(context, tag, id);
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        callBack.loadSyccess(((BaseModel<SpecialGoodsModel>) o).data);
                    }
                }
            }
        });
    }


    /**
     * 加载tab列表
     * @param treeMap
     * @param callBack
     */
    public void loadTabs(final TreeMap<String, String> treeMap, final LoadCallBack<SpecialTabModel> callBack){
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Whenever requestTabs fails it returns null, which onFinish turns into loadFail.
                return requestTabs(context, treeMap);
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        callBack.loadSyccess(((BaseModel<SpecialTabModel>) o).data);
                    }
                }
            }
        });
    }

    /**
     * 请求tab http请求接口
     * @param context
     * @param treeMap
     * @return
     */
    private BaseModel<SpecialTabModel> requestTabs(Context context, TreeMap<String, String> treeMap){
        // Returns null when offline, when the HTTP result is null or unsuccessful, when the body
        // is null or not a String, or when anything throws. It parses with a new default Gson,
        // which, unlike the gson field, also reads final fields.
        try {
            if (NetWorkStatusUtils.isConnected(context)) {
                HttpHelper mHttpHelper = new HttpHelper();
                HttpResult mHttpResult = EcoHttpManager.getInstance().requestSpecialTabs(mHttpHelper, context, treeMap);
                if (null == mHttpResult || !mHttpResult.isSuccess()) {
                    return null;
                }
                Object result = mHttpResult.getResult();
                if (null == result) {
                    return null;
                }
                if (result instanceof String) {
                    Gson gson = new Gson();
                    BaseModel<SpecialTabModel> model = gson.fromJson((String) result, new TypeToken<BaseModel<SpecialTabModel>>() {
                    }.getType());
                    return model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void loadCategoryGoods(final Map<String, String> params, final LoadCallBack<SpecialTabCategoryGoodModel> callBack){
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    if (NetWorkStatusUtils.isConnected(context)) {
                        HttpHelper helper = new HttpHelper();
                        // The params are copied into a TreeMap, so entries reach the request in
                        // key order. A null map throws here, is caught, and ends in loadFail.
                        HttpResult result = EcoHttpManager.getInstance().loadNewItemList(helper, context, new TreeMap<>(params));
                        if (result != null && result.isSuccess()) {
                            Object obj = result.getResult();
                            if (obj instanceof String) {
                                Type type = new TypeToken<BaseModel<SpecialTabCategoryGoodModel>>() {
                                }.getType();
                                return gson.fromJson((String) obj, type);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                // Exceptions from the cast or from the callback itself are printed and go no
                // further than this method.
                try {
                    if(callBack != null){
                        // As in the other loads, a response with status false goes to loadFail.
                        if(o == null || !((BaseModel) o).status){
                            callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }else{
                            SpecialTabCategoryGoodModel model = ((BaseModel<SpecialTabCategoryGoodModel>) o).data;
                            callBack.loadSyccess(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
