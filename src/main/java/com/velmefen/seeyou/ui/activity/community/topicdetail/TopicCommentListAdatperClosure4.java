/*
 * Dialog listener carrying one ad model. Confirming calls the adapter's downloadAd for that model,
 * and cancelling does nothing, so the download starts only on explicit confirmation.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import com.quavolix.adsdk.model.ADModel;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

class TopicCommentListAdatperClosure4 implements XiuAlertDialog.onDialogClickListener {
    final TopicCommentListAdatper adapter;
    final ADModel adModel;

    TopicCommentListAdatperClosure4(TopicCommentListAdatper adatper, ADModel aDModel) {
        this.adapter = adatper;
        this.adModel = aDModel;
    }

    @Override
    public void onOk() {
        this.adapter.downloadAd(this.adModel);
    }

    @Override
    public void onCancle() {
    }
}
