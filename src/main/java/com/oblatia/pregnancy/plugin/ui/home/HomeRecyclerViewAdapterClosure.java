/*
 * Routes a tap on one home-list item to the screen for its kind, chosen by the item's type code,
 * and logs analytics events along the way. Each instance pairs the owning HomeRecyclerViewAdapter
 * with the one HomeData item it was built for. It reads the adapter's context,
 * homeFragmentController, reminderInfo and webViewParser. Type 0 opens a tip detail, 1 a reminder
 * detail, 2 a topic tab, and 4 a baby-time URI handed to the web view parser. Any other type code
 * does nothing.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.pregnancy.data.HomeData;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class HomeRecyclerViewAdapterClosure implements View.OnClickListener {
    final  HomeRecyclerViewAdapter adapter;
    final HomeData data;

    HomeRecyclerViewAdapterClosure(HomeRecyclerViewAdapter adapter, HomeData data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void onClick(View v) {
        HashMap map;
        // The cast in each case assumes getType matches the concrete subclass of data, and a
        // mismatch throws ClassCastException. Case 4 is last, so it needs no break.
        switch(this.data.getType()) {
            case 0:
                HomeDataSuggestionDO suggestionDO = (HomeDataSuggestionDO)this.data;
                map = new HashMap();
                map.put("身份", StringToolUtils.buildString(new Object[]{Integer.valueOf(this.adapter.homeFragmentController.getIdentityMode())}));
                AnalysisClickAgent.onEvent(this.adapter.context, "home-jrjy", map);
                // The identity event is logged on every tap, but only an id other than -1 opens
                // the tip detail. The tip's fields are copied one by one into a TipsDetailDO.
                if(suggestionDO.getId() != -1) {
                    AnalysisClickAgent.onEvent(this.adapter.context, "home-ckts");
                    TipsDetailDO detailDO = new TipsDetailDO(suggestionDO.getId(), suggestionDO.getTitle(), suggestionDO.getUrl(), suggestionDO.getThumbnails(), suggestionDO.getIntroduction());
                    TipsDetailActivity.startWithTip(this.adapter.context, detailDO, "首页");
                }
                break;
            case 1:
                HomeDataReminderDO reminderDO = (HomeDataReminderDO)this.data;
                AnalysisClickAgent.onEvent(this.adapter.context, "home-bztx");
                // The extra listener lets the detail screen report back whether the reminder was
                // finished.
                HomeRemindDetailActivity.start(this.adapter.context, reminderDO, adapter.reminderInfo, new HomeRecyclerViewAdapterClosure1x1(this, reminderDO));
                break;
            case 2:
                final HomeDataTopicDO topicDO = (HomeDataTopicDO)this.data;
                PregnancyHomeJumpDispatcher.getInstance().dispatchOpenTab(this.adapter.context, String.valueOf(topicDO.getId()), topicDO.getForum_id(), true);
                HashMap map1 = new HashMap();
                map1.put("身份", StringToolUtils.buildString(new Object[]{Integer.valueOf(this.adapter.homeFragmentController.getIdentityMode())}));
                AnalysisClickAgent.onEvent(this.adapter.context, "home-ryht", map1);
                HashMap map2 = new HashMap();
                map2.put("来源", "首页-热议话题");
                AnalysisClickAgent.onEvent(this.adapter.context, "ckzt", map2);
                break;
            case 4:
                JSONObject json = new JSONObject();

                try {
                    // The baby date goes in as epoch milliseconds under the BABY_DATE parameter
                    // name. A JSONException is only printed, and the tap then opens nothing.
                    json.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.BABY_DATE), this.adapter.homeFragmentController.getBabyDate().getTimeInMillis());
                    String e = UIInterpreterParam.buildUri(UIInterpreterParam.UIPath.BABY_TIME, json);
                    this.adapter.webViewParser.parseUri(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

    }
}
