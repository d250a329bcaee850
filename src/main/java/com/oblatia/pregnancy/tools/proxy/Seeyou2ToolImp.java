/*
 * Serves as the Seeyou2Tool protocol object. Most methods return Intents, or start a screen, by
 * forwarding to the static PregnancyToolDock.enterToolActivity, so that field must be set before
 * they run. showTaidongDialog is the one method with its own logic: it uses the injected Lazy
 * TaiDongManager to decide whether to ask for confirmation before calling the caller's listener.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.manager.TaiDongManager;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import dagger.Lazy;

import javax.inject.Inject;

@Protocol("Seeyou2Tool")
public class Seeyou2ToolImp {

    @Inject
    Lazy<TaiDongManager> taiDongManager;

    /**
     * The inject adapter's newInstance() calls this constructor and then fills taiDongManager.
     */
    @Inject
    public Seeyou2ToolImp() {
    }

    /**
     * 搜索知识类文章入口
     *
     * @param context
     * @param id
     * @param year
     * @param text
     * @param isShouldGo
     * @return
     */
    public Intent getKnowledgeSearchIntent(Context context, int id, String year, String text, boolean isShouldGo, String jumpToH5) {
        // Returns whatever Intent the dock builds; the caller decides whether to start it.
        return PregnancyToolDock.enterToolActivity.getKnowledgeSearchIntent(context, id, year, text, isShouldGo, jumpToH5);
    }

    /**
     * 去往科学养胎每天小贴士界面
     *
     * @param context
     * @param list
     * @param title
     */
    public void goTipsDetailsActivity(Context context, SerializableList list, String title, String day) {
        PregnancyToolDock.enterToolActivity.startTipsDetails(context, list, title, day);
    }

    /**
     * 排卵试纸
     *
     * @param context
     */
    public Intent getOvulatePaperIntent(Context context) {
        return PregnancyToolDock.enterToolActivity.getOvulatePaperIntent(context);
    }

    /**
     * 获得产检服务的入口Intent
     *
     * @param context
     * @param calId
     * @param endDate
     * @param calType
     * @return
     */
    public Intent getAntenatalCareIntent(Context context, int calId, String endDate, int calType) {
        return PregnancyToolDock.enterToolActivity.getAntenatalCareIntent(context, calId, endDate, calType);
    }

    /**
     * B超页面
     *
     * @param context
     * @param color_aler
     * @return
     */
    public Intent getBScanIntent(Context context, int color_aler) {
        return PregnancyToolDock.enterToolActivity.getBScanIntent(context, color_aler);
    }

    /**
     * 胎动
     *
     * @param context
     * @return
     */
    public Intent getTaiDongIntent(Context context) {
        return PregnancyToolDock.enterToolActivity.getTaiDongIntent(context);
    }

    /**
     * 获得育儿知识列表首页Intent
     *
     * @param context
     */
    public Intent getKnowledgeIntent(Context context, String keyword) {
        return PregnancyToolDock.enterToolActivity.getKnowledgeIntent(context, keyword);
    }

    public void showTaidongDialog(final Activity context, long userId, final XiuAlertDialog.onDialogClickListener listener) {
        // Calls get() on the Lazy twice, with a null check on the manager. A dialog is shown only
        // when a local record exists for userId; otherwise the listener's onOk runs at once, as if
        // the user had confirmed.
        if (taiDongManager.get() != null && taiDongManager.get().hasLocalRecord(userId)) {
            final XiuAlertDialog dialog = new XiuAlertDialog(context, R.string.prompt, R.string.taidong_change_accunt);
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // Confirming sets the manager's delete-uncomplete state to true before the
                    // caller's onOk runs, so the caller sees the state already set.
                    taiDongManager.get().setDeleteUncompleteState(true);
                    if (listener != null)
                        listener.onOk();
                }

                @Override
                public void onCancle() {
                    // Cancelling only forwards to the listener and leaves the manager's state
                    // unchanged.
                    if (listener != null)
                        listener.onCancle();
                }
            });
            dialog.show();
        } else if (listener != null) {
            listener.onOk();
        }
    }
}
