/*
 * Backs a food detail screen: it fetches a detail by id on a background HTTP task, turns a
 * restrictions JSON object into a titled list, and opens a share dialog. The fetched detail goes
 * out as a CanEatDetailListEvent on the default EventBus, with null on failure. Sharing looks up
 * per-platform ShareInfoDO entries keyed by ShareType name, lets ShareManager fill the chosen one,
 * and logs click and success events to analytics.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.manager.CanEatDetailManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity;
import com.oblatia.pregnancy.plugin.ui.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CanEatDetailController extends BaseController {

    @Inject
    ShareManager shareManager;

    @Inject
    CanEatDetailManager manager;

    @Inject
    public CanEatDetailController() {
    }

    public void requestDetail(final int id) {
        submitHttpTask("canEatDetailRequest", new HttpRunnable() {
            @Override
            public void run() {
                CanEatDetailDO detail = null;
                HttpResult result = manager.requestDetail(getHttpHelper(), id);
                if (result != null && result.isSuccess()) {
                    detail = (CanEatDetailDO) result.getResult();
                }
                // Failure still posts an event, with detail null and the requested id, so a
                // subscriber can match it to its request.
                EventBus.getDefault().post(new CanEatDetailListEvent(id, detail));
            }
        });
    }

    /**
     * Each key of the object becomes the title of one restriction parsed from its value. null or
     * "[]" gives null, while "{}" gives an empty list; for {"a":{…},"b":{…}} the list has two
     * items titled a and b. Values that parse to null are skipped, and on any exception the items
     * read so far are returned.
     */
    public List<CanEatDetailRestrictionDO> parseRestrictions(String json) {
        List<CanEatDetailRestrictionDO> list = null;
        if (json != null && !"[]".equals(json)) {
            list = new ArrayList<>();
            try {
                JSONObject j = new JSONObject(json);
                Iterator<String> iterator = j.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = j.getString(key);
                    CanEatDetailRestrictionDO r = JSON.parseObject(value, CanEatDetailRestrictionDO.class);
                    if (r != null) {
                        r.setTitle(key);
                        list.add(r);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void share(final CanEatDetailActivity activity, final String title, final CanEatDetailDO detail, final SerializableMap shareMap) {

        // The map is keyed by ShareType.name(); the SINA entry is passed to the dialog up front,
        // and each chosen type is looked up the same way, which gives null for a type with no
        // entry.
        final Map shareInfos = shareMap.getMap();
        // 点击统计
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "nbnc-fx");

        ShareDialog dialog = new ShareDialog(activity, (ShareInfoDO) shareInfos.get(ShareType.SINA.name()), new ShareTypeChoseListener() {
            @Override
            public ShareInfoDO onChoose(ShareType type, ShareInfoDO sinaShare) {
                ShareInfoDO entity = (ShareInfoDO) shareInfos.get(type.name());
                HashMap<String, String> xcEvent = new HashMap<String, String>();
                xcEvent.put(activity.getString(R.string.tool_name), activity.getString(R.string.can_eat));
                AnalysisClickAgent.onEvent(activity, "gj-fx", xcEvent);
                // ShareManager builds the final share from the looked-up entry, the detail and the
                // given title.
                return shareManager.fillCanEatShare(activity, type, entity, detail, title);
            }

        }, new ShareResultCallback() {
            // Only success is logged; start, failure and cancel do nothing.
            @Override
            public void onStart(ShareType type) {
            }

            @Override
            public void onSuccess(ShareType type) {
                // The "from" map names the platform and is sent with the event below.
                HashMap<String, String> map = new HashMap<String, String>();
                // Only these four platforms get a from value; a success on any other type sends
                // the event with an empty map.
                if (type.name().equals(ShareType.SINA.name())) {
                    map.put("from", "新浪微博");
                } else if (type.name().equals(ShareType.WX_CIRCLES.name())) {
                    map.put("from", "微信朋友圈");
                } else if (type.name().equals(ShareType.WX_FRIENDS.name())) {
                    map.put("from", "微信好友");
                } else if (type.name().equals(ShareType.QQ_ZONE.name())) {
                    map.put("from", "QQ空间");

                }
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "nbncfx-cgfx", map);
            }

            @Override
            public void onFailed(ShareType type, int resultCode, String socialMessage) {

            }

            @Override
            public void onCancel(ShareType type) {

            }
        });

        // The dialog is shown through the social service prepared with this activity.
        SocialService
                .getInstance()
                .prepare(activity).showShareDialog(dialog);

    }

    public static class CanEatDetailListEvent {

        public CanEatDetailDO detail;
        public int id;

        public CanEatDetailListEvent(int id, CanEatDetailDO detail) {
            this.detail = detail;
            this.id = id;
        }

    }

}
