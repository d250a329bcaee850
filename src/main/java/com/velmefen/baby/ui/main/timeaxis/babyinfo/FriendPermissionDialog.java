/*
 * Bottom dialog for picking one of two permission levels on a non-cyclic wheel, reported through
 * OnDialogClickListener. The stored starting power selects the wheel row, and confirm maps the row
 * back to a power. Row 0 stands for power 1 (browse photos) and row 1 for power 2 (upload photos),
 * so the listener only ever receives 1 or 2.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

/**
 * 选择亲友权限的弹出框
 */
public class FriendPermissionDialog extends BaseBottomDialog implements View.OnClickListener {
    private WheelView powerWheel;
    /**
     * 取消
     */
    private TextView cancelButton;
    /**
     * 确认
     */
    private TextView okButton;
    /**
     * 选中的权限
     */
    private int power;
    /**
     * 权限选择监听器
     */
    private OnDialogClickListener dialogClickListener;

    /**
     * Any power other than 2 starts on row 0, so a stored 0 or 3 shows browse photos.
     */
    public FriendPermissionDialog(Context context, int permission) {
        super(context);
        this.power = permission;
        if (power == 1) {
            powerWheel.setCurrentItem(0);
        } else if (power == 2) {
            powerWheel.setCurrentItem(1);
        } else {
            powerWheel.setCurrentItem(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_friend_permission;
    }

    @Override
    public void onPrepare(Object... params) {

    }

    @Override
    public void initViews(Object... text) {
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);
        powerWheel = (WheelView) findViewById(R.id.pop_wv);
        // The order of these labels fixes the row-to-power mapping used below and in confirm, so
        // reordering them means changing both.
        String[] power = new String[]{"浏览照片", "上传照片"};
        powerWheel.setAdapter(power);
        powerWheel.setCyclic(false);
        powerWheel.setLinePaintColor(R.color.wheel_line_paint);
        if (this.power == 1) {
            powerWheel.setCurrentItem(0);
        } else if (this.power == 2) {
            powerWheel.setCurrentItem(1);
        } else {
            powerWheel.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dialog_btnCancel) {
            cancel();

        } else if (i == R.id.dialog_btnOk) {
            confirm();

        }
    }

    private void confirm() {
        // The dialog is dismissed before the callback runs. With no listener set, the choice is
        // dropped.
        dismiss();
        if (dialogClickListener != null)
            dialogClickListener.onPowerSelected(powerWheel.getCurrentItem() == 0 ? 1 : 2);
    }

    @Override
    public void cancel() {
        // Cancel only dismisses, so the listener is not called and the caller's power stays
        // unchanged.
        dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener o) {
        dialogClickListener = o;
    }

    /********************************************************************************************
     *
     ******************************************* interface **************************************
     *
     ********************************************************************************************/

    public interface OnDialogClickListener {
        /**
         * 选择权限时触发回调
         */
        void onPowerSelected(int power);
    }
}
