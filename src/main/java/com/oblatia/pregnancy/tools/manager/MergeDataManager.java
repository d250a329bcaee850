/*
 * Moves locally stored records from a mock account and a virtual account to the current user, then
 * announces completion with MergeDataFinishEvent. mergeData reads the three ids from a protocol
 * stub into fields, and the private helpers read those fields. For each category, mock data moves
 * first, then virtual data when that account differs from the user. The event is posted even when
 * no stub is found or a step fails.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.event.MergeDataFinishEvent;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * 合并数据
 *
 */
public class MergeDataManager extends PregnancyToolBaseManager {
    @Inject
    Lazy<AntenatalCareUserDataManager> antenatalCareUserDataManager;
    @Inject
    Lazy<ExpectantPackageManager> expectantPackageManager;
    @Inject
    Lazy<TaiDongManager> taiDongManager;
    @Inject
    Lazy<GongSuoManager> gongSuoManager;
    @Inject
    Lazy<OvulatePagerManager> ovulatePagerManager;


    /**
     * Set by mergeData before runMerge, and read by every merge helper.
     */
    long mockUserId;
    long virtualUserId;
    long userId;

    @Inject
    public MergeDataManager() {
    }

    /**
     * 合并数据，结束后发送MergeDataFinishEvent
     */
    public void mergeData(Context context) {
        PregnancyTool2PregnancyStub stub = ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class);
        // Without a stub the ids are not read and nothing is merged.
        if (stub != null) {
            mockUserId = stub.getMockUserId(context);
            virtualUserId = stub.getVirtualUserId();
            userId = stub.getUserId();
            runMerge();
        }
        EventBus.getDefault().post(new MergeDataFinishEvent());
    }

    private void runMerge() {
        // One try covers every step, so an exception in one category skips the categories after
        // it.
        try {
            if (mockUserId != userId) {//模拟用户id与当前用户id不同时执行合并操作
                mergeExpectantPackages();
                mergeAntenatalData();//产前检查
                mergeTaiDongData();//胎动
                mergeGongSuoData();//宫缩
                mergeOvulateData(); //排卵测试
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mergeExpectantPackages() {
        expectantPackageManager.get().transferGoodsToUser(mockUserId, userId);
        // The virtual account's data moves only when it differs from the target, while runMerge
        // has already checked that the mock account differs.
        if (virtualUserId != userId) {
            expectantPackageManager.get().transferGoodsToUser(virtualUserId, userId);
        }
    }

    /**
     * 产检
     */
    private void mergeAntenatalData() {
    }

    /**
     * 胎动
     */
    private void mergeTaiDongData() {
        taiDongManager.get().reassignUser(mockUserId, userId);
        if (virtualUserId != userId) {
            taiDongManager.get().reassignUser(virtualUserId, userId);
        }
    }

    /**
     * 排卵试纸
     */
    private void mergeOvulateData() {
        ovulatePagerManager.get().reassignUser(mockUserId, userId);
        if (virtualUserId != userId) {
            ovulatePagerManager.get().reassignUser(virtualUserId, userId);
        }
    }

    /**
     * 宫缩
     */
    private void mergeGongSuoData() {
        gongSuoManager.get().transferUser(mockUserId, userId);
        if (virtualUserId != userId) {
            gongSuoManager.get().transferUser(virtualUserId, userId);
        }
    }


}
