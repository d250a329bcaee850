/*
 * Abstract base for dialogs pinned to the bottom of the screen at full width. Each constructor
 * runs initWindow once, which takes the layout id and content view from the subclass and then
 * hands the constructor arguments to initArgs and initData in that order. The window then gets
 * bottom gravity, a ColorDrawable background and the DialogBottomAnimation_NEW style. show()
 * widens the window to the display once the dialog is showing. Subclasses supply the four abstract
 * hooks and share the protected activity and contentView fields.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 底部弹框-抽象父类
 */

public abstract class BaseBottomDialog extends VelmefenDialog {

    /**
     * 上下文
     */
    protected Activity activity;
    protected View contentView;

    /**
     * initWindow runs inside this constructor, so subclass overrides of the abstract hooks are
     * called before the subclass's own field initializers and constructor body have run.
     */
    public BaseBottomDialog(Activity activity, Object... args) {
        super(activity);
        this.activity = activity;
        initWindow(this.activity, args);
    }

    public BaseBottomDialog(int defStyle, Activity activity, Object... args) {
        super(activity, defStyle);
        this.activity = activity;
        initWindow(this.activity, args);
    }

    /**
     * setContentView(getLayoutId()) comes before createContentView, and initArgs comes before
     * initData, so each hook can rely on the one before it. Any exception is printed and
     * swallowed, so the dialog may be left only partly set up.
     */
    private void initWindow(Activity activity, Object... args) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(getLayoutId());
            contentView = createContentView();

            contentView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
            initArgs(args);
            initData(args);

            Window window = getWindow();  //得到对话框的窗口．
            ColorDrawable dw = new ColorDrawable(0x00FF00);
            WindowManager.LayoutParams wl = window.getAttributes();
            // This width is set on the attributes object but not passed to setAttributes here;
            // show() applies a full display width after super.show().
            wl.width = DeviceUtils.getScreenWidth(activity);
            window.setBackgroundDrawable(dw);
            window.setGravity(Gravity.BOTTOM);  //设置重力
            window.setWindowAnimations(R.style.DialogBottomAnimation_NEW);  //添加动画
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置弹出框属性
     */
    @Override
    public void show() {
        // super.show() comes first so the window exists; the display width is then written into
        // the window attributes and applied with setAttributes.
        super.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();    //宽度
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Only cancel-on-touch-outside is changed; super.setCancelable is not called, so this method
     * leaves back-key cancelling as it was.
     */
    @Override
    public void setCancelable(boolean cannel) {
        setCanceledOnTouchOutside(cannel);
    }

    /**
     * 提供弹框底部布局
     * 子类实现创建自己的布局
     */
    public abstract View createContentView();

    public abstract int getLayoutId();

    /**
     * 初始化所有的外部传进来的参数
     *
     * @param args
     */
    public abstract void initArgs(Object... args);

    /**
     * 加载数据
     *
     * @param args
     */
    public abstract void initData(Object... args);


}
