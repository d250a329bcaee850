/*
 * Bottom wheel dialog for choosing a period length and a cycle length in days. a(Object...) builds
 * the two label arrays, and b(Object...) binds the buttons and title and then loads both wheels
 * from those arrays, so the arrays must exist before the wheels are set up. Each wheel keeps a day
 * count and a label in step through its change listener, using a fixed offset between index and
 * days, and the getters read those values back. OK and Cancel dismiss the dialog first and then
 * notify the matching DialogInterface listener.
 */
package com.oblatia.pregnancy.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

public class PeriodCycleDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * The left wheel holds period lengths and the right wheel holds cycle lengths.
     */
    private WheelView leftWheel, rightWheel;
    private String[] cycleDayItems;
    private String[] periodDayItems;
    private TextView cancelButton, okButton, promotionView;
    private DialogInterface.OnClickListener cancelListener, okListener;
    private String selectedCycleText,selectedPeriodText;
    /**
     * These are day counts, not wheel indices: period is the left index plus 2, and cycle is the
     * right index plus 20.
     */
    private int selectedCycle,selectedPeriod;

    @Override
    public int a() {
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public View b() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void b(Object... params) {
        bindViews();
    }

    @Override
    public void a(Object... params) {
        buildItems();
    }

    public PeriodCycleDialog(Activity context, Float initPosition) {
        super(context, initPosition);
    }

    public PeriodCycleDialog(Activity context, int typeBtn, Float initPosition) {
        super(typeBtn, context, initPosition);
    }

    private void bindViews() {
        promotionView = (TextView) findViewById(R.id.tvPromotion);
        promotionView.setVisibility(View.GONE);
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        TextView dialogTitle = (TextView) findViewById(com.cmic.sso.R.id.dialog_title);
        dialogTitle.setText(R.string.jingqi_ziliao_2);
        dialogTitle.setVisibility(View.VISIBLE);
        setupWheels();
    }

    /**
     * If buildItems has not run, the arrays are null. The text fields then stay null, while the
     * day counts still follow the wheel positions.
     */
    private void setupWheels() {
        leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        rightWheel = (WheelView) findViewById(R.id.pop_wv_right);

        leftWheel.setAdapter(periodDayItems);
        // Matches index 0 of the left wheel, which is the 2-day entry.
        selectedPeriod = 2;
        if (periodDayItems != null && periodDayItems.length > 0) {
            selectedPeriodText = periodDayItems[0];
        }
        leftWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void a(WheelView wheel, int oldValue, int newValue) {
                if (periodDayItems != null && newValue < periodDayItems.length) {
                    selectedPeriodText = periodDayItems[newValue];
                }
                // Converts index to days: index 4 gives 6 days, and the last index, 12, gives 14.
                selectedPeriod = newValue + 2;
            }
        });
        rightWheel.setAdapter(cycleDayItems);
        selectedCycle = 20;
        if (cycleDayItems != null && cycleDayItems.length > 0) {
            selectedCycleText = cycleDayItems[0];
        }
        rightWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void a(WheelView wheel, int oldValue, int newValue) {
                if (cycleDayItems != null && newValue < cycleDayItems.length) {
                    selectedCycleText = cycleDayItems[newValue];
                }
                // Converts index to days: index 8 gives 28 days, and the last index, 40, gives 60.
                selectedCycle = newValue + 20;
            }
        });
    }

    /**
     * Takes day counts and turns them back into wheel indices. For example, (5, 28) moves the left
     * wheel to index 3 and the right wheel to index 8. The day counts are set here directly, but
     * the text fields change only if the wheels pass the move to their listeners. Values outside
     * 2..14 or 20..60 give indices outside the arrays.
     */
    public void setSelectedItems(int period, int cycle) {
        if (leftWheel != null) {
            leftWheel.setCurrentItem(period - 2);
        }
        if (rightWheel != null) {
            rightWheel.setCurrentItem(cycle - 20);
        }
        selectedPeriod = period;
        selectedCycle = cycle;
    }

    private void buildItems() {
        // The 41 entries cover cycles of 20 to 60 days.
        cycleDayItems = new String[41];
        for (int i = 0; i < cycleDayItems.length; i++) {
            cycleDayItems[i] = "周期" + (20 + i) + "天";
        }
        // The 13 entries cover periods of 2 to 14 days.
        periodDayItems = new String[13];
        for (int i = 0; i < periodDayItems.length; i++) {
            periodDayItems[i] = "经期" + (2 + i) + "天";
        }
    }

    public String getSelectedCycleText() {
        return selectedCycleText;
    }
    public int getSelectedPeriod() {
        return selectedPeriod;
    }

    public String getSelectedPeriodText() {
        return selectedPeriodText;
    }
    public int getSelectedCycle() {
        return selectedCycle;
    }

    /**
     * okButton is assigned only in bindViews, so call this after the views are bound.
     */
    public void setOkButton(String okTTS, DialogInterface.OnClickListener listener) {
        okButton.setText(okTTS);
        this.okListener = listener;
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener l) {
        cancelListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btnOk) {
            onOkClicked();
        } else if (id == R.id.dialog_btnCancel) {
            onCancelClicked();
        }
    }

    private void onOkClicked() {

        // Dismisses before notifying, so the listener runs after the dialog is closed. Both
        // buttons pass 0 as the which argument.
        dismiss();
        if (okListener != null) {
            okListener.onClick(PeriodCycleDialog.this, 0);
        }
    }

    private void onCancelClicked() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(PeriodCycleDialog.this, 0);
        }
    }
    public WheelView getLeftWheel(){
        return leftWheel;
    }
    public WheelView getRightWheel(){
        return rightWheel;
    }
}
