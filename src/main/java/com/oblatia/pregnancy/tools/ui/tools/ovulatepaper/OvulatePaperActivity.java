/*
 * Screen that shows ovulation test strips as pages, one page per menstrual period. onCreate binds
 * the views, wires the title bar and pager controls, then asks the controller to load data; the
 * event handlers below take the results. The period list builds the page titles and starts a strip
 * load, and the strip result creates a new adapter and selects a page. pageTitles, menstrualTimes
 * and pagesByDate are shared by these handlers and the adapter, and the static currentPager is the
 * page the arrows and delete button act on. changeHeadState switches the header between normal and
 * delete modes.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.event.OvulatePagerEvent;
import com.oblatia.pregnancy.tools.event.OvulatePagerForMenstrualTimeEvent;
import com.oblatia.pregnancy.tools.event.RecordMenstrualEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.proxy.ToolToCalendarStub;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 排卵试纸主页面
 * 
 */
public class OvulatePaperActivity extends PregnancyToolBaseActivity {
    LoadingView loadingView;
    ImageView previousButton;
    ImageView nextButton;
    Button takePictureButton;
    TextView topTitle;

    RadioGroup radioGroup;
    RadioButton paperRadioButton;
    View leftLine, rightLine;
    RadioButton inverseColorRadioButton;
    ImageView backButton;
    TextView menstrualButton;
    ImageView helpButton;
    TextView cancelButton;
    TextView deleteButton;
    RelativeLayout dateLayout;

    @Inject
    public OvulatePagerController controller;

    /**
     * Static, so its value is shared by every instance; onPagerSelected keeps it equal to the
     * pager's selected page.
     */
    public static int currentPager = 0;
    public CustomViewPager mViewPager;
    OvulatePaperAdapter pagerAdapter;
    List<String> pageTitles = new ArrayList<>();
    /**
     * Strips keyed by a date string, filled from the strip event and passed to each new adapter;
     * cleared before each reload.
     */
    Map<String, List<OvulatePaperDO>> pagesByDate = new HashMap<>();
    /**
     * Index i here matches index i in pageTitles.
     */
    List<MenstrualTimeDO> menstrualTimes = new ArrayList<>();
    public static final int DELETE_STATE_NORMAL = 0;
    public static final int DELETE_STATE_SELECTED = 1;
    public static final int DELETE_STATE_NO_SELECTED = 2;
    /**
     * Starts at -1 so the first changeHeadState(DELETE_STATE_NORMAL) call is not skipped by its
     * equality check.
     */
    public int pagerState = -1;

    /**
     * initialPage is used once, after a period list arrives, when applyInitialPage is set.
     */
    private int initialPage;
    private boolean applyInitialPage;
    private long targetTime;
    /**
     * Read from the "biposition" extra in the host app, -1 if absent; biRecorded limits recordBi
     * to one call per activity instance.
     */
    int biPosition;
    boolean biRecorded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches this content
        // view.
        setContentView(R.layout.ovulate_pager);

        bindViews();
        setupTitleBar();
        initPageListeners();
        loadInitialData();
    }

    private void bindViews() {
        mViewPager = (CustomViewPager) findViewById(R.id.vp_content);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        previousButton = (ImageView) findViewById(R.id.previousButton);
        nextButton = (ImageView) findViewById(R.id.nextButton);
        takePictureButton = (Button) findViewById(R.id.takePictureButton);
        topTitle = (TextView) findViewById(R.id.topTitle);
        dateLayout = (RelativeLayout) findViewById(R.id.rlDate);
    }

    private void setupTitleBar() {
        // The custom title bar must be installed before its children are looked up through
        // titleBarCommon.
        titleBarCommon.setCustomTitleBar(R.layout.ovulate_paper_head);

        radioGroup = (RadioGroup) titleBarCommon.findViewById(R.id.radioGroup);
        paperRadioButton = (RadioButton) titleBarCommon.findViewById(R.id.radioPaper);
        leftLine = titleBarCommon.findViewById(R.id.leftLine);
        rightLine = titleBarCommon.findViewById(R.id.rightLine);
        inverseColorRadioButton = (RadioButton) titleBarCommon.findViewById(R.id.radioInverseColor);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Does nothing until the adapter exists; the strip handler applies the checked
                // button's mode when it creates the adapter.
                if (pagerAdapter != null) {
                    if (paperRadioButton.isChecked()) {
                        leftLine.setVisibility(View.VISIBLE);
                        rightLine.setVisibility(View.INVISIBLE);
                        pagerAdapter.setEditMode(false);
                    } else if (inverseColorRadioButton.isChecked()) {
                        AnalysisClickAgent.onEvent(OvulatePaperActivity.this, "plsz-fs");
                        pagerAdapter.setEditMode(true);
                        leftLine.setVisibility(View.INVISIBLE);
                        rightLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Back, help, cancel and delete are looked up on the activity, not on titleBarCommon.
        backButton = (ImageView) findViewById(R.id.baselayout_iv_left);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OvulatePaperActivity.this.finish();
            }
        });
        menstrualButton = (TextView) titleBarCommon.findViewById(R.id.tv_menstrual);
        menstrualButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(OvulatePaperActivity.this, "plsz-jq");
                controller.jumpToRecordMenstrualActivity(OvulatePaperActivity.this, false);
            }
        });
        helpButton = (ImageView) findViewById(R.id.help);
        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(OvulatePaperActivity.this, "plsz-bzsm");
                // 跳转试纸说明页
                PregnancyToolDock.enterToolActivity.startOvulatePaperHelp(OvulatePaperActivity.this, 0);
            }
        });
        cancelButton = (TextView) findViewById(R.id.baselayout_tv_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeHeadState(DELETE_STATE_NORMAL);
                // Leaves delete mode and redraws every page.
                pagerAdapter.refreshAll();
            }

        });
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The adapter handles deletion on the page currently shown.
                pagerAdapter.confirmDelete(currentPager);
            }

        });

        // 点击标题跳转经期记录
        if (App.isStandaloneApp()) {
            topTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    controller.jumpToRecordMenstrualActivity(OvulatePaperActivity.this, false);
                }
            });
        }
        // 设置试纸界面的标题栏状态
        changeHeadState(DELETE_STATE_NORMAL);

        // 默认为纸片颜色
        leftLine.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Scrolls the list of one page; nothing happens when the adapter or that page's RecyclerView
     * is absent.
     */
    public void scrollTo(int pager, int position) {
        if (pagerAdapter != null) {
            RecyclerView recyclerView = pagerAdapter.pageRecyclerViews.get(pager);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Returns at once if the state is unchanged. Normal mode shows back, menstrual and
     * take-picture and passes true to setScanScroll. DELETE_STATE_SELECTED shows cancel and a
     * clickable delete in black_a. Any other value shows a delete that cannot be clicked, in
     * black_b. Both delete modes pass false to setScanScroll.
     */
    public void changeHeadState(int pagerState) {
        if (pagerState != this.pagerState) {
            this.pagerState = pagerState;
            if (this.pagerState == DELETE_STATE_NORMAL) {
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                menstrualButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                takePictureButton.setVisibility(View.VISIBLE);
                mViewPager.setScanScroll(true);
            } else if (this.pagerState == DELETE_STATE_SELECTED) {
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setClickable(true);
                deleteButton.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
                menstrualButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                mViewPager.setScanScroll(false);
                takePictureButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                takePictureButton.setVisibility(View.GONE);

                deleteButton.setClickable(false);
                deleteButton.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                menstrualButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                mViewPager.setScanScroll(false);
            }

            // Runs last so that in the host app it hides the menstrual button even in normal mode.
            updateHelpVisibility(this.pagerState);
        }
    }

    /** 更新帮助按钮的显示状态 */
    private void updateHelpVisibility(int pagerState) {
        // Host app: help only in normal mode, menstrual button always hidden; otherwise help is
        // always hidden.
        if (App.isHostApp()) {
            menstrualButton.setVisibility(View.GONE);
            if (pagerState == DELETE_STATE_NORMAL) {
                helpButton.setVisibility(View.VISIBLE);
            } else {
                helpButton.setVisibility(View.GONE);
            }
        } else {
            helpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses arrow images: apk_pssz_left2 on page 0 and apk_pssz_right2 on the last page. With 3
     * pages: page 0 gives left2/paper_icon_right, page 1 both paper_icon images, page 2
     * paper_icon_left/right2. With 1 page both ends use the "2" images. With 0 pages, page 0 takes
     * the second branch.
     */
    public void changeButtonState(int pagerCurrent) {
        if (pagerCurrent == 0 && pagerAdapter.getCount() == 1) {
            previousButton.setImageResource(R.drawable.apk_pssz_left2);
            nextButton.setImageResource(R.drawable.apk_pssz_right2);
        } else if (pagerCurrent == 0 && pagerAdapter.getCount() != 1) {
            previousButton.setImageResource(R.drawable.apk_pssz_left2);
            nextButton.setImageResource(R.drawable.paper_icon_right);
        } else if (pagerCurrent < (pagerAdapter.getCount() - 1)) {
            previousButton.setImageResource(R.drawable.paper_icon_left);
            nextButton.setImageResource(R.drawable.paper_icon_right);
        } else {
            previousButton.setImageResource(R.drawable.paper_icon_left);
            nextButton.setImageResource(R.drawable.apk_pssz_right2);
        }
    }

    private void initPageListeners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each selection, by swipe or setCurrentItem, updates the title and arrows.
                onPagerSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The decrement updates the static page before setCurrentItem; onPageSelected then
                // stores the same value.
                if (currentPager > 0) {
                    mViewPager.setCurrentItem(--currentPager);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stops at the last page; does nothing before the adapter exists.
                if (pagerAdapter != null && currentPager != pagerAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(++currentPager);
                }
            }
        });

        takePictureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestCameraPermission();
            }
        });
    }


    /**
     * All three permissions are needed. If any is missing, all three are requested and the shoot
     * page opens on grant; denial and both dialog buttons do nothing.
     */
    private void requestCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openShootPage();
        } else {
            // 需要获取权限后，再跳转拍照界面
            requestPermissions("小苗妈妈想访问您的手机存储权限、相机权限", "用来上传及拍摄照片分析排卵情况", new String[]{Manifest.permission
                    .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, true,
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            openShootPage();
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    }, new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancle() {
                        }
                    });
        }
    }

    private void openShootPage() {
        AnalysisClickAgent.onEvent(OvulatePaperActivity.this, "plsz-pssz");
        // Started through Helper.startActivityNewTask.
        Helper.startActivityNewTask(OvulatePaperActivity.this, OvulatePaperShootActivity.class);
    }

    /**
     * Also called after a menstrual record change. The pager stays hidden behind the loading view
     * until the strip result arrives.
     */
    private void loadInitialData() {
        if (App.isHostApp()) {
            biPosition = getIntent().getIntExtra("biposition", -1);
        }
        mViewPager.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.requestOvulatePagers(this);
    }

    /**
     * Only in the host app, and only when "uri-call-param" is present. It picks the page for the
     * "time" parameter: the last period that starts at or before that time. For example, with
     * start times [10, 20, 30] and time 25, index 2 is the first start after it, so page 1 is
     * used. A time before every start gives page 0. A time of 0, or one after every start, gives
     * the last page. The tools entry starts the page without extras, which leaves page 0.
     */
    private void resolveInitialPage(List<MenstrualTimeDO> menstrualTimes) {
        if (App.isHostApp()) {
            Intent intent = getIntent();
            if (!StringUtils.isBlank(intent.getStringExtra("uri-call-param"))) {
                targetTime = StringUtils.toLong(ProtocolUtil.getParamValue("time", intent.getExtras()));
                if (targetTime != 0l) {
                    initialPage = menstrualTimes.size() - 1;
                    for (int i = 0; i < menstrualTimes.size(); i++) {
                        if (menstrualTimes.get(i).getStartTime() > targetTime) {
                            initialPage = i - 1 > 0 ? i - 1 : 0;
                            break;
                        }
                    }
                } else {
                    initialPage = menstrualTimes.size() - 1;
                }
            }
        }
    }

    /**
     * A null or empty list is ignored and the current pages stay. Otherwise each title is built as
     * start "至" end from formatPeriodRange. The strips are cleared and the adapter notified so old
     * pages are not drawn with new titles. The initial page is resolved and armed for the next
     * strip result, and strips are requested with the last period index.
     */
    public void onEventMainThread(OvulatePagerForMenstrualTimeEvent event) {
        if (event.times == null || event.times.size() == 0) {
            return;
        }
        menstrualTimes.clear();
        pageTitles.clear();
        menstrualTimes.addAll(event.times);
        int size = menstrualTimes.size();
        for (int position = 0; position < size; position++) {
            String[] dates = controller.formatPeriodRange(menstrualTimes, position);
            pageTitles.add(StringUtils.concat(dates[0], "至", dates[1]));
        }

        pagesByDate.clear();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        resolveInitialPage(menstrualTimes);
        applyInitialPage = true;
        controller.loadOvulatePagers(menstrualTimes, (menstrualTimes.size() - 1));
    }

    /**
     * Any non-zero type resets to paper mode and reloads from scratch. Setting the radio buttons
     * fires the group listener, which turns edit mode off if the adapter exists.
     */
    public void onEventMainThread(RecordMenstrualEvent event) {
        if (event.type != 0) {
            if (inverseColorRadioButton != null) {
                inverseColorRadioButton.setChecked(false);
            }
            if (paperRadioButton != null) {
                paperRadioButton.setChecked(true);
            }
            loadInitialData();
        }
    }

    /**
     * Dispatches on event.type: 4 reloads the period times, 1 shows the loaded strips, 0 saves
     * strips, 2 follows a change to one strip.
     */
    public void onEventMainThread(OvulatePagerEvent event) {
        if (event.type == 4) {
            controller.loadMenstrualTimes();
        } else if (event.type == 1) {
            mViewPager.setVisibility(View.VISIBLE);
            // Hides the loading view once the strips are in.
            loadingView.setStatus(8);
            loadingView.setVisibility(View.GONE);
            pagesByDate.clear();
            int size = 0;
            String imageUrl = null;
            for (Map.Entry<String, List<OvulatePaperDO>> entry : event.papersByDate.entrySet()) {
                if (pagesByDate.containsKey(entry.getKey())) {
                    pagesByDate.get(entry.getKey()).addAll(entry.getValue());
                } else {
                    pagesByDate.put(entry.getKey(), entry.getValue());
                }
                size += entry.getValue().size();
                // Keeps the first strip's local image only while the running total is exactly 1.
                // Example: entry sizes [0, 1, 2] give totals 0, 1, 3, so the image comes from the
                // second entry and then stays.
                imageUrl = size == 1 && imageUrl == null && entry.getValue().size() > 0 ? entry.getValue().get(0).getLocalImageUrl() :
                        imageUrl;
            }

            // A new adapter is made on every load, so the mode is set again from the radio
            // buttons; the group listener only acts on an existing adapter.
            pagerAdapter = new OvulatePaperAdapter(OvulatePaperActivity.this, pagesByDate, menstrualTimes, controller);
            mViewPager.setAdapter(pagerAdapter);
            if (paperRadioButton.isChecked()) {
                pagerAdapter.setEditMode(false);
            } else if (inverseColorRadioButton.isChecked()) {
                pagerAdapter.setEditMode(true);
            }
            // The page comes from event.count, or, in the host app, once from initialPage after a
            // period list. Clearing the flag makes later reloads use event.count.
            currentPager = event.count;
            if (App.isHostApp() && applyInitialPage) {
                currentPager = initialPage;
            }
            applyInitialPage = false;
            // Page 0 is handled directly because setCurrentItem on the item already shown does not
            // call onPageSelected, so the title and arrows would not update.
            if (currentPager == 0) {
                onPagerSelected(currentPager);
            } else {
                mViewPager.setCurrentItem(currentPager);
            }
            dateLayout.setVisibility(View.VISIBLE);

            // 首次只有一张试纸时，显示试纸引导图
            if (size == 1 && !FileStoreProxy.getBoolean("ovulatePagerGuide", false) && !TextUtils.isEmpty(imageUrl)) {
                OvulatePagerGuideActivity.launch(context, imageUrl);
                FileStoreProxy.putBoolean("ovulatePagerGuide", true);
            }


        } else if (event.type == 0) {
            controller.saveOvulatePapers(event.papers);
        } else if (event.type == 2) {
            // event.message holds a page index; it stays -1 if it cannot be parsed. A selected
            // strip only updates its image and moves to that page; otherwise all strips are
            // reloaded for that page.
            int pager = -1;
            try {
                pager = Integer.valueOf(event.message);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (event.selected) {
                pagerAdapter.updatePaperImage(event.paper);
                mViewPager.setCurrentItem(pager);
            } else {
                pagesByDate.clear();
                controller.loadOvulatePagers(menstrualTimes, pager);
            }
            // 首次选中后记录BI
            if (App.isHostApp() && !biRecorded) {
                biRecorded = true;
                ToolToCalendarStub toolToCalendarStub = ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class);
                toolToCalendarStub.recordBi(QuavolixFramework.getContext(), event.paper.getId(), biPosition,
                        toolToCalendarStub.getBiRecordActionUse());
            }
        }
    }

    /**
     * The title is set only when the index is within pageTitles, for example not while the titles
     * list is still empty; the arrows are always updated.
     */
    private void onPagerSelected(int currentPager) {
        AnalysisClickAgent.onEvent(OvulatePaperActivity.this, "plsz-qhzq");
        OvulatePaperActivity.currentPager = currentPager;
        if (OvulatePaperActivity.currentPager < pageTitles.size()) {
            topTitle.setText(pageTitles.get(OvulatePaperActivity.currentPager));
        }
        changeButtonState(OvulatePaperActivity.currentPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Asks the controller to upload data not yet uploaded, after the base class cleanup.
        controller.uploadUnloadedData(this);
    }
}
