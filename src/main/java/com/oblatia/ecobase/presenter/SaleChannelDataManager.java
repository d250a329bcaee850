package com.oblatia.ecobase.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadListCallBack;
import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of the sale home and its channels: the channel list, the common data (titles, notices,
 * tab colours), each channel's market (banners, categories, shop windows) and its brand pages.
 * Each load asks the eco server in the background and keeps the answer as the cache that the
 * get...Cache methods read; a failed load answers with the code and the server's message.
 */
public class SaleChannelDataManager {

    private static final String CACHE_CHANNEL_TYPES = "eco_sale_channel_types";
    private static final String CACHE_COMMON = "eco_sale_channel_common";
    private static final String CACHE_MARKET = "eco_sale_channel_market_";
    private static final String CACHE_BRAND = "eco_sale_channel_brand_";

    private final Context context;
    private final DataManager dataManager = new DataManager();
    private final Gson gson = new Gson();

    public SaleChannelDataManager(Context context) {
        this.context = context;
    }

    private static String channelKey(long id, long typeId) {
        return id + "_" + typeId;
    }

    /**
     * Requests in the background and parses the answer's data as type; null when it fails.
     */
    private <T> BaseModel<T> parse(HttpResult result, Type type) {
        if (result == null || !result.isSuccess() || !(result.getResult() instanceof String)) {
            return null;
        }
        try {
            return gson.fromJson((String) result.getResult(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private interface Request<T> {
        BaseModel<T> run();
    }

    private <T extends Serializable> void load(final Request<T> request, final String cacheName, final LoadCallBack<T> callBack) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                BaseModel<T> model = request.run();
                if (model != null && model.status && model.data != null) {
                    dataManager.saveCache(context, model.data, cacheName);
                }
                return model;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                if (callBack == null) {
                    return;
                }
                BaseModel<T> model = (BaseModel<T>) result;
                if (model != null && model.status && model.data != null) {
                    callBack.loadSyccess(model.data);
                } else {
                    callBack.loadFail(-1, model == null ? "" : model.msg);
                }
            }
        });
    }

    // ---- the channel list

    @SuppressWarnings("unchecked")
    public List<SaleChannelTypeDo> loadCachedChannelTypes(Context context) {
        SaleChannelTypeDo.SaleChannelTypeDoJson json = dataManager.getCache(context, CACHE_CHANNEL_TYPES,
                SaleChannelTypeDo.SaleChannelTypeDoJson.class);
        return json != null && json.channel_list != null && !json.channel_list.isEmpty()
                ? new ArrayList<>(json.channel_list) : null;
    }

    public void loadChannelTypes(final LoadListCallBack<SaleChannelTypeDo> callBack) {
        load(new Request<SaleChannelTypeDo.SaleChannelTypeDoJson>() {
            @Override
            public BaseModel<SaleChannelTypeDo.SaleChannelTypeDoJson> run() {
                return parse(EcoHttpManager.getInstance().loadChannelList(new HttpHelper(), context),
                        new TypeToken<BaseModel<SaleChannelTypeDo.SaleChannelTypeDoJson>>() {
                        }.getType());
            }
        }, CACHE_CHANNEL_TYPES, new LoadCallBack<SaleChannelTypeDo.SaleChannelTypeDoJson>() {
            @Override
            public void loadSyccess(SaleChannelTypeDo.SaleChannelTypeDoJson data) {
                if (callBack == null) {
                    return;
                }
                if (data.channel_list != null && !data.channel_list.isEmpty()) {
                    callBack.loadSyccess(EcoHttpConfigures.channelListUrl, data.channel_list);
                } else {
                    callBack.loadFail(-1, "");
                }
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                if (callBack != null) {
                    callBack.loadFail(statusCode, errorMessage);
                }
            }
        });
    }

    // ---- the common data

    public SaleChannelCommomDo loadCachedCommonData(Context context) {
        return dataManager.getCache(context, CACHE_COMMON, SaleChannelCommomDo.class);
    }

    public void loadCommonData(LoadCallBack callBack) {
        load(new Request<SaleChannelCommomDo>() {
            @Override
            public BaseModel<SaleChannelCommomDo> run() {
                return parse(EcoHttpManager.getInstance().loadChannelCommon(new HttpHelper(), context),
                        new TypeToken<BaseModel<SaleChannelCommomDo>>() {
                        }.getType());
            }
        }, CACHE_COMMON, (LoadCallBack<SaleChannelCommomDo>) callBack);
    }

    // ---- a channel's market

    public SaleMarketDo getMarketCache(Context context, long id, long typeId) {
        return dataManager.getCache(context, CACHE_MARKET + channelKey(id, typeId), SaleMarketDo.class);
    }

    public void loadMarketData(final long id, final long typeId, LoadCallBack<SaleMarketDo> callBack) {
        load(new Request<SaleMarketDo>() {
            @Override
            public BaseModel<SaleMarketDo> run() {
                return parse(EcoHttpManager.getInstance().loadChannelMarket(new HttpHelper(), context, id, typeId),
                        new TypeToken<BaseModel<SaleMarketDo>>() {
                        }.getType());
            }
        }, CACHE_MARKET + channelKey(id, typeId), callBack);
    }

    // ---- a channel's brands

    public ChannelBrandListDo getBrandListCache(Context context, int page, long id, long typeId) {
        return dataManager.getCache(context, CACHE_BRAND + page + "_" + channelKey(id, typeId), ChannelBrandListDo.class);
    }

    public void loadBrandList(final int page, final long id, final long typeId, LoadCallBack<ChannelBrandListDo> callBack) {
        load(new Request<ChannelBrandListDo>() {
            @Override
            public BaseModel<ChannelBrandListDo> run() {
                return parse(EcoHttpManager.getInstance().loadChannelBrand(new HttpHelper(), context, page, id, typeId),
                        new TypeToken<BaseModel<ChannelBrandListDo>>() {
                        }.getType());
            }
        }, CACHE_BRAND + page + "_" + channelKey(id, typeId), callBack);
    }
}
