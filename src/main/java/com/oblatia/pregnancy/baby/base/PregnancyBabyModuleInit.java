package com.oblatia.pregnancy.baby.base;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

/**
 * 宝宝时光模块统一入口
 */
@Usopp("PregnancyBabyModule")
public class PregnancyBabyModuleInit {

    /**
     * 模块初始化：本地视频库须在主线程初始化一次（监听系统视频库，删除转码视频时用到）
     */
    @ModuleApplication
    public void runAtApplication() {
        VideoChooseController.getInstance().init(BabyApplication.getContext());
    }
}
