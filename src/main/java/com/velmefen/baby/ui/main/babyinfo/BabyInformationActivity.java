/*
 * Shows and edits one baby's profile (nickname, birthday or due date, gender, cover photo) and
 * lets a follower who does not own the baby unfollow it. onCreate reads the baby through the
 * injected controller, builds the header inside the scroll view, fills it and wires the click
 * handlers; edits are only kept on babyInfo and the flag fields until the user leaves. Leaving
 * goes through saveBabyInfoAndExit: offline edits are saved locally, while online edits are posted
 * through the controller and finished by the EventBus handlers. A changed cover is uploaded first,
 * and its UploadCoverEvent then posts the remaining fields.
 */
package com.velmefen.baby.ui.main.babyinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.PostBabyInfoSuccessEvent;
import com.velmefen.baby.event.RefreshTimeAxisEvent;
import com.velmefen.baby.event.UpdateBabyInfoEvent;
import com.velmefen.baby.event.UploadCoverEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.WheelTimeSelected;
import com.velmefen.baby.ui.widget.BabyDateDialog;
import com.velmefen.baby.ui.widget.GenderDialog;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.statusbar.StatusBarUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 宝宝信息编辑
 */
public class BabyInformationActivity extends BabyActivity {
    /**
     * Tag passed with controller requests and checked on returned events, so this screen only
     * reacts to results it asked for.
     */
    public final static String ACTION = "BabyInformationActivity";
    
    private TextView nicknameView;
    private TextView birthdayView;
    private TextView somebodyView;
    private TextView genderView;
    private TextView uploadCountView;
    private LoaderImageView coverImage;
    private View headerView;
    private ScrollView scrollView;
    private XiuAlertDialog unfollowDialog;

    /**
     * Background fields
     */
    @Inject
    BabyDetailInfoController infoCtrl;
    /**
     * Intent extra key read in loadBabyInfo and written by enterActivity and buildIntent.
     */
    public static String BABY_ID = "baby_id";
    @ActivityExtra("baby_id")
    private int babyId;
    private BabyInfoDO babyInfo;
    private PhotoModel selectedPhoto;
    private String coverFileName;
    /**
     * Set when a newly picked cover's file name differs from the current cover; it counts as a
     * change in isBabyInfoChanged and decides whether submitBabyInfoChanges uploads first.
     */
    private boolean coverChanged;
    /**
     * Snapshot taken by rememberBabyInfo, used to detect edits when leaving.
     */
    private String originalBirthday;
    private String originalNickname;
    private int originalGender;
    /**
     * Created in bindBabyInfo only for a baby with a positive id; the birthday click handler uses
     * the same guard, so it is set before showBirthdayPicker writes into it.
     */
    private Calendar birthdayCalendar;
    /**
     * Current due date from the pregnancy stub; it seeds the due-date wheel and is updated or
     * restored by that dialog.
     */
    private Calendar dueDateCalendar;
    /**
     * Stays true after a nickname edit, because that edit re-records the originals and would
     * otherwise compare as unchanged.
     */
    private boolean nicknameChanged = false;
    /**
     * Format for both the displayed date and the birthday string stored on babyInfo.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: the baby must be loaded before the header is built, since
        // header visibility depends on ownership and mode, and the views found in initHeaderView
        // must exist before they are filled and wired.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.trans_color);
        setContentView(R.layout.activity_baby_informaiton);
        setTransparentStatusBar();

        dueDateCalendar = DateUtils.toCalendar(infoCtrl.getPregnancyStub().getYuChanQi());

        loadBabyInfo();
        initHeaderView();
        bindBabyInfo();
        bindClickListeners();
    }

    /**
     * Lets the header draw behind the status bar: Lollipop and later get a transparent bar with a
     * full-screen stable layout, KitKat gets the translucent-status flag, and older versions are
     * left unchanged.
     */
    private void setTransparentStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void loadBabyInfo() {
        // Takes the id from the intent again, with 0 when it is missing; an id of 0 leads
        // bindBabyInfo and the click handlers to skip the baby.
        this.babyId = getIntent().getIntExtra(BABY_ID,0);
        // May yield null, which the header, bind and click code all check for.
        this.babyInfo = infoCtrl.getBabyInfo2(babyId);
    }

    /**
     * 初始化Header View组件
     */
    protected void initHeaderView() {
        // The layout's own title bar inside the header is used, and its back button is wired in
        // bindClickListeners.
        titleBarCommon.setCustomTitleBar(-1);
        headerView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_baby_information_header,null);

        nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
        birthdayView = (TextView) headerView.findViewById(R.id.tv_birthday);
        genderView = (TextView) headerView.findViewById(R.id.tv_gender);
        uploadCountView = (TextView) headerView.findViewById(R.id.tv_upload_count);
        somebodyView = (TextView) headerView.findViewById(R.id.tv_somebody);
        coverImage = (LoaderImageView) headerView.findViewById(R.id.img_baby_cover);

        // 自己发布的宝宝允许修改信息
        if(babyInfo != null){
            // An owner sees the edit hint and edit arrows, while anyone else sees only the
            // unfollow row.
            if(babyInfo.getIs_own() == 1){
                headerView.findViewById(R.id.txt_mod_tip).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.iv_baby_nickname).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.iv_baby_gender).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.iv_baby_birthday).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(R.id.rlUnFollow).setVisibility(View.VISIBLE);
            }
            // Shows the viewer's relation to the baby, or the not-set text when no identity is
            // assigned.
            somebodyView.setText(babyInfo.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE ? getString(R.string.invite_no_set):babyInfo.getIdentity_name());
            // In mode 1 the birthday row is labelled as the due date, and owners get the due-date
            // hint text instead.
            if(babyInfo.getMode() == 1){
                TextView txtBirthday = ((TextView)headerView.findViewById(R.id.txtBirthTag));
                TextView txtTip = ((TextView)headerView.findViewById(R.id.txt_mod_tip));
                txtBirthday.setText(R.string.baby_yu_chan_qi);
                if(babyInfo.getIs_own() == 1) {
                    txtTip.setText(R.string.baby_info_yuchanqi_change_hint);
                }
            }
        }

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.addView(headerView);

        // Shows the change-cover tip once for the user who created the baby and marks it so that
        // later visits skip it.
        if(babyInfo != null && babyInfo.getUser_id() == infoCtrl.getUserId2() && !infoCtrl.hasCoverChanged(babyInfo)) {
            headerView.findViewById(R.id.img_chg_tip).setVisibility(View.VISIBLE);
            infoCtrl.markCoverChanged(babyInfo);
        }
        // Pushes the in-header title bar down by the status bar height to match the transparent
        // status bar set in setTransparentStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout titleBar = (RelativeLayout)headerView.findViewById(R.id.rl_title_bar);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            params.topMargin = DeviceUtils.getStatusBarHeight(BabyInformationActivity.this); //沉浸式状态栏，titleBar距离顶部的间距为状态栏的高度
            titleBar.setLayoutParams(params);
        }
    }

    /**
     * 填充信息到页面中
     */
    protected void bindBabyInfo() {
        // A missing baby or one with a non-positive id leaves the header with its layout defaults
        // and sends no request.
        if (babyInfo == null || babyInfo.getId() <= 0) {
            return;
        }
        // Stores the originals before any edit so isBabyInfoChanged has a baseline.
        rememberBabyInfo(babyInfo); // 记录到变量

        birthdayCalendar = (Calendar) Calendar.getInstance().clone();

        nicknameView.setText(StringUtils.isNull(babyInfo.getNickname()) ?
                getResources().getString(R.string.baby_info_input_nickname) : babyInfo.getNickname());

        String birthday = infoCtrl.formatBirthday(babyInfo);
        birthdayView.setText(StringUtils.isNull(birthday) ? getResources()
                .getString(R.string.baby_birthday_hint) : birthday);

        // Gender code 1 shows boy, 2 shows girl and any other value shows unknown.
        if (babyInfo.getGender() == 1) {
            genderView.setText(getString(R.string.baby_sex_boy));
        } else if (babyInfo.getGender() == 2) {
            genderView.setText(getString(R.string.baby_sex_girl));
        } else {
            genderView.setText(getString(R.string.baby_sex_unknow));
        }

        setPhotoVideoCount(babyInfo.getPhoto_count(), babyInfo.getVideo_count());

        loadCoverImage(babyInfo.getCover());

        // Asks the controller for fresh data tagged with ACTION; the counts and relation are
        // refreshed later through UpdateBabyInfoEvent.
        infoCtrl.requestBabyWithMessage(6,
                BabyInformationActivity.ACTION, babyInfo.getId());
    }

    protected void bindClickListeners() {
        headerView.findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow follows the same save-or-leave path as the system back key.
                saveBabyInfoAndExit();
            }
        });

        headerView.findViewById(R.id.img_baby_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover, nickname, birthday and gender edits are open only to the owner of a baby
                // with a positive id.
                if(babyInfo == null || babyInfo.getId() <= 0 || babyInfo.getIs_own() == 0) {
                    return;
                }
                TongJi.onEvent(infoCtrl.getAnalysisParam("bbxx-fmdj", false));
                headerView.findViewById(R.id.img_chg_tip).setVisibility(View.GONE);
                // Opening the picker counts as seeing the cover tip, so the tip is hidden and
                // marked.
                infoCtrl.markCoverChanged(babyInfo);
                // 当前无网络,提示
                showNetworkErrorIfOffline();
                pickCoverPhoto();
            }
        });

        headerView.findViewById(R.id.rl_baby_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(babyInfo == null || babyInfo.getId() <= 0 || babyInfo.getIs_own() == 0){
                    return;
                }
                TongJi.onEvent(infoCtrl.getAnalysisParam("bbxx-bbxm", false));
                // 当前无网络,提示
                showNetworkErrorIfOffline();
                // The new nickname comes back as UpdateBabyNicknameEvent.
                BabyNicknameActivity.enterActivity(BabyInformationActivity.this, babyInfo.getNickname());
            }
        });

        headerView.findViewById(R.id.rl_baby_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(babyInfo == null || babyInfo.getId() <= 0 || babyInfo.getIs_own() == 0){
                    return;
                }
                // 当前无网络,提示
                showNetworkErrorIfOffline();
                // The role mode, not the baby's own mode, picks between the due-date wheel and the
                // birthday picker.
                if(infoCtrl.getRoleMode2() == 1){
                    TongJi.onEvent(infoCtrl.getAnalysisParam("bbxx-yqc", false));
                    // 显示预产期选择框
                    showDueDatePicker();
                }else{
                    TongJi.onEvent(infoCtrl.getAnalysisParam("bbxx-bbsr", false));
                    // 显示出生日期选择框
                    showBirthdayPicker();
                }

            }
        });

        headerView.findViewById(R.id.rl_baby_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(babyInfo == null || babyInfo.getId() <= 0 || babyInfo.getIs_own() == 0){
                    return;
                }
                // 当前无网络,提示
                showNetworkErrorIfOffline();
                showGenderDialog();
            }
        });

        headerView.findViewById(R.id.txtUnFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing is offered only to non-owners, the reverse of the edit guards.
                if(babyInfo == null || babyInfo.getId() <= 0 || babyInfo.getIs_own() == 1){
                    return;
                }
                //弹出dialog
                showCancelFollowDialog();
                TongJi.onEvent(infoCtrl.getAnalysisParam("bbxx-qxgz"));
            }
        });

        headerView.findViewById(R.id.rl_baby_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入亲友圈
                TongJi.onEvent(infoCtrl.getAnalysisParam("bbxx-qygx"));
                // The relatives screen opens for every viewer, without the id or ownership checks.
                InviteRelativeActivity.start(BabyInformationActivity.this, true);
            }
        });
    }

    /**
     * 取关提示
     */
    private void showCancelFollowDialog(){
        // Created once and reused, so its message keeps the nickname that was current the first
        // time it was shown.
        if (unfollowDialog == null) {
            unfollowDialog = new XiuAlertDialog(BabyInformationActivity.this
                    ,getString(R.string.cancel_follow_dialog_title)
                    , getString(R.string.cancel_follow_dialog_content,babyInfo.getNickname()));
            unfollowDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    //宝宝取消关注,并断开相关连接,执行取关
                    if(NetWorkStatusUtils.isNetworkAvailable(BabyInformationActivity.this)){
                        PhoneProgressDialog.showDialog(BabyInformationActivity.this
                                , getString(R.string.unfollow)
                                , new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });
                        infoCtrl.deleteBabyInviteCode(babyInfo.getId(),BabyInformationActivity.ACTION);
                    }else {
                        ToastUtils.showToastById(BabyInformationActivity.this,R.string.network_broken);
                    }
                    TongJi.onEvent(new AnalysisClickAgent.Param("qxgz-qd").append("from","baby_information"));
                }
                @Override
                public void onCancle() {
                    TongJi.onEvent(new AnalysisClickAgent.Param("qxgz-qx").append("from","baby_information"));
                }

            });
        }
        unfollowDialog.show();
    }

    /**
     * 选择宝宝出生日期
     */
    private void showBirthdayPicker() {
        //获取宝宝出生日期
        String birthday = babyInfo.getBirthday();
        // Without a stored birthday the wheels open at 1990-06-15.
        int year  =1990;
        int month =6;
        int day  =15;
        if(birthday != null && !birthday.equals("")){
            Calendar mCalendar = CalendarUtil.parseDate(birthday);
            year = mCalendar.get(Calendar.YEAR);
            // Calendar months start at 0 while the dialog uses 1 to 12, so March (2) opens as 3;
            // onDateSet subtracts 1 again.
            month = mCalendar.get(Calendar.MONTH)+1;
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
        }

        BabyDateDialog babyDateDialog = new BabyDateDialog(BabyInformationActivity.this,
                year, month,day,
                R.string.set_up_baby_birthday, false) {

            @Override
            public void onDateSet(boolean isYesBtnClk, int year, int monthOfYear,
                                  int dayOfMonth) {
                if (isYesBtnClk) {
                    // The check runs on a temporary calendar so that a rejected date does not
                    // overwrite birthdayCalendar.
                    Calendar calendarTemp = (Calendar) Calendar.getInstance().clone();
                    calendarTemp.set(year, monthOfYear - 1, dayOfMonth);
                    // A negative day count means the picked date is after today; the toast is
                    // shown and nothing is stored.
                    if (DateUtils.daysBetween(calendarTemp, Calendar.getInstance()) < 0) {
                        // 选中的时间超过了今天
                        ToastUtils.showToast(BabyInformationActivity.this,"不能选择未来的日子哦~");
                        return;
                    }
                    //将值保存到变量中
                    birthdayCalendar.set(year, monthOfYear - 1, dayOfMonth );
                    birthdayView.setText(dateFormat.format(birthdayCalendar.getTime()));
                    // Only babyInfo changes here; the new birthday is sent when the user leaves.
                    babyInfo.setBirthday(dateFormat.format(birthdayCalendar.getTime()));
                }
            }
        };
        babyDateDialog.getYearWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        babyDateDialog.getMonthWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        babyDateDialog.getDayWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        if (!babyDateDialog.isShowing()) {
            babyDateDialog.show();
        }
    }

    /**
     * 显示预产期对话框
     */
    protected void showDueDatePicker() {

        // The wheel allows dates from 14 days ago up to 279 days ahead of today.
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.add(Calendar.DAY_OF_YEAR, 279);
        Calendar calendarMin = Calendar.getInstance();

        calendarMin.add(Calendar.DAY_OF_YEAR, -2 * 7/* 周数*/);
        // 当前接口保存的预产期,为空则取今天+30天
        Calendar initialCalendar;
        // Without a stored due date the wheel opens 30 days from today.
        if (dueDateCalendar == null) {
            initialCalendar = (Calendar) Calendar.getInstance().clone();
            initialCalendar.add(Calendar.DAY_OF_YEAR, 30);
        } else {
            initialCalendar = (Calendar) dueDateCalendar.clone();
        }
        // Snapshot of the starting value, used by the dismiss handler to restore dueDateCalendar
        // when the dialog is cancelled.
        Calendar finalInitCalendar = (Calendar) initialCalendar.clone();

        WheelTimeSelected weelTime = new WheelTimeSelected( calendarMin,
                 calendarMax,
                getString(R.string.yu_chan_qi), initialCalendar);
        ThreeWheelModel threewheelmodel = weelTime.createWheelModel();

        final ThreeWheelDialog wheelDialog = new ThreeWheelDialog(BabyInformationActivity.this, R.style.transparent_dialog,threewheelmodel);
        wheelDialog.setPositiveListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBackValue(String... values) {
                // The wheel returns year, month 1 to 12 and day as strings; they are turned into a
                // calendar at local midnight with zero milliseconds, for example 2024, 3, 9
                // becomes 9 March 00:00:00.000.
                int year = Integer.valueOf(values[0]);
                int month = Integer.valueOf(values[1]);
                int day = Integer.valueOf(values[2]);
                Calendar preCalendarTmp = Calendar.getInstance();
                preCalendarTmp.set(year, month - 1, day , 0, 0, 0);
                preCalendarTmp.set(Calendar.MILLISECOND, 0);

                long due_date =   preCalendarTmp.getTimeInMillis();
                //保存预产期
                infoCtrl.getPregnancyStub().saveYuChanQi(due_date);
                dueDateCalendar = (Calendar) preCalendarTmp.clone();

                birthdayView.setText(dateFormat.format(preCalendarTmp.getTime()));
            }
        });
        wheelDialog.setNegativeListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBackValue(String... values) {
                // 取消
            }
        });

        wheelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes any change to dueDateCalendar when the dialog ends by cancelling.
                if(wheelDialog.isCancelled()){
                    dueDateCalendar = (Calendar) finalInitCalendar.clone();
                }
            }
        });
        wheelDialog.show();
    }

    /**
     * 显示性别对话框
     */
    private void showGenderDialog() {

        GenderDialog genderDialog = new GenderDialog(this);
        genderDialog.setGenderData(babyInfo.getGender(), infoCtrl.getRoleMode2());
        genderDialog.getGenderWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        genderDialog.setOnDialogClickListener(new GenderDialog.OnDialogClickListener() {
            @Override
            public void onSelected(int gender) {
                // Here code 3 is unknown, 1 is boy and anything else is girl, and the matching
                // statistic key is picked the same way.
                genderView.setText(gender == 3 ? "未知" : (gender == 1 ? "男" : "女"));
                TongJi.onEvent(infoCtrl.getAnalysisParam(
                        gender == 3 ? "kssd-bbxbwz" : (gender == 1 ? "kssd-bbxbn" : "kssd-bbxbnv"),false)
                );
                // Stored on babyInfo only, and sent when the user leaves.
                babyInfo.setGender(gender);
            }
        });
        if (!genderDialog.isShowing())
            genderDialog.show();
    }

    /**
     * 跳转到图片选择器
     */
    private void pickCoverPhoto() {
        PhotoConfig photoConfig = new PhotoConfig(1, true,
                infoCtrl.getUserId2());
        List<PhotoModel> lstPhotos = new ArrayList<PhotoModel>();
        // The picker returns two callbacks: onResultSelect gives the chosen photo for a preview,
        // and onResultSelectCompressPath gives the compressed file that is actually uploaded.
        PhotoActivity.enterActivity(BabyApplication.getContext(), lstPhotos,
                photoConfig, new OnSelectPhotoListener() {
                    @Override
                    public void onResultSelect(List<PhotoModel> lstSelectPhotos) {
                        if(lstSelectPhotos == null || lstSelectPhotos.size() == 0){
                            return;
                        }
                        // Kept so onDestroy can release the picker's lock on it.
                        selectedPhoto = lstSelectPhotos.get(0);

                        loadCoverImage(selectedPhoto.UrlThumbnail);
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> arrCompressPaths) {
                        if(arrCompressPaths == null || arrCompressPaths.size() == 0){
                            return;
                        }
                        String path = arrCompressPaths.get(0);
                        File coverfile = new File(path);
                        // Only the file's name is kept for the upload; when not logged in, both
                        // the name and the full path are also stored under temporary keys.
                        coverFileName = coverfile.getName();
                        if (!infoCtrl.isLogined2()) {// 当前未登录, 保存图片名称
                            FileStoreProxy.setValue("temp_baby_cover_file_name", coverFileName);
                            FileStoreProxy.setValue("temp_baby_cover_full_file_name", coverfile.getPath());
                        }
                        if (!TextUtils.isEmpty(coverFileName)) {
                            //新封面名称与原封面不同则视为已修改
                            String coverName = babyInfo.getCover();
                            // Compares names only: with a current cover of a.jpg, picking b.jpg
                            // sets the flag and picking a.jpg clears it.
                            coverChanged = !StringUtils.isEqual(coverName, coverFileName) && coverFileName != null;
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 记录宝宝的原始信息,以便判断信息是否发生变动
     */
    private void rememberBabyInfo(BabyInfoDO babyInfo) {
        // Called again after a nickname edit, which moves the baseline for all three fields to the
        // current values.
        originalNickname = babyInfo.getNickname();
        originalGender = babyInfo.getGender();
        originalBirthday = babyInfo.getBirthday();
    }

    /**
     * 判断宝宝信息是否发生了变动
     */
    private boolean isBabyInfoChanged() {
        // True when the controller sees a difference in nickname, birthday or gender, or when a
        // cover was picked or a nickname was edited in this session.
        return infoCtrl.isBabyInfoChanged(originalNickname, babyInfo.getNickname()
                , originalBirthday, babyInfo.getBirthday()
                , originalGender, babyInfo.getGender()) || coverChanged
                || this.nicknameChanged;
    }

    /**
     * 判断宝宝的出生日期是否发生了变动
     */
    private boolean isBirthdayChanged() {
        // Null on either side counts as unchanged; otherwise the strings are compared ignoring
        // case, so 2020-01-05 against 2020-01-06 is a change.
        return originalBirthday != null && babyInfo.getBirthday() != null
                && !originalBirthday.equalsIgnoreCase(babyInfo
                .getBirthday());
    }

    @Override
    public void onBackPressed() {
        saveBabyInfoAndExit();
    }

    @Override
    protected void onDestroy() {
        // Releases the picker's lock on the chosen photo if it still holds one.
        if (selectedPhoto != null && PhotoController.getInstance().isLocked(selectedPhoto)) {
            // 释放掉锁定的图片
            PhotoController.getInstance().unlock(selectedPhoto);
        }
        super.onDestroy();
    }

    /**
     * 返回时保存宝宝信息
     */
    private void saveBabyInfoAndExit() {
        // Only an owner with pending changes gets a save; everyone else just leaves.
        if (babyInfo != null && babyInfo.getIs_own() == 1 && isBabyInfoChanged()) {
            if(NetWorkStatusUtils.isNetworkAvailable(BabyInformationActivity.this)){
                // 显示提交进度
                PhoneProgressDialog.showDialog(BabyInformationActivity.this, "提交宝宝信息中", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 无法取消
                    }
                });
                this.submitBabyInfoChanges();
            }else{
                // 暂无网络情况
                super.onBackPressed();
                infoCtrl.saveBabyInfo2(infoCtrl.getUserId2(), babyInfo);
                // When this baby is the active one, it is re-created and activated with the edited
                // data.
                if (babyInfo.getId() == infoCtrl.getActiveBabyId2()) {// 当前活动
                    infoCtrl.createAndActivateBaby(babyInfo, 1);
                }
                infoCtrl.postUpdateMineFragmentBabyInfo(babyInfo.getId());
                EventBus.getDefault().post(new ModifyBabyInfoEvent.BabyBirthdayChangeEvent(babyInfo.getId()));
                if (isBirthdayChanged()) {
                    /**
                     * 宝宝出生日期发生了变化, 模式切换
                     */
                    EventBus.getDefault().post(new ModeChangeEvent(infoCtrl.getRoleMode2()));
                }
            }
        } else {
            //没有变化直接返回
            super.onBackPressed();
        }
    }

    /**
     * 提交宝宝信息修改
     */
    private void submitBabyInfoChanges() {
        // Runs on both passes of a cover change, so the mine-screen update and the birthday event
        // at the end are posted once per call.
        infoCtrl.postUpdateMineFragmentBabyInfo(babyInfo.getId());
        // With a changed cover and a logged-in user, nothing is posted here. The post happens in
        // onEventMainThread(UploadCoverEvent) after the upload succeeds, which calls this method
        // again with coverChanged already reset to false. When not logged in, no upload is
        // started and the other changes are posted directly.
        if (coverChanged && infoCtrl.isLogined2()) {
            if (infoCtrl.isLogined2()) {
                String fileName = FileStoreProxy.getValue(
                        "temp_baby_cover_file_name");
                // For a new baby, the name stored while logged out replaces the one just picked.
                if (fileName != null && babyInfo.getIs_new()) {
                    coverFileName = fileName;
                }
                infoCtrl.uploadCover(babyInfo, coverFileName);
            }
        } else {// 并未改变封面, 直接提交, 这一步需要调用到后台
            infoCtrl.postBabyInfoByCover(babyInfo.getCover(), babyInfo.getNickname(), babyInfo.getBirthday(), babyInfo.getGender(),
                    babyInfo.getId(), API.POST_MULTI_BABY_DATA);
        }
        EventBus.getDefault().post(new ModifyBabyInfoEvent.BabyBirthdayChangeEvent(babyInfo.getId()));

    }

    /**
     * 加载宝宝封面
     *
     * @param coverUrl 封面地址
     */
    private void loadCoverImage(final String coverUrl) {
        // Loading waits 300 ms and then fits the image to the screen width at a 4:3 ratio: a 1080
        // px wide screen gives 1080 by 810.
        coverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoadParams params = new ImageLoadParams();
                params.scaleType = ImageView.ScaleType.CENTER_CROP;
                params.defaultHolder = params.failHolder = R.drawable.photo_img_bg_default;
                params.width = DeviceUtils.getScreenWidth(BabyInformationActivity.this);
                params.height = params.width * 3 / 4;
                ImageLoader.getInstance().displayImage(BabyInformationActivity.this,
                        coverImage, String.valueOf(coverUrl), params, null);
            }
        }, 300);
    }

    /**
     * 更新宝宝昵称
     */
    public void onEventMainThread(ModifyBabyInfoEvent.UpdateBabyNicknameEvent event) {
        // Only owners accept the edited nickname.
        if(babyInfo == null || babyInfo.getIs_own() != 1){
            return;
        }
        babyInfo.setNickname(event.nickname);
        // Resets the baseline, so nicknameChanged is what keeps this edit counted when leaving.
        rememberBabyInfo(babyInfo);
        nicknameView.setText(event.nickname);
        nicknameChanged = true;
    }

    /**
     * 有宝宝信息更新,刷新相关信息
     */
    public void onEventMainThread(UpdateBabyInfoEvent ev) {
        // Ignores updates for other babies and applies only the counts and the relation label.
        if (ev != null && ev.babyInfo != null && babyInfo != null
                && ev.babyInfo.getId() == babyInfo.getId()) {
            setPhotoVideoCount(ev.babyInfo.getPhoto_count(), ev.babyInfo.getVideo_count());
            somebodyView.setText(ev.babyInfo.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE ?
                    getString(R.string.invite_no_set):ev.babyInfo.getIdentity_name());
        }
    }

    /**
     * 统计宝宝的照片, 视频数
     */
    private void setPhotoVideoCount(int photoCount, int videoCount) {
        // Colours the photo count at its first match in the formatted text and the video count at
        // its last match, so with 5 photos and 5 videos the first and the last 5 are coloured.
        String text = getString(R.string.upload_pic_count,
                photoCount, videoCount);
        SpannableString spanBabyName = new SpannableString(text);
        spanBabyName.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.red_b)), text.indexOf(String
                .valueOf(photoCount)), text.indexOf(String.valueOf(photoCount)) + String
                .valueOf(photoCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBabyName.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.red_b)), text.lastIndexOf(String
                .valueOf(videoCount)), text.lastIndexOf(String.valueOf(videoCount)) + String
                .valueOf(videoCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadCountView.setText(spanBabyName);
    }

    public void onEventMainThread(UploadCoverEvent event) {
        // Cleared first so that the call to submitBabyInfoChanges below takes the direct-post
        // branch instead of uploading again.
        coverChanged = false; //重置封面修改标记
        if (!event.success) {
            // On failure, the progress dialog is closed, the old cover is shown again and the
            // screen stays open so the user can retry.
            PhoneProgressDialog.dismissDialog(this);
            loadCoverImage(babyInfo.getCover());
            ToastUtils.showToast(this, "修改宝宝封面失败,请重试");
        } else {
            if(babyInfo == null || babyInfo.getIs_own() != 1){
                return;
            }
            //上传成功
            babyInfo.setCover(event.coverUrl);
            submitBabyInfoChanges();
        }
    }

    /**
     * 提交宝宝信息完成
     */
    public void onEventMainThread(PostBabyInfoSuccessEvent event) {
        // Every outcome closes the dialog and the screen; success also shows a toast, refreshes
        // the time axis for the active baby and posts a mode change when the birthday moved.
        PhoneProgressDialog.dismissDialog(this);

        if (event.success && event.babyInfo != null) {
            ToastUtils.showToast(this, "修改成功");
            if (babyInfo != null && babyInfo.getId() == infoCtrl.getActiveBabyId2()) {
                // 刷新时间轴
                EventBus.getDefault().post(new RefreshTimeAxisEvent());
            }
            if (isBirthdayChanged()) {
                /**
                 * 宝宝出生日期发生了变化, 模式切换
                 */
                EventBus.getDefault().post(new ModeChangeEvent(infoCtrl.getRoleMode2()));
            }
        } else {
            // On failure, the server message is shown when present; a result holding an empty
            // message shows no toast.
            if (event.result != null && event.result.getResult() != null) {
                EncryptDO encrypty =  event.result.getResult();
                if(encrypty != null && !TextUtils.isEmpty(encrypty.message)){
                    ToastUtils.showToast(this, encrypty.message);
                }
            }else{
                ToastUtils.showToast(this, "修改失败，请重试");
            }
        }
        finish();
    }

    /**
     * 取消关注宝宝
     */
    public void onEventMainThread(ModifyBabyInfoEvent.UnFollowBaby event) {
        // Only answers to this screen's own unfollow request are handled.
        if(event.tag.equals(BabyInformationActivity.ACTION)){
            PhoneProgressDialog.dismissDialog(this);
            if(event.success){ //API响应成功
                ToastUtils.showToast(this,"取消关注成功");
                // Read before the local delete, so the result event carries the id that was active
                // until now.
                int activeBabyId = infoCtrl.getActiveBabyId2();
                //删除本地宝宝
                infoCtrl.deleteBaby2(event.babyId);
                //删除本地数据
                infoCtrl.getPregnancyStub().deleBabyAlbumNotify(event.babyId);
                // Posted sticky so that screens which subscribe later still receive the unfollow
                // result.
                EventBus.getDefault().postSticky(new ModifyBabyInfoEvent.UnFollowResultEvent(event.success,activeBabyId,event.babyId));
                finish();
            }else {
                ToastUtils.showToast(this,event.message);
            }
            // 当前无网络,提示
            showNetworkErrorIfOffline();

        }
    }

    /**
     * 当前网络未连接
     *
     */
    protected void showNetworkErrorIfOffline() {
        // Uses the application context, so the toast does not depend on this activity still being
        // shown.
        if (!NetWorkStatusUtils.isConnected(this)) {
            ToastUtils.showToastById(BabyApplication.getContext(),
                    R.string.network_broken);
        }
    }

    public static void enterActivity(Context context,int babyId) {
        Intent intent = new Intent(context,BabyInformationActivity.class);
        intent.putExtra(BabyInformationActivity.BABY_ID, babyId);
        // NEW_TASK lets callers pass a non-activity context, as buildIntent does with the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same intent as enterActivity, returned for the caller to start.
     */
    public static Intent buildIntent(int babyId) {
        Intent intent = new Intent(BabyApplication.getContext(), BabyInformationActivity.class);
        intent.putExtra(BabyInformationActivity.BABY_ID, babyId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
