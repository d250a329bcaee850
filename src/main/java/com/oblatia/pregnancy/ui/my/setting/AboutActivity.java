/*
 * Shows the "about" settings screen: app name and version, a rating entry that opens the app
 * market, web pages for certification, terms of use and privacy, a credit page on long press, and
 * an on-demand update check. The update check is asynchronous: checkNewVersion() shows a progress
 * dialog and asks AboutController, and the answer comes back as a VersionUpdataEvent in
 * onEventMainThread(), which closes the dialog and either shows a toast or asks for storage
 * permissions before showing the update. The "has_new_version" flag in FileStoreProxy is shared
 * state: starting a check clears it and refreshVersionView() sets it again when the controller
 * reports a newer version. aboutController must be injected before onCreate(), because initView()
 * calls it immediately.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.controller.my.AboutController;
import com.oblatia.pregnancy.controller.my.PrivacyDotController;
import com.oblatia.pregnancy.event.VersionUpdataEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class AboutActivity extends PregnancyActivity {

    @Inject
    AboutController aboutController;
    @BindView(R.id.linarCheckVersion)
    LinearLayout linearCheckVersion;
    @BindView(R.id.rating)
    TextView tvScore;
    @BindView(R.id.tvVersion2)
    TextView tvVersion2;
    @BindView(R.id.tvNewVersion)
    TextView tvNewVersion;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.id_red_dot)
    ImageView aboutRedDotView;

    /**
     * Application context taken in initContext(), used for toasts; it stays null until onCreate()
     * has run.
     */
    private Context context;
    /**
     * Only tested for null when an update event arrives; the dialog itself is shown and dismissed
     * through PhoneProgressDialog's static methods.
     */
    private PhoneProgressDialog progressDialog;

    @OnClick(R.id.certification)
    public void clickCertification() {
        WebViewActivity.enterActivity(this, WebViewParams.newBuilder().withUrl("https://credit.szfw.org/CX20170822035555100758.html")
                .withUseWebTitle(true).withIgnoreNight(true).withRefresh(false).build());
    }

    @OnClick(R.id.tvUseProtocol)
    public void clicktvUseProtocol() {
        WebViewActivity.enterActivity(this, WebViewParams.newBuilder().withUrl(AppSwitcher.getAgreementUrl())
                .withUseWebTitle(true).withIgnoreNight(true).withRefresh(false).build());
    }

    /**
     * Opens the privacy page with a fixed title instead of the page's own title, then records the
     * protocol version through PrivacyDotController; the red dot is read again on the next
     * onResume() through loadRedDot().
     */
    @OnClick(R.id.tvUsePrivate)
    public void clickTvUserPrivate() {
        WebViewParams params = WebViewParams.newBuilder().withUrl(AppSwitcher.getPrivacyUrl())
                .withTitle(getResources().getString(R.string.private_policy))
                .withUseWebTitle(false).withIgnoreNight(true).withRefresh(false).build();
        WebViewActivity.enterActivity(PregnancyApp.getContext(), params);
        PrivacyDotController.getInstance().saveProtocolVersion();
    }

    /**
     * Refreshes the version labels before leaving for the market, so they are current when the
     * user returns.
     */
    @OnClick(R.id.rating)
    public void clickscroe_name() {
        refreshVersionView();
        openMarket();
    }

    /**
     * Without a network only a toast is shown. Otherwise a cancelable progress dialog appears, the
     * controller starts the check, and the stored flag is reset to false right away;
     * refreshVersionView() sets it back to true if the controller still reports a newer version.
     */
    @OnClick(R.id.linarCheckVersion)
    public void checkNewVersion() {
        if (!NetWorkStatusUtils.isNetworkAvailable(PregnancyApp.getContext())) {
            ToastUtils.showToast(context, R.string.network_error_no_network);
        } else {
            progressDialog = new PhoneProgressDialog();
            // Cancelling the dialog calls aboutController.onDestroy(), so the controller handles
            // the abandoned check.
            PhoneProgressDialog.showDialog(this, "正在检查版本...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    aboutController.onDestroy();
                }
            });
            aboutController.checkNewVersion();
            FileStoreProxy.setValue("has_new_version", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView() must come before initView(), which reads views from the layout and
        // calls findViewById().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initContext();
        initView();
    }

    private void initContext() {
        context = PregnancyApp.getContext();
    }

    /**
     * Builds the version line from the app name, "V" and the controller's version name, so version
     * "1.2" is shown as the app name followed by "V1.2". Channel "104" hides the rating row
     * together with its divider line, and channel "17" hides the check-version row; every other
     * channel shows both rows.
     */
    public void initView() {
        titleBarCommon.setTitle(R.string.set_item_about_xiyou);
        String version = aboutController.getVersionName();
        tvVersion.setText(StringUtils.concat(getResources().getString(R.string.app_name), "V",version));
        View line = findViewById(R.id.scroe_line_id);
        String channel = aboutController.getChannel(this);
        if (channel.equals("104")) {
            tvScore.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tvScore.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        //没检测版本
        if (channel.equals("17")) {
            linearCheckVersion.setVisibility(View.GONE);
        } else {
            linearCheckVersion.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the labels and the red dot follow changes made
        // while the user was away, such as after viewing the privacy page.
        refreshVersionView();
        loadRedDot();
    }

    /**
     * The callback may arrive off the main thread, so the view change is posted with
     * runOnUiThread(). A null result leaves the dot unchanged; any other result is cast to
     * boolean, where true shows the dot and false hides it.
     */
    private void loadRedDot() {
        MainController.handleRedAboutPrivacy(new CommomCallBack() {
            @Override
            public void onResult(final Object result) {
                AboutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            boolean showRedDot = (boolean) result;
                            aboutRedDotView.setVisibility(showRedDot ? View.VISIBLE : View.GONE);

                        }
                    }
                });
            }
        });
    }

    /**
     * Shows either the "new version" label or the current-version label, never both. With version
     * "1.2" the current-version label reads the fixed prefix followed by "V1.2", coloured through
     * SkinManager so it follows the active skin.
     */
    private void refreshVersionView() {
        if (aboutController.hasNewVersion()) {
            tvNewVersion.setVisibility(View.VISIBLE);
            tvVersion2.setVisibility(View.GONE);
            FileStoreProxy.setValue("has_new_version", true);
        } else {
            tvNewVersion.setVisibility(View.GONE);
            tvVersion2.setVisibility(View.VISIBLE);
        }
        String version = aboutController.getVersionName();
        tvVersion2.setText(StringUtils.concat("当前V", version));
        tvVersion2.setTextColor(SkinManager.getInstance().getColor(R.color.red_a));
    }

    private void openMarket() {
        // The market URI is built from the installed package name; startActivity() throws when no
        // app handles it, and that case, like any other exception here, ends in a toast instead of
        // a crash.
        Uri uri = Uri.parse(StringUtils.concat("market://details?id=", PackageUtil.getPackageInfo(PregnancyApp.getContext()).packageName));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (Exception e) {
            Toast.makeText(this, "没有找到市场相关应用", Toast.LENGTH_SHORT).show();
        }
    }

    @OnLongClick(R.id.tocredit)
    public boolean onAboutClick() {
        // Returning true consumes the long press, so no click is delivered afterwards.
        startActivity(new Intent(this, CreditActivity.class));
        return true;
    }

    public void onEventMainThread(final VersionUpdataEvent event) {
        // The dialog is dismissed for every event once a check has been started from this screen.
        if (progressDialog != null)
            PhoneProgressDialog.dismissDialog(this);
        // Only events whose from field equals 2 give feedback here; all other events just refresh
        // the labels below.
        if (event.from == 2) {
            // A null versionInfo means no newer version, and the user gets a toast; otherwise the
            // update is shown only after both storage permissions are granted, and a denial does
            // nothing.
            if (event.versionInfo == null) {
                ToastUtils.showText(context, "您当前已经是最新版本了哦~");
            } else {
                requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        aboutController.showVersionUpdate(AboutActivity.this, event.versionInfo);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
            }
        }
        // Runs for every event, so the labels reflect the controller's latest state.
        refreshVersionView();
    }
}
