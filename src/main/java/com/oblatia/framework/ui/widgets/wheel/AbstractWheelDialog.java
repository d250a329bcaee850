package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * The bottom dialog of the one, two and three wheel dialogs: a title bar (cancel, title, OK) over
 * the wheels. OK hands the chosen indexes and values to the confirm listeners, cancel to the
 * cancel listeners; the change listener hears the indexes while the wheels turn.
 */
public abstract class AbstractWheelDialog extends BaseBottomDialog implements View.OnClickListener {

    protected WheelView[] wheels;
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    private View titleLayout;
    private LinearLayout contentLayout;

    private WheelCallBackListener confirmListener;
    private WheelCallBackValueListener confirmValueListener;
    private WheelCallBackListener cancelListener;
    private WheelCallBackValueListener cancelValueListener;
    private WheelCallBackListener changeListener;
    private boolean refreshing;
    private boolean confirmed;
    private boolean cancelled;
    private boolean valueChanged;

    public AbstractWheelDialog(Context context, Object model) {
        super(context, model);
    }

    public AbstractWheelDialog(Context context, int theme, Object model) {
        super(theme, context, model);
    }

    /** How many wheels the dialog has. */
    protected abstract int getWheelCount();

    /** The wheel shown at the position. */
    protected abstract WheelModel getColumn(int position);

    protected abstract String getModelTitle();

    /** Takes the model given to the constructor. */
    protected abstract void setModel(Object model);

    @Override
    public int getLayoutId() {
        return R.layout.layout_wheel_dialog;
    }

    @Override
    public View getRootLayout() {
        return findViewById(R.id.wheel_dialog_root);
    }

    @Override
    public void initData(Object... args) {
        setModel(args.length > 0 ? args[0] : null);
    }

    @Override
    public void initView(Object... args) {
        titleLayout = findViewById(R.id.wheel_dialog_title_layout);
        titleView = (TextView) findViewById(R.id.wheel_dialog_title);
        okView = (TextView) findViewById(R.id.wheel_dialog_ok);
        cancelView = (TextView) findViewById(R.id.wheel_dialog_cancel);
        contentLayout = (LinearLayout) findViewById(R.id.wheel_dialog_content);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        int[] ids = {R.id.wheel_dialog_first, R.id.wheel_dialog_second, R.id.wheel_dialog_third};
        wheels = new WheelView[getWheelCount()];
        for (int i = 0; i < ids.length; i++) {
            WheelView wheel = (WheelView) findViewById(ids[i]);
            if (i < wheels.length) {
                wheels[i] = wheel;
                wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        onWheelChanged();
                    }
                });
            } else {
                wheel.setVisibility(View.GONE);
            }
        }
        refresh();
    }

    /** Shows the model's title and wheels again. */
    public void refresh() {
        refreshing = true;
        String title = getModelTitle();
        titleView.setText(title == null ? "" : title);
        for (int i = 0; i < wheels.length; i++) {
            WheelModel column = getColumn(i);
            if (column != null) {
                column.applyTo(wheels[i]);
            }
        }
        refreshing = false;
    }

    /** Called when a wheel turns: the models learn the new indexes, the change listener hears them. */
    protected void onWheelChanged() {
        if (refreshing) {
            return;
        }
        for (int i = 0; i < wheels.length; i++) {
            WheelModel column = getColumn(i);
            if (column != null) {
                column.setSelectedIndex(wheels[i].getCurrentItem());
            }
        }
        valueChanged = true;
        if (changeListener != null) {
            changeListener.onCallBack(getIndexes());
        }
        onSelectedChanged();
    }

    /** Called after a wheel turned and the models learnt it. */
    protected void onSelectedChanged() {
    }

    public Integer[] getIndexes() {
        Integer[] result = new Integer[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            result[i] = wheels[i].getCurrentItem();
        }
        return result;
    }

    public String[] getSelectedValues() {
        String[] result = new String[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            WheelModel column = getColumn(i);
            result[i] = column == null ? null : column.getValue(wheels[i].getCurrentItem());
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Integer[] indexes = getIndexes();
        String[] values = getSelectedValues();
        confirmed = v == okView;
        cancelled = !confirmed;
        dismiss();
        if (v == okView) {
            if (confirmListener != null) {
                confirmListener.onCallBack(indexes);
            }
            if (confirmValueListener != null) {
                confirmValueListener.onCallBack(values);
            }
        } else {
            if (cancelListener != null) {
                cancelListener.onCallBack(indexes);
            }
            if (cancelValueListener != null) {
                cancelValueListener.onCallBack(values);
            }
        }
    }

    @Override
    public void show() {
        confirmed = false;
        cancelled = false;
        valueChanged = false;
        super.show();
    }

    /** True when the dialog was closed with OK. */
    public boolean isConfirmed() {
        return confirmed;
    }

    /** True when the dialog was closed with cancel. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** True when the wheels were turned since the dialog showed, and it was not cancelled. */
    public boolean isValueChanged() {
        return valueChanged && !cancelled;
    }

    public boolean c() {
        return isValueChanged();
    }

    // --- views

    public WheelView getWheelView() {
        return wheels.length > 0 ? wheels[0] : null;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public TextView getCancelTextView() {
        return cancelView;
    }

    public TextView getOkTextView() {
        return okView;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    public void setWheelTitle(String title) {
        setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setButtonOkText(String text) {
        okView.setText(text);
    }

    public void setButtonCancleText(String text) {
        cancelView.setText(text);
    }

    /** How the width is shared among the wheels. */
    public void setWheelWeights(float... weights) {
        for (int i = 0; i < wheels.length && i < weights.length; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wheels[i].getLayoutParams();
            lp.weight = weights[i];
            lp.width = 0;
            wheels[i].setLayoutParams(lp);
        }
    }

    // --- confirm, by index

    public void setOnWheelCallBackListener(WheelCallBackListener listener) {
        this.confirmListener = listener;
    }

    public void a(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnConfirmListener(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setWheelCallBackListener(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnWheelCallBack(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setCallBackListener(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnIndexCallBack(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnWheelEditListener(WheelCallBackListener listener) {
        setOnWheelCallBackListener(listener);
    }

    /** The OK button's text and its listener. */
    public void a(String okText, WheelCallBackListener listener) {
        setButtonOkText(okText);
        setOnWheelCallBackListener(listener);
    }

    // --- confirm, by value

    public void setOnWheelCallBackListener(WheelCallBackValueListener listener) {
        this.confirmValueListener = listener;
    }

    public void setOnWheelCallBackValueListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void a(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnConfirmListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setWheelCallBackValueListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setCallBackListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setCallBackValueListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnPositiveListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setPositiveListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setConfirmListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnValueListener(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    public void setOnValueCallBack(WheelCallBackValueListener listener) {
        setOnWheelCallBackListener(listener);
    }

    // --- cancel

    public void setOnCancelListener(WheelCallBackListener listener) {
        this.cancelListener = listener;
    }

    public void setOnCancelValueListener(WheelCallBackValueListener listener) {
        this.cancelValueListener = listener;
    }

    public void b(WheelCallBackValueListener listener) {
        setOnCancelValueListener(listener);
    }

    public void setOnCancelClickListener(WheelCallBackValueListener listener) {
        setOnCancelValueListener(listener);
    }

    public void setOnNegativeListener(WheelCallBackValueListener listener) {
        setOnCancelValueListener(listener);
    }

    public void setNegativeListener(WheelCallBackValueListener listener) {
        setOnCancelValueListener(listener);
    }

    public void setCancelListener(WheelCallBackValueListener listener) {
        setOnCancelValueListener(listener);
    }

    // --- while turning

    public void c(WheelCallBackListener listener) {
        this.changeListener = listener;
    }

    public void setOnScrollListener(WheelCallBackListener listener) {
        c(listener);
    }
}
