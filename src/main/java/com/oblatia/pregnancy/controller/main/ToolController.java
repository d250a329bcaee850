/*
 * Loads the tool page for the current account role and hands it to the UI through the default
 * EventBus. loadTools fetches from the network, caches a successful result under the role and
 * posts a ToolEvent, while loadCachedTools posts the cached copy. Both loaders append two fixed
 * local entries, and the first entry's title depends on the role. publishNewCount totals the items
 * flagged new and posts that count. The update methods pass single items back to the manager along
 * with the role. openRecommend picks a URL and opens the tool page, adding share data when the
 * item allows it.
 */
package com.oblatia.pregnancy.controller.main;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.JumperDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolDO;
import com.oblatia.pregnancy.data.ToolForCateDO;
import com.oblatia.pregnancy.data.ToolForLocalDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.event.MsgCountEvent;
import com.oblatia.pregnancy.manager.main.ToolManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ToolController extends PregnancyController {
    @Inject
    ToolManager manager;
    @Inject
    JumperUtil promotionJumperUtil;
    @Inject
    ToolsShareManager shareManager;

    @Inject
    public ToolController() {
    }

    public long getUserId() {
        return this.accountManager.get().getUserId();
    }

    /**
     * Returns the same role mode value that the load, update and local-entry code pass along or
     * switch on.
     */
    public int getAccountType() {
        return this.accountManager.get().getRoleMode();
    }

    public void loadTools(final Context context) {
        submitNetworkTask("toolRequest", new HttpRunnable() {
            public void run() {
                ToolDO tool = null;
                HttpResult result = ToolController.this.manager.fetchTools(getHttpHelper(), ToolController.this.accountManager.get().getRoleMode());
                if (result != null && result.isSuccess()) {
                    tool = (ToolDO) result.getResult();
                }
                // A failed request or an empty result posts an empty ToolDO without local entries,
                // so subscribers always receive a non-null tool from this method.
                if (tool != null) {
                    ToolController.this.manager.saveTools(ToolController.this.accountManager.get().getRoleMode(), tool);
                    ToolController.this.addLocalEntries(context, tool);
                } else {
                    tool = new ToolDO();
                }
                EventBus.getDefault().post(new ToolEvent(tool));
            }
        });
    }

    public void loadCachedTools(final Context context) {
        submitLocalTask("toolGetCache", new HttpRunnable() {
            public void run() {
                ToolDO tool = ToolController.this.manager.loadTools(ToolController.this.accountManager.get().getRoleMode());
                // Both branches add the local entries and post the event, so an empty cache still
                // yields the two local entries.
                if (tool.getCate() == null && tool.getRecommend() == null) {
                    ToolController.this.addLocalEntries(context, tool);
                    EventBus.getDefault().post(new ToolEvent(tool));
                    return;
                }
                ToolController.this.addLocalEntries(context, tool);
                EventBus.getDefault().post(new ToolEvent(tool));
            }
        });
    }


    // The knowledge entry's title depends on the current account type
    private void addLocalEntries(Context context, ToolDO tool) {
        // A new list is built on each call and set on the tool, so the tool is given a fresh
        // two-entry list each time.
        List<ToolForLocalDO> localEntries = new ArrayList();
        ToolForLocalDO pediaLocal = new ToolForLocalDO();
        int titleRes;
        // Roles 1, 2 and 3 each pick their own knowledge title; any other value falls back to
        // mother_knowledge.
        switch (this.accountManager.get().getRoleMode()) {
            case 1:
                titleRes = R.string.knowledges_yunqi;
                break;
            case 2:
                titleRes = R.string.knowledges_beiyun;
                break;
            case 3:
                titleRes = R.string.knowledges_yuer;
                break;
            default:
                titleRes = R.string.mother_knowledge;
                break;
        }
        pediaLocal.setTitle(context.getString(titleRes));
        pediaLocal.setImageResourceId(R.drawable.apk_faxian_knowledge);
        localEntries.add(pediaLocal);
        // The second entry always uses the mother_knowledge title, whatever the role.
        ToolForLocalDO helpLocal = new ToolForLocalDO();
        helpLocal.setTitle(context.getString(R.string.mother_knowledge));
        helpLocal.setImageResourceId(R.drawable.apk_faxian_question);
        localEntries.add(helpLocal);
        tool.setLocal(localEntries);
    }

    /**
     * A null tool posts nothing, and null or empty lists add nothing. With two new categories and
     * one new recommendation, the event carries 3 under "/tools"; a count of 0 is still posted.
     */
    public void publishNewCount(ToolDO tool) {
        if (tool != null) {
            int newCount = 0;
            List<ToolForCateDO> cateList = tool.getCate();
            if (cateList != null && cateList.size() > 0) {
                for (ToolForCateDO cate : cateList) {
                    if (cate.getIs_new()) {
                        newCount++;
                    }
                }
            }
            List<ToolForRecommendDO> recommendList = tool.getRecommend();
            if (recommendList != null && recommendList.size() > 0) {
                for (ToolForRecommendDO recommend : recommendList) {
                    if (recommend.getIs_new()) {
                        newCount++;
                    }
                }
            }
            EventBus.getDefault().post(new MsgCountEvent("/tools", newCount));
        }
    }

    public void updateRecommend(ToolForRecommendDO tool) {
        this.manager.updateRecommendTool(tool, this.accountManager.get().getRoleMode());
    }

    public void updateCate(ToolForCateDO tool) {
        this.manager.updateCateTool(tool, this.accountManager.get().getRoleMode());
    }

    public void openRecommend(Context context, ToolForRecommendDO recommend) {
        String url = recommend.getUrl();
        // Falls back to ori_url when url is empty, and returns without opening anything if both
        // are empty.
        if (TextUtils.isEmpty(url)) {
            url = recommend.getOri_url();
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        // Share data is built only when widget_share is set; otherwise the jumper gets a null map.
        SerializableMap shareMap = null;
        if (recommend.isWidget_share()) {
            shareMap = this.shareManager.buildRecommendShare(context, recommend);
        }
        JumperDO jumperDO = new JumperDO();
        jumperDO.context = context;
        jumperDO.url = url;
        jumperDO.serializableMap = shareMap;
        this.promotionJumperUtil.jumpToToolDetails(jumperDO);
    }

    /**
     * Static nested class, so it holds no reference to the controller. tool is the full result,
     * including the local entries whenever the loader added them.
     */
    public static class ToolEvent {
        public ToolDO tool;

        public ToolEvent(ToolDO tool) {
            this.tool = tool;
        }
    }
}
