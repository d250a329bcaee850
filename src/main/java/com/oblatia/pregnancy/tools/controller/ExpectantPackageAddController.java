/*
 * Controller behind the screen that adds items to the expectant package list. Network work runs as
 * submitted tasks that finish by posting an event on the default EventBus. fetchPackageGoods posts
 * the server catalog. uploadNewGoods and syncGoodsList save items locally through
 * ExpectantPackageManager, push them to the server when a connection exists, and post an
 * ExpectantPackageEvent. The remaining methods run on the caller's thread: they cap the name
 * field, search and rank items by keyword, find exact name matches, build a default new item and
 * merge the stored item types.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ExpctantPackageSortDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageRequestAddEvent;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 添加待产包
 */
public class ExpectantPackageAddController extends PregnancyToolBaseController {

    @Inject
    Lazy<ExpectantPackageManager> manager;

    @Inject
    public ExpectantPackageAddController() {
    }

    public void fetchPackageGoods() {

        submitNetworkTask("requestAddData", new HttpRunnable() {
            @Override
            public void run() {
                List<ExpectantPackageGoodsDO> packageList = null;
                HttpResult result = manager.get().fetchPackageList(getHttpHelper());
                if (result != null && result.isSuccess()) {
                    // The result payload is cast to the goods list without a check; a null or
                    // failed result leaves packageList null.
                    packageList = (List<ExpectantPackageGoodsDO>) result.getResult();
                }

                //按列表顺序设置排序
                if (packageList != null && packageList.size() > 0) {
                    for (int i = 0; i < packageList.size(); i++) {
                        packageList.get(i).setSort(i);
                    }
                }

                // The event is posted even when packageList is null, so subscribers must treat a
                // null list as a failed fetch.
                EventBus.getDefault().post(new ExpectantPackageRequestAddEvent(packageList));

            }
        });
    }

    public void uploadNewGoods(final Context ctx, final List<ExpectantPackageGoodsDO> addPackage) {

        submitNetworkTask("uploadAddData", new HttpRunnable() {
            @Override
            public void run() {
                // The check runs inside the task, so an empty list still queues a task, which does
                // nothing and posts no event.
                if (addPackage == null || addPackage.size() == 0) {
                    return;
                }

                // This query runs before the insert below, so the new item is not yet stored when
                // the pending items are read.
                List<ExpectantPackageGoodsDO> deleteDO = manager.get().queryPendingAddGoods(getUserId());

                // Only the first element is treated as the new item. Its state 1 is changed to 0
                // below only when the server accepts the upload.
                ExpectantPackageGoodsDO data = addPackage.get(0);
                data.setState(1);
                data.setAdd_time(System.currentTimeMillis());
                data.setUpdate_at(data.getAdd_time());
                data.setUserId(getUserId());
                data.setIsUse(true);

                //保存自定义物品
                long id = manager.get().insertGoods(data);
                data.setColumnId(id);

                // Offline, only the local insert happens: the item keeps state 1 and the event is
                // still posted.
                if (NetWorkStatusUtils.isNetworkAvailable(ctx)) {
                    if (!PregnancyStringToolUtils.isEmpty(deleteDO)) {
                        for (ExpectantPackageGoodsDO deletePack : deleteDO) {
                            // Only pending items with neither a package id nor a package user id
                            // are retried. They are appended to the caller's list, so addPackage
                            // grows by these items.
                            if (deletePack.getPackage_id() == 0 && deletePack.getPackage_user_id() == 0) {
                                addPackage.add(deletePack);
                            }
                        }
                    }
                    // Each item is sent in its own request. A failed upload keeps state 1 and
                    // leaves its package_user_id unchanged.
                    for (ExpectantPackageGoodsDO add : addPackage) {
                        HttpResult result = manager.get().addCustomGoods(getHttpHelper(), add);
                        if (result != null && result.isSuccess()) {
                            add.setState(0);
                        } else {
                            continue;
                        }
                        // The payload is parsed as a JSON string whose package_user_id field is
                        // itself a string. A parse or conversion error is printed, only that
                        // item's id update is skipped, and the loop goes on.
                        try {
                            String resultStr = (String) result.getResult();
                            if (!TextUtils.isEmpty(resultStr)) {
                                JSONObject json = JSONObject.parseObject(resultStr);
                                if (json != null) {
                                    add.setPackage_user_id(Integer.valueOf((String) json.get("package_user_id")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // This runs for the whole list, including items whose upload failed.
                    manager.get().updatePackageUserIds(addPackage);
                }


                // The event carries only the first item and its item type, even when retried items
                // were uploaded as well.
                EventBus.getDefault().post(new ExpectantPackageEvent(data, data.getItem_type(), 1));
            }
        });
    }

    public void syncGoodsList(final Context ctx, final List<ExpectantPackageGoodsDO> syncList) {

        submitNetworkTask("uploadAddData", new HttpRunnable() {
            @Override
            public void run() {
                if (syncList == null || syncList.size() == 0) {
                    return;
                }
                // Each item gets state 1, a fresh timestamp and the current user before any server
                // call.
                for (ExpectantPackageGoodsDO data : syncList) {
                    data.setState(1);
                    data.setAdd_time(System.currentTimeMillis());
                    data.setUpdate_at(data.getAdd_time());
                    data.setUserId(getUserId());
                    data.setIsUse(true);
                }
                List<ExpectantPackageGoodsDO> delete = new ArrayList<>();


                // Removed items are matched to the list by package id. A removed item with package
                // id 0 is never matched, and one that matches n list items is added n times.
                List<ExpectantPackageGoodsDO> deleteDO = manager.get().queryRemovedGoods(getUserId());
                if (deleteDO != null && deleteDO.size() > 0) {
                    for (ExpectantPackageGoodsDO deleteItem : deleteDO) {
                        for (ExpectantPackageGoodsDO item : syncList) {
                            if (deleteItem.getPackage_id() == 0) {
                                continue;
                            }
                            if (deleteItem.getPackage_id() == item.getPackage_id()) {
                                delete.add(deleteItem);
                            }
                        }
                    }
                }
                if (delete.size() > 0) {
                    // Removed rows for packages that are being added again are deleted before the
                    // items are inserted below.
                    manager.get().deleteGoods(delete);
                }


                if (NetWorkStatusUtils.isNetworkAvailable(ctx)) {
                    // The whole list goes out in one request. On success every item drops to state
                    // 0; on failure, or when offline, all items keep state 1.
                    HttpResult result = manager.get().submitAddOrDelete(ctx, getHttpHelper(), syncList);
                    if (result != null && result.isSuccess()) {
                        for (ExpectantPackageGoodsDO data : syncList) {
                            data.setState(0);
                        }
                    }
                }

                // Items are inserted after the server call, so the stored rows carry the final
                // state, whether 0 or 1.
                for (ExpectantPackageGoodsDO data : syncList) {
                    long id = manager.get().insertGoods(data);
                    data.setColumnId(id);
                }


                // Index 0 exists because an empty list returned earlier. The first item's type is
                // used for the whole list.
                EventBus.getDefault().post(new ExpectantPackageEvent(syncList, syncList.get(0).getItem_type(), 1));
            }
        });
    }

    /**
     * 最多输入8个字符
     */
    public boolean limitNameLength(EditText mNameEt) {
        Editable edit = mNameEt.getText();
        boolean isSetText = false;
        // For example, with 10 characters and the cursor at 10, the text is cut to 8 characters
        // and the cursor is set to 8; a cursor at 3 stays at 3.
        if (edit.length() > 8) {//最大输入字符
            int selection = Selection.getSelectionEnd(edit);
            // setText replaces the Editable, so edit must be fetched again before the selection is
            // set.
            mNameEt.setText(edit.toString().substring(0, 8));
            edit = mNameEt.getText();
            Selection.setSelection(edit, selection > edit.length() ? edit.length() : selection);
            isSetText = true;
        }
        // true tells the caller that the text was changed here.
        return isSetText;
    }

    /**
     * 模糊搜索物品
     */
    public List<ExpectantPackageGoodsDO> searchGoods(String keyword, List<ExpectantPackageGoodsDO> mGoodsDOList, List<ExpectantPackageGoodsDO> packageGoods) {
        List<ExpectantPackageGoodsDO> finalResults = new ArrayList<>();
        // A blank keyword returns an empty list. Otherwise the untrimmed keyword is used for
        // matching.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return finalResults;
        }


        List<ExpctantPackageSortDO> sortResult = new ArrayList<>();

        if (packageGoods != null) {
            // Items from packageGoods are tagged 2 and items from mGoodsDOList are tagged 1 in
            // alreadyAdd, so the ranking can tell the two sources apart.
            List<ExpctantPackageSortDO> firstOrderResultList = buildSortedMatches(packageGoods, 2, keyword);

            sortResult.addAll(firstOrderResultList);
        }

        if (mGoodsDOList != null) {
            List<ExpctantPackageSortDO> secondOrderResultList = buildSortedMatches(mGoodsDOList, 1, keyword);
            sortResult.addAll(secondOrderResultList);
        }

        // The final order depends entirely on the natural ordering of ExpctantPackageSortDO over
        // the fields set in buildSortedMatches.
        Collections.sort(sortResult);

        if (sortResult.size() > 0) {
            for (ExpctantPackageSortDO sortDO : sortResult) {
                finalResults.add(sortDO.getExpectantPackageGoodsDO());
            }
        }


        return finalResults;
    }


    /**
     * A name match takes precedence over an alias match, so an item whose name contains the word
     * never gets an alias entry. The name and nickname flags both start at 1, and the matching
     * field is raised to 2 on an exact match. For example, searching "bib" gives name 2 for an
     * item named "bib" and name 1 for one named "bibs". Names and aliases are trimmed; the search
     * word is not.
     */
    private List<ExpctantPackageSortDO> buildSortedMatches(List<ExpectantPackageGoodsDO> sources, int sortType, String searchWord) {
        List<ExpctantPackageSortDO> results = new ArrayList<>();
        if (sources != null && sources.size() > 0) {
            String name = null;
            String nick = null;
            for (ExpectantPackageGoodsDO packageDO : sources) {
            nick = packageDO.getAlias_name() == null ? null : packageDO.getAlias_name().trim();
            name = packageDO.getName() == null ? null : packageDO.getName().trim();
            if (!TextUtils.isEmpty(name) && name.contains(searchWord)) {
                        ExpctantPackageSortDO cache = new ExpctantPackageSortDO();
                        cache.setAlreadyAdd(sortType);
                        cache.setUpdateTime(packageDO.getUpdate_at());
                        cache.setSort(packageDO.getSort());
                        cache.setExpectantPackageGoodsDO(packageDO);

                        cache.setName(1);
                        cache.setNickname(1);

                        if (name.equals(searchWord)) {
                            cache.setName(2);
                        }

                        results.add(cache);
                } else if (!TextUtils.isEmpty(nick) && nick.contains(searchWord)) {

                        ExpctantPackageSortDO cache = new ExpctantPackageSortDO();
                        cache.setAlreadyAdd(sortType);
                        cache.setUpdateTime(packageDO.getUpdate_at());
                        cache.setSort(packageDO.getSort());
                        cache.setExpectantPackageGoodsDO(packageDO);

                        cache.setName(1);
                        cache.setNickname(1);

                        if (nick.equals(searchWord)) {
                            cache.setNickname(2);
                        }


                        results.add(cache);
                }

            }
        }
        return results;
    }

    public List<ExpectantPackageGoodsDO> findGoodsByName(String searchWord, List<ExpectantPackageGoodsDO> searchPackage) {
        List<ExpectantPackageGoodsDO> results = new ArrayList<>();
        String name = null;
        // searchPackage must not be null, because the loop iterates over it directly.
        for (ExpectantPackageGoodsDO packageDO : searchPackage) {
            // Items with any update or add time are skipped, so only items never stamped by the
            // upload or sync methods are compared.
            if (packageDO.getUpdate_at() != 0 || packageDO.getAdd_time() != 0) {
                continue;
            }
            name = packageDO.getName();
            // Only exact, case-sensitive matches on the untrimmed name are returned.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(searchWord)) {
                if (searchWord.equals(name)) {
                    results.add(packageDO);
                }
            }
        }
        return results;
    }

    /**
     * 创建新的待添加物品对象
     */
    public ExpectantPackageGoodsDO createGoods(String name) {
        // The defaults are quantity 1, price 0 and is_prep 0. Timestamps, user and state are left
        // unset for uploadNewGoods or syncGoodsList to fill.
        ExpectantPackageGoodsDO data = new ExpectantPackageGoodsDO();
        data.setName(name);
        data.setNum(1); // 默认个数
        data.setUnit("个");
        data.setPrice(0f);// 默认费用
        data.setIs_prep(0); // 默认未准备
        return data;
    }

    /**
     * 合并类型1和类型2的物品列表
     */
    public List<ExpectantPackageGoodsDO> getPackageGoods() {
        List<ExpectantPackageGoodsDO> packageGoods = new ArrayList<>();
        // Type 1 goods come first, then type 2. A null query result is skipped, so the method
        // always returns a list, possibly empty.
        List<ExpectantPackageGoodsDO> oneGoods = manager.get().queryValidGoodsByType(getUserId(), 1);
        if (oneGoods != null) {
            packageGoods.addAll(oneGoods);
        }
        List<ExpectantPackageGoodsDO> twoGoods = manager.get().queryValidGoodsByType(getUserId(), 2);
        if (twoGoods != null) {
            packageGoods.addAll(twoGoods);
        }
        return packageGoods;
    }
}
