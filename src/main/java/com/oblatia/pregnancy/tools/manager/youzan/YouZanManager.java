/*
 * Talks to the Youzan login and logout endpoints through the base manager's request helpers and
 * keeps the resulting state in the local database reached through baseDAO. login reads the
 * Authorization header value before sending, and stores it only when the result is successful,
 * replacing every stored authorization record. logout later reads the first stored record to
 * authenticate its own request. Goods data from the Youzan SDK models is written as one detail row
 * keyed by alias plus one row per SKU keyed by sku_id. It is read back by outer_id, with the SKUs
 * folded into a JSON string.
 */
package com.oblatia.pregnancy.tools.manager.youzan;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.GoodsDetailDO;
import com.oblatia.pregnancy.data.GoodsSkuDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.youzan.YouzanAuthorizationDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.base.YouzanLogoutProtocol;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class YouZanManager extends PregnancyToolBaseManager {

    @Inject
    public YouZanManager() {
    }

    /**
     * 登录有赞，成功后保存本次请求使用的 Authorization
     */
    public HttpResult<ResultV2DO> login(HttpHelper httpHelper) {
        Map<String, String> requestParms = new HashMap<>();
        HttpResult<ResultV2DO> result = null;
        // Read before the request is sent and persisted only after a successful response, so a
        // failed login leaves any earlier stored value in place.
        String Authorization = getHttpBizProtocol().generate().get("Authorization");
        // Parse, IO and HTTP failures are only printed, so callers see them as a null result and
        // must null-check before use.
        try {
            result = requestWithinParseJson(httpHelper,
                    PregnancyToolAPI.LOGIN_YOUZAN.getUrl(),
                    PregnancyToolAPI.LOGIN_YOUZAN.getMethod(),
                    new JsonRequestParams(requestParms), ResultV2DO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            YouzanAuthorizationDO youzanAuthorizationDO = new YouzanAuthorizationDO();
            youzanAuthorizationDO.setAuthorization(Authorization);
            // saveAuthorization deletes all existing records first, so logout's get(0) finds this
            // value.
            saveAuthorization(youzanAuthorizationDO);
        }
        return result;
    }

    /**
     * 使用本地保存的 Authorization 登出有赞，无本地记录时返回 null
     */
    public HttpResult logout(HttpHelper httpHelper) {
        // Stays null both when nothing is stored and when the request throws, so callers cannot
        // tell those cases apart.
        HttpResult result = null;
        Map<String, String> requestParms = new HashMap<>();
        try {
            YouzanLogoutProtocol requestProtocol = new YouzanLogoutProtocol();
            List<YouzanAuthorizationDO> authorizationDOList = getAuthorizations();
            // Only the first stored record is used, and saveAuthorization leaves a single record
            // after each successful login.
            if (authorizationDOList != null && authorizationDOList.size() > 0) {
                YouzanAuthorizationDO youzanAuthorizationDO = authorizationDOList.get(0);
                // A stored record with a null value still sends the logout request, just without
                // the Authorization parameter.
                if (youzanAuthorizationDO.getAuthorization() != null) {
                    requestProtocol.addParam("Authorization", youzanAuthorizationDO.getAuthorization());
                }
                // The response body is returned unparsed, unlike the login calls.
                result = requestWithoutParse(httpHelper,
                        PregnancyToolAPI.LOGOUT_YOUZAN.getUrl(),
                        PregnancyToolAPI.LOGOUT_YOUZAN.getMethod(),
                        requestProtocol, new RequestParams(requestParms));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求有赞登录，此方法不存储返回数据
     */
    public HttpResult<ResultV2DO> loginSimple(HttpHelper httpHelper) {
        HttpResult<ResultV2DO> result = null;
        Map<String, String> requestParms = new HashMap<>();
        try {
            // Same endpoint as login, but with plain RequestParams instead of JsonRequestParams
            // and nothing stored on success.
            result = requestWithinParseJson(httpHelper,
                    PregnancyToolAPI.LOGIN_YOUZAN.getUrl(),
                    PregnancyToolAPI.LOGIN_YOUZAN.getMethod(),
                    new RequestParams(requestParms), ResultV2DO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces rather than appends: every existing authorization row is deleted before the new one
     * is inserted. A null query result just skips the delete.
     */
    public void saveAuthorization(YouzanAuthorizationDO authorizationDO) {
        List<YouzanAuthorizationDO> authorizationDOList = baseDAO.get().query(YouzanAuthorizationDO.class, Selector.from(YouzanAuthorizationDO.class));
        if (authorizationDOList != null) {
            baseDAO.get().deleteAll(authorizationDOList);
        }
        baseDAO.get().insert(authorizationDO);
    }

    /**
     * Rows come back in whatever order the query yields, and logout relies on the first one.
     */
    public List<YouzanAuthorizationDO> getAuthorizations() {
        return baseDAO.get().query(YouzanAuthorizationDO.class, Selector.from(YouzanAuthorizationDO.class));
    }

    /**
     * Returns null for an outer_id whose goods detail has not been saved yet.
     */
    public GoodsDetailDO getGoodsDetailByOuterId(String outerId) {
        GoodsDetailDO result = baseDAO.get().queryEntity(GoodsDetailDO.class, Selector.from(GoodsDetailDO.class).where("outer_id", "=", outerId));
        if (result == null) {
            return null;
        }
        // SKUs are matched by outer_id, the same key copySkuFields writes from the API model. The
        // goods model keeps them as a JSON array in text.
        List<GoodsSkuDO> skus = baseDAO.get().query(GoodsSkuDO.class, Selector.from(GoodsSkuDO.class).where("outer_id", "=", outerId));
        result.skus = JSON.toJSONString(skus);
        return result;
    }


    /**
     * A null model, or one whose alias StringUtils.isNull rejects, is ignored together with its
     * SKUs. A row with the same alias is reused and updated, so saving the same goods twice does
     * not duplicate it.
     */
    public void saveGoodsDetail(GoodsDetailModel goodsDetail) {
        if (goodsDetail != null && !StringUtils.isNull(goodsDetail.getAlias())) {
            GoodsDetailDO result = baseDAO.get().queryEntity(GoodsDetailDO.class, Selector.from(GoodsDetailDO.class).where("alias", "=", goodsDetail.getAlias()));
            if (result == null) {
                result = new GoodsDetailDO();
            }
            result = copyDetailFields(result, goodsDetail);
            baseDAO.get().insertOrUpdate(result);
            // SKUs are written after the detail row and are not linked to it by key here.
            // getGoodsDetailByOuterId finds them again through outer_id.
            saveGoodsSkus(goodsDetail.getSkus());
        }
    }

    /**
     * A null or empty list does nothing. Each SKU is looked up by sku_id so an existing row is
     * overwritten, and SKUs stored earlier but absent from this list are left untouched.
     */
    private void saveGoodsSkus(List<GoodsSkuModel> skuModels) {
        if ( skuModels != null && skuModels.size() != 0) {
            for (GoodsSkuModel skuModel : skuModels) {
                GoodsSkuDO sku = baseDAO.get().queryEntity(GoodsSkuDO.class, Selector.from(GoodsSkuDO.class).where("sku_id", "=", skuModel.getSkuId()));
                if (sku == null) {
                    sku = new GoodsSkuDO();
                }
                sku = copySkuFields(sku, skuModel);
                baseDAO.get().insertOrUpdate(sku);
            }
        }
    }

    /**
     * Overwrites each mapped column on the given entity, including with nulls from the model, and
     * returns the same instance. Fields not mapped here, such as skus, keep their values.
     */
    private GoodsDetailDO copyDetailFields(GoodsDetailDO db, GoodsDetailModel api) {
        db.kdt_id = api.getKdtId();
        db.num_iid = api.getNumIid();
        db.alias = api.getAlias();
        db.title = api.getTitle();
        db.cid = api.getCid();
        db.promotion_cid = api.getPromotionCid();
        db.tag_ids = api.getTagIds();
        db.desc = api.getDesc();
        db.origin_price = api.getOriginPrice();
        db.outer_id = api.getOuterId();
        db.outer_buy_url = api.getOuterBuyUrl();
        db.created = api.getCreated();
        db.product_type = api.getProductType();
        db.detail_url = api.getDetailUrl();
        db.share_url = api.getShareUrl();
        db.pic_url = api.getPicUrl();
        db.pic_thumb_url = api.getPicThumbUrl();
        db.num = api.getNum();
        db.sold_num = api.getSoldNum();
        db.price = api.getPrice();
        db.item_type = api.getItemType();
        return db;
    }

    /**
     * Same in-place copy for SKUs. outer_id is what ties a SKU back to its goods detail when
     * reading.
     */
    private GoodsSkuDO copySkuFields(GoodsSkuDO db, GoodsSkuModel api) {
        db.outer_id = api.getOuterId();
        db.sku_id = api.getSkuId();
        db.sku_unique_code = api.getSkuUniqueCode();
        db.num_iid = api.getNumIid();
        db.properties_name = api.getPropertiesName();
        db.properties_name_json = api.getPropertiesNameJson();
        db.quantity = api.getQuantity();
        db.with_hold_quantity = api.getWithHoldQuantity();
        db.price = api.getPrice();
        db.created = api.getCreated();
        db.modified = api.getModified();
        return db;
    }
}
