/*
 * Shows one B-scan item passed through the intent: its description, its reference range with
 * smaller and bigger interpretations, and a paged image gallery. onCreate reads the extras, and
 * only when an item is present runs title bar setup, view binding, text rendering, image display
 * and pager listener setup, in that order. The item and week read from the intent are shared
 * state. The title bar button and the back key both hand them to the injected controller to save,
 * then finish. showValueWheel builds a one- or two-wheel picker from the item's value range and
 * writes the chosen number back into the item as its user value.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.TwoWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.TwoWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.BScanDetailController;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

/**
 * B超详情页
 */
public class BScanDetailActivity extends PregnancyToolBaseActivity {

    /**
     * Keys for the extras that start puts on the intent; readIntent reads the item and week back
     * with the same keys.
     */
    public static final String EXTRA_WEEKS = "weeks";
    public static final String EXTRA_BSCANDO = "BScanDO";
    public static final String EXTRA_ISVISIBILITYTOP = "isVisibilityTop";

    public static void start(Context mContext, BScanDO bscan, int weeks,
            boolean isVisibilityTop) {
        // Logs the click before launching, then packs item, week and top flag under the keys above
        // and starts this activity from the given context.
        AnalysisClickAgent.onEvent(mContext, "bcd-ckmc");
        Intent intent = new Intent(mContext, BScanDetailActivity.class);
        intent.putExtra(EXTRA_BSCANDO, bscan);
        intent.putExtra(EXTRA_ISVISIBILITYTOP, isVisibilityTop);
        intent.putExtra(EXTRA_WEEKS, weeks);
        mContext.startActivity(intent);
    }

    private CustomTextView descriptionView;
    private LinearLayout offsetLayout;
    private TextView normalValue;
    private CustomTextView normalDescription;
    private ViewPager viewPager;
    private LinearLayout imagesLayout;
    private YiPageIndicator pageIndicator;
    TextView biggerTitle;
    TextView smallerTitle;
    private TextView smallerDetail, biggerDetail;

    /**
     * Item being shown; the wheel callbacks write a user value into it and saveAndExit passes it
     * to the controller. Null when the intent carried none, in which case onCreate skips all
     * setup.
     */
    private BScanDO scanData;
    /**
     * Week from the intent, passed unchanged to the controller on save.
     */
    private int weeks;

    /**
     * Filled by initInject through PregnancyToolApp.inject; saveAndExit and the wheel dialogs call
     * it.
     */
    @Inject
    BScanDetailController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bscan_detial);

        readIntent(getIntent());

        // Without an item, nothing is bound or filled and the layout stays as inflated.
        if (scanData != null) {
            setupTitleBar();
            // Must run before the three calls after it, which all read the fields it sets.
            bindViews();
            showDescription();
            showImages();
            setupImagePager();
        }
    }

    private void readIntent(Intent intent) {
        scanData = (BScanDO) intent.getSerializableExtra(EXTRA_BSCANDO);
        // -1 when the extra is missing.
        weeks = intent.getIntExtra(EXTRA_WEEKS, -1);
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(scanData.getItem());

        // The left title bar button goes through saveAndExit, like the back key, rather than only
        // finishing.
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                saveAndExit();
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        configSwitch.setSwitch(1, false);
    }

    private void bindViews() {
        descriptionView = (CustomTextView) findViewById(R.id.describle);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imagesLayout = (LinearLayout) findViewById(R.id.imagesLayout);
        pageIndicator = (YiPageIndicator) findViewById(R.id.Indicator);
        biggerDetail = (TextView) findViewById(R.id.tvBigger);
        smallerDetail = (TextView) findViewById(R.id.tvSmaller);
        smallerTitle = (TextView) findViewById(R.id.tvSmallerTitle);
        biggerTitle = (TextView) findViewById(R.id.tvBiggerTitle);
        offsetLayout = (LinearLayout) findViewById(R.id.ll_offset);
        normalValue = (TextView) findViewById(R.id.tv_normal_value);
        normalDescription = (CustomTextView) findViewById(R.id.tv_normal_des);
    }

    private void showDescription() {
        descriptionView.setText(scanData.getDescription());
        showReferenceRange();
    }

    /**
     * Decides which of the smaller and bigger title and detail rows show. With a reference value,
     * titles come from the range bounds and details get a prefix. Without one, any text before ###
     * becomes the title. visible ends false only when there is no reference value and neither
     * detail has text; that hides the whole offset layout.
     */
    private void showReferenceRange() {
        boolean visible = true;
        // setCompoundDrawables draws with the bounds already on the drawable, so one 6 dp square
        // bullet is sized once here and shared by every row.
        Drawable d = getResources().getDrawable(R.drawable.bscan_point);
        int width = DeviceUtils.dip2px(this, 6);
        d.setBounds(0, 0, width, width);
        if (!TextUtils.isEmpty(scanData.getReference_value())) {
            this.normalValue.setVisibility(View.VISIBLE);
            normalDescription.setVisibility(View.VISIBLE);
            // 有正常值
            this.normalValue.setText(scanData.getReference_value()
                    + scanData.getUnit());
            normalDescription.setText(getString(R.string.normal_value_des,
                    scanData.getItem()));
            this.normalValue.setCompoundDrawables(d, null, null, null);

            // A value like "10-20" splits into ["10", "20"], so the titles read with 10 and 20
            // plus the unit. A value with two hyphens, or a trailing one, splits to a length other
            // than 2, and the rows then keep the visibility the layout gave them.
            if (scanData.getReference_value().contains("-")) {
                // 是一个范围，拆分最大和最小
                String[] values = scanData.getReference_value().split("-");
                if (values.length == 2) {
                    // 拆分成功，显示最大和最小
                    if (TextUtils.isEmpty(scanData.getSmaller_detail())) {
                        // 没有偏小解读
                        smallerDetail.setVisibility(View.GONE);
                        smallerTitle.setVisibility(View.GONE);
                    } else {
                        // Only the detail is made visible here; the title keeps the visibility it
                        // already had.
                        smallerDetail.setVisibility(View.VISIBLE);
                        // 可能有提示条目内容###
                        int index = scanData.getSmaller_detail().indexOf("###");
                        smallerTitle.setText("小于" + values[0] + scanData.getUnit());
                        smallerTitle.setCompoundDrawables(d, null, null, null);
                        if (index != -1) {
                            smallerDetail.setText("解读：" + scanData.getSmaller_detail().substring(
                                    index + 3));
                        } else {
                            smallerDetail.setText("解读：" + scanData.getSmaller_detail());
                        }
                    }
                    if (TextUtils.isEmpty(scanData.getBigger_detail())) {
                        // 没有偏大解读
                        biggerDetail.setVisibility(View.GONE);
                        biggerTitle.setVisibility(View.GONE);
                    } else {
                        biggerDetail.setVisibility(View.VISIBLE);
                        // 可能有提示条目内容###
                        int index = scanData.getBigger_detail().indexOf("###");
                        // The bigger row uses values[1], the upper bound, where the smaller row
                        // uses values[0].
                        biggerTitle.setText("大于" + values[1] + scanData.getUnit());
                        biggerTitle.setCompoundDrawables(d, null, null, null);
                        if (index != -1) {
                            biggerDetail.setText("解读：" + scanData.getBigger_detail().substring(
                                    index + 3));
                        } else {
                            biggerDetail.setText("解读：" + scanData.getBigger_detail());
                        }
                    }
                }
            } else {
                // 只有正常值，没有最大或最小
                smallerTitle.setVisibility(View.GONE);
                smallerDetail.setVisibility(View.GONE);
                biggerDetail.setVisibility(View.GONE);
                biggerTitle.setVisibility(View.GONE);
            }
        } else {
            // 没有正常值，若也没有任何解读，隐藏下面折线布局
            visible = false;

            if (TextUtils.isEmpty(scanData.getSmaller_detail())) {
                // 没有偏小解读
                smallerDetail.setVisibility(View.GONE);
                smallerTitle.setVisibility(View.GONE);
            } else {
                // 可能有提示条目内容###
                int index = scanData.getSmaller_detail().indexOf("###");
                if (index != -1) {
                    smallerTitle.setText(scanData.getSmaller_detail().substring(0, index));
                    smallerTitle.setCompoundDrawables(d, null, null, null);
                    smallerTitle.setVisibility(View.VISIBLE);
                    smallerDetail.setText(scanData.getSmaller_detail().substring(
                            index + 3));
                    smallerDetail.setVisibility(View.VISIBLE);
                } else {
                    smallerDetail.setText(scanData.getSmaller_detail());
                    smallerTitle.setVisibility(View.GONE);
                }
                // Any non-empty detail keeps the offset layout shown.
                visible = true;
            }
            if (TextUtils.isEmpty(scanData.getBigger_detail())) {
                // 没有偏大解读
                biggerDetail.setVisibility(View.GONE);
                biggerTitle.setVisibility(View.GONE);
            } else {
                // 可能有提示条目内容###
                int index = scanData.getBigger_detail().indexOf("###");
                if (index != -1) {
                    biggerTitle.setText(scanData.getBigger_detail().substring(0, index));
                    biggerTitle.setCompoundDrawables(d, null, null, null);
                    biggerTitle.setVisibility(View.VISIBLE);
                    biggerDetail.setText(scanData.getBigger_detail().substring(
                            index + 3));
                    biggerDetail.setVisibility(View.VISIBLE);
                } else {
                    biggerDetail.setText(scanData.getBigger_detail());
                    biggerTitle.setVisibility(View.GONE);
                }
                visible = true;
            }
        }
        // This only ever hides the layout; nothing here makes it visible again.
        if (!visible) {
            offsetLayout.setVisibility(View.GONE);
        }
    }

    private void showImages() {
        // The gallery shows only for a non-null, non-empty image list. The indicator starts on
        // page 0 and hides for a single image, as there is nothing to page to.
        if (scanData.getImage() != null && scanData.getImage().size() != 0) {
            imagesLayout.setVisibility(View.VISIBLE);

            BScanDetailAdapter adapter = new BScanDetailAdapter(this,
                    scanData.getImage());
            viewPager.setAdapter(adapter);
            pageIndicator.setTotalPage(adapter.getCount());
            pageIndicator.setCurrentPage(0);
            if (adapter.getCount() == 1) {
                pageIndicator.setVisibility(View.GONE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
    }

    private void setupImagePager() {
        // On each touch, asks the parent not to intercept so it doesn't take the swipe. Returning
        // false still lets the pager handle the event itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Keeps the indicator in step with the page the pager settles on.
                pageIndicator.setCurrentPage(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Renewed while scrolling, because a ViewGroup clears the disallow flag when a
                // gesture ends.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    protected void showValueWheel() {
        AnalysisClickAgent.onEvent(getApplicationContext(), "bcd-bcjl");
        // The reference value only picks integer or decimal wheels (no "." means integers). The
        // wheel range comes from getValue, which must read "min-max".
        if (!scanData.getReference_value().contains(".")) {
            OneWheelModel model = new OneWheelModel();
            if (TextUtils.isEmpty(scanData.getUnit())) {
                model.setTitle(scanData.getItem());
            } else {
                model.setTitle(StringUtils.buildString(scanData.getItem(),
                        "(", scanData.getUnit(), ")"));
            }
            // e.g. "10-14" gives min 10 and count 5, so items 10 to 14, each with the unit
            // appended. The controller supplies the starting index from the item.
            String[] array = scanData.getValue().split("-");
            final int min = Integer.valueOf(array[0]);
            model.setSelectedIndex(controller.getValueDelta(min, scanData));
            int count = Integer.valueOf(array[1]) - min + 1;
            String[] items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = min + i + scanData.getUnit();
            }
            model.setItems(items);
            OneWheelDialog dialog = new OneWheelDialog(this, model);
            dialog.setOnWheelCallBack(new WheelCallBackListener() {

                @Override
                public void onCallBack(Integer... numbers) {
                    int temp = numbers[0];
                    // The wheel reports an index, so adding min restores the value, e.g. index 3
                    // with min 10 stores "13".
                    scanData.setUser_value((temp + min) + "");
                    if (!TextUtils.isEmpty(controller.getBScanText(scanData))) {
                        // 返回值暂未使用
                    }
                    AnalysisClickAgent.onEvent(getApplicationContext(), "bcd-jl");
                }
            });
            dialog.show();
        } else {
            // 该项指标有小数
            TwoWheelModel model = new TwoWheelModel();
            if (TextUtils.isEmpty(scanData.getUnit())) {
                model.setTitle(scanData.getItem());
            } else {
                model.setTitle(StringUtils.buildString(scanData.getItem(),
                        "(", scanData.getUnit(), ")"));
            }
            String[] array = scanData.getValue().split("-");
            // Both bounds are cut to ints, e.g. "2.5-4.8" gives first-wheel items 2, 3 and 4
            // (count 4 - 2 + 1 = 3).
            float minInt = Float.valueOf(array[0]);
            final int min = (int) minInt;
            model.setFirstSelectedIndex(controller.getFloatDelta(min, scanData));
            model.setSecondSelectedIndex(controller.getDecimalPart(scanData));
            int count = (int) Float.valueOf(array[1]).floatValue() - min + 1;
            String[] items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = StringUtils.buildString((min + i), "");
            }
            model.setFirstItems(items);
            // The second wheel holds hundredths 0 to 99, with a leading zero added below 10 so 5
            // reads as "05" after the dot.
            String[] minutes = new String[100];
            for (int i = 0; i < 100; i++) {
                if (i < 10) {
                    minutes[i] = StringUtils.buildString(
                            ". 0", i);
                } else {
                    minutes[i] = StringUtils.buildString(
                            ". ", i);
                }
            }
            model.setSecondItems(minutes);
            TwoWheelDialog dialog = new TwoWheelDialog(this, model);
            dialog.setOnWheelCallBack(new WheelCallBackListener() {

                @Override
                public void onCallBack(Integer... numbers) {
                    // e.g. min 2, first index 1 and second index 25 give 3 + 0.25, stored as
                    // "3.25".
                    float temp = min + numbers[0];
                    float temp1 = numbers[1] / 100f;
                    scanData.setUser_value((temp + temp1) + "");
                    if (!TextUtils.isEmpty(controller.getBScanText(scanData))) {
                        // 返回值暂未使用
                    }
                    AnalysisClickAgent.onEvent(getApplicationContext(), "bcd-jl");
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through saveAndExit. Every key returns false here and super.onKeyDown
        // is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
        }
        return false;
    }

    private void saveAndExit() {
        // Saving before finish hands the controller the item with any user value the wheels set.
        controller.saveBScanValue(this, weeks, scanData);
        finish();
    }
}
