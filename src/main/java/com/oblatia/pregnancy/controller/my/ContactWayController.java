/*
 * Prepares a read-only SQLite address database, answers region lookups from it, and submits a
 * user's delivery address. copyAddressToFile runs on a local task: it copies the address data into
 * a cache file when none exists, opens that file and posts DataBaseInitFinishedEvent. The lookup
 * methods pass the shared database handle to ContactWayManager, so they are meant for use only
 * after that event. User info goes through the inherited user info manager, and postUserAddress
 * reports back with PostUserAddressEvent.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AddressDO;
import com.oblatia.pregnancy.data.ReceiverInfoDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.manager.my.ContactWayManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 联系方式
 */
@Singleton
public class ContactWayController extends PregnancyController {
    private static final String TAG = "ContactWayController";

    @Inject
    public ContactWayController() {
    }

    @Inject
    ContactWayManager contactWayManager;
    /**
     * Written on the local task thread and read by the lookup methods on the caller's thread. It
     * stays null until copyAddressToFile has opened the file, and the lookups pass it on
     * unchecked.
     */
    SQLiteDatabase database;

    public UserInfoDO getUserInfo() {
        return mUserInfoManager.get().getUserInfo();
    }

    public void setUserInfo(final UserInfoDO userInfo) {
        mUserInfoManager.get().saveUserInfo(userInfo);
    }

    /**
     * 拷贝地址数据到文件
     */
    public void copyAddressToFile(final Context context) {
        submitLocalTask("copy-address-to-file", new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the file's existence decides whether to copy, so an existing cache file
                    // is opened as is and the copy runs once per file.
                    File file = QiniuController.getInstance(context).getCacheFile("temp_address.db");
                    if (!file.exists()) {
                        // If the copy reports failure the database stays unopened and the
                        // finished event is not posted.
                        if (contactWayManager.copyChinaAddressFile(context, file)) {
                            database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                        }
                    } else {
                        LogUtils.d(TAG, "地址文件已经存在" + file.getAbsolutePath());
                        // NO_LOCALIZED_COLLATORS lets SQLite open a file that lacks the
                        // android_metadata locale table.
                        database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
                    }
                    // The event depends on database being set. A failed copy posts nothing, and a
                    // throw from openDatabase goes to the catch.
                    if (database != null) {
                        EventBus.getDefault().post(new DataBaseInitFinishedEvent());
                    }
                } catch (Exception e) {
                    // Failures are only logged, so callers waiting for DataBaseInitFinishedEvent
                    // receive nothing.
                    e.printStackTrace();
                    LogUtils.d(TAG, "拷贝失败");
                }

            }
        });
    }

    /**
     * 获取全部省份的信息
     */
    public List<AddressDO> getProvinces() {
        return contactWayManager.loadProvinces(database);
    }

    /**
     * 获取所有下级地址
     */
    public List<AddressDO> getChildAddresses(int id) {
        return contactWayManager.loadChildAddresses(id, database);
    }

    /**
     * 获取地址信息
     */
    public List<AddressDO> getChildRegions(int parentId) {
        return contactWayManager.loadChildRegions(parentId, database);
    }

    /**
     * 通过Id获取地址名称
     */
    public String getAddressName(int regionId) {
        return contactWayManager.getAddressName(regionId, database);
    }

    /**
     * 提交收货地址
     */
    public void postUserAddress(final String token, final String receiver, final String mobile, final String zipcode, final String detail, final int province, final int city, final int town) {
        submitNetworkTask("post-user-address", new HttpRunnable() {
            @Override
            public void run() {
                // The result is posted as returned, with no null or success check, so subscribers
                // must inspect it.
                HttpResult<ReceiverInfoDO> result = contactWayManager.postUserAddress(getHttpHelper(), token, receiver, mobile, zipcode, detail, province, city, town);
                EventBus.getDefault().post(new PostUserAddressEvent(result));
            }
        });
    }

    /**
     * Carries no data; it only signals that the database is open and the lookups can run.
     */
    public static class DataBaseInitFinishedEvent {
    }

    public static class PostUserAddressEvent {
        public HttpResult result;

        public PostUserAddressEvent(HttpResult result) {
            this.result = result;
        }
    }
}
