/*
 * Lets the user pick one of three modes by tapping a circle: beiyun (mode 2), pregnancy (mode 1)
 * or mother (mode 3). It then collects the dates that mode needs and saves them through
 * ModeController. The circles start in a collapsed two-row layout. The first tap runs expand,
 * which shrinks each circle, moves it into a single row and fades in the form for the chosen mode.
 * Each mode then opens its wheel pickers in a chain: last period and then cycle, due date, or
 * birthday and then gender. The last confirmation reaches saveByMode, which validates, persists,
 * refreshes other controllers and finishes. currentMode, the date fields, changed and clickEnabled
 * are shared by the click handlers, dialog callbacks and animation listeners, so their values
 * depend on the order in which those run.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.home.controller.HomeTabListController;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.event.YuChanQiChangeEvent;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.widget.PeriodCycleDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 选择模式（如备孕，孕期，育儿）
 */

public class QuickIdentifyActivity extends PregnancyActivity implements View.OnClickListener {

    /**
     * Shared timing in milliseconds. It sets one turn of the spinning indicator, the scale and
     * move steps of expand, the delay before a mode's first picker opens, and how long onClick
     * keeps clicks locked. The content fade uses twice this value.
     */
    private static final long animationDuration = 700;

    /**
     * Pixel metrics computed once in initViews. leftOffset, gap and pairSpan place the big circles
     * of the collapsed layout. rowTop, smallCircleSize and spacing place the small circles of the
     * expanded single row.
     */
    private int leftOffset;
    private int gap;
    private int pairSpan;
    private int smallCircleSize;
    private int rowTop;
    private int spacing;

    private View blankView;
    private RelativeLayout settingLayout;
    private RelativeLayout beiyunLayout;           // 备孕
    private RelativeLayout pregnancyLayout;        // 孕期
    private RelativeLayout motherLayout;           // 育儿
    private ImageView motherIndicator;
    private ImageView beiyunIndicator;
    private ImageView pregnancyIndicator;
    private ImageView spinningView;
    private ImageView leftArrow;
    private TextView invitationText;

    private RelativeLayout firstPeriodLayout;        // 第一天经期
    private RelativeLayout periodCircleLayout;       // 经期长度
    private RelativeLayout yuchanLayout;             // 预产期
    private RelativeLayout birthdayLayout;           // 出生年月
    private RelativeLayout genderLayout;             // 性别
    private TextView firstPeriodValue;
    private TextView babyValue;
    private TextView periodCircleValue;
    private TextView yuchanValue;
    private TextView genderText;
    private TextView identifyTitleText;
    private TextView tipsText;
    private TextView settingText;
    private TextView loginText;
    private CustomAnimationListener animationListener;
    private ImageView calcArrow;

    public static final int INTENT_FROM_HOME = 1;
    public static final int INTENT_FROM_VER_CHANGE = 3;


    /**
     * Mode shown in the form: 2 for beiyun, 1 for pregnancy, 3 for mother. It stays 0 until
     * showMode first runs, and while it is 0 saveByMode saves nothing.
     */
    private int currentMode;
    /**
     * Value of the intentFrom extra. It decides the title, the back arrow, the login and
     * invitation links, and whether finishAndRefresh starts MainActivity.
     */
    private int fromSource;

    /**
     * False when the activity is created, so layoutByState draws the collapsed layout. expand sets
     * it once and returns early on every later call.
     */
    private boolean expanded;
    private int bigCircleSize = 0;
    /**
     * Set after the first expand animation finishes. From then on every showMode call measures
     * positions again and moves the setting button.
     */
    private boolean layoutPending;
    private ScrollView rootScroll;
    private int topInset = 0;

    /**
     * Display names indexed by gender wheel position. Position 0 maps to babyGender 1 and position
     * 1 maps to babyGender 2.
     */
    private final String[] babyGenderNames = new String[]{"", ""};
    private OneWheelDialog genderDialog;
    /**
     * 0 means no gender is set, and saveBabySettings refuses to save in that case. initViews loads
     * it from the baby manager, and the gender wheel sets it to 1 or 2.
     */
    private int babyGender;

    /**
     * Defaults used when nothing is stored. A value of -1 counts as unset in the cycle picker and
     * in the beiyun save.
     */
    private int periodDays = 5;
    private int cycleDays = 28;
    /**
     * These stay null until loadData or a picker fills them. setYuchanDate also overwrites
     * yuchanDate, so computeDueDate and the due date previews change it as a side effect.
     */
    private Calendar yuchanDate = null;
    private Calendar lastPeriodDate = null;
    private Calendar babyBirthday = null;
    private LinearLayout contentLayout;
    private LinearLayout calcYuchanLayout;
    private LinearLayout babyContainer;
    private LinearLayout periodContainer;
    private LinearLayout yuchanContainer;
    private LinearLayout yuchanPeriodContainer;
    private ImageView triangleArrow;
    /**
     * One pattern for every date text on the screen. Month and day appear without leading zeros.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    private View periodLine;
    /**
     * Set to true after the user confirms a cycle or dismisses the last period picker in the state
     * checked by c(). It is cleared when the calc section closes or the due date picker opens.
     * When true, saveYuchanSettings derives the due date from the period data instead of requiring
     * a picked due date.
     */
    private boolean changed;
    /**
     * Pickers are built on first show and cached, so the wheels keep their position between
     * openings. showMode drops periodDialog when the mode changes, because its earliest allowed
     * date depends on the mode.
     */
    private ThreeWheelDialog periodDialog;
    private ThreeWheelDialog yuchanDialog;
    private ThreeWheelDialog birthDialog;
    /**
     * Click lock. Each guarded tap clears it, and the runnable posted at the end of onClick sets
     * it back after animationDuration. Repeated taps while a circle animation or picker is
     * starting are therefore ignored.
     */
    private boolean clickEnabled = true;
    private TextView pregnantExplainText;

    /**
     * Created together with the activity, so the runnables that the animation listeners post to it
     * run on the main thread, where views may be changed.
     */
    private final Handler handler = new Handler();
    /**
     * These controllers must be injected by the time initViews runs, because initViews already
     * reads modeController.
     */
    @Inject
    ModeController modeController;
    @Inject
    AntenatalCareController antenatalCareController;
    @Inject
    HomeTabListController homeTabListController;

    /**
     * Starts this screen and stores the caller's source constant in the intentFrom extra.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
     */
    public static void enterActivity(Context context, int intentFrom) {
        Intent intent = new Intent();
        intent.setClass(context, QuickIdentifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intentFrom", intentFrom);
        context.startActivity(intent);
    }


    /**
     * requestWindowFeature must run before any content is set, so it comes first. readIntent must
     * run before initViews, because initViews branches on fromSource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_identify_activity);
        setTitleBar();
        getParentView().setBackgroundResource(R.color.black_f);
        readIntent(getIntent());
        initViews();
    }

    /**
     * Paints the status bar and the title bar with the same skin color, uses white title text and
     * hides the title bar's bottom line.
     */
    public void setTitleBar() {
        int color = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(this, color, color);
        SkinManager.getInstance().setDrawableBackground(this.titleBarCommon, R.color.red_bn);
        titleBarCommon.getTvTitle().setTextColor(getResources().getColor(R.color.white_a));
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
    }

    /**
     * A missing extra gives 0, which matches neither constant and takes the first-setup path in
     * initViews and initModeViews.
     */
    private void readIntent(Intent intent) {
        fromSource = intent.getIntExtra("intentFrom", 0);
    }

    private void initViews() {
        // The back button stays only for the version-change source. The other sources rely on the
        // in-page left arrow or have no way back.
        if (fromSource != INTENT_FROM_VER_CHANGE) {
            titleBarCommon.hideLeftButton();
        }
        if (fromSource == INTENT_FROM_HOME) {
            titleBarCommon.setTitleRes(R.string.mode_change);
        } else {
            titleBarCommon.setTitleRes(R.string.quick_set);
        }

        rootScroll = (ScrollView) findViewById(R.id.sv_root);
        View content = findViewById(R.id.ll_mode_detail_layout);

        // Example on a 1080px-wide screen where 1dp is 3px: bigCircleSize is 375. leftOffset is
        // (1080-375)/2 = 352 and gap is (1080-750)/3 = 110. pairSpan is 110+375+110 = 595, so the
        // bottom pair starts at 110 and 595 and leaves 110px at the right edge.
        int width = DeviceUtils.getScreenWidth(getApplicationContext());
        topInset = DeviceUtils.dip2px(getApplicationContext(), 90f);
        bigCircleSize = DeviceUtils.dip2px(getApplicationContext(), 125f);
        leftOffset = (width - bigCircleSize) / 2;
        gap = (width - bigCircleSize * 2) / 3;
        pairSpan = gap + bigCircleSize + gap;

        // On the same screen rowTop is 150 and available is 1080-144 = 936, so smallCircleSize is
        // 312 and spacing is 36. Three circles and four gaps of 36 then fill exactly 1080px.
        rowTop = DeviceUtils.dip2px(getApplicationContext(), 50f);
        int available = width - DeviceUtils.dip2px(getApplicationContext(), 48f);
        smallCircleSize = available / 3;
        spacing = DeviceUtils.dip2px(getApplicationContext(), 12f);

        contentLayout = (LinearLayout) content.findViewById(R.id.ll_content);
        beiyunLayout = (RelativeLayout) content.findViewById(R.id.rl_quan_beiyun);
        pregnancyLayout = (RelativeLayout) content.findViewById(R.id.rl_quan_pregnancy);
        motherLayout = (RelativeLayout) content.findViewById(R.id.rl_quan_mother);
        beiyunIndicator = (ImageView) content.findViewById(R.id.iv_quan_yellow_beiyun);
        pregnancyIndicator = (ImageView) content.findViewById(R.id.iv_quan_yellow_pregnancy);
        motherIndicator = (ImageView) content.findViewById(R.id.iv_quan_yellow_mother);
        leftArrow = (ImageView) content.findViewById(R.id.iv_left);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_baby_gender);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_baby_birthday);
        genderText = (TextView) findViewById(R.id.tv_baby_gender);
        // Read before any picker opens, so the gender wheel can preselect the stored value.
        babyGender = modeController.getBabyMultiManager().getBabyGender4();

        // All three indicators start hidden. startSpin later shows one of them.
        beiyunIndicator.setVisibility(View.GONE);
        pregnancyIndicator.setVisibility(View.GONE);
        motherIndicator.setVisibility(View.GONE);

        periodContainer = (LinearLayout) content.findViewById(R.id.ll_period_container);
        calcArrow = (ImageView) findViewById(R.id.iv_calc_yuhanqi);
        calcYuchanLayout = (LinearLayout) content.findViewById(R.id.ll_calc_yuchan);
        firstPeriodLayout = (RelativeLayout) content.findViewById(R.id.rl_first_period);
        firstPeriodValue = (TextView) content.findViewById(R.id.tv_first_period_value);
        periodCircleLayout = (RelativeLayout) content.findViewById(R.id.rl_peroid_circle);
        periodCircleValue = (TextView) content.findViewById(R.id.tv_peroid_circle_value);
        babyContainer = (LinearLayout) content.findViewById(R.id.rl_baby_container);
        babyValue = (TextView) content.findViewById(R.id.tv_baby_value);
        yuchanPeriodContainer = (LinearLayout) content.findViewById(R.id.ll_yuchan_period_container);
        yuchanContainer = (LinearLayout) content.findViewById(R.id.ll_yuchan_container);
        yuchanLayout = (RelativeLayout) content.findViewById(R.id.rl_yuchan);
        yuchanValue = (TextView) content.findViewById(R.id.tv_yuchan_value);
        settingText = (TextView) content.findViewById(R.id.tv_setting);
        identifyTitleText = (TextView) content.findViewById(R.id.tv_identify_title);
        loginText = (TextView) content.findViewById(R.id.tv_login);
        invitationText = (TextView) content.findViewById(R.id.tvInvitation);
        blankView = findViewById(R.id.blankView);
        settingLayout = (RelativeLayout) findViewById(R.id.rlSetting);
        tipsText = (TextView) content.findViewById(R.id.tv_msg_tips);
        pregnantExplainText = (TextView) content.findViewById(R.id.pregnant_explain);
        triangleArrow = (ImageView) content.findViewById(R.id.tv_sanjiao);
        periodLine = content.findViewById(R.id.view_line_period);

        // expanded is still false here when the activity is created, so the form and the triangle
        // start hidden until the first expand fades them in.
        if (expanded) {
            contentLayout.setVisibility(View.VISIBLE);
            triangleArrow.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            triangleArrow.setVisibility(View.GONE);
        }
        if (fromSource == INTENT_FROM_VER_CHANGE) {
            loginText.setVisibility(View.GONE);
            invitationText.setVisibility(View.GONE);
        }
        // Listeners are bound first. initModeViews then fills the text views through loadData, and
        // layoutByState positions the circles last.
        bindClickListeners();
        initModeViews();
        layoutByState();
    }

    /**
     * Makes the tip view visible and sets a text chosen by mode. An unknown mode sets the text
     * left in destStr when no case matches.
     */
    private void setTipText(TextView tipText, int mode) {
        tipText.setVisibility(View.VISIBLE);
        String destStr = "";
        switch (mode) {
            case 1:
                destStr = "";
                break;
            case 2:
                destStr = "";
                break;
            case 3:
                destStr = "";
                break;
            default:
                break;
        }
        tipText.setText(destStr);
    }

    private void initModeViews() {
        // From home, the current account mode's indicator spins and its tip shows, but the form
        // stays collapsed until a circle is tapped. Account modes other than 1 to 3 spin nothing.
        if (fromSource == INTENT_FROM_HOME) {
            leftArrow.setVisibility(View.VISIBLE);
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            int mode = modeController.getAccountMode();
            if (mode == 2) {
                startSpin(beiyunIndicator);
                setTipText(tipsText, 2);
            } else if (mode == 1) {
                startSpin(pregnancyIndicator);
                setTipText(tipsText, 1);
            } else if (mode == 3) {
                startSpin(motherIndicator);
                setTipText(tipsText, 3);
            }
        } else {
            leftArrow.setVisibility(View.GONE);
            // For first setup, the invitation link is shown. The login link is shown only when the
            // account is not enabled.
            if (fromSource != INTENT_FROM_VER_CHANGE) {
                invitationText.setVisibility(View.VISIBLE);
                if (fromSource != INTENT_FROM_HOME && !modeController.isAccountEnabled()) {
                    loginText.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs for every source, but it reads stored values only when the screen was opened from
        // home.
        loadData();
    }

    /**
     * The activity handles every click itself and dispatches by view id in onClick.
     */
    private void bindClickListeners() {
        beiyunLayout.setOnClickListener(this);
        pregnancyLayout.setOnClickListener(this);
        motherLayout.setOnClickListener(this);
        firstPeriodLayout.setOnClickListener(this);
        periodCircleLayout.setOnClickListener(this);
        babyContainer.setOnClickListener(this);
        yuchanLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        invitationText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        pregnantExplainText.setOnClickListener(this);
        calcYuchanLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    /**
     * The three circle taps share one sequence: take the lock, log analytics with a "from" value
     * chosen by source and account state, switch mode, expand, and then open that mode's first
     * picker. The picker opens after animationDuration so it appears once the circles have shrunk.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> maps;
        final int id = v.getId();
        if (id == R.id.rl_quan_beiyun) {
            if (clickEnabled) {
                clickEnabled = false;
                maps = new HashMap<String, String>();
                if (fromSource == INTENT_FROM_HOME) {
                    maps.put("from", "");
                } else if (modeController.isAccountEnabled()) {
                    maps.put("from", "");
                } else {
                    maps.put("from", "");
                }
                AnalysisClickAgent.onEvent(getApplicationContext(), "", maps);
                if (fromSource == INTENT_FROM_VER_CHANGE) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "");
                }
                showMode(2);
                expand();
                // Clears any rotation the calc toggle left on the arrow, since beiyun mode hides
                // that toggle.
                calcArrow.clearAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLastPeriodPicker();
                    }
                }, animationDuration);


            }
        } else if (id == R.id.rl_quan_pregnancy) {
            if (clickEnabled) {
                clickEnabled = false;
                maps = new HashMap<String, String>();
                if (fromSource == INTENT_FROM_HOME) {
                    maps.put("from", "");
                } else if (modeController.isAccountEnabled()) {
                    maps.put("from", "");
                } else {
                    maps.put("from", "");
                }
                AnalysisClickAgent.onEvent(getApplicationContext(), "", maps);
                if (fromSource == INTENT_FROM_VER_CHANGE) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "");
                }

                showMode(1);
                expand();
                // Pregnancy mode also shows the calc toggle, which lets the user reveal the period
                // rows and derive the due date from them.
                calcYuchanLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showYuchanPicker();
                    }
                }, animationDuration);
            }
        } else if (id == R.id.rl_quan_mother) {
            if (clickEnabled) {
                clickEnabled = false;
                maps = new HashMap<String, String>();
                if (fromSource == INTENT_FROM_HOME) {
                    maps.put("from", "");
                } else if (modeController.isAccountEnabled()) {
                    maps.put("from", "");
                } else {
                    maps.put("from", "");
                }
                AnalysisClickAgent.onEvent(getApplicationContext(), "", maps);
                if (fromSource == INTENT_FROM_VER_CHANGE) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "");
                }

                showMode(3);
                expand();
                calcArrow.clearAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBirthPicker();
                    }
                }, animationDuration);
            }
        } else if (id == R.id.rl_first_period) {
            // Taps on the form rows reopen a single picker under the same lock as the circles.
            if (clickEnabled) {
                clickEnabled = false;
                showLastPeriodPicker();
            }
        } else if (id == R.id.rl_peroid_circle) {
            if (clickEnabled) {
                clickEnabled = false;
                showPeriodCyclePicker();
            }
        } else if (id == R.id.rl_yuchan) {
            if (clickEnabled) {
                clickEnabled = false;
                showYuchanPicker();
            }
        } else if (id == R.id.rl_baby_birthday) {
            if (clickEnabled) {
                clickEnabled = false;
                showBirthPicker();
            }
        } else if (id == R.id.rl_baby_gender) {
            if (clickEnabled) {
                clickEnabled = false;
                showGenderPicker();
            }
        } else if (id == R.id.tv_setting) {
            // The setting button is not guarded by clickEnabled. It saves whatever the current
            // mode holds, and the save methods themselves block incomplete data.
            saveByMode();
        } else if (id == R.id.tv_login) {
            LoginActivity.enterActivity(this);
            AnalysisClickAgent.onEvent(getApplicationContext(), "");
            AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param(""));
        } else if (id == R.id.tvInvitation) {
            InvitationCodeActivity.start(this, 1);
            AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param(""));
        } else if (id == R.id.ll_calc_yuchan) {
            // The layout's selected state tracks whether the period rows are open. Closing them
            // clears changed, so the pregnancy save uses the picked due date again.
            if (calcYuchanLayout.isSelected()) {
                calcYuchanLayout.setSelected(false);
                rotateArrow(calcArrow, 90, 0);
                periodContainer.setVisibility(View.GONE);
                changed = false;
            } else {
                calcYuchanLayout.setSelected(true);
                rotateArrow(calcArrow, 0, 90);
                periodLine.setVisibility(View.VISIBLE);
                periodContainer.setVisibility(View.VISIBLE);
                // Scrolling is posted so fullScroll runs after the newly visible container has
                // been laid out. Without that, it would scroll to the old bottom.
                periodContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        rootScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        } else if (id == R.id.pregnant_explain) {
            // Builds the help page address from a date and a cycle query value. The cycle comes
            // from the stored user status, and the cycleDays text is kept if that call throws. The
            // date is lastPeriodDate, or 15 days before today when none is set.
            SimpleDateFormat dataFormat = new SimpleDateFormat("");
            String lastStartDate;
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "");
            Map<String, String> params = new HashMap<>();
            if (fromSource == INTENT_FROM_HOME) {
                params.put("from", "");
            } else if (modeController.isAccountEnabled()) {
                params.put("from", "");
            } else {
                params.put("from", "");
            }
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "", params);
            String url;
            String cycle = String.valueOf(cycleDays);
            try {
                cycle = String.valueOf(modeController.getUserStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lastPeriodDate != null) {
                lastStartDate = dataFormat.format(lastPeriodDate.getTime());
            } else {
                Calendar lastJinQi = Calendar.getInstance();
                lastJinQi.add(Calendar.DAY_OF_YEAR, -15);
                lastStartDate = dataFormat.format(lastJinQi.getTime());
            }
            url = StringUtils.concat("http://view.pregnancy-app.example/help/yuchanqi.html?date=", lastStartDate, "&day=", cycle);

            WebViewActivity.enterActivity(this, WebViewParams.newBuilder()
                    .withUrl(url)
                    .withTitle(getResources().getString(R.string.pregant_explain))
                    .withUseWebTitle(false)
                    .withIgnoreNight(true)
                    .withRefresh(false).build());

        }
        // Every path schedules the lock to be released, including paths that never took it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, animationDuration);
    }

    /**
     * A 150ms linear rotation about the view's center. setFillAfter keeps the final angle on
     * screen, because the view's own rotation property is never changed.
     */
    private void rotateArrow(ImageView iv, float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(150);
        iv.startAnimation(animation);
    }

    /**
     * The expanded branch defaults to mode 2. On a fresh creation expanded is false, so only the
     * collapsed branch runs.
     */
    private void layoutByState() {
        if (!expanded) {
            layoutCollapsed();
        } else {
            layoutExpanded();
            showMode(2);
        }
    }

    /**
     * The pregnancy circle sits alone on top, centered at topInset. Beiyun and mother share a
     * second row 40dp lower. In the 3px-per-dp example the top row is at 270 and the second row at
     * 270+375+120 = 765, with left margins 352, 110 and 595.
     */
    private void layoutCollapsed() {
        int topMargin = topInset;
        int horizontalGap = gap;
        int quanPregnancy = leftOffset;
        layoutCircle(pregnancyLayout, quanPregnancy, topMargin, bigCircleSize);
        topMargin += bigCircleSize + DeviceUtils.dip2px(getApplicationContext(), 40f);
        int quanBeiyun = gap;
        layoutCircle(beiyunLayout, quanBeiyun, topMargin, bigCircleSize);
        int quanMum = pairSpan;
        layoutCircle(motherLayout, quanMum, topMargin, bigCircleSize);
    }

    /**
     * Places the three small circles in one row at rowTop. In the example their left margins are
     * 36, 36+312+36 = 384 and 384+312+36 = 732.
     */
    private void layoutExpanded() {
        int topMargin = rowTop;
        int leftMargin = spacing;
        layoutCircle(beiyunLayout, spacing, topMargin, smallCircleSize);
        leftMargin += smallCircleSize;
        leftMargin += spacing;
        layoutCircle(pregnancyLayout, leftMargin, topMargin, smallCircleSize);
        leftMargin += smallCircleSize;
        leftMargin += spacing;
        layoutCircle(motherLayout, leftMargin, topMargin, smallCircleSize);
    }

    /**
     * Changes the params the circle already has, so the parent must be a RelativeLayout.
     * requestLayout applies the new size and margins on the next pass.
     */
    private void layoutCircle(RelativeLayout circle, int leftMargin, int topMargin, int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) circle.getLayoutParams();
        params.width = size;
        params.height = size;
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        circle.requestLayout();
    }

    /**
     * Switching to another mode discards the cached last period picker, because its earliest
     * allowed date is 60 days back in beiyun mode and 294 days back otherwise. The setting button
     * is hidden until its position is corrected.
     */
    private void showMode(int mode) {
        if (currentMode != mode) {
            periodDialog = null;
            currentMode = mode;
        }
        try {
            settingText.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangleArrow.getLayoutParams();
            switch (mode) {
                case 2: {
                    // Centers the triangle under the first small circle: smallCircleSize/2 + 10dp
                    // - arrowWidth/2. With 312px circles and 10dp = 30px, that is 186 minus half
                    // the arrow width. getWidth returns 0 before the arrow's first layout.
                    params.leftMargin = smallCircleSize + DeviceUtils.dip2px(getApplicationContext(), 10f) - smallCircleSize / 2 - triangleArrow.getWidth() / 2;
                    triangleArrow.requestLayout();
                    yuchanPeriodContainer.setVisibility(View.VISIBLE);
                    periodContainer.setVisibility(View.VISIBLE);
                    periodLine.setVisibility(View.GONE);
                    calcYuchanLayout.setVisibility(View.GONE);
                    yuchanContainer.setVisibility(View.GONE);
                    babyContainer.setVisibility(View.GONE);
                    pregnantExplainText.setVisibility(View.GONE);

                    setTipText(tipsText, 2);
                    startSpin(beiyunIndicator);
                    break;
                }
                case 1:
                    // Pregnancy mode shows the due date row and the explanation link. The period
                    // rows stay hidden until the calc toggle opens them.
                    params.leftMargin = (smallCircleSize * 2) + (DeviceUtils.dip2px(getApplicationContext(), 10f) * 2) - smallCircleSize / 2 - triangleArrow.getWidth() / 2;
                    triangleArrow.requestLayout();
                    calcArrow.setImageResource(R.drawable.me_triangle_right);
                    yuchanPeriodContainer.setVisibility(View.VISIBLE);
                    periodContainer.setVisibility(View.GONE);
                    yuchanContainer.setVisibility(View.VISIBLE);
                    babyContainer.setVisibility(View.GONE);
                    pregnantExplainText.setVisibility(View.VISIBLE);

                    setTipText(tipsText, 1);
                    startSpin(pregnancyIndicator);
                    break;
                case 3:
                    // Mother mode hides both date groups and shows only the baby rows. The
                    // triangle offset uses three circle widths and three 10dp steps.
                    params.leftMargin = (smallCircleSize * 3) + (DeviceUtils.dip2px(getApplicationContext(), 10f) * 3) - smallCircleSize / 2 - triangleArrow.getWidth() / 2;
                    triangleArrow.requestLayout();
                    yuchanPeriodContainer.setVisibility(View.GONE);
                    periodContainer.setVisibility(View.GONE);
                    babyContainer.setVisibility(View.VISIBLE);
                    pregnantExplainText.setVisibility(View.GONE);

                    setTipText(tipsText, 3);
                    startSpin(motherIndicator);
                    break;
            }
            // Only runs after the first expand. The decor post waits for a layout pass, so
            // getLocationInWindow returns settled positions.
            if (layoutPending) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        int[] startLocation = new int[2];
                        int[] endLocation = new int[2];
                        settingText.getLocationInWindow(startLocation);
                        blankView.getLocationInWindow(endLocation);
                        // When the button lies above blankView, the gap is added to its top
                        // margin. Example: button top 1500, blankView 2100, button height 120,
                        // login height 60, 30dp = 90 and tips 63dp = 189. The margin then grows by
                        // 2100-1500-120-60-90-189 = 141.
                        if (startLocation[1] < endLocation[1]) {
                            int tipsContainerHeight = 0;
                            if (tipsText != null && tipsText.getVisibility() != View.GONE) {
                                int tipImageSize = DeviceUtils.dip2px(context, 48f);
                                tipsContainerHeight += tipImageSize + DeviceUtils.dip2px(context, 15f);
                            }
                            int height = endLocation[1] - startLocation[1] - settingText.getMeasuredHeight() - loginText.getMeasuredHeight() - DeviceUtils.dip2px(context, 30f) - tipsContainerHeight;
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) settingLayout.getLayoutParams();
                            params.topMargin = params.topMargin + height;
                            settingLayout.setLayoutParams(params);
                        }
                        settingText.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one indicator spins at a time. The previous one has its animation stopped and is hidden
     * before the new one starts.
     */
    private void startSpin(ImageView indicator) {
        if (spinningView != null) {
            spinningView.clearAnimation();
            spinningView.setVisibility(View.GONE);
        }
        spinningView = indicator;
        spinningView.setVisibility(View.VISIBLE);
        indicator.clearAnimation();

        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // An endless linear 0 to 360 degree turn, restarting each cycle, so one full turn takes
        // animationDuration.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(animationDuration);
        indicator.startAnimation(anim);

    }

    /**
     * smallAreaWidth is spacing*3 + smallCircleSize*2, which is 732 in the example. It matches the
     * third left margin of layoutExpanded, so each circle's target agrees with the final layout.
     */
    private void expand() {
        if (expanded) return;
        expanded = true;
        int smallAreaWidth = spacing * 3 + smallCircleSize * 2;
        animateToLayout(beiyunLayout, spacing, rowTop);
        animateToLayout(pregnancyLayout, spacing * 2 + smallCircleSize, rowTop);
        animateToLayout(motherLayout, smallAreaWidth, rowTop);
    }

    /**
     * Builds a set holding only a translation by (toX-fromX, toY-fromY). The pregnancy circle in
     * the example moves 1px right, from 383 to 384.
     */
    private void animateCircle(final RelativeLayout layout, int fromX, int fromY, int toX, int toY) {
        float scale;
        if (bigCircleSize >= smallCircleSize) {
            scale = smallCircleSize / (1.0f * bigCircleSize);
        } else {
            scale = bigCircleSize / (1.0f * smallCircleSize);
        }

        AnimationSet as = new AnimationSet(false);
        Animation translateAnim = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
        translateAnim.setDuration(animationDuration);
        Animation scaleAnim = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(animationDuration);
        as.addAnimation(translateAnim);
        as.setDuration(animationDuration);

        // Only the first AnimationSet built gets the listener. Its end handling therefore runs
        // once per activity, when the first circle's move finishes.
        if (animationListener == null) {
            animationListener = new CustomAnimationListener();
            as.setAnimationListener(animationListener);
        }
        layout.startAnimation(as);
    }

    /**
     * Finishes expand: sets the real small-row margins, refreshes the mode's form, fades in the
     * content and the triangle, moves the setting button into place, and marks layoutPending.
     */
    private class CustomAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The work is posted rather than done inside the animation callback, so layout changes
            // run after the current animation frame.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    layoutExpanded();
                    showMode(currentMode);
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                    // The fade takes twice animationDuration, which is 1400ms.
                    alphaAnimation.setDuration(animationDuration * 2);
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.startAnimation(alphaAnimation);
                    triangleArrow.setVisibility(View.VISIBLE);
                    triangleArrow.startAnimation(alphaAnimation);
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            int[] startLocation = new int[2];
                            int[] endLocation = new int[2];
                            settingText.getLocationInWindow(startLocation);
                            blankView.getLocationInWindow(endLocation);
                            int tipsContainerHeight = 0;
                            if (tipsText != null && tipsText.getVisibility() != View.GONE) {
                                int tipImageSize = DeviceUtils.dip2px(context, 48f);
                                tipsContainerHeight += tipImageSize + DeviceUtils.dip2px(context, 15f);
                            }
                            if (startLocation[1] < endLocation[1]) {
                                // Same setting-button adjustment as in showMode. This one also
                                // fades the button in with the shared alpha animation.
                                int height = endLocation[1] - startLocation[1] - settingText.getMeasuredHeight() - loginText.getMeasuredHeight() - DeviceUtils.dip2px(context, 30f) - tipsContainerHeight;
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) settingLayout.getLayoutParams();
                                params.topMargin = params.topMargin + height;
                                settingLayout.setLayoutParams(params);
                            }
                            settingText.setVisibility(View.VISIBLE);
                            settingText.startAnimation(alphaAnimation);
                        }
                    });
                    // From here on, showMode repeats the setting-button adjustment after each mode
                    // change.
                    layoutPending = true;
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * First step of expand: scales the big circle about its center down to
     * smallCircleSize/bigCircleSize, which is 312/375 ≈ 0.83 in the example. At the end the view
     * gets the small size for real.
     */
    private void animateToLayout(final RelativeLayout layout, final int toX, final int toY) {
        try {

            float scale;
            if (bigCircleSize >= smallCircleSize) {
                scale = smallCircleSize / (1.0f * bigCircleSize);
            } else {
                scale = bigCircleSize / (1.0f * smallCircleSize);
            }

            // Half the size difference is added to the margins so the center stays put. With diff
            // 63, 352 becomes 383, and the center moves only from 539.5 to 539 because of integer
            // halving.
            int diff = bigCircleSize - smallCircleSize;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

            final int fromX = params.leftMargin + diff / 2;
            final int fromY = params.topMargin + diff / 2;

            Animation anim = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(animationDuration);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.width = smallCircleSize;
                            params.height = smallCircleSize;
                            params.leftMargin = fromX;
                            params.topMargin = fromY;
                            layout.requestLayout();
                            // Together these three checks call showMode for modes 1 to 3. Mode 0
                            // is skipped.
                            if (currentMode == 2) {
                                showMode(currentMode);
                            }
                            if (currentMode == 1) {
                                showMode(currentMode);
                            }
                            if (currentMode == 3) {
                                showMode(currentMode);
                            }
                            // Second step: moves the resized circle from its kept-center position
                            // to the row target.
                            animateCircle(layout, fromX, fromY, toX, toY);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            layout.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the home source loads stored data. If no due date is stored but a last period is, the
     * due date is derived from it. If no baby birthday is stored, the due date is used when it
     * lies after the start of 2000 and before now.
     */
    private void loadData() {
        if (fromSource == INTENT_FROM_HOME) {
            lastPeriodDate = modeController.getPeriodCalendar();
            if (lastPeriodDate != null) {
                firstPeriodValue.setText(dateFormat.format(lastPeriodDate.getTime()));
            }
            yuchanDate = modeController.getUserCalendar();
            if (yuchanDate != null) {
                setYuchanDate(yuchanDate.get(Calendar.YEAR), yuchanDate.get(Calendar.MONTH) + 1, yuchanDate.get(Calendar.DAY_OF_MONTH));
            } else {
                if (lastPeriodDate != null) {
                    yuchanDate = computeDueDate(lastPeriodDate);
                }
            }
            babyBirthday = modeController.getBabyCalendar();
            if (babyBirthday != null) {
                babyValue.setText(dateFormat.format(babyBirthday.getTime()));
            } else {
                if (yuchanDate != null) {
                    Calendar today = Calendar.getInstance();
                    Calendar zeroDate = Calendar.getInstance();
                    zeroDate.set(2000, 0, 1);
                    if (yuchanDate.before(today) && yuchanDate.after(zeroDate)) {
                        babyBirthday = (Calendar) yuchanDate.clone();
                        babyValue.setText(dateFormat.format(yuchanDate.getTime()));
                    }
                }
            }
            // A stored value of 0 or less falls back to 5 period days and a 28-day cycle.
            periodDays = modeController.getUserSetting() > 0 ? modeController.getUserSetting() : 5;
            cycleDays = modeController.getUserStatus() > 0 ? modeController.getUserStatus() : 28;
        }
        // Shows the period/cycle summary using the same resource as the stored values.
        if (periodDays > 0 && cycleDays > 0) {
            periodCircleValue.setText(getResources().getString(R.string.period_duration_circle, periodDays, cycleDays));
        }
    }

    /**
     * The allowed range ends today and starts 60 days back in beiyun mode, or 294 days back
     * otherwise. The wheel starts on lastPeriodDate, or 15 days before today when none is set.
     * showMode clears the cached dialog whenever the mode changes.
     */
    private void showLastPeriodPicker() {
        if (periodDialog == null) {
            final Calendar safeMaxDate = Calendar.getInstance();
            Calendar minDate = (Calendar) safeMaxDate.clone();
            if (currentMode == 2) {
                minDate.add(Calendar.DAY_OF_YEAR, -60);
            } else {
                minDate.add(Calendar.DAY_OF_YEAR, -294);
            }
            Calendar defaultCal;
            if (lastPeriodDate == null) {
                defaultCal = (Calendar) safeMaxDate.clone();
                defaultCal.add(Calendar.DAY_OF_YEAR, -15);
            } else {
                defaultCal = (Calendar) lastPeriodDate.clone();
            }
            final Calendar currentCal = (Calendar) defaultCal.clone();

            WheelTimeSelected selected = new WheelTimeSelected(minDate, safeMaxDate, this.getString(R.string.last_jingqi2), defaultCal);
            ThreeWheelModel model = selected.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                @Override
                public void onDateChanged(int year, int month, int day) {
                    currentCal.set(year, month - 1, day);
                    if (currentMode == 1) {
                        computeDueDate(currentCal);
                    }
                    String dateText = dateFormat.format(currentCal.getTime());
                    firstPeriodValue.setText(dateText);
                }
            });
            periodDialog = new ThreeWheelDialog(this, R.style.transparent_dialog, model);
            // Callback given three strings: year, month and day. It parses them into a midnight
            // Calendar, stores lastPeriodDate, recomputes the due date from a copy and then opens
            // the cycle picker, chaining the two steps.
            periodDialog.a(new WheelCallBackValueListener() {
                @Override
                public void a(String... values) {
                    int year = StringUtils.toInt(values[0]);
                    int month = StringUtils.toInt(values[1]);
                    int day = StringUtils.toInt(values[2]);

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    lastPeriodDate = calendar;
                    String dateText = dateFormat.format(lastPeriodDate.getTime());
                    firstPeriodValue.setText(dateText);

                    Calendar date = (Calendar) lastPeriodDate.clone();
                    computeDueDate(date);
                    showPeriodCyclePicker();
                }
            });

            periodDialog.b(new WheelCallBackValueListener() {
                @Override
                public void a(String... values) {
                    // Puts back the text of the stored lastPeriodDate, or the question prompt when
                    // none exists, undoing the live preview.
                    String dateValue = lastPeriodDate != null ? dateFormat.format(lastPeriodDate.getTime()) : getString(R.string.menstrual_start_time_ask);
                    firstPeriodValue.setText(dateValue);
                }
            });
            periodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When c() on the dialog returns true at dismiss, the wheel's last date
                    // becomes lastPeriodDate and changed is set.
                    if (periodDialog != null && periodDialog.c()) {
                        changed = true;
                        lastPeriodDate = (Calendar) currentCal.clone();
                    }
                }
            });
        }
        periodDialog.show();
    }

    private void showPeriodCyclePicker() {
        // A new dialog is built on each call. It preselects the current values, or 5 and 28 when
        // either is -1.
        final PeriodCycleDialog dialog = new PeriodCycleDialog(this, R.style.transparent_dialog, 1.0f);
        if (-1 != this.periodDays && -1 != this.cycleDays) {
            dialog.setSelectedItems(this.periodDays, this.cycleDays);
        } else {
            dialog.setSelectedItems(5, 28);
        }
        dialog.setOkButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Confirming marks the period data as user-set and stores both values. If no last
                // period exists yet, that picker opens next; otherwise the due date is recomputed.
                // Then saveByMode runs, which in beiyun or pregnancy mode either finishes the
                // screen or shows a toast about missing data.
                changed = true;
                String cycle = dialog.getSelectedCycleText();
                String duration = dialog.getSelectedPeriodText();
                int periodCircle = dialog.getSelectedCycle();
                int periodDuration = dialog.getSelectedPeriod();
                cycleDays = periodCircle;
                periodDays = periodDuration;
                periodCircleValue.setText(StringUtils.concat(duration, " , ", cycle));

                if (lastPeriodDate == null) {
                    showLastPeriodPicker();
                } else {
                    computeDueDate(lastPeriodDate);
                }
                saveByMode();
            }
        });
        dialog.show();
    }

    /**
     * Opening this picker means the user gives the due date directly. It clears changed and,
     * through performClick, closes the calc section if it is open.
     */
    private void showYuchanPicker() {
        changed = false;
        if (calcYuchanLayout.isSelected()) {
            calcYuchanLayout.performClick();
        }
        if (yuchanDialog == null) {
            // Allowed range runs from 14 days before today to 279 days after today. The wheel
            // starts one month ahead when no due date exists.
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.DAY_OF_YEAR, 279);

            Calendar zeroDate = Calendar.getInstance();
            zeroDate.add(Calendar.DAY_OF_YEAR, -14);
            Calendar defaultCal;
            if (yuchanDate == null) {
                defaultCal = (Calendar) Calendar.getInstance().clone();
                defaultCal.add(Calendar.MONTH, 1);
            } else {
                defaultCal = (Calendar) yuchanDate.clone();
            }
            final Calendar currentCal = (Calendar) defaultCal.clone();

            WheelTimeSelected selected = new WheelTimeSelected(zeroDate, maxDate, this.getString(R.string.set_up_yuchanqi), defaultCal);
            ThreeWheelModel model = selected.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                @Override
                public void onDateChanged(int year, int month, int day) {
                    currentCal.set(year, month - 1, day);
                    // Live preview. setYuchanDate also overwrites yuchanDate with each wheel
                    // value.
                    setYuchanDate(year, month, day);
                }
            });
            yuchanDialog = new ThreeWheelDialog(this, R.style.transparent_dialog, model);
            // Parses the three strings into a midnight Calendar, stores it as the due date, shows
            // it and saves immediately.
            yuchanDialog.a(new WheelCallBackValueListener() {
                @Override
                public void a(String... values) {
                    int year = StringUtils.toInt(values[0]);
                    int month = StringUtils.toInt(values[1]);
                    int day = StringUtils.toInt(values[2]);

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    yuchanDate = calendar;
                    setYuchanDate(year, month, day);
                    saveByMode();
                }
            });

            yuchanDialog.b(new WheelCallBackValueListener() {
                @Override
                public void a(String... values) {
                    // Restores the text of the stored due date, or clears the text and shows the
                    // hint when there is none.
                    if (yuchanDate != null) {
                        setYuchanDate(yuchanDate.get(Calendar.YEAR), yuchanDate.get(Calendar.MONTH) + 1, yuchanDate.get(Calendar.DAY_OF_MONTH));
                    } else {
                        yuchanValue.setText("");
                        yuchanValue.setHint(getString(R.string.yu_chan_qi_hint));
                    }
                }
            });

            yuchanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When c() returns true at dismiss, the wheel's last value replaces
                    // yuchanDate.
                    if (yuchanDialog.c()) {
                        yuchanDate = (Calendar) currentCal.clone();
                    }
                }
            });
        }
        yuchanDialog.show();
    }

    /**
     * A new wheel is built on each call and preselects position 1 only for babyGender 2. Any
     * dialog still showing is dismissed first, so two never stack.
     */
    private void showGenderPicker() {
        OneWheelModel model = new OneWheelModel();
        model.setTitle(getString(R.string.baby_gender));
        model.setValues(babyGenderNames);
        if (babyGender == 2) {
            model.setSelectedPosition(1);
        } else {
            model.setSelectedPosition(0);
        }
        if (genderDialog != null && genderDialog.isShowing()) {
            genderDialog.dismiss();
        }
        genderDialog = new OneWheelDialog(this, R.style.transparent_dialog, model);
        if (genderDialog.getWheelView() != null) {
            genderDialog.getWheelView().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        genderDialog.a(new WheelCallBackListener() {
            @Override
            public void a(Integer... values) {
                // Position 0 stores gender 1 and any other position stores 2. The choice is saved
                // right away.
                if (values[0] == 0) {
                    babyGender = 1;
                    genderText.setText(babyGenderNames[0]);
                } else {
                    babyGender = 2;
                    genderText.setText(babyGenderNames[1]);
                }
                saveByMode();
            }
        });
        genderDialog.show();
    }

    /**
     * Allowed range runs from the start of 2000 to now. When no birthday exists, the stored due
     * date is the default if it is strictly between those bounds; otherwise the default is today.
     */
    private void showBirthPicker() {
        if (birthDialog == null) {
            Calendar maxDate = Calendar.getInstance();
            Calendar zeroDate = Calendar.getInstance();
            zeroDate.set(2000, 0, 1);
            Calendar defaultCal;
            if (babyBirthday == null) {
                Calendar calendar = modeController.getUserCalendar();
                if (calendar != null && DateUtils.daysBetween(calendar, maxDate) > 0 && DateUtils.daysBetween(zeroDate, calendar) > 0) {
                    defaultCal = (Calendar) calendar.clone();
                } else {
                    defaultCal = (Calendar) Calendar.getInstance().clone();
                }
            } else {
                defaultCal = (Calendar) babyBirthday.clone();
            }
            final Calendar currentCal = (Calendar) defaultCal.clone();

            WheelTimeSelected selected = new WheelTimeSelected(zeroDate, maxDate, this.getString(R.string.baby_born_day), defaultCal);
            ThreeWheelModel model = selected.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                @Override
                public void onDateChanged(int year, int month, int day) {
                    // Live preview. Each wheel change updates the birthday text with the wheel
                    // date at midnight.
                    currentCal.set(year, month - 1, day, 0, 0, 0);
                    String dateText = dateFormat.format(currentCal.getTime());
                    babyValue.setText(dateText);
                }
            });
            birthDialog = new ThreeWheelDialog(this, R.style.transparent_dialog, model);
            birthDialog.a(new WheelCallBackValueListener() {
                @Override
                public void a(String... values) {
                    int year = StringUtils.toInt(values[0]);
                    int month = StringUtils.toInt(values[1]);
                    int day = StringUtils.toInt(values[2]);

                    // A date after today, where daysBetween is negative, shows a warning and
                    // reopens the same cached picker. An accepted date becomes babyBirthday and
                    // the gender picker opens next.
                    Calendar calendar = (Calendar) Calendar.getInstance().clone();
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    if (DateUtils.daysBetween(calendar, Calendar.getInstance()) < 0) {
                        ToastUtils.showToastById(getApplicationContext(), R.string.warning_born_date_too_late);
                        showBirthPicker();
                    } else {
                        String dateText = dateFormat.format(calendar.getTime());
                        babyValue.setText(dateText);
                        babyBirthday = calendar;
                        showGenderPicker();
                    }
                }
            });

            // Restores the stored birthday text, or clears it and shows the hint.
            birthDialog.b(new WheelCallBackValueListener() {
                @Override
                public void a(String... values) {
                    if (babyBirthday != null) {
                        String dateText = dateFormat.format(babyBirthday.getTime());
                        babyValue.setText(dateText);
                    } else {
                        babyValue.setText("");
                        babyValue.setHint(getString(R.string.baby_bir_hint));
                    }
                }
            });

            birthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When c() returns true at dismiss, the wheel's last date replaces
                    // babyBirthday.
                    if (birthDialog.c()) {
                        babyBirthday = (Calendar) currentCal.clone();
                    }
                }
            });
        }
        birthDialog.show();
    }


    /**
     * month is 1-based. The Calendar keeps the current time of day. PregnancyUtil returns two
     * values; a zero second value selects the shorter week text, and the date text plus the week
     * text fill the due date row. The result also replaces yuchanDate.
     */
    private void setYuchanDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        int[] weeks = PregnancyUtil.getPregnancyWeeksAndDays(calendar);
        String weekText;
        if (weeks[1] == 0) {
            weekText = StringUtils.concat("", weeks[0], "");
        } else {
            weekText = StringUtils.concat("", weeks[0], "", weeks[1], "");
        }

        String dateText = dateFormat.format(calendar.getTime());
        yuchanValue.setText(dateText + weekText);
        yuchanDate = calendar;
    }

    /**
     * The due date is the last period date plus 266 + cycle - 14 days: 280 days for a 28-day cycle
     * and 287 days for a 35-day cycle. Calendar.add carries the days across month and year ends. A
     * null date returns null and changes nothing.
     */
    private Calendar computeDueDate(Calendar lastPeriodDate) {
        int cycleDay = 28;
        if (this.cycleDays > 0) {
            cycleDay = cycleDays;
        }
        Calendar dueCalendar = null;
        if (lastPeriodDate != null && cycleDay > 0) {
            dueCalendar = (Calendar) lastPeriodDate.clone();
            int day = 266 + cycleDay;
            dueCalendar.add(Calendar.DAY_OF_YEAR, day - 14);
            // Besides returning the date, this updates the due date row and yuchanDate through
            // setYuchanDate.
            setYuchanDate(dueCalendar.get(Calendar.YEAR), dueCalendar.get(Calendar.MONTH) + 1, dueCalendar.get(Calendar.DAY_OF_MONTH));
        }
        return dueCalendar;
    }

    /**
     * Dispatches on currentMode. The analytics event is logged even when validation stops the save
     * or currentMode is 0.
     */
    private void saveByMode() {
        if (currentMode == 2) {
            saveMenstrualSettings();
        } else if (currentMode == 1) {
            saveYuchanSettings();
        } else if (currentMode == 3) {
            saveBabySettings();
        }
        AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param(""));
    }

    private void saveMenstrualSettings() {
        // Checks run in this order, and each shows its own toast and returns before anything is
        // stored: last period missing or its text empty, then period days unset, then cycle unset.
        if (lastPeriodDate == null || firstPeriodValue.getText().toString().equals("")) {
            ToastUtils.showToastById(PregnancyApp.getContext(), R.string.config_last_mentra_zero);
            return;
        }

        if (periodDays == -1) {
            ToastUtils.showToastById(PregnancyApp.getContext(), R.string.config_period_zero);
            return;
        }
        if (cycleDays == -1) {
            ToastUtils.showToastById(PregnancyApp.getContext(), R.string.config_cycle_zero);
            return;
        }
        modeController.setUserSetting(periodDays);
        modeController.setUserStatus(cycleDays);
        modeController.setFirstMenstrualTime(lastPeriodDate);
        // The "change" value is chosen from the account mode read before setRoleMode below
        // replaces it.
        if (fromSource == INTENT_FROM_HOME) {
            Map<String, String> params = new HashMap<>();
            String from = "";
            int currentMode = modeController.getAccountMode();
            if (currentMode == 1) {
                from = "";
            } else if (currentMode == 3) {
                from = "";
            } else {
                from = "";
            }
            params.put("change", from);
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "", params);
        }
        modeController.setRoleMode(2);
        // finishAndRefresh runs before finish so the controllers and MainActivity are updated
        // while this activity still exists.
        finishAndRefresh();
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void saveBabySettings() {
        // A birthday and a gender of 1 or 2 are both required before anything is stored.
        if (babyBirthday == null || babyValue.getText().toString().equals("")) {
            ToastUtils.showToastById(PregnancyApp.getContext(), R.string.warning_no_input_baby_birth);
            return;
        }
        if (babyGender == 0) {
            ToastUtils.showToastById(PregnancyApp.getContext(), R.string.warning_no_set_baby_gender);
            return;
        }
        modeController.getBabyMultiManager().setBabyGender2(babyGender);
        modeController.setBabyCalendar(babyBirthday);
        modeController.setBabyName(getString(R.string.baby_baby));
        if (fromSource == INTENT_FROM_HOME) {
            Map<String, String> params = new HashMap<>();
            String from = "";
            int currentMode = modeController.getAccountMode();
            if (currentMode == 1) {
                from = "";
            } else if (currentMode == 2) {
                from = "";
            } else {
                from = "";
            }
            params.put("change", from);
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "", params);
        }
        modeController.setRoleMode(3);
        // Beiyun mode skips this step. Here the stored baby is attached to the user after the role
        // mode changes.
        modeController.bindBabyToUser();
        finishAndRefresh();
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void saveYuchanSettings() {
        try {
            // Two paths. With user-set period data, the due date is recomputed from lastPeriodDate
            // and cycleDays, announced in a toast and stored together with the period settings.
            // Without it, a picked due date with non-empty text is required.
            if (changed) {
                if (StringUtils.isNull(firstPeriodValue.getText().toString())) {
                    ToastUtils.showToastById(this, R.string.last_jq_un_commit);
                    return;
                }
                if (StringUtils.isNull(periodCircleValue.getText().toString())) {
                    ToastUtils.showToastById(this, R.string.jq_un_commit);
                    return;
                }
                yuchanDate = computeDueDate(lastPeriodDate);
                ToastUtils.showToast(this, StringUtils.concat(getString(R.string.yu_chan_qi_is), dateFormat.format(yuchanDate.getTime())));
                modeController.setUserSetting(periodDays);
                modeController.setUserStatus(cycleDays);
                modeController.setLastPeriodStart(lastPeriodDate);
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "");
            } else {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "");
                if (yuchanDate == null || yuchanValue.getText().toString().equals("")) {
                    ToastUtils.showToastById(PregnancyApp.getContext(), R.string.config_yuchan_zero);
                    return;
                }
            }
            // The due date is stored and broadcast as a YuChanQiChangeEvent, so subscribers see
            // the new date before the screen closes.
            if (yuchanDate != null) {
                modeController.setUserCalendar(yuchanDate);
                EventBus.getDefault()
                        .post(new YuChanQiChangeEvent(yuchanDate));
            }

            if (fromSource == INTENT_FROM_HOME) {
                Map<String, String> params = new HashMap<>();
                String from = "";
                int currentMode = modeController.getAccountMode();
                if (currentMode == 2) {
                    from = "";
                } else if (currentMode == 3) {
                    from = "";
                } else {
                    from = "";
                }
                params.put("change", from);

                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "", params);
            }
            modeController.setRoleMode(1);
            // Pregnancy mode also stores a baby with gender value 3 and the due date as its
            // birthday.
            modeController.getBabyMultiManager().setBabyGender2(3);
            //预产期就是宝宝的生日
            modeController.setBabyCalendar(yuchanDate);
            modeController.setBabyName(getString(R.string.baby_baby));
            modeController.bindBabyToUser();
            finishAndRefresh();
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the home tab list and syncs the relative version for the version-change source. It
     * starts MainActivity in a new task unless the screen was opened from home. It then saves and
     * posts the user info, marks quick setting as skipped and reloads antenatal data.
     */
    private void finishAndRefresh() {
        homeTabListController.loadTabList();
        if (fromSource == INTENT_FROM_VER_CHANGE) {
            modeController.syncRelativeVer(this);
        }
        if (fromSource != INTENT_FROM_HOME) {
            Helper.startNewTaskActivity(this, MainActivity.class);
        }
        modeController.saveUserInfo();
        modeController.postInfo(modeController.getAccountMode());

        modeController.skipQuickSetting();
        antenatalCareController.loadAllData(true);
    }

    /**
     * A mode change made elsewhere closes this screen with RESULT_OK. From home it first starts
     * MainActivity in a new task.
     */
    @Override
    public void onEventMainThread(ModeChangeEvent event) {
        if (fromSource == INTENT_FROM_HOME) {
            Helper.startNewTaskActivity(this, MainActivity.class);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A relative version change also closes the screen with RESULT_OK, without starting
     * MainActivity.
     */
    public void onEventMainThread(RelativeVerChangeEvent event) {
        setResult(Activity.RESULT_OK);
        finish();
    }

}
