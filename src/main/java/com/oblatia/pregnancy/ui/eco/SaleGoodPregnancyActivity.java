/*
 * Shows the sale home page for one locally built channel. onCreate builds the channel from the
 * intent, sets up a custom title bar and asks SaleHomePresenter for the channel type list and home
 * dialogs. The presenter answers through the ISaleHomeView callbacks: updateChannelTypeList copies
 * the first returned id into the channel, and both it and loadFail's non-retry branch hide the
 * loading view and add SaleGoodPregnancyFragment once. The LoadingView doubles as a retry button,
 * and resetStatusAndTitle switches the header between a white and a red style.
 */
package com.oblatia.pregnancy.ui.eco;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.presenter.SaleHomePresenter;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;
import java.util.Map;

public class SaleGoodPregnancyActivity extends EcoBaseActivity implements ISaleHomeView {

    private SaleHomePresenter presenter;
    private LoadingView loadingView;
    /**
     * Holds the uri-call-path extra; it stays null when the intent has no extras at all, and
     * becomes "" when the extras lack that key.
     */
    private String callPath;

    /**
     * The one channel the page shows; updateChannelTypeList may replace its id before the fragment
     * is created from it.
     */
    private SaleChannelTypeDo channelType;

    /**
     * These header views are looked up in isDebugEnvironment and stay null until it runs, so
     * resetStatusAndTitle and updateTitle rely on onCreate having completed.
     */
    private ImageView backIcon;//返回键
    private TextView titleText;//标题文字
    private LoaderImageView titleSignImage;
    private RelativeLayout headerLayout;
    private ImageView categoryIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel is built before the presenter exists, so no callback can find channelType
        // null.
        channelType = parseChannelType(getIntent());
        loadingView = (LoadingView) findViewById(R.id.sale_home_loading_view);
        presenter = new SaleHomePresenter(this);
        // Sets up the custom title bar and finds the header views used later; this must happen
        // before any title or style update.
        isDebugEnvironment();
        // updateLoadding(true, ...) makes the view visible with a no-data or no-network status,
        // and the next line overrides that with STATUS_LOADING while the first requests run.
        updateLoadding(true, true);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        presenter.loadChannelTypeList(false);
        presenter.loadHomeDialogs();
        // A tap on the loading view works as a retry.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBackgroundTaskAllowed();
            }
        });
    }


    private void isBackgroundTaskAllowed() {
        // Requests are sent again only when the view is not already loading, so repeated taps
        // during a load do not start duplicate requests.
        if (!(loadingView.getStatus() == LoadingView.STATUS_LOADING)) {
            presenter.loadChannelTypeList(false);
            presenter.loadHomeDialogs();
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_goodpregnancy;
    }

    private void isDebugEnvironment() {

        // The status bar starts red, the same look as the non-transparent branch of
        // resetStatusAndTitle.
        int typeId = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(this, typeId, typeId);
        titleBarCommon.setCustomTitleBar(R.layout.titlebar_sale_good_pregnancy);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        View titleBar = titleBarCommon.getTitleBar();
        RelativeLayout titleBack = (RelativeLayout) titleBar.findViewById(R.id.title_sale_rl_back);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        // The first title depends on these app checks, while updateTitle's fallback for an empty
        // title always uses eco_yunqi_default_title.
        if (App.isPregnancyApp() || App.isPregnancyVariantApp()) {
            titleText.setText(getResources().getString(R.string.eco_yunqi_default_title));
        } else {
            titleText.setText(getResources().getString(R.string.eco_default_title));
        }
        headerLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_pregnancy_header);
        backIcon = (ImageView) titleBar.findViewById(R.id.baselayout_iv_left);
        categoryIcon = (ImageView) titleBar.findViewById(R.id.iv_right_category);
        titleSignImage = (LoaderImageView) titleBar.findViewById(R.id.sale_sign_image_title);
        RelativeLayout serachRelativeLayout = (RelativeLayout) titleBar.findViewById(R.id.title_right_search_rl);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The search entry is shown only when the index_category_switch preference is true, and is
        // hidden by default.
        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "index_category_switch", false)) {
            serachRelativeLayout.setVisibility(View.VISIBLE);
            serachRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statistics are prepared and sent before the classify page is opened with the
                    // application context.
                    EcoStatisticsManager.getInstance().prepareModel("022");
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("key", "channel");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", 0, params);
                    EcoUriHelper.openUri(SaleGoodPregnancyActivity.this.context.getApplicationContext(), "oblatia:///sale/ecoClassify");
                }
            });
        } else {
            serachRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true gives a white header with dark back icon, title and category icon, and shows the bottom
     * line. false restores the red header with white icons and hides the line, the same look
     * isDebugEnvironment sets up.
     */
    public void resetStatusAndTitle(boolean isTransparent) {
        if (isTransparent) {
            int typeId = SkinManager.getInstance().getColor(R.color.white_an);
            StatusBarController.getInstance().setStatusBarColor(this, typeId, typeId);
            ViewUtil.setBackground(headerLayout, R.color.white_an);
            ViewUtil.setImageRes(backIcon, R.drawable.nav_btn_back_black);
            ViewUtil.setTextColor(getApplicationContext(),titleText, R.color.black_at);
            ViewUtil.setImageRes(categoryIcon, R.drawable.apk_classify_search);
            if (titleBarCommon != null) {
                titleBarCommon.getViewBottomLine().setVisibility(View.VISIBLE);
            }
        } else {
            int typeId = SkinManager.getInstance().getColor(R.color.red_bn);
            StatusBarController.getInstance().setStatusBarColor(this, typeId, typeId);
            ViewUtil.setBackground(headerLayout, R.color.red_bn);
            ViewUtil.setImageRes(backIcon, R.drawable.nav_btn_back);
            ViewUtil.setTextColor(getApplicationContext(),titleText, R.color.white_a);
            ViewUtil.setImageRes(categoryIcon, R.drawable.apk_classify_white_search);
            if (titleBarCommon != null) {
                titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always returns id 1, channel_type 1 and a fixed name; only redirect_url comes from the
     * intent. For example, uri-call-path "x" gives redirect_url "x", while no extras leave it at
     * callPath's current value, which is null on the first call.
     */
    private SaleChannelTypeDo parseChannelType(Intent intent) {
        SaleChannelTypeDo channelTypeDo = new SaleChannelTypeDo();
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                callPath = bundle.getString("uri-call-path", "");
            }
            channelTypeDo.redirect_url = callPath;
            channelTypeDo.id = 1L;
            channelTypeDo.channel_type = 1L;
            channelTypeDo.channel_name = "柚子街";
        } catch (Exception ex) {
            // An exception is only printed, and the partly filled channel is still returned.
            ex.printStackTrace();
        }
        return channelTypeDo;
    }

    /**
     * Adds the content fragment unless the container already holds one, and both the success and
     * failure callbacks reach here; commitAllowingStateLoss lets it run after state is saved.
     */
    private void addContentFragment(Bundle bundle) {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, SaleGoodPregnancyFragment.newInstanceForChannel(channelType));
        ft.commitAllowingStateLoss();
    }


    @Override
    public void updateHeadTitle(String title, String sub_title) {
        // sub_title is ignored; only the main title reaches the bar.
        updateTitle(title);
    }

    @Override
    public void updateHeadSearchWord(String word) {
    }

    @Override
    public void updateTopRightConner(String word, String imagePath) {
    }

    @Override
    public void updataNotify(List<TodaySaleNotifyModel> list) {
    }

    private void updateTitle(String title) {
        if (titleText != null) {
            // A null or empty title falls back to the default string instead of blanking the bar.
            if (TextUtils.isEmpty(title)) {
                titleText.setText(getResources().getString(R.string.eco_yunqi_default_title));
            } else {
                titleText.setText(title);
            }
        }
    }

    @Override
    public void updateLoadding(boolean isLoadding, boolean asyn) {
        // Visibility follows isLoadding. When shown, the status reflects the network:
        // STATUS_NODATA if it is available, STATUS_NONETWORK if not. When hidden, the status is
        // reset to 0.
        loadingView.setVisibility(isLoadding ? View.VISIBLE : View.GONE);
        if (isLoadding) {
            if (NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(SaleGoodPregnancyActivity.this, LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(SaleGoodPregnancyActivity.this, LoadingView.STATUS_NONETWORK);
            }
        } else {
            loadingView.setStatus(0);
        }
    }

    @Override
    public void updataNotification(NotificationModel notificationModel) {

    }

    @Override
    public void loadFail(int subManualType, String error_msg) {
        // 刷新网络
        if (subManualType == -1) {
            // A value of -1 keeps the loading view up and asks the presenter to refresh the
            // channel types. Any other value stops loading and shows the fragment with the locally
            // built channel.
            updateLoadding(true, false);
            presenter.refreshChannelTypes(false);
        } else {
            updateLoadding(false, false);
            addContentFragment(null);
        }
    }

    @Override
    public SaleChannelTypeDo curChannelType() {
        return null;
    }


    @Override
    public void updateChannelTypeList(List<SaleChannelTypeDo> channelTypeList) {
        // Only the first entry's id is used, and a null or empty list keeps id 1. For example, a
        // list whose first id is 7 makes the fragment open channel 7.
        if (channelTypeList != null && channelTypeList.size() != 0) {
            this.channelType.id = channelTypeList.get(0).id;
        }
        // The id has to be set before addContentFragment hands channelType to the new fragment.
        updateLoadding(false, false);
        addContentFragment(null);
    }

}
