/*
 * Keeps the expectant package goods list in the local store in step with the server and reports
 * changes on the default EventBus. Each public request runs on a background task through
 * submitNetworkTask and reaches storage and the network only through the Lazy managers. Goods
 * lists go out as ExpectantPackageEvent, any add or delete ends with
 * ExpectantPackageStateChangeEvent, and paged "my data" goes out as ExpectantPackageMyDataEvent.
 * loadExpectantPackage first calls syncPackage and then, only when that returns true, pulls the
 * server list into local storage with syncPackageGoods. The move-notice flag is a single boolean
 * in FileStoreProxy.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageStateChangeEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageMyDataEvent;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageMyDataManager;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * 
 * 
 * @描述：ExpectantPackageController
 */
public class ExpectantPackageController extends PregnancyToolBaseController {

    /**
     * Package-private so the inject adapter can assign these fields directly. Lazy delays creating
     * each manager until first use on a task.
     */
    @Inject
    Lazy<ExpectantPackageManager> manager;
    @Inject
    Lazy<ExpectantPackageMyDataManager> myDataManager;

    @Inject
    public ExpectantPackageController() {
    }

    /**
     * 请求拉取孕期包数据
     */
    public void loadExpectantPackage(final Context context, final int packageType) {
        submitNetworkTask("requestExpectantPackage", new HttpRunnable() {
            @Override
            public void run() {
                // Syncing and pulling happen only when the network is available. The local query
                // below still runs offline, so the UI always gets the stored list.
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    boolean isSync = manager.get()
                            .syncPackage(context, isVirtualAccount(), getUserId(), packageType, getHttpHelper());
                    if (isSync) {
                        syncPackageGoods(getHttpHelper(), packageType);
                    }
                }
                List<ExpectantPackageGoodsDO> datas = manager.get()
                        .queryValidGoodsByType(getUserId(), packageType);
                if (datas != null && datas.size() > 0) {
                    // Collections.sort uses the natural ordering of ExpectantPackageGoodsDO. A
                    // null or empty result is posted unchanged.
                    Collections.sort(datas);
                }
                EventBus.getDefault()
                        .post(new ExpectantPackageEvent(datas, packageType, 0));
            }
        });
    }

    /**
     * 拉取孕期包商品列表数据
     */
    private void syncPackageGoods(HttpHelper httpHelper, int package_type) {
        HttpResult<List<ExpectantPackageGoodsDO>> httpResult = manager.get()
                .fetchPackageByType(httpHelper, package_type);
        List<ExpectantPackageGoodsDO> result = null;
        // A failed or empty server response returns early and leaves local goods untouched, rather
        // than wiping them.
        if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null) {
            result = httpResult.getResult();
        }
        if (result == null || result.size() <= 0) {
            return;
        }
        long user_id = getUserId();
        // Virtual accounts merge the server list into local rows. Other accounts take the server
        // list as the full truth: they delete every local row of this type and then insert it.
        if (isVirtualAccount()) {
            List<ExpectantPackageGoodsDO> localData = manager.get()
                    .queryValidGoodsByType(getUserId(), package_type);
            if (localData == null || localData.size() == 0) {
                for (Iterator<ExpectantPackageGoodsDO> iterator = result.iterator(); iterator.hasNext();) {
                    ExpectantPackageGoodsDO goodsDO = iterator.next();
                    goodsDO.setUserId(user_id);
                    // Server update_at values are multiplied by 1000 before storing, so 1500
                    // becomes 1500000. Every path that stores a server value applies this step
                    // once.
                    goodsDO.setUpdate_at(goodsDO.getUpdate_at() * 1000);
                }
                manager.get().insertGoodsList(result);
            } else {
                List<ExpectantPackageGoodsDO> deleteDo = new ArrayList<ExpectantPackageGoodsDO>();
                for (ExpectantPackageGoodsDO goodsDO : localData) {
                    // Rows with both ids 0 are deleted here and also removed from localData, so
                    // they are never matched against server items below.
                    if (goodsDO.getPackage_id() == 0 && goodsDO.getPackage_user_id() == 0) {
                        deleteDo.add(goodsDO);
                    }
                }
                if (deleteDo.size() > 0) {
                    localData.removeAll(deleteDo);
                    manager.get().deleteGoods(deleteDo);
                }
                // The list is cleared so it can be reused to collect server-missing rows further
                // down.
                deleteDo.clear();

                List<ExpectantPackageGoodsDO> insertDo = new ArrayList<ExpectantPackageGoodsDO>();
                List<ExpectantPackageGoodsDO> updateDo = new ArrayList<ExpectantPackageGoodsDO>();

                for (ExpectantPackageGoodsDO goodDo : result) {
                    boolean isContains = false;
                    for (ExpectantPackageGoodsDO localDo : localData) {
                        // A local row matches a server item when both have the same nonzero
                        // package_id, or when the server item has a nonzero package_user_id equal
                        // to the local one. Only the first local match is updated.
                        if ((localDo.getPackage_id() != 0 && localDo.getPackage_id() == goodDo.getPackage_id())
                                || (goodDo.getPackage_user_id() != 0
                                && localDo.getPackage_user_id() == goodDo.getPackage_user_id())) {
                            isContains = true;
                            localDo.setUpdate_at(goodDo.getUpdate_at() * 1000); //修改了数据需要更新修改时间轴
                            updateDo.add(localDo);
                            break;
                        }
                    }
                    if (!isContains) {
                        goodDo.setUserId(user_id);
                        if (goodDo.getPackage_user_id() != 0) {
                            // Only new items that carry a package_user_id are marked as in use.
                            goodDo.setIsUse(true);
                        }
                        goodDo.setUpdate_at(goodDo.getUpdate_at() * 1000);
                        insertDo.add(goodDo); //修改了数据需要更新修改时间轴
                    }
                }
                if (insertDo.size() > 0) {
                    manager.get().insertGoodsList(insertDo);
                }
                if (updateDo.size() > 0) {
                    manager.get().updateGoodsStates(updateDo);
                }

                // Any local row left with no server match is deleted. Combined with the updates
                // and inserts above, this leaves local data mirroring the server list.
                for (ExpectantPackageGoodsDO localDo : localData) {
                    boolean isContains = false;
                    for (ExpectantPackageGoodsDO goodDo : result) {
                        if ((localDo.getPackage_id() != 0 && localDo.getPackage_id() == goodDo.getPackage_id())
                                || (goodDo.getPackage_user_id() != 0
                                && localDo.getPackage_user_id() == goodDo.getPackage_user_id())) {
                            isContains = true;
                            break;
                        }
                    }
                    if (!isContains) {
                        //已经查询在网络中不存在,加入删除列表进行删除操作
                        deleteDo.add(localDo);
                    }
                }

                if (deleteDo.size() > 0) {
                    manager.get().deleteGoods(deleteDo);
                }
            }
        } else {
            for (Iterator<ExpectantPackageGoodsDO> iterator = result.iterator(); iterator.hasNext();) {
                ExpectantPackageGoodsDO goodsDO = iterator.next();
                goodsDO.setUserId(user_id);
                goodsDO.setUpdate_at(goodsDO.getUpdate_at() * 1000);
            }
            manager.get().deleteGoodsByType(getUserId(), package_type);
            manager.get().insertGoodsList(result);
        }
    }


    /**
     * 上传孕期包数据
     */
    public void unloadPackageData(final Context context, final int packageType) {
        // Only uploads through syncPackage. Its result is ignored and no event is posted.
        submitNetworkTask("postUnloadData", new HttpRunnable() {
            @Override
            public void run() {
                manager.get()
                        .syncPackage(context, isVirtualAccount(), getUserId(), packageType, getHttpHelper());
            }
        });
    }

    /**
     * 增加商品
     */
    public void addGoods(final Context context, final ExpectantPackageGoodsDO goodsDO) {
        submitNetworkTask("requestExpectantPackage", new HttpRunnable() {
            @Override
            public void run() {
                // State is set to 1 unless it is already 3. isUse and add_time are stamped before
                // any network call.
                if (goodsDO.getState() != 3) {
                    goodsDO.setState(1);
                }
                goodsDO.setIsUse(true);
                goodsDO.setAdd_time(System.currentTimeMillis());
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    List<ExpectantPackageGoodsDO> upload_list = new ArrayList<ExpectantPackageGoodsDO>();
                    upload_list.add(goodsDO);
                    HttpResult<List<ExpectantPackageGoodsDO>> httpResult = manager.get()
                            .submitAddOrDelete(context, getHttpHelper(), upload_list);
                    // State becomes 0 only after a successful upload. Offline or failed uploads
                    // keep the nonzero state, and the local row is written either way.
                    if (httpResult != null && httpResult.isSuccess()) {
                        goodsDO.setState(0);
                    }
                }
                manager.get().updateGoodsState(goodsDO);
                notifyStateChanged();
            }
        });
    }

    /**
     * 通知数据发生了变化
     */
    public void notifyStateChanged() {
        EventBus.getDefault().post(new ExpectantPackageStateChangeEvent());
    }

    /**
     * 删除物品
     */
    public void deleteGoods(final Context context, final ExpectantPackageGoodsDO goodsDO) {
        submitNetworkTask("upLoadDelete", new HttpRunnable() {
            @Override
            public void run() {
                goodsDO.setState(2);
                goodsDO.setIsUse(true);
                goodsDO.setDelete_time(System.currentTimeMillis());
                // Goods with both ids 0 are deleted locally and never sent to the server.
                if (goodsDO.getPackage_id() == 0 && goodsDO.getPackage_user_id() == 0) {
                    manager.get().deleteGoodsItem(goodsDO);
                } else {
                    if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                        List<ExpectantPackageGoodsDO> upload_list = new ArrayList<ExpectantPackageGoodsDO>();
                        upload_list.add(goodsDO);
                        HttpResult<List<ExpectantPackageGoodsDO>> httpResult = manager.get()
                                .submitAddOrDelete(context, getHttpHelper(), upload_list);
                        if (httpResult != null && httpResult.isSuccess()) {
                            // After a successful upload, a virtual account keeps a row with a
                            // nonzero package_id, marks it with state 4 and saves its delete time.
                            // Every other case removes the row.
                            if (isVirtualAccount()) {
                                if (goodsDO.getPackage_id() != 0) {
                                    goodsDO.setState(4);
                                    manager.get().updateDeleteTime(goodsDO);
                                } else {
                                    manager.get().deleteGoodsItem(goodsDO);
                                }
                            } else {
                                manager.get().deleteGoodsItem(goodsDO);
                            }
                        } else {
                            // On failure or when offline, the row is kept with state 2 and its new
                            // delete time.
                            manager.get().updateDeleteTime(goodsDO);
                        }
                    } else {
                        manager.get().updateDeleteTime(goodsDO);
                    }
                }
                notifyStateChanged();
            }
        });
    }

    /**
     * 不再显示移动标记
     */
    public void clearMoveNotice() {
        FileStoreProxy.putBoolean("ExpectantPackageMoveNotice", false);
    }

    /**
     * 是否需要显示“查看移动”标记
     */
    public boolean isMoveNoticeShown() {
        // Defaults to true until clearMoveNotice stores false.
        return FileStoreProxy.getBoolean("ExpectantPackageMoveNotice", true);
    }

    /**
     * 请求我的待产包（分页），结果（失败时为null）以ExpectantPackageMyDataEvent发出
     */
    public void loadMyData(final int page) {
        submitNetworkTask("requestExpectantPackageMyData", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<ExpectantPackageMyDataRemoteDO> result = myDataManager.get().fetchMyData(getHttpHelper(), page);
                ExpectantPackageMyDataRemoteDO myData = null;
                // A successful response that has a null result also produces a null payload.
                if (result != null && result.isSuccess()) {
                    myData = result.getResult();
                }
                EventBus.getDefault().post(new ExpectantPackageMyDataEvent(myData));
            }
        });
    }
}
