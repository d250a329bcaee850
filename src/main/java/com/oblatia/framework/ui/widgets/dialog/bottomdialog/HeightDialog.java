/*
 * Picks a number with one decimal place, a height by default, from two wheels: whole numbers from
 * minValue to maxValue, and one digit after the point with the unit label beside it. initData
 * takes either the value alone (range 60 to 250, no unit) or the value with min, max, unit and
 * title, and builds the label arrays. initView then splits the value into whole and decimal text
 * and sets both wheels on those labels. The wheel listeners keep integerPart and decimalPart in
 * step with the wheels, and the last whole number allows only a .0 decimal. Both buttons dismiss
 * first and then call their listener, which can read the result through the two getters.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

public class HeightDialog extends BaseBottomDialog implements
        View.OnClickListener {

    private TextView promotionView;

    private WheelView integerWheel;
    private WheelView decimalWheel;
    private String[] integerLabels;
    private String[] decimalLabels;

    /**
     * The starting value; its text form is split at the point, so 170.5 starts the wheels at 170
     * and 5.
     */
    private Float value;
    private Integer minValue;
    private Integer maxValue;
    private String unitLabel;

    private TextView okButton;
    private TextView cancelButton;

    private TextView titleView;

    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    private String promotionText;
    private String integerPart;
    /**
     * These hold label text, not numbers; after setDecimalSuffix, the decimal part carries the
     * suffix once the wheel moves.
     */
    private String decimalPart;
    private String titleText;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public View getRootLayout() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initView(Object... args) {
        initViews();
    }

    @Override
    public void initData(Object... args) {
        // Exactly five arguments select the custom range; any other count uses the defaults, so
        // the single-value constructor gets 60 to 250.
        value = (Float) args[0];
        if (args.length == 5) {
            minValue = (Integer) args[1];
            maxValue = (Integer) args[2];
            unitLabel = (String) args[3];
            titleText = (String) args[4];
        } else {
            minValue = 60;
            maxValue = 250;
            unitLabel = "";
            titleText = "身高";
        }
        initLabels();
    }

    public HeightDialog(Activity context, Float value) {
        super(context,value);
    }

    public HeightDialog(Activity context, Float value, Integer minValue,
                        Integer maxValue, String unitLabel, String titleText) {
        super(context, value, minValue, maxValue, unitLabel, titleText);
        // Set again after the base constructor, keeping the title given to this constructor.
        this.titleText = titleText;
    }

    private void initViews() {
        promotionView = (TextView) findViewById(R.id.tvPromotion);
        promotionView.setVisibility(View.GONE);
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        // An empty title falls back to the same default text as initData.
        if (!titleText.equals("")) {
            titleView.setText(titleText);
        } else {
            titleView.setText("身高");
        }
        titleView.setVisibility(View.VISIBLE);
        initWheels();
    }

    private void initWheels() {
        try {
            String strValue = String.valueOf(value);
            if (strValue.contains(".")) {
                String[] s = strValue.split("\\.");
                String integers = s[0];
                String decimals = s[1];
                // A whole part outside min and max keeps the full value text, which matches no
                // label, so indexOf below picks the middle entry.
                if (integers == null || integers.equals("")
                        || Float.valueOf(integers) < minValue
                        || Float.valueOf(integers) > maxValue) {
                    integerPart = String.valueOf(value);
                } else {
                    integerPart = integers;
                }
                // Only one digit fits the decimal wheel: 170.25 gives "25", which is above 9, so
                // the decimal starts at 0.
                if (decimals == null || decimals.equals("")
                        || Float.valueOf(decimals) < 0
                        || Float.valueOf(decimals) > 9) {
                    decimalPart = "0";
                } else {
                    decimalPart = decimals;
                }
            } else {
                integerPart = strValue;
                decimalPart = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure, the whole value text is matched against the labels (middle if
            // none matches) and the decimal starts at 0.
            integerPart = String.valueOf(value);
            decimalPart = "0";
        }
        promotionView.setText(promotionText);

        integerWheel = (WheelView) this.findViewById(R.id.pop_wv_left);
        decimalWheel = (WheelView) this.findViewById(R.id.pop_wv_right);
        integerWheel.setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        decimalWheel.setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        /* 初始化整数组件 */
        integerWheel.setAdapter(integerLabels);
        int integerIndex = indexOf(integerPart, integerLabels);
        // Replaced by the label actually chosen, so getIntegerPart matches the wheel even when the
        // start value was out of range. For example, 300 with the default range gives index 191 /
        // 2 = 95, which is "155".
        integerPart = integerLabels[integerIndex];
        integerWheel.setCurrentItem(integerIndex);
        integerWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                integerPart = integerLabels[newValue];
                // At the last whole number, the decimal wheel shrinks to a single non-cyclic "0",
                // so the value cannot exceed maxValue (250 allows only 250.0).
                if (newValue == integerLabels.length - 1) {
                    decimalLabels = new String[1];
                    decimalLabels[0] = "0";
                    decimalWheel.setCyclic(false);
                    decimalWheel.setAdapter(decimalLabels);
                    decimalWheel.setCurrentItem(0);
                } else {
                    // Ten digits are restored only when leaving the last entry; other moves keep
                    // the current decimal labels.
                    if (oldValue == integerLabels.length - 1) {
                        decimalLabels = new String[10];
                        for (int i = 0; i < decimalLabels.length; i++) {
                            decimalLabels[i] = String.valueOf(i);
                        }
                        decimalWheel.setCyclic(true);
                        decimalWheel.setAdapter(decimalLabels);
                    }
                }
            }
        });

        /* 初始化小数组件 */
        decimalWheel.setAdapter(decimalLabels);
        decimalWheel.setCurrentItem(indexOf(decimalPart, decimalLabels));
        // A single-label wheel, as when the value equals maxValue, does not cycle.
        decimalWheel.setCyclic(decimalLabels.length != 1);
        decimalWheel.setFistLabel(".");
        decimalWheel.setFistLabelTextSize(20);
        decimalWheel.setLabel(unitLabel);
        decimalWheel.setLabelSpace(0);
        decimalWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                decimalPart = decimalLabels[newValue];
            }
        });

    }

    private void initLabels() {
        // One label per whole number with both ends included: 60 to 250 gives 191 labels.
        integerLabels = new String[maxValue - minValue + 1];
        for (int i = 0; i < integerLabels.length; i++) {
            integerLabels[i] = String.valueOf(minValue + i);
        }
        // Starting exactly at maxValue gives only the decimal "0"; otherwise the digits 0 to 9.
        if (maxValue.floatValue() == value.floatValue()) {
            decimalLabels = new String[1];
        } else {
            decimalLabels = new String[10];
        }
        for (int i = 0; i < decimalLabels.length; i++) {
            decimalLabels[i] = String.valueOf(i);
        }
    }

    private int indexOf(String value, String[] values) {
        // Null, empty or unknown text gives the middle index, values.length / 2.
        if (value == null || value.equals("")) {
            return values.length / 2;
        }
        for (int j = 0; j < values.length; j++) {
            if (value.equals(values[j])) {
                return j;
            }
        }
        return values.length / 2;
    }

    public String getIntegerPart() {
        return integerPart;
    }

    public String getDecimalPart() {
        return decimalPart;
    }

    public void setDecimalSuffix(String suffix) {
        // Appends in place, so calling it twice adds the suffix twice. It needs initView to have
        // set decimalWheel.
        for (int i = 0; i < decimalLabels.length; i++) {
            decimalLabels[i] = decimalLabels[i] + suffix;
        }
        decimalWheel.setAdapter(decimalLabels);
    }

    public void setOkButton(String text, DialogInterface.OnClickListener listener) {
        // The text is applied only if the button already exists; the listener is stored either
        // way.
        if (okButton != null) {
            okButton.setText(text);
        }
        okListener = listener;
    }

    /** Same as {@link #setOkButton(String, DialogInterface.OnClickListener)}. */
    public void setButton(String text, DialogInterface.OnClickListener listener) {
        setOkButton(text, listener);
    }

    /** Same as {@link #setOkListener(DialogInterface.OnClickListener)}. */
    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btnOk) {
            onOkClicked();
        }

        else if (id == R.id.dialog_btnCancel) {
            onCancelClicked();
        }
    }

    private void onCancelClicked() {
        // The dialog is dismissed before the listener runs; the listener gets this dialog and 0 as
        // which.
        dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(this, 0);
        }
    }

    private void onOkClicked() {
        // Same order as cancel: dismiss, then call back with 0. integerPart and decimalPart still
        // hold the last wheel values.
        dismiss();
        if (okListener != null) {
            okListener.onClick(this, 0);
        }
    }

}
