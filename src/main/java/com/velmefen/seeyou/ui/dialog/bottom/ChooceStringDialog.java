/*
 * Bottom dialog with one non-cyclic wheel for choosing one string from a list. The list and
 * starting index passed to the constructor are read back in a(Object...), and b(Object...) wires
 * the two buttons and fills the wheel from them. Moving the wheel updates selectedIndex. Either
 * button dismisses the dialog and then passes that index as the which argument to its
 * DialogInterface.OnClickListener.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部对话框：
 * R.layout.dialog_layout_wheel_1
 * 选择字符串。
 */
public class ChooceStringDialog extends BaseBottomDialog implements View.OnClickListener {

    protected TextView cancelButton;

    protected TextView okButton;

    protected DialogInterface.OnClickListener okListener;
    protected DialogInterface.OnClickListener cancelListener;
    protected DialogInterface.OnClickListener neutralListener;

    private int selectedIndex;

    private List<String> items = new ArrayList<String>();

    public ChooceStringDialog(Activity activity, List<String> items, int selectedIndex) {
        super(activity, items, selectedIndex);
    }

    @Override
    public int a() {
        return R.layout.dialog_layout_wheel_1;
    }

    @Override
    public View b() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void a(Object... params) {
        // These are unchecked casts: params[0] must be a List<String> and params[1] an Integer, in
        // the constructor's argument order.
        items = (List<String>) params[0];
        selectedIndex = (Integer) params[1];
    }

    @Override
    public void b(Object... params) {
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);
        final WheelView wheel = (WheelView) findViewById(R.id.pop_wv);
        // The wheel shows the items in list order, so a wheel position equals the index into items
        // that the listeners receive.
        wheel.setAdapter(toStringArray(items));
        wheel.setCyclic(false);
        wheel.setCurrentItem(selectedIndex);
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void a(WheelView wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });

    }

    public String[] toStringArray(List<String> datas) {
        // Null or empty input yields an empty array, not null; for example ["a", "b"] gives a
        // two-element array in the same order.
        String slist[] = new String[] {};
        if (datas != null && datas.size() > 0) {
            int length = datas.size();
            slist = new String[length];
            for (int i = 0; i < length; i++) {
                slist[i] = datas.get(i);
            }
        }
        return slist;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;

    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        this.okListener = listener;
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btnCancel) {
            onCancelClick();
        } else if (id == R.id.dialog_btnOk) {
            onOkClick();
        }
    }

    protected void onCancelClick() {
        // Dismisses first and then calls the listener, so the listener runs with the dialog
        // already closed. selectedIndex is the last wheel position, or the starting index if the
        // wheel never moved.
        dismissSafely();
        if (cancelListener != null) {
            cancelListener.onClick(this, selectedIndex);
        }
    }

    protected void onOkClick() {
        // Same order as cancel: the dialog closes, then okListener receives the chosen index.
        dismissSafely();
        if (okListener != null) {
            okListener.onClick(this, selectedIndex);
        }
    }


    public void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
