/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, height, marital
 * status, city, delivery hospital, account binding and level. loadProfile reads a UserInfoDO and
 * an AccountDO from MyProfileController into the views. Pickers and child screens change those
 * same two objects in place, and onPause writes both back through the controller. Changing the
 * avatar takes two steps: a status request through UserAvatarController, whose GetStatusEvent
 * answer opens the photo picker, and, on leaving the page, an upload whose UserInfoChangeEvent of
 * type 1 closes the progress dialog and the page. A successful LoginEvent reloads every field.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmefen.baby.controller.TimeAxisCommonController;
import com.velmefen.baby.event.SwitchAccountWhenUploadPicEvent;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalUiConfig;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.Contants;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.RankView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.HeightDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.MineFragementController;
import com.oblatia.pregnancy.controller.my.MyProfileController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.event.GetStatusEvent;
import com.oblatia.pregnancy.event.UserInfoChangeEvent;
import com.oblatia.pregnancy.proxy.Pregnancy2ToolStub;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * 个人资料
 */
public class MyProfileActivity extends PregnancyActivity implements View.OnClickListener {
    /**
     * Used only to ask whether uploads are still pending before the user switches account, in
     * confirmSwitchAccount.
     */
    @Inject
    TimeAxisCommonController timeAxisCommonController;
    /**
     * One pattern, yyyy-MM-dd, both parses the stored birthday and formats every picker result, so
     * the text view and userInfo hold strings of the same shape, for example "1992-07-03".
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TextView birthdayText;
    private TextView heightText;
    private TextView marryText;
    /**
     * The first photo returned by the picker; onDestroy removes it from PhotoController's shared
     * instance if it is still there.
     */
    private PhotoModel selectedPhoto;
    private LoaderImageView headPicView;
    private TextView nameText;
    private Button reloginButton;
    /**
     * userInfo and account are filled by loadProfile, changed in place by the dialogs and
     * callbacks below, and persisted in onPause and saveAndExit.
     */
    private UserInfoDO userInfo;
    private AccountDO account;
    /**
     * Starts at the current date and is moved to the stored birthday when that parses; the
     * birthday wheel opens on it and writes its choice back into it.
     */
    private Calendar birthdayCalendar;
    /**
     * Holds the avatar name read in loadProfile, before any pick replaces it, so that cancelling
     * the upload dialog can restore it.
     */
    private String oldAvatarUrl;
    /**
     * Only the file name of the compressed image is kept, not its path.
     */
    private String avatarFileName;
    /**
     * Set when a newly picked file name differs from the stored avatar name. saveAndExit uploads
     * only when it is true, and a successful upload event clears it.
     */
    private boolean avatarChanged = false;
    private Activity activity;
    private BadgeImageView vBadge;
    private TextView accountText;
    private TextView cityText;
    private TextView hospitalText;
    private RelativeLayout hospitalLayout;
    private HeightDialog heightDialog;
    private ImageView avatarAlertIcon;
    /**
     * Set by showAccountBinding: true when the controller has no account token. While it is true,
     * loadProfile neither shows nor hides the V badge.
     */
    private boolean thirdPartyLogin = false;
    /**
     * Assigned only in the branch of showAccountBinding that has no account token.
     */
    private String xiuAccountName;
    private LinearLayout personalDataLayout;
    private RelativeLayout appTypeModifyLayout;
    @Inject
    UserAvatarController userAvatarController;
    @BindView(R.id.rank_view)
    RankView rank_view;
    @BindView(R.id.rank_value)
    TextView rank_value;
    @BindView(R.id.user_rank)
    RelativeLayout mRlUserRank;
    @Inject
    MyProfileController myProfileController;
    @Inject
    MineFragementController mineFragementController;
    /**
     * Stops a second status request while one is outstanding; only the GetStatusEvent handler
     * clears it.
     */
    private boolean fetchingStatus;
    /**
     * Decides whether a server message in GetStatusEvent is shown as a toast. It is false when the
     * page was opened with isShow, and a tap on the avatar sets it back to true unless a request
     * is still in flight.
     */
    private boolean showStatusToast = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an Activity,
     * such as a notification.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Passing isShow as true makes initViews fetch the upload status at once, with the status
     * toast turned off.
     */
    public static void enterActivity(Context context, Class<MyProfileActivity> clazz, boolean isShow) {
        Intent intent = new Intent();
        intent.putExtra("isShow", isShow);
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * initViews must run before loadProfile, because loadProfile writes into the views found
     * there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        activity = this;

        initViews();
        loadProfile();
    }

    /**
     * Runs each time the page goes to the background, which includes opening a picker screen or a
     * child activity. Edits made so far are therefore written through the controller before any
     * other screen takes over.
     */
    @Override
    protected void onPause() {
        super.onPause();
        myProfileController.saveUserInfo(userInfo);
        myProfileController.saveAccount(account);
    }

    @Override
    public void onBackPressed() {
        // saveAndExit finishes the page itself, or keeps it open behind the progress dialog until
        // the avatar upload result arrives.
        saveAndExit();
    }

    /**
     * The contains check keeps remove from running for a photo that PhotoController no longer
     * holds.
     */
    @Override
    protected void onDestroy() {
        if (selectedPhoto != null && PhotoController.getInstance().contains(selectedPhoto)) {
            PhotoController.getInstance().remove(selectedPhoto);
        }
        super.onDestroy();
    }

    /**
     * Looks up every view, routes the title bar's back button through saveAndExit just like the
     * system back key, and applies the account-dependent layout before the click listeners are
     * bound.
     */
    private void initViews() {
        TitleBarCommon titleBar = (TitleBarCommon) findViewById(R.id.head_layout);
        titleBar.setTitle(R.string.profile);
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        }, null);
        // On this path a GetStatusEvent that allows an upload opens the photo picker without a
        // tap, and any refusal message stays silent.
        if (getIntent().getBooleanExtra("isShow", false)) {
            //toast不显示
            showStatusToast = false;
            fetchUserStatus();
        }
        personalDataLayout = (LinearLayout) findViewById(R.id.llPersonalData);
        appTypeModifyLayout = (RelativeLayout) findViewById(R.id.rlAppTypeModify);

        birthdayText = (TextView) findViewById(R.id.mybirthday_txt);
        birthdayText.requestFocus();
        heightText = (TextView) findViewById(R.id.myhight_txt);
        marryText = (TextView) findViewById(R.id.mymarry_text);
        nameText = (TextView) findViewById(R.id.edit_et_name);

        headPicView = (LoaderImageView) findViewById(R.id.edit_iv_head_pic);

        reloginButton = (Button) findViewById(R.id.edit_btn_relogin);
        accountText = (TextView) findViewById(R.id.edit_et_account);

        cityText = (TextView) findViewById(R.id.mycity_text);
        hospitalLayout = (RelativeLayout) findViewById(R.id.my_hospital_layout);
        hospitalText = (TextView) findViewById(R.id.myhospital_text);

        avatarAlertIcon = (ImageView) findViewById(R.id.iv_avatar_alert);

        // This has to follow the findViewById calls above, because it toggles personalDataLayout
        // and appTypeModifyLayout.
        refreshAccountLayout();
        bindClickListeners();
    }

    /**
     * 根据账号是否有效，刷新界面中账号部分布局
     */
    private void refreshAccountLayout() {
        // Visibility is changed only in this direction. When the account is not valid, the
        // layout's own default visibility is left as it is.
        if (myProfileController.isAccountValid()) {
            personalDataLayout.setVisibility(View.GONE);
            mRlUserRank.setVisibility(View.GONE);
            appTypeModifyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.edit_rl_account).setOnClickListener(this);
        findViewById(R.id.relatvie_contact_way).setOnClickListener(this);
        findViewById(R.id.mybirthday_layout).setOnClickListener(this);
        findViewById(R.id.myhight_layout).setOnClickListener(this);
        findViewById(R.id.my_marry_layout).setOnClickListener(this);
        findViewById(R.id.edit_rl_name).setOnClickListener(this);
        findViewById(R.id.edit_rl_head_pic).setOnClickListener(this);
        findViewById(R.id.my_city_layout).setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);

        headPicView.setOnClickListener(this);
        reloginButton.setOnClickListener(this);
        appTypeModifyLayout.setOnClickListener(this);
    }

    /**
     * 加载用户信息
     */
    private void loadProfile() {

        try {
            userInfo = myProfileController.getUserInfo();
            account = myProfileController.getAccount();

            // This is the value that the cancel handler in saveAndExit writes back.
            oldAvatarUrl = userAvatarController.getAvatarName();

            String birthday = userInfo.getUserBirthdayTime();

            // With no usable stored birthday, the calendar stays at the current date until
            // showBirthdayDialog replaces it with its default.
            birthdayCalendar = (Calendar) Calendar.getInstance().clone();
            // Null, the empty string and the literal text "null" all count as no birthday. If
            // parsing fails, the stack trace is printed and the text view stays empty.
            if ((birthday != null) && !birthday.equals("") && !birthday.equals("null")) { // 如果生日时间不为空
                try {
                    Date bTime = dateFormat.parse(birthday);
                    birthdayCalendar.setTime(bTime);
                    birthdayText.setText(dateFormat.format(birthdayCalendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            float height = userInfo.getUserHeight();
            // Zero or a negative value counts as unset and leaves the text view empty; 162.5 is
            // shown as "162.5".
            if (height > 0) {
                heightText.setText(String.valueOf(height));
            }

            String nickname = account.getNickName();
            if (!StringUtils.isNull(nickname)) {
                nameText.setText(nickname);
            }

            marryText.setText(userInfo.getIsMerried() ? "已婚" : "未婚");

            // Must run before the VIP check below, because it sets thirdPartyLogin, which that
            // check reads.
            showAccountBinding();                    // 我的帐户
            userAvatarController.loadAvatar(this, headPicView);

            String userCity = userInfo.getUserCity();
            if (!StringUtils.isNull(userCity)) {
                cityText.setText(userCity);
            }

            hospitalText.setText(userInfo.getUserHospital());
            myProfileController.updateUserAddress();

            // The badge changes only for accounts that have a token; with no token it keeps
            // whatever state it already had.
            if (account.getIsVip()) {
                if (!thirdPartyLogin) showVBadge(headPicView);
            } else {
                if (!thirdPartyLogin) hideVBadge();
            }

            // A user rank of 5 is shown as "LV5", and the same number drives the RankView.
            rank_value.setText(StringUtils.concat("LV", userInfo.getUserrank()));
            rank_view.setRank(userInfo.getUserrank());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示用户的绑定情况（绑定办法，账号）
     */
    private void showAccountBinding() {
        try {
            reloginButton.setVisibility(View.VISIBLE);
            String accountToken = myProfileController.getAccountToken();
            if (!StringUtils.isNull(accountToken)) {
                thirdPartyLogin = false;
                int logintype;
                switch (accountToken) {
                    case "phone":
                        logintype = 0;
                        break;
                    case "qq":
                        logintype = 1;
                        break;
                    case "wechat":
                        logintype = 2;
                        break;
                    case "sina":
                        logintype = 3;
                        break;
                    case "email":
                        logintype = 4;
                        break;
                    default:
                        logintype = -1;
                        break;
                }
                switch (logintype) {
                    case 0: // 手机
                        accountText.setText(StringUtils.isNull(account
                                .getUserBindingPhone()) ? "手机登录" : account
                                .getUserBindingPhone());
                        break;
                    case 1:
                        accountText.setText(R.string.login_via_tencent);
                        break;
                    case 2:
                        accountText.setText(R.string.login_via_wechat);
                        break;
                    case 3:
                        accountText.setText(R.string.login_via_sina_weibo);
                        break;
                    case 4:
                        accountText.setText(StringUtils.isNull(account.getUserEmail()) ? "邮箱登录" : account.getUserEmail());
                        break;
                }
            } else {
                // With no token, the first non-blank binding sets the label, checked in this
                // order: Sina Weibo, QQ, phone, email, and otherwise a generic third-party label.
                xiuAccountName = account.getXiuAccountName();
                thirdPartyLogin = true;

                // 有绑定新浪微博
                if (!StringUtils.isBlank(account.getSinaUserName())) {
                    accountText.setText(R.string.login_by_weibo);
                } else if (!StringUtils.isBlank(account.getQqUserName())) {
                    accountText.setText("QQ账号登录");
                } else if (!StringUtils.isBlank(account.getUserPhone())) {
                    accountText.setText(account.getUserPhone());
                } else if (!StringUtils.isBlank(account.getUserEmail())) {
                    accountText.setText(account.getUserEmail());
                } else {
                    accountText.setText(R.string.login_via_3rd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击我的等级，跳转到等级说明页面
     */
    @OnClick(R.id.user_rank)
    void userLevel() {
        String url = Contants.isTest ? "http://test-users.profile-app.example/userrank" : "http://users.profile-app.example/userrank";
        WebViewActivity.enterActivity(PregnancyApp.getContext(), WebViewParams.newBuilder().withShowTitleBar(true).withTitle(getResources().getString(R.string.my_level)).withIgnoreNight(true).withUrl(url).build());
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-wddj");
    }

    /**
     * Dispatches on the view id. Each branch also records an analytics event, and several branches
     * pick the event name by isAccountValid.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The picker is not opened here. This branch only starts the status request, and
        // onEventMainThread(GetStatusEvent) opens the picker if the answer allows it.
        if (id == R.id.edit_rl_head_pic || id == R.id.edit_iv_head_pic) {
            // 由于头像资源为网络图片, 需要进行网络是否存在的判断
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(PregnancyApp.getContext(), getString(R.string.no_network));
                return;
            }
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), myProfileController.isAccountValid() ? "qywdzl-tx" : "wdzl-tx");

            // A tap turns the status toast back on, except while an earlier request is pending; in
            // that case fetchUserStatus only shows its in-progress toast.
            if (!fetchingStatus) {
                showStatusToast = true;
            }
            fetchUserStatus();
        } else if (id == R.id.relatvie_contact_way) {
            String targetUrl = DilutionsUriBuilder.build("quavolix.yunqi", "/user/address", "");
            QuavolixDilutions.getInstance().navigate(targetUrl);
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-shdz");
        } else if (id == R.id.my_marry_layout) {
            showMarryDialog();
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-hy");
        } else if (id == R.id.mybirthday_layout) {
            showBirthdayDialog();
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-sr");
        } else if (id == R.id.myhight_layout) {
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-sg");
            showHeightDialog();
        } else if (id == R.id.edit_btn_relogin) {
            if (myProfileController.isAccountValid())
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "qywdzl-qhzh");
            else
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-tczh");
            showReloginDialog();
        } else if (id == R.id.edit_rl_name) {
            // After NicknameActivity closes, the saved nickname is read from UserController and a
            // type-2 UserInfoChangeEvent is posted, carrying the name when it is present and a
            // failure flag when it is not. This page's own handler acts only on type 1.
            NicknameActivity.enterActivity(activity, nameText.getText().toString(), false, new OnActivityListener() {
                @Override
                public void onActivityFinish() {
                    String name = UserController.getInstance().getNickname(activity);
                    if (!StringUtils.isNull(name)) {
                        nameText.setText(name);
                        UserInfoChangeEvent event = new UserInfoChangeEvent(2, true);
                        event.content = name;
                        EventBus.getDefault().post(event);
                    } else {
                        EventBus.getDefault().post(new UserInfoChangeEvent(2, false));
                    }
                }
            });
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), myProfileController.isAccountValid() ? "qywdzl-nc" : "wdzl-nc");
        } else if (id == R.id.edit_rl_account) {
            UserSafeActivity.enterActivity(activity.getApplicationContext(), false, UserSafeActivity.class);
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), myProfileController.isAccountValid() ? "qywdzl-zhaq" : "wdzl-zhaq");
        } else if (id == R.id.my_city_layout) {
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-cs");
            // The city is read from AccountHelper after the child screen closes, then saved
            // through the controller and shown.
            MyCityActivity.enterActivity(this, new OnActivityListener() {
                @Override
                public void onActivityFinish() {
                    String city = AccountHelper.getInstance(MyProfileActivity.this).getCity();
                    AccountHelper.getInstance(MyProfileActivity.this).getCityId();
                    myProfileController.saveUserCity(city);
                    cityText.setText(city);
                }
            });
        } else if (id == R.id.my_hospital_layout) { // 分娩医院
            // A known hospital city id, above 0, opens that city's hospital list directly.
            // Otherwise the user picks a province first. Both callbacks read the name, city id and
            // hospital id from AccountHelper and save all three.
            int cityId = userInfo.getUserHospitalCityId();
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-fcyy");
            if (cityId > 0) {
                HospitalUiConfig config = new HospitalUiConfig();
                config.fromCircle = true;
                config.isSameCity = true;
                HospitalActivity.enterActivity(context, cityId, config, new OnActivityListener() {
                    @Override
                    public void onActivityFinish() {
                        String name = AccountHelper.getInstance(getApplicationContext()).getHospital();
                        int cityId = AccountHelper.getInstance(getApplicationContext()).getHospitalCityId();
                        int hospital = AccountHelper.getInstance(getApplicationContext()).getHospitalId();

                        myProfileController.saveUserHospital(name, hospital, cityId);
                        hospitalText.setText(name);
                    }
                });
            } else {
                HospitalProvinceActivity.enterActivity(context, new OnActivityListener() {
                    @Override
                    public void onActivityFinish() {
                        String name = AccountHelper.getInstance(getApplicationContext()).getHospital();
                        int cityId = AccountHelper.getInstance(getApplicationContext()).getHospitalCityId();
                        int hospital = AccountHelper.getInstance(getApplicationContext()).getHospitalId();

                        myProfileController.saveUserHospital(name, hospital, cityId);
                        hospitalText.setText(name);
                    }
                });
            }
        } else if (id == R.id.rlAppTypeModify) {
            openQuickIdentify();
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "qywdzl-qhmmb");
        }
    }

    /**
     * 转到快速标识页面进行更改
     */
    private void openQuickIdentify() {
        QuickIdentifyActivity.enterActivity(context, 3);
    }

    /**
     * Runs on every resume, so an avatar picked in the meantime is taken into account. The alert
     * icon is visible only when the avatar is not reported as too small and a stored avatar name
     * exists; in every other case it is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userAvatarController.isAvatarTooSmall(this)) {
            avatarAlertIcon.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNull(userAvatarController.getAvatarName())) {
                avatarAlertIcon.setVisibility(View.GONE);
            } else {
                avatarAlertIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 在登录前，给出一个提示，告知用户后果
     */
    private void confirmSwitchAccount() {
        if (timeAxisCommonController.hasPendingYuer()) {
            XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.prompt,
                    R.string.msg_sure_switch_account);
            dialog.setButtonOkText("是");
            dialog.setButtonCancleText("否");
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                @Override
                public void onOk() {
                    EventBus.getDefault().post(new SwitchAccountWhenUploadPicEvent());
                    goToLogin();
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }

            });
            dialog.show();
        } else {
            goToLogin();
        }
    }

    /**
     * The dialog is obtained from a ProtocolInterpreter proxy of Pregnancy2ToolStub and given the
     * account id; OK leads on to confirmSwitchAccount, and cancel does nothing.
     */
    private void showReloginDialog() {
        ProtocolInterpreter.getDefault().create(Pregnancy2ToolStub.class)
                .showTaidongDialog(this, myProfileController.getAccountId(), new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                confirmSwitchAccount();
            }

            @Override
            public void onCancle() {
            }
        });
    }

    /**
     * 获取用户资格成功，就弹出图片选择
     */
    public void onEventMainThread(GetStatusEvent event) {
        if (event != null && !event.isVipUser && event.status == 0) {
            // 可以上传
            pickPhoto();
        } else if (!TextUtils.isEmpty(event.message) && showStatusToast) {
            ToastUtils.showToast(this, event.message);
        } else {
            if (event != null && event.status != 1
                    && event.status != 0) {
                pickPhoto();
            }
        }
        fetchingStatus = false;
    }

    /**
     * 获取用户状态
     */
    private void fetchUserStatus() {
        // The flag set here is cleared only when a GetStatusEvent arrives; until then, every later
        // call just shows the in-progress toast.
        if (fetchingStatus) {
            ToastUtils.showToast(this, "正在获取用户状态");
        } else {
            userAvatarController.fetchAvatarStatus();
            fetchingStatus = true;
        }
    }

    /**
     * 弹出图片选择器
     */
    private void pickPhoto() {
        // Opens PhotoActivity from the application context with two result callbacks. One shows
        // the chosen thumbnail at once, and the other records the compressed file's name. The
        // upload itself waits until saveAndExit.
        List<PhotoModel> photoList = new ArrayList<>();
        PhotoConfig config = new PhotoConfig(1, true,
                myProfileController.getAccountId());
        PhotoActivity.enterActivity(
                getApplicationContext(), // application context
                "用来选择相册照片设置头像", // 从相册选取的温馨提示
                "用来拍摄照片设置头像", // 从拍照选取的温馨提示
                photoList, // 已选择的照片，用于重新选择，如果没有，传空的List
                config, // 相册的配置信息
                new OnSelectPhotoListener() { // 选择完成后的回调

                    @Override
                    public void onCancel() {

                    }

                    /**
                     * 选择完毕后，返回的图片对象
                     */
                    @Override
                    public void onResultSelect(List<PhotoModel> photos) {
                        if (photos == null || photos.size() == 0) {
                            return;
                        }

                        // Only the first photo is used, even if the list has more.
                        selectedPhoto = photos.get(0);

                        userAvatarController.displayAvatar(MyProfileActivity.this, headPicView, selectedPhoto.UrlThumbnail, false);

                    }

                    /**
                     * 选择完毕后，返回压缩后对应的文件路径
                     */
                    @Override
                    public void onResultSelectCompressPath(
                            List<String> paths) {
                        if (paths == null || paths.size() == 0) {
                            return;
                        }

                        String compressFilePath = paths.get(0);

                        File imageFile = new File(compressFilePath);

                        avatarFileName = imageFile.getName();
                        if (!TextUtils.isEmpty(avatarFileName)) {
                            String oldAvatarName = userAvatarController.getAvatarName();
                            // Stored "a.jpg" and picked "b.jpg" gives true; a pick with the same
                            // file name as the stored one gives false. The new name is saved at
                            // once, which is why oldAvatarUrl keeps the rollback value.
                            avatarChanged = !StringUtils.isEqual(oldAvatarName, avatarFileName) && avatarFileName != null; // 判断是否修改了头像
                            userAvatarController.saveAvatarName(avatarFileName);// 保存
                        }
                    }
                }, null);
    }

    /**
     * 跳转登录界面
     */
    private void goToLogin() {
        LoginActivity.enterActivity(this, new LoginConfig(true));
    }

    /**
     * 保存用户信息并退出个人信息设置界面
     */
    private void saveAndExit() {
        String nickname = nameText.getText().toString();
        if (xiuAccountName == null) {
            nickname = nameText.getText().toString();
        }
        if (!TextUtils.isEmpty(nickname)) {
            account.setUserName(nickname);
            account.setNickName(nickname);
        }
        String birthDay = birthdayText.getText().toString();
        if (!TextUtils.isEmpty(birthDay)) {
            userInfo.setUserBirthdayTime(birthDay);
        }
        // If the avatar changed while offline, the else branch runs: no upload starts, and the
        // newly picked name stays stored.
        if (avatarChanged && NetWorkStatusUtils.isNetworkAvailable(this)) {
            PhoneProgressDialog.showDialog(this, "上传中", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // Cancelling the upload dialog rolls the stored avatar name back to the value
                    // read in loadProfile and leaves the page, as a failed token request posts no
                    // result that would close it.
                    userAvatarController.saveAvatarName(oldAvatarUrl);
                    finish();
                }
            });
            // Written again just before the upload, so the stored name matches the file being
            // uploaded.
            userAvatarController.saveAvatarName(avatarFileName);// 立马保存
            userAvatarController.uploadAvatar();
        } else {
            myProfileController.syncUserInfo();
            finish();
        }
    }

    /**
     * Index 0 means married and 1 means unmarried, both when the wheel opens and when its result
     * is read. The choice changes userInfo only in memory until the next onPause or saveAndExit.
     */
    private void showMarryDialog() {
        OneWheelModel model = new OneWheelModel();
        model.setItems(new String[]{"已婚", "未婚"});
        model.setSelectedIndex(userInfo.getIsMerried() ? 0 : 1);
        model.setTitle("婚姻状况");

        OneWheelDialog wheelDialog = new OneWheelDialog(this, model);
        if (wheelDialog.getWheelView() != null) {
            wheelDialog.getWheelView().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        wheelDialog.setOnWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onWheelSelected(Integer... value) {
                int i = value[0];
                userInfo.setIsMerried(i == 0);
                marryText.setText(i == 0 ? "已婚" : "未婚");
            }
        });
        wheelDialog.show();
    }

    /**
     * The newest date allowed is today minus 14 years and one day, and the oldest is the first of
     * January 1900. A birthday that is missing, "null", empty or newer than that limit is replaced
     * by the fixed default below. Any exception is printed, and no dialog appears.
     */
    private void showBirthdayDialog() {
        try {
            Calendar beforeFourteenYear = Calendar.getInstance();
            beforeFourteenYear.add(Calendar.YEAR, -14);
            beforeFourteenYear.add(Calendar.DAY_OF_YEAR, -1);

            String userBirthdayTime = userInfo.getUserBirthdayTime();

            if (userBirthdayTime == null || userBirthdayTime.equals("null")
                    || "".equals(userBirthdayTime)
                    || (DateUtils
                    .parseToMillis(userBirthdayTime) > beforeFourteenYear
                    .getTimeInMillis())) {
                birthdayCalendar.set(Calendar.YEAR, 1990);
                // Calendar months start at zero, so 4 here is May.
                birthdayCalendar.set(Calendar.MONTH, 4);
                birthdayCalendar.set(Calendar.DAY_OF_MONTH, 15);
            }
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.set(Calendar.YEAR, 1900);
            minCalendar.set(Calendar.MONTH, 0);
            minCalendar.set(Calendar.DAY_OF_MONTH, 1);
            WheelTimeSelected timeSelected = new WheelTimeSelected(minCalendar, beforeFourteenYear, getString(R.string.set_up_birthday), birthdayCalendar);
            ThreeWheelModel model = timeSelected.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                @Override
                public void onDateChanged(int year, int month, int day) {
                    // The wheel gives months counted from 1, so 7 becomes Calendar month 6 and is
                    // formatted as "07". Scrolling already updates the text and userInfo, before
                    // the user confirms.
                    birthdayCalendar.set(year, month - 1, day);
                    String birthday = dateFormat.format(birthdayCalendar.getTime());
                    birthdayText.setText(birthday);
                    userInfo.setUserBirthdayTime(birthday);

                }
            });
            ThreeWheelDialog dialog = new ThreeWheelDialog(this, model);
            dialog.setOnWheelCallBackListener(new WheelCallBackValueListener() {
                @Override
                public void onWheelSelected(String... value) {
                    // The confirm callback repeats the same write from the string values, so the
                    // final choice is stored even if no scroll event came before it.
                    int year = StringUtils.toInt(value[0]);
                    int month = StringUtils.toInt(value[1]);
                    int day = StringUtils.toInt(value[2]);
                    birthdayCalendar.set(year, month - 1, day);
                    String birthday = dateFormat.format(birthdayCalendar.getTime());
                    birthdayText.setText(birthday);
                    userInfo.setUserBirthdayTime(birthday);
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置身高范围 Dialog
     */
    private void showHeightDialog() {
        // A stored height from 60 to 250 opens the dialog on that value; anything else, such as 0
        // for unset, opens it at 155. The same 60 and 250 limit the dialog itself.
        float height = userInfo.getUserHeight();
        Float userHeight = 155F;

        if (height >= 60 && height <= 250) {
            userHeight = height;
        }
        heightDialog = new HeightDialog(this, userHeight, 60, 250, "", "身高");
        // The button's listener does nothing; the value is taken in the confirm listener below.
        heightDialog.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        heightDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = heightDialog.getIntegerPart();
                String text2 = heightDialog.getDecimalPart();
                // An integer part "163" and a decimal part "5" give "163.5", which saveHeight then
                // parses back from the text view.
                heightText.setText(StringUtils.concat(text, ".", text2));
                saveHeight();
            }
        });
        heightDialog.show();
    }

    /**
     * 保存身高
     */
    private void saveHeight() {
        // Reads the value back from the text view. Empty text is skipped, and text that is not a
        // number shows a toast and leaves userInfo unchanged.
        String hight = heightText.getText().toString();
        if (!hight.equals("")) {
            try {
                Float userHeight = Float.valueOf(hight);
                userInfo.setUserHeight(userHeight);
            } catch (NumberFormatException e) {
                ToastUtils.showToastRes(this, R.string.invalid_body_height);
            }
        }
    }


    /**
     * The badge is created once and reused on later calls.
     */
    private void showVBadge(ImageView view) {
        if (vBadge == null) {
            vBadge = new BadgeImageView(activity, view);
            vBadge.setBadgePosition(4);
            vBadge.setImageResource(R.drawable.apk_personal_v);
        }
        vBadge.showBadge();
    }

    /**
     * Does nothing if the badge was never created or is not showing.
     */
    private void hideVBadge() {
        if (vBadge != null && vBadge.isShown()) {
            vBadge.hideBadge();
        }
    }

    /**
     * 切换账号后重新加载页面
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        if (event.isSuccess) {
            loadProfile();
        }
    }

    /**
     * 用户信息改变监控
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        switch (event.type) {
            case 1:
                boolean isConnected = event.isSuccess;
                if (isConnected) {
                    avatarChanged = false;// 清空图片的change标记
                }
                PhoneProgressDialog.dismissDialog(this);
                finish();
                break;
        }
    }
}
