package com.oblatia.ecomain.model;

import android.content.Context;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.framework.entry.QuavolixFramework;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of the sale home's header: the common data of a channel type, the channel list, the
 * market of a channel type and the search words, with the caches of the common data and the
 * search words.
 */
public class SaleHomeModel {

    private static final String CACHE_COMMON = "eco_sale_home_common";
    private static final String CACHE_HOT_WORDS = "eco_sale_home_hot_words";

    private final DataManager dataManager = new DataManager();

    private Context context() {
        return QuavolixFramework.getContext();
    }

    private static LoadDataSource source(final String url, final Map<String, String> params) {
        return new LoadDataSource() {
            @Override
            public String getMethod() {
                return url;
            }

            @Override
            public Map<String, String> getParamsMap() {
                return params;
            }

            @Override
            public boolean isPost() {
                return false;
            }
        };
    }

    private static Map<String, String> channelType(long channelType) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", String.valueOf(channelType));
        return params;
    }

    public SaleChannelCommomDo getSaleChannelCommomCache() {
        return dataManager.getCache(context(), CACHE_COMMON, SaleChannelCommomDo.class);
    }

    public void saveSaleChannelCommomCache(SaleChannelCommomDo data) {
        dataManager.saveCache(context(), data, CACHE_COMMON);
    }

    public void loadChannelCommomData(long channelType, ReLoadCallBack callBack) {
        dataManager.ReloadData(source(EcoHttpConfigures.channelCommonUrl, channelType(channelType)), callBack);
    }

    public void loadChannelTypeListData(long channelType, ReLoadCallBack callBack) {
        dataManager.ReloadData(source(EcoHttpConfigures.channelListUrl, channelType(channelType)), callBack);
    }

    public void loadMarketData(long channelType, ReLoadCallBack callBack) {
        dataManager.ReloadData(source(EcoHttpConfigures.channelMarketUrl, channelType(channelType)), callBack);
    }

    /**
     * The search words; a callback without a data class gets them parsed as SearchKeyWordModel.
     */
    public void loadSearchHotWordList(final ReLoadCallBack callBack) {
        ReLoadCallBack typed = callBack;
        if (callBack != null && callBack.getDataClass() == null) {
            typed = new ReLoadCallBack<SearchKeyWordModel>() {
                @Override
                public void loadSyccess(String method, SearchKeyWordModel data) {
                    callBack.loadSyccess(method, data);
                }

                @Override
                public void loadFail(int statusCode, String errorMessage) {
                    callBack.loadFail(statusCode, errorMessage);
                }

                @Override
                public Class<SearchKeyWordModel> getDataClass() {
                    return SearchKeyWordModel.class;
                }
            };
        }
        dataManager.ReloadData(source(EcoHttpConfigures.searchKeywordListUrl, new HashMap<String, String>()), typed);
    }

    public SearchKeyWordModel getHotWordListCache() {
        return dataManager.getCache(context(), CACHE_HOT_WORDS, SearchKeyWordModel.class);
    }

    public void saveHotWordListCache(SearchKeyWordModel model) {
        dataManager.saveCache(context(), model, CACHE_HOT_WORDS);
    }
}
