/*
 * Shows one tip in a web view. The tip arrives as a serializable argument, and once the base view
 * is set up loadData picks one of three states. With no network it shows a no-network view that
 * retries on tap, and with no tip it shows no data. Otherwise it asks the controller whether the
 * tip is collected and loads the tip's url.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import javax.inject.Inject;

public class TipsDetailsFragment extends TipsWebViewBaseFragment {
    @Inject
    TipsDetailController mTipsDetailController;

    public static final String ARG_TIPS_DETAIL = "TipsDetailDO";
    private TipsDetailDO tipsDetail;

    /**
     * Lets the system recreate the fragment; the title bar and tip id then stay unset.
     */
    public TipsDetailsFragment() {
    }

    public TipsDetailsFragment(RelativeLayout titleBar, long id) {
        this.parentLayout = titleBar;
        this.tipsId = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, as the activity's createFragment does; a missing
        // key gives a null tip, which loadData shows as no data.
        tipsDetail = (TipsDetailDO) getArguments().getSerializable(ARG_TIPS_DETAIL);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loadData();
    }

    private void loadData() {
        if (!NetWorkStatusUtils.isNetworkAvailable(appContext)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap runs the whole check again, so a restored connection moves on to
                    // loading.
                    loadData();
                }
            });
            return;
        } else if (tipsDetail == null) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        } else {
            // The inherited url field must be set before loadPage is called.
            url = tipsDetail.getUrl();
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            mTipsDetailController.queryIsCollected(tipsDetail.getId());
            loadPage();
        }
    }
}
