package com.oblatia.pregnancy.tools.base;

import android.app.Activity;
import android.os.Bundle;

import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity;

/**
 * 孕工具模块Activity的基类：注入（initInject）、界面工厂（switchViewFactory）两个钩子，以及运行时权限的申请
 */
public class PregnancyToolBaseActivity extends PregnancyBaseActivity {

    /**
     * 日志标签：页面的类名
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switchViewFactory();
        super.onCreate(savedInstanceState);
        initInject();
    }

    /**
     * 子类在这里注入孕工具模块的依赖；在父类的注入之后、子类onCreate的其余部分之前调用
     */
    protected void initInject() {
    }

    /**
     * 子类在这里替换加载界面用的工厂；在窗口建立之前调用
     */
    protected void switchViewFactory() {
    }

    /**
     * 申请权限；结果回到action
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionsResultAction action) {
        PermissionsManager.getInstance().requestPermissions(activity, permissions, action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsManager.REQUEST_CODE) {
            PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        }
    }
}
