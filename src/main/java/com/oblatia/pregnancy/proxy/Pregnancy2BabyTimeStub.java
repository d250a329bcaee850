package com.oblatia.pregnancy.proxy;

import android.content.Intent;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;

/**
 * Shadow interface for the "Pregnancy2BabyTime" protocol; the implementation is found by that
 * name, so the string must match the provider's registration.
 */
@ProtocolShadow(value="Pregnancy2BabyTime")
public interface Pregnancy2BabyTimeStub {


    /**
     * 获取我的家
     * @return
     */
    public StatusbarConfig getNightModuleConfigOfBaby();

    /**
     * 重置home中我的家提示的显示
     */
     void resetTipTime();

    /**
     * 跳转到宝宝的时光轴详情
     * @param postId                    帖子id
     * @param publisherId               帖子发布者id
     * @param PREGNANCY_PUBLISHED     从那个模块跳转进去
     * @return
     */
     Intent getToBabyMatterDetailActivity(long postId, int publisherId , int PREGNANCY_PUBLISHED );

     /**
     * 跳转到发布页面
     * @return
     */
     Intent getTimeAxisPublishIntent();

    /**
     * 跳转到宝宝详情信息
     * @return
     * @param babyId 跳转到哪个宝宝的信息
     */
     Intent getBabyInformationIntent(int babyId);

    /**
     * 跳转到宝宝详情信息
     * @return
     * @param babyId 跳转到哪个宝宝的管理页
     */
    Intent getRelationManager(long babyId);

    /**
     * 跳转到邀请关联码
     * @return
     */
     Intent getInviteCodeIntent();

    /**
     * 跳转到邀请关联码详情
     * @return
     */
     Intent getInviteRelativeDetailsIntent();

    /**
     * 打开宝宝的信息管理页面
     * @return
     */
     Intent getBabyManageIntent();
    //===============================================================================================================================

    /**
     * 是否提示发照片
     * @return
     */
     boolean isTimeShowPhotoTip();

    /**
     * 提示发照片
     * @return
     */
     String getPhotoTip();

    //===============================================================================================================================

    /**
     * 打开创建宝宝页面
     */
    void goToCreateBaby();
    /**
     * 直接跳转到宝宝页面
     * @param matterId
     * @param type
     * @param Module
     */
    void jumpToBabyMatterDetailActivity(int matterId, int type, int Module);

    /**
     * 请求更新宝宝信息
     */
    void requestUpdateBabyInfo();

}
