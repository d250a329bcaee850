/*
 * Drives the coin features: sign-in info, coin balance, products, tasks, coin details and exchange
 * records. Each request method runs UCoinManager on a background network or local task and posts
 * its result as an EventBus event, which is how callers receive data. Product and task requests
 * save network results to the local database and fall back to it when the network gives nothing.
 * Detail and exchange requests also save fresh results, but reading their cache is left to
 * separate query methods. The daily check-in mark is stored per account in FileStoreProxy.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.ProductDO;
import com.oblatia.pregnancy.data.UCoinDetailDO;
import com.oblatia.pregnancy.data.UCoinDuihuanDO;
import com.oblatia.pregnancy.data.UCoinSignInDO;
import com.oblatia.pregnancy.data.UCoinTaskCacheDO;
import com.oblatia.pregnancy.data.UCoinTaskDO;
import com.oblatia.pregnancy.data.UsersCoinDO;
import com.oblatia.pregnancy.manager.UCoinManager;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UCoinController extends PregnancyController {

    @Inject
    UCoinManager uCoinManager;

    @Inject
    public UCoinController() {
    }

    public boolean isLogin() {
        return accountManager.get().isLogin();
    }

    public String getUserName() {
        return accountManager.get().getAccountName();
    }

    public static class UcoinNewEvent {
        public boolean isNew;

        public UcoinNewEvent(boolean isNew) {
            this.isNew = isNew;
        }
    }


    /**
     * 获取签到信息
     */
    public void requestSignInInfo() {
        submitNetworkTask("get-ucoin-sign-in-info", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<UCoinSignInDO> result = uCoinManager.getSignInInfo(getHttpHelper());
                // The HttpResult is forwarded as is, so subscribers must handle a null or failed
                // result themselves.
                EventBus.getDefault().post(new GetUCoinSignInInfoEvent(result));
            }
        });
    }

    public static class GetUCoinSignInInfoEvent {
        public HttpResult<UCoinSignInDO> result;

        public GetUCoinSignInInfoEvent(HttpResult<UCoinSignInDO> result) {
            this.result = result;
        }
    }

    /********************* 获取可用优币总数 ********************************/

    public void requestCoinCount() {
        submitNetworkTask("get-user-coin-count", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = uCoinManager.getUserCoinCount(getHttpHelper());
                int count = 0;
                try {
                    if (result != null) {
                        // The payload is converted to text and parsed again as JSON; optInt gives
                        // 0 when "total_currency" is missing or not a number. No event is posted
                        // when result is null or the text is not valid JSON.
                        JSONObject jo = new JSONObject(result.getResult().toString());
                        count = jo.optInt("total_currency");
                        EventBus.getDefault().post(new GetUserCoinCountEvent(count));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class GetUserCoinCountEvent {
        public int count;

        public GetUserCoinCountEvent(int count) {
            this.count = count;
        }
    }

    /********************* 获取商品列表 ********************************/

    public static final int TYPE_PRODUCT_CACHE = 111;
    /**
     * These type codes tell subscribers which GetListEvent field is filled: TYPE_PRODUCT_CACHE
     * carries products, and TYPE_USER_COINS carries usersCoin.
     */
    public static final int TYPE_USER_COINS = 222;

    public void queryProductsFromDatabase() {
        submitLocalTask("query-list-from-database", new Runnable() {
            @Override
            public void run() {
                List<ProductDO> products = uCoinManager.queryProducts();
                // A non-empty cache is posted directly. An empty or null cache triggers a network
                // fetch of page 1, whose own event answers the caller.
                if (products != null && products.size() != 0) {
                    //缓存
                    EventBus.getDefault().post(new GetListEvent(TYPE_PRODUCT_CACHE, null, products));
                } else {
                    //去联网拉数据
                    requestProductList(1);
                }

            }
        });
    }


    public void requestProductList(final int page) {
        submitNetworkTask("get-product-list", new HttpRunnable() {
            @Override
            public void run() {
                UsersCoinDO usersCoinDo = uCoinManager.getProductList(getHttpHelper(), page).getResult();
                if (usersCoinDo != null) {//网络
                    // Products are saved before the event is posted, so a later
                    // queryProductsFromDatabase sees them.
                    uCoinManager.saveProducts(usersCoinDo.product);
                    EventBus.getDefault().post(new GetListEvent(TYPE_USER_COINS, usersCoinDo, null));
                } else {
                    // When the network gives nothing, this falls back to whatever is cached, which
                    // may be empty; the event type still marks it as cache data.
                    EventBus.getDefault().post(new GetListEvent(TYPE_PRODUCT_CACHE, null, uCoinManager.queryProducts()));
                }

            }
        });
    }

    public static class GetListEvent {
        public int type;
        public UsersCoinDO usersCoin;
        public List<ProductDO> products;

        public GetListEvent(int type, UsersCoinDO usersCoin, List<ProductDO> products) {
            this.type = type;
            this.usersCoin = usersCoin;
            this.products = products;
        }
    }

    /********************* 签到 ********************************/

    public boolean isCheckedInToday() {
        // Reads the value markCheckedInToday stores under "<accountId>-checkInTime", so each
        // account has its own mark. It returns true only if the stored text equals today's date
        // formatted as yyyy-MM-dd in the device's default time zone; an older or absent value
        // gives false.
        String time = FileStoreProxy.getValue(accountManager.get().getAccountId() + "-checkInTime");
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return currentTime.equals(time);
    }

    public void markCheckedInToday() {
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Overwrites the previous mark, so only the latest day is kept.
        FileStoreProxy.setValue(accountManager.get().getAccountId() + "-checkInTime", currentTime);
    }

    /********************* 获取优币任务列表 ********************************/
    public static final int TYPE_COIN_TASK = 333;

    public static class getUcoinTasksEvent {
        public UCoinTaskCacheDO taskCache;

        public getUcoinTasksEvent(UCoinTaskCacheDO tasks) {
            this.taskCache = tasks;
        }
    }

    public void requestTaskList() {
        submitNetworkTask("get-coinTask-list", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<UCoinTaskCacheDO> result = uCoinManager.getTaskList(getHttpHelper());
                UCoinTaskCacheDO taskCache = null;
                if (result != null && result.isSuccess()) {
                    taskCache = result.getResult();
                }
                // A successful response without a task list is treated like a failure and falls
                // back to the database.
                if (taskCache != null && taskCache.getUCoinTasks() != null) {
                    //保存数据库
                    uCoinManager.saveTasks(taskCache.getUCoinTasks());
                    EventBus.getDefault().post(new getUcoinTasksEvent(taskCache));
                } else {
                    // The fallback runs on a separate local task that posts its own
                    // getUcoinTasksEvent, so subscribers get a task event from either path.
                    queryTasksFromDatabase();
                }

            }
        });
    }

    public void queryTasksFromDatabase() {
        submitLocalTask("query-tasklist-from-database", new Runnable() {
            @Override
            public void run() {
                List<UCoinTaskDO> tasks = uCoinManager.queryTasks();
                // Database tasks are wrapped in a new cache object so that both paths deliver the
                // same event type.
                UCoinTaskCacheDO cacheDO = new UCoinTaskCacheDO();
                cacheDO.setUCoinTaskDOList(tasks);
                EventBus.getDefault().post(new getUcoinTasksEvent(cacheDO));
            }
        });
    }

    /********************* 优币明细 ********************************/
    public static class getCoinDetailListEvent {
        public List<UCoinDetailDO> list;
        /**
         * page repeats the page number passed to the request.
         */
        public int page;

        public getCoinDetailListEvent(List<UCoinDetailDO> list, int page) {
            this.list = list;
            this.page = page;
        }
    }

    public void requestCoinDetails(final int mPage) {
        submitNetworkTask("get-coin_detail-list", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<UCoinDetailDO>> result = uCoinManager.getCoinDetailList(getHttpHelper(), mPage);
                List<UCoinDetailDO> list = null;
                if (result != null && result.isSuccess()) {
                    list = result.getResult();
                }
                // The event is posted before the list is saved, so subscribers may get the list
                // before it is stored. A failed request posts a null list and saves nothing.
                EventBus.getDefault().post(new getCoinDetailListEvent(list, mPage));
                if (list != null){
                    uCoinManager.saveCoinDetails(list);
                }
            }
        });
    }

    public void queryCoinDetailsFromDatabase(final int page) {
        submitLocalTask("query-coin_detail-list-from-database", new Runnable() {
            @Override
            public void run() {
                // The query ignores page; the value is only copied into the event.
                List<UCoinDetailDO> list = uCoinManager.queryCoinDetails();
                EventBus.getDefault().post(new getCoinDetailListEvent(list, page));
            }
        });
    }

    /********************* 优币兑换 ********************************/

    public static class getCoinDuiHuanListEvent {
        public List<UCoinDuihuanDO> list;
        public int page;

        public getCoinDuiHuanListEvent(List<UCoinDuihuanDO> duiHuanList, int page) {
            this.list = duiHuanList;
            this.page = page;
        }
    }

    public void requestExchangeList(final int page) {
        submitNetworkTask("get-coin-duihuan-list", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<UCoinDuihuanDO>> result = uCoinManager.getExchangeList(getHttpHelper(), page);
                List<UCoinDuihuanDO> list = null;
                if (result != null && result.isSuccess()) {
                    list = result.getResult();
                }
                // Same order as coin details: the event goes out first, and on failure a null list
                // is posted but not saved.
                EventBus.getDefault().post(new getCoinDuiHuanListEvent(list, page));
                if (list != null){
                    uCoinManager.saveExchangeList(list);
                }
            }
        });
    }

    public void queryExchangeListFromDatabase(final int page) {
        submitLocalTask("query-coin-duihua-list-from-database", new Runnable() {
            @Override
            public void run() {
                // As with coin details, page is only copied into the event and is not used in the
                // query.
                List<UCoinDuihuanDO> list = uCoinManager.queryExchangeList();
                EventBus.getDefault().post(new getCoinDuiHuanListEvent(list, page));
            }
        });
    }

}
