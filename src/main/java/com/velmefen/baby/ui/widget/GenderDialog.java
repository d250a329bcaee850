/*
 * Bottom dialog with a single non-cyclic wheel of gender labels, plus cancel and OK buttons.
 * b(Object...) finds the wheel, so setGenderData can only be used after it has run. OK dismisses
 * and then passes a gender code to the listener, while cancel only dismisses.
 */
package com.velmefen.baby.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

@SuppressLint("ResourceAsColor")
public class GenderDialog extends BaseBottomDialog implements View.OnClickListener {

    private WheelView genderWheel;

    private int genderMode;

    private OnDialogClickListener listener;

    public GenderDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int a() {
        return R.layout.dialog_gender;
    }

    @Override
    public View b() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void a(Object... args) {
    }

    @Override
    public void b(Object... args) {
        TextView btnCancel = (TextView) findViewById(R.id.dialog_btnCancel);
        btnCancel.setOnClickListener(this);
        TextView btnOk2 = (TextView) findViewById(R.id.dialog_btnOk);
        btnOk2.setOnClickListener(this);

        genderWheel = (WheelView) findViewById(R.id.pop_wv);
        genderWheel.setCyclic(false);
    }

    public void setGenderData(int gender, int mode) {
        genderMode = mode;
        // 模式3只显示男、女两项
        if (genderMode == 3) {
            // Labels are male and female; gender 1 selects male and any other value selects
            // female.
            genderWheel.setAdapter(new String[]{"男", "女"});
            genderWheel.setCurrentItem(gender == 1 ? 0 : 1);
        } else {
            genderWheel.setAdapter(new String[]{"未知", "男","女"});
            // Labels are unknown, male and female, so codes 1 and 2 land on their own labels and 3
            // wraps to 0, unknown.
            genderWheel.setCurrentItem(gender % 3);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btnCancel) {
            onCancel();
        } else if (id == R.id.dialog_btnOk) {
            onConfirm();
        }
    }

    private void onConfirm() {
        dismiss();
        if (listener != null) {
            // Maps the wheel back to codes: in mode 3, index 0 gives 1 and index 1 gives 2;
            // otherwise index 0, unknown, gives 3 and the others keep their index.
            if (genderMode == 3)
                listener.onSelected(genderWheel.getCurrentItem() + 1);
            else
                listener.onSelected(genderWheel.getCurrentItem() != 0 ? genderWheel.getCurrentItem() : 3);
        }
    }

    public WheelView getGenderWheel() {
        return genderWheel;
    }

    private void onCancel() {
        dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        public void onSelected(int index);
    }
}
