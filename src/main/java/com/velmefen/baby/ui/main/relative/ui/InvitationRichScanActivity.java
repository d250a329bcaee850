/*
 * QR scan screen that reads an invitation code from the camera or from a gallery photo. A
 * CaptureFragment handles the camera and the title bar's right button opens the photo picker. Both
 * routes finish in an AnalyzeCallback, which records which source fired, checks the network and
 * passes the text to onScanResult. That stores the raw result, then submits it when logged in or
 * jumps to login tagged "invite_rich_scan" so a later RelativeVerLoginEvent can resume. Submission
 * parses the code and verifies it under pageTag, and a successful baby switch opens the photo tab
 * and closes the page.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.event.VerifyCodeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;
import com.velmefen.baby.ui.utils.TongJi;
import com.linggan.zxing.activity.CaptureConfig;
import com.linggan.zxing.activity.CaptureFragment;
import com.linggan.zxing.activity.CodeUtils;
import com.oblatia.app.common.event.RelativeVerLoginEvent;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * [文件功能] 二维码扫描页，从相册或者相机取图片。
 */
public class InvitationRichScanActivity extends BabyActivity {

    /**
     * Assigned by InvitationRichScanActivity$$InjectAdapter.injectMembers.
     */
    @Inject
    InvitationController mInvitationController; //控制层
    /**
     * Filters VerifyCodeEvent and SwitchBabyResultEvent results down to requests made from this
     * page.
     */
    private final String pageTag = "invitation_rich_scan";
    private Context activity;
    /**
     * Set by whichever callback fires; it selects verify source type 3 (photo) or 4 (camera).
     */
    private boolean fromPhoto = false; //是否调用相册的标记
    /**
     * Built on the first gallery tap and reused after that.
     */
    private PhotoConfig photoConfig; //系统图库配置
    /**
     * Read from "intent_from" and defaults to 0; only 1 is treated as the entrance source.
     */
    private int from; //来源
    private CodeUtils.AnalyzeCallback photoCallback; //调用系统相册后的回调
    private CodeUtils.AnalyzeCallback cameraCallback; //调用相机后的回调
    /**
     * Raw scan text kept so the submission can resume after a login round trip.
     */
    private String scannedCode; //扫描结果，用于提交处理

    public static void start(Context context, int from) {
        final Intent intent = new Intent(context, InvitationRichScanActivity.class);
        // NEW_TASK lets callers start this page from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_from", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_rich_scan);
        activity = this;
        //读取意图参数
        readIntent();
        // Must run before showCaptureFragment, which hands cameraCallback to the fragment; in the
        // reverse order the fragment would get null.
        createCallbacks();
        setupTitleBar();
        // A failure while setting up the fragment is only printed, so the page stays open without
        // a camera view.
        try {
            showCaptureFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backgroundAlpha(float alpha) {
        //空实现，不改变背景透明度
    }

    /**
     * 读取意图
     */
    private void readIntent() {
        Intent intent = getIntent();
        from = intent.getIntExtra("intent_from", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callbacks, whose anonymous classes hold this activity, once the page is
        // destroyed.
        photoCallback = null;
        cameraCallback = null;
    }

    /**
     * 创建回调方法
     */
    private void createCallbacks() {
        //photo回调
        photoCallback = new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                fromPhoto = true;
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    onScanResult(result);
                } else {
                    ToastUtils.showToast(context, R.string.network_broken);
                }
            }

            @Override
            public void onAnalyzeFailed() {
                // A photo that cannot be decoded only shows a toast, so the user can pick another
                // image.
                ToastUtils.showToast(InvitationRichScanActivity.this, R.string.rich_scan_broken_tips);
            }
        };

        //二维码相机回调方法
        cameraCallback = new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                fromPhoto = false;
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    onScanResult(result);
                } else {
                    ToastUtils.showToast(context, R.string.network_broken);
                }
            }

            @Override
            public void onAnalyzeFailed() {
                // A camera decode failure shows the same toast and also closes the page.
                ToastUtils.showToast(InvitationRichScanActivity.this, R.string.rich_scan_broken_tips);
                finish();
            }
        };
    }

    /**
     * 启动标题栏
     */
    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.baby_modify_tab_rich_scan);
        titleBarCommon.setRightText(R.string.rich_scan_photo);
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从相册获取图片
                TongJi.onEvent(mInvitationController.getAnalysisParam("sys-xc"));
                if (photoConfig == null) {
                    // compress is set, and only onResultSelectCompressPath acts below, so results
                    // arrive as compressed file paths.
                    photoConfig = new PhotoConfig(1, true, mInvitationController.getUserId2());
                    photoConfig.compress = true;
                }
                PhotoActivity.enterActivity(activity, new ArrayList<PhotoModel>(), photoConfig,
                        new OnSelectPhotoListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onResultSelect(List<PhotoModel> list) {

                            }

                            @Override
                            public void onResultSelectCompressPath(List<String> list) {
                                // A null or empty list is ignored, and only the first path is
                                // decoded.
                                if (null != list && list.size() != 0) {
                                    try {
                                        CodeUtils.analyzeBitmap(list.get(0), photoCallback);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * 显示二维码扫描栏
     */
    private void showCaptureFragment() {
        CaptureFragment captureFragment = new CaptureFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment which layout to inflate for the scanner view.
        bundle.putInt("layout_id", R.layout.fragment_rich_scan);
        CaptureConfig captureConfig = new CaptureConfig();
        captureConfig.a = true;
        captureFragment.setCaptureConfig(captureConfig);
        captureFragment.setArguments(bundle);
        captureFragment.setAnalyzeCallback(cameraCallback);
        // replace swaps out any fragment already in flScanContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.flScanContainer, captureFragment).commit();
    }

    /**
     * 处理扫描结果
     *
     * @param result
     */
    private void onScanResult(String result) {
        // Stored before the login check so onEventMainThread(RelativeVerLoginEvent) can reuse it.
        scannedCode = result;
        if (mInvitationController.isLogined2()) {
            submitScannedCode(from == 1);
        } else {
            //未登录，转到登录页面
            mInvitationController.jumpToLogin(from == 1, "invite_rich_scan");
        }
    }

    private void submitScannedCode(boolean isFromEntrance) {
        // The controller turns the raw scan into a code. An empty result is dropped without any
        // message.
        String result = mInvitationController.parseInviteCode(context, scannedCode);
        if (!StringUtils.isEmpty(result)) {
            // Source type 3 or 4 is chosen from fromPhoto, the flag set by the callback that
            // produced this scan.
            mInvitationController.verifyInviteCode(this, pageTag, result, true, fromPhoto ? 3 : 4, isFromEntrance);
        }
    }

    public void onEventMainThread(RelativeVerLoginEvent event) {
        // The tag must equal the one passed to jumpToLogin in onScanResult.
        if (event != null && event.getTag().equals("invite_rich_scan")) {
            submitScannedCode(from == 1);
        }
    }

    /**
     * 处理验证后续事件
     *
     * @param event
     */
    public void onEventMainThread(VerifyCodeEvent event) {
        // Only this page's type 2 results start a baby switch.
        if (event != null && event.code.equals(pageTag)) {
            if (event.type == 1) {
            } else if (event.type == 2) {
                mInvitationController.switchBaby(this);
            }
        }
    }

    /**
     * 切换宝宝广播
     * @param event
     */
    public void onEventMainThread(SwitchBabyResultEvent event) {
        if (event.babyInfo != null && pageTag.equals(event.message)) {
            // Unlike the code-entry page, a successful switch here opens the photo tab through the
            // pregnancy stub and clears the screens above it.
            mInvitationController.getPregnancyStub().startPhotoTabAndClearTop();
            finish();
        }
    }
}
