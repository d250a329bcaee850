// Stand-in for ExchangeDataService of the Taobao (newxp) ad SDK: impressions and clicks of a feed; reports nothing.
package com.taobao.newxp.controller;

import android.app.Activity;
import android.content.Context;

import com.taobao.newxp.Promoter;

public class ExchangeDataService {

    public Context mContext;
    private Entity mEntity = new Entity();

    public ExchangeDataService() {
    }

    public ExchangeDataService(String slotId) {
        mEntity.slotId = slotId;
    }

    public Entity getEntity() {
        return mEntity;
    }

    public void setEntity(Entity entity) {
        mEntity = entity == null ? new Entity() : entity;
    }

    public void reportImpression(Promoter... promoters) {
    }

    /** Opens the promoter's page (if it has one) in the browser. */
    public void clickOnPromoter(Activity activity, Promoter promoter) {
        PromoterClickHandler.handle(promoter, activity, this, false);
    }

    /** Request data of a feed slot. */
    public static class Entity {
        public String slotId;
        public String landing_size;
        public String displayType;
        public int datatype;
        public long reqid;
    }
}
