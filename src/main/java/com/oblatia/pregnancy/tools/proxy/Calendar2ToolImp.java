/*
 * Serves the Calendar2Tool protocol. It turns one tip, passed as JSON, into the list form that the
 * tips-detail starter accepts, then opens that screen through PregnancyToolDock.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/*
 * 记录日历 中添加控件
 * */
@Protocol("Calendar2Tool")
public class Calendar2ToolImp {

    @Inject
    public Calendar2ToolImp() {
    }

    /**
     * 跳转到孕产小贴士activity
     *
     * @param context
     * @param json_tips
     */
    public void goTipsDetailsActivity(Context context, String json_tips, String from, String source) {
        // fastjson maps the keys of json_tips onto the fields of TipsDetailDO.
        TipsDetailDO tddo = JSON.parseObject(json_tips, TipsDetailDO.class);
        // The starter takes a serializable list, so the single tip is wrapped in a one-element
        // list. For example, one tip gives a list of size 1.
        List<TipsDetailDO> tddoList = new ArrayList<>();
        tddoList.add(tddo);
        SerializableList<TipsDetailDO> serializableList = new SerializableList<TipsDetailDO>(tddoList);
        // from and source pass through unchanged.
        PregnancyToolDock.enterToolActivity.startTipsDetails(context, serializableList, from, source);
    }
}
