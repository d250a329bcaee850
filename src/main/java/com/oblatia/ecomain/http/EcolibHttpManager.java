package com.oblatia.ecomain.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.model.FlashSaleValidCheckModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.lang.reflect.Type;

/**
 * The eco-main requests that answer a parsed {@link BaseModel}: the special's goods and the flash
 * sale (its sessions, a session's goods and the check of a goods item). Each runs on the calling
 * thread through {@link EcoHttpManager} and answers null when there is no network, the request
 * fails or the answer can't be read.
 */
public class EcolibHttpManager {

    private static final Gson GSON = new Gson();

    private EcolibHttpManager() {
    }

    /**
     * The common data (goods model) of the special (brand area) id; tag is its no_next_brand flag
     * ("" or null for none).
     */
    public static BaseModel<SpecialGoodsModel> requestSpecialGoods(Context context, final String tag, final String id) {
        return parse(context, new Request() {
            @Override
            public HttpResult run(HttpHelper helper, Context c) {
                return EcoHttpManager.getInstance().loadItemListCommon(helper, c, id, tag);
            }
        }, new TypeToken<BaseModel<SpecialGoodsModel>>() {
        }.getType());
    }

    /** The sessions of the flash sale (its date list and the server time). */
    public static BaseModel<FlashSaleCommonDataModel> requestFlashSaleCommonData(Context context) {
        return parse(context, new Request() {
            @Override
            public HttpResult run(HttpHelper helper, Context c) {
                return EcoHttpManager.getInstance().loadFlashsaleBrandCommon(c, helper);
            }
        }, new TypeToken<BaseModel<FlashSaleCommonDataModel>>() {
        }.getType());
    }

    /** The page of goods of the flash sale session dateId. */
    public static BaseModel<FlashSaleListDataModel> requestFlashSaleList(Context context, final int page, final int dateId) {
        return parse(context, new Request() {
            @Override
            public HttpResult run(HttpHelper helper, Context c) {
                return EcoHttpManager.getInstance().loadFlashsaleBrandList(c, helper, page, dateId);
            }
        }, new TypeToken<BaseModel<FlashSaleListDataModel>>() {
        }.getType());
    }

    /** Whether the goods (brand area) brandAreaId of the session dateId can still be bought. */
    public static BaseModel<FlashSaleValidCheckModel> requestFlashSaleValidCheck(Context context, final int dateId,
                                                                                final long brandAreaId) {
        return parse(context, new Request() {
            @Override
            public HttpResult run(HttpHelper helper, Context c) {
                return EcoHttpManager.getInstance().loadFlashsaleBrandCheck(c, helper, dateId, brandAreaId);
            }
        }, new TypeToken<BaseModel<FlashSaleValidCheckModel>>() {
        }.getType());
    }

    /** A request of the eco HTTP layer. */
    public interface Request {
        HttpResult run(HttpHelper helper, Context context);
    }

    /**
     * Runs the request (on the calling thread) and reads its answer as the type given (a
     * BaseModel of something); null when offline, failed or unreadable.
     */
    public static <T> BaseModel<T> fetch(Context context, Request request, Type type) {
        return parse(context, request, type);
    }

    private static <T> BaseModel<T> parse(Context context, Request request, Type type) {
        try {
            if (!NetWorkStatusUtils.isConnected(context)) {
                return null;
            }
            HttpResult result = request.run(new HttpHelper(), context);
            if (result == null || !result.isSuccess() || !(result.getResult() instanceof String)) {
                return null;
            }
            return GSON.fromJson((String) result.getResult(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
