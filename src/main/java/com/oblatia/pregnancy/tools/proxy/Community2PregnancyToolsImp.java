/*
 * Serves the Community2PregnancyTool protocol. One call opens the expectant-package data screen
 * with a callback. The other builds a tip exposure record and hands it to
 * PregnancyToolDock.showHomeTips.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

/**
 * 怀孕 对外接口
 */
@Protocol("Community2PregnancyTool")
public class Community2PregnancyToolsImp {

    /**
     * 跳转到我的孕期小习惯
     *
     * @param context 跳转的上下文Context
     */
    public void jumpToMyExpectantPackage(final Context context, final Callback callback) {
        // The callback is handed on as is; this method never calls it.
        PregnancyToolDock.enterToolActivity.startExpectantPackageMyData(context, callback);
    }
    /**
     * 推荐弹框进入 条目曝光
     * @param show      true 条目显示 false 条目隐藏
     * @param tipId      曝光条目的ID
     * @param position   曝光的条目在第几楼
     */
    public void exposureTips(boolean show,String tipId,int position){
        HomeTipsStaticDO homeTipsStaticDO=new HomeTipsStaticDO();
        // A shown item maps to action 2 and a hidden one to 1. For example, exposureTips(false,
        // "t1", 3) gives action 1 and floor 3.
        homeTipsStaticDO.action= show?2:1;
        homeTipsStaticDO.from= "\u5176\u4ed6";
        homeTipsStaticDO.floor=position;
        homeTipsStaticDO.tips_id=tipId;
        PregnancyToolDock.getInstance().showHomeTips(PregnancyToolApp.getContext(),homeTipsStaticDO);
    }
}
