/*
 * Shows the list of recorded period start dates and lets the user add, edit or delete entries
 * through wheel and menu dialogs. Every change goes through the injected
 * RecordMenstrualController. Results come back as RecordMenstrualEvent: type 0 builds the list and
 * adapter, and types 1 to 3 update the adapter. A new or edited date is accepted only if it is at
 * least 15 days from every other stored start date. Records are synced when the page is destroyed.
 */
package com.oblatia.pregnancy.tools.ui.tools.recordperiod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.RecordMenstrualController;
import com.oblatia.pregnancy.tools.event.CloseActivityCallBack;
import com.oblatia.pregnancy.tools.event.RecordMenstrualEvent;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 记录月经.
 */
public class RecordMenstrualActivity extends PregnancyToolBaseActivity implements
        RecordMenstrualRecyclerAdapter.RecyclerViewItemLongClickListener {

    /**
     * The new-task flag lets callers start it from a context that is not an activity. The isShow
     * flag is read by setupTitleBar.
     */
    public static void enterActivity(Context context, boolean isShow) {
        Intent it = new Intent(context, RecordMenstrualActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("isShow", isShow);//标题栏是否显示右侧按钮
        context.startActivity(it);
    }


    RecyclerView recyclerView;
    LoadingView loadingView;
    Button addButton;    //添加按钮
    /**
     * Must be injected before onCreate reaches initViews, which calls queryRecords on it.
     */
    @Inject
    RecordMenstrualController controller;

    RecordMenstrualRecyclerAdapter recordAdapter;
    /**
     * This same list object is handed to the adapter. The validators and delete dialogs read it by
     * position, so they assume it matches what the adapter shows.
     */
    List<MenstrualTimeDO> menstrualTimes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_menstrual);
        setupTitleBar();
        initViews();
    }

    /**
     * 初始化标题
     */
    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.record_menstrual);
        // Defaults to true, so the right-hand title button appears when the extra is absent.
        final boolean isShow = getIntent().getBooleanExtra("isShow", true);
        if(isShow){
            titleBarCommon.setRightTextViewString(R.string.mode_prepare_babyout);
            titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class)
                            .enterModeIamPregnantActivity(RecordMenstrualActivity.this, 1);
                }
            });
        }
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Stays in the loading state until the type 0 event arrives.
        loadingView.setStatus(LoadingView.STATUS_LOADING);

        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(RecordMenstrualActivity.this, "jq-tjsj");
                showAddDateDialog();
            }
        });

        // The result arrives later through onEventMainThread as a type 0 event, not as a return
        // value.
        controller.queryRecords();
    }

    /**
     * Types 1 to 3 use recordAdapter, so they assume a type 0 event has already created it; any
     * other type is ignored.
     */
    public void onEventMainThread(RecordMenstrualEvent event) {
        if (event.type == 0) {
            loadingView.setStatus(0);
            if (event.menstrualTimes != null) {
                // The result is appended to whatever the list already holds, and a null result
                // leaves the list unchanged.
                menstrualTimes.addAll(event.menstrualTimes);
            }
            recordAdapter = new RecordMenstrualRecyclerAdapter(this, menstrualTimes, controller);
            recordAdapter.setItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(recordAdapter);
        } else if (event.type == 1) {
            recordAdapter.addItem(event.menstrualTime);
        } else if (event.type == 2) {
            recordAdapter.removeItem(event.menstrualTime);
        } else if (event.type == 3) {
            recordAdapter.resortItem(event.menstrualTime);
        }
    }




    protected void showAddDateDialog() {
        // The wheel runs from three years before today up to today and starts on today.
        Calendar calendar = Calendar.getInstance();
        Calendar left = (Calendar) calendar.clone();
        left.add(Calendar.YEAR, -3);
        ThreeWheelModel day = new WheelTimeSelected(left, calendar, getString(R.string.menstrual_start_time_title), calendar).getWheelModel();
        ThreeWheelDialog dialog = new ThreeWheelDialog(this, day);
        dialog.setWheelCallBackValueListener(new WheelCallBackValueListener() {
            @Override
            public void onWheelCallBackValue(String... strings) {
                // The wheel gives year, a 1-based month and day as strings. Integer.valueOf throws
                // NumberFormatException on anything that is not a number.
                int year = Integer.valueOf(strings[0]);
                int month = Integer.valueOf(strings[1]);
                int day = Integer.valueOf(strings[2]);
                Calendar dayCalendar = Calendar.getInstance();
                // Calendar months are 0-based, so month 3 becomes index 2. The time is set to
                // local midnight so whole-day differences line up.
                dayCalendar.set(year, month - 1, day, 0, 0, 0);
                dayCalendar.set(Calendar.MILLISECOND, 0);
                // A clone is passed so nothing the check does can change the time that gets saved.
                if (isValidDate((Calendar) dayCalendar.clone())) {
                    controller.addRecord(dayCalendar.getTimeInMillis());
                }
            }
        });
        dialog.show();
    }


    //判断新添加的日期是否合法
    private boolean isValidDate(Calendar newTime) {
        Calendar tempCalendar = Calendar.getInstance();
        int size = menstrualTimes.size();
        for (int i = 0; i < size; i++) {
            tempCalendar.setTimeInMillis(menstrualTimes.get(i).getStartTime());
            int diff = Math.abs(DateUtils.getDaysBetween(newTime, tempCalendar));
            if (diff == 0) {
                ToastUtils.showToastSafely(this, R.string.record_menstrual_time_the_same);
                return false;
            } else if (diff < 15) {
                ToastUtils.showToastSafely(this, R.string.record_menstrual_time_no_enough);
                return false;
            }
        }
        return true;
    }

    /**
     * 长按删除弹框
     * @param position
     */
    public void showDeleteDialog(final int position) {
        // The menu holds a single entry, so itemId 0 means delete.
        List<BottomMenuModel> menuModels = new ArrayList<>();
        BottomMenuModel menuModel = new BottomMenuModel();
        menuModel.text = "删除";
        menuModels.add(menuModel);
        BottomMenuDialog bottomDialog = new BottomMenuDialog(this, menuModels);
        bottomDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int itemId, String text) {
                if (itemId == 0) {
                    // Records with a nonzero ovulate-paper count need an extra confirmation before
                    // they are deleted.
                    if (menstrualTimes.get(position).getOvulatePagerNum() != 0) {
                        showDeleteConfirmDialog(position);
                    } else {
                        controller.deleteRecord(menstrualTimes.get(position));
                    }
                }
            }
        });
        bottomDialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        bottomDialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        bottomDialog.show();
    }

    private void showDeleteConfirmDialog(final int position) {
        XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.record_menstrusal_notice_title,
                R.string.record_menstrusal_notice_content_delete);
        dialog.setButtonOkText("确定");
        dialog.setButtonCancleText("取消");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                controller.deleteRecord(menstrualTimes.get(position));
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    @Override
    public void onItemLongClick(View view, MenstrualTimeDO menstrualTime, int position) {
        // When only one record is left, a reminder is shown instead of the delete menu, so that
        // record cannot be deleted.
        if (menstrualTimes.size() == 1) {
            ToastUtils.showToastSafely(this, R.string.record_menstrual_remind);
        } else {
            showDeleteDialog(position);
        }
    }

    /**
     * 条目点击
     * @param view
     * @param menstrualTime
     * @param position
     */
    @Override
    public void onItemClick(View view, final MenstrualTimeDO menstrualTime, final int position) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar leftCalendar = (Calendar) nowCalendar.clone();
        leftCalendar.add(Calendar.YEAR, -3);
        Calendar selectedCalendar = (Calendar) nowCalendar.clone();
        // Starts the wheel on the record's current start date.
        selectedCalendar.setTimeInMillis(menstrualTime.getStartTime());
        ThreeWheelModel wheel = new WheelTimeSelected(leftCalendar, nowCalendar, getString(R.string.last_jingqi), selectedCalendar)
                .getWheelModel();
        ThreeWheelDialog dialog = new ThreeWheelDialog(this, wheel);
        dialog.setWheelCallBackValueListener(new WheelCallBackValueListener() {
            @Override
            public void onWheelCallBackValue(String... strings) {
                int year = Integer.valueOf(strings[0]);
                int month = Integer.valueOf(strings[1]);
                int day = Integer.valueOf(strings[2]);
                Calendar dayCalendar = Calendar.getInstance();
                dayCalendar.set(year, month - 1, day, 0, 0, 0);
                dayCalendar.set(Calendar.MILLISECOND, 0);
                // The record's own position is left out of the check, so keeping or nudging its
                // date is not flagged as clashing with itself.
                if (isValidDateExcludingIndex(dayCalendar, position)) {
                    // Confirmation is asked only when the record has ovulate-paper entries and
                    // other records exist; otherwise the update goes straight through.
                    if (menstrualTime.getOvulatePagerNum() != 0 && menstrualTimes.size() != 1) {
                        XiuAlertDialog dialog = new XiuAlertDialog(RecordMenstrualActivity.this,
                                R.string.record_menstrusal_notice_title,
                                R.string.record_menstrusal_notice_content);
                        dialog.setButtonOkText("是");
                        dialog.setButtonCancleText("否");
                        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {
                                controller
                                        .updateStartTime(menstrualTime, dayCalendar.getTimeInMillis());
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
                        dialog.show();
                    } else {
                        controller.updateStartTime(menstrualTime, dayCalendar.getTimeInMillis());
                    }
                }
            }
        });
        dialog.show();
    }


    //判断修改日期是否合法，并且排除自身
    private boolean isValidDateExcludingIndex(Calendar modifiedTime, int excludingIndex) {
        // Copies every record except the one at excludingIndex. An index outside the list excludes
        // nothing, and the result then matches isValidDate.
        List<MenstrualTimeDO> temp = new ArrayList<>();
        for (int i = 0; i < menstrualTimes.size(); i++) {
            if (i != excludingIndex) {
                temp.add(menstrualTimes.get(i));
            }
        }
        int size = temp.size();
        Calendar tempCalendar = Calendar.getInstance();
        for (int i = 0; i < size; i++) {
            tempCalendar.setTimeInMillis(temp.get(i).getStartTime());
            int diff = Math.abs(DateUtils.getDaysBetween(modifiedTime, tempCalendar));
            if (diff == 0) {
                ToastUtils.showToastSafely(this, R.string.record_menstrual_time_the_same);
                return false;
            } else if (diff < 15) {
                ToastUtils.showToastSafely(this, R.string.record_menstrual_time_no_enough);
                return false;
            }
        }
        return true;
    }


    /**
     * Closes this page when a CloseActivityCallBack is received.
     */
    public void onEventMainThread(CloseActivityCallBack callBack) {
        this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, after the base class has finished its own teardown.
        controller.syncRecords();
    }


}
