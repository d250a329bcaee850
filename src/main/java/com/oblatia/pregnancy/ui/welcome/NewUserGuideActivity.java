/*
 * Runs the first-launch guide: a full-screen two-page feature pager with an indicator, followed by
 * login. The activity registers on EventBus in onCreate and unregisters in onDestroy, and its
 * three onEventMainThread handlers react to the guide, union-login and login events. Half a second
 * after creation it asks mainController to show the privacy policy; virtual login and permission
 * requests run at once when that call returns false, or else only after the user agrees. The start
 * button, or a left swipe on the last page, calls dispatchNewUserGuide on the login controller. On
 * a NewUserGuideEvent with a login bean it spins a loading icon and runs union login; without a
 * bean it records the guide as shown and opens the home screen.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginEvent;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRController;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.event.NewUserGuideEvent;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.widget.PrivatePolicyDialog;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户引导页
 *
 */
public class NewUserGuideActivity extends FragmentActivity {
    private ViewPager viewPager;
    private FeaturePagerAdapter pagerAdapter;
    private YiPageIndicator pageIndicator;
    private RelativeLayout startButton;
    /**
     * Both controllers are injected by PregnancyApp.inject in onCreate and are null before that
     * call.
     */
    @Inject
    LoginController mLoginController;
    @Inject
    MainController mainController;
    /**
     * X of the last ACTION_DOWN; it is reset to 0 once a swipe fires, so later moves of the same
     * gesture cannot fire again.
     */
    private int touchDownX = 0;
    /**
     * Kept only so onDestroy can cancel the endless rotation started for union login.
     */
    private ObjectAnimator loadingAnimator;

    @Override
    @Cost
    public void onCreate(Bundle savedInstanceState) {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        PregnancyApp.inject(this);
        // Registration is what routes events to the onEventMainThread handlers below; it is paired
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
        setContentView(R.layout.old_usr_new_feature_2_2);
        initViews();
        initListeners();
		// The privacy check waits 500 ms after layout setup, posted on the decor view.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				// When showPrivacyPolicy returns false, login and permissions are requested at
				// once; when it returns true, only onAgree requests them, and disagreeing or
				// dismissing does nothing.
				if (!mainController.showPrivacyPolicy(NewUserGuideActivity.this, new PrivatePolicyDialog.CallBack() {
					@Override
					public void onAgree() {
						requestLoginAndPermissions();
						// The agreed flag and the post-agreement init are set after the login and
						// permission request has been started.
						ApplicationInit.getInstance().setPrivacyAgreed(true);
						ApplicationInit.getInstance().initAfterPrivacyAgreed();
					}

					@Override
					public void onDisagree() {

					}

					@Override
					public void onDismissed() {

					}
				})) {
					requestLoginAndPermissions();
				}
			}
		}, 500);
    }

    /**
     * Syncs the virtual login with the application context, then requests storage and phone-state
     * permissions with no result callback.
     */
    private void requestLoginAndPermissions() {
        mLoginController.syncVirtualLogin(QuavolixFramework.getContext());
        String[] PERMISSIONS = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",// 存储权限
                "android.permission.READ_PHONE_STATE",// 电话权限
        };
        PermissionsManager.getInstance().requestPermissions(this, PERMISSIONS, null);// 申请权限
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when union login never started.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    private void initViews() {
        startButton = (RelativeLayout) findViewById(R.id.startBtn);
        // true selects the two-page guide, so getCount is 2 and the last page is index 1.
        pagerAdapter = new FeaturePagerAdapter(this, true);
        viewPager = (ViewPager) findViewById(R.id.main_scrolllayout);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (YiPageIndicator) findViewById(R.id.Indicator);
        pageIndicator.setTotalPage(pagerAdapter.getCount());
        pageIndicator.a(SkinManager.getInstance().getColor(
                R.color.red_b_50), SkinManager.getInstance().getColor(
                R.color.red_b));
        pageIndicator.a(false, false);
        pageIndicator.setCurrentPage(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                pageIndicator.setCurrentPage(arg0);
                // Loads the selected page's image and sets an empty source on the other slot.
                pagerAdapter.reloadPage(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = (int) event.getX();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Fires on a left drag of more than 100 px while the last page is
                            // shown; for example, down at x 600 and move to x 450 gives 150 > 100.
                            // After the reset, 0 minus any on-screen x is at most 0, so only a new
                            // ACTION_DOWN can fire it again.
                            if (touchDownX - event.getX() > 100.0F &&
                                    pageIndicator.getCurrentPage() == pagerAdapter.getCount() - 1) {
                                touchDownX = 0;
                                startLogin();
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the ViewPager still handle the touch and scroll normally.
                return false;
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();

            }
        });
    }

    /**
     * 快速登录
     */
    private void startLogin() {
        mLoginController.dispatchNewUserGuide();
    }

    /**
     * 联合登录、虚拟登录
     *
     * @param event
     */
    public void onEventMainThread(NewUserGuideEvent event) {
        // A non-null login bean selects union login; null selects the plain path straight to home.
        UnionLoginBean loginBean = event.loginBean;
        if (loginBean != null) {
            //联合登录
            ImageView loadingView = (ImageView) findViewById(R.id.loading);
            loadingView.setVisibility(View.VISIBLE);
            // Rotates the loading icon from 0 to 359 degrees once per second, repeating until
            // cancelled in onDestroy.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0, 359);
            objectAnimator.setDuration(1000);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
            loadingAnimator = objectAnimator;
            UnionLoginController.getInstance().executeLoginTask(this, loginBean);
        } else {
            //非联合登录
            saveGuideShown();
            goToHome();
        }
    }

    /**
     * 联合登录结果
     *
     * @param event
     */
    public void onEventMainThread(UnionLoginEvent event) {
        if(!event.a()){
            // Records the guide as shown before opening home, the same steps as the plain path in
            // the guide-event handler.
            saveGuideShown();
            goToHome();
        }
    }

    private void goToHome() {
        // Opens the main screen on its "/home" route, then finishes this activity 500 ms later via
        // a post on the start button.
        MainActivity.startAndClearTop(PregnancyApp.getContext(), "/home");
        startButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Success finishes after 1500 ms; failure toasts the "message" field of the result JSON, or
     * the generic login-failure text when it is empty; a null event toasts the generic text.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            if (event.success) {
                startButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            } else {
                try {
                    JSONObject dataJson = new JSONObject(event.result);
                    String errorMsg = dataJson.optString("message");
                    if (StringUtils.isNull(errorMsg)) {
                        errorMsg = getResources().getString(R.string.login_fail);
                    }
                    ToastUtils.showToast(PregnancyApp.getContext(), errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            ToastUtils.showToastById(PregnancyApp.getContext(), R.string.login_fail);
        }
        // Runs in every branch, including after a JSON parse failure, so any login outcome marks
        // the guide as shown.
        saveGuideShown();
    }

    /**
     * Clears the should_show_guide flag and stores the current package version code under the
     * last-shown key.
     */
    private void saveGuideShown() {
        //记录新功能引导页已显示
        FileStoreProxy.setValue("should_show_guide", false);
        FileStoreProxy.setValue("last_show_old_user_feature_version_code",
                PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionCode);
    }
}
