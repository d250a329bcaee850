package com.velmefen.seeyou.account.unionlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 联合登录页："你已在某应用登录以下帐号"，一键用该帐号登录，或换个帐号
 */
public class UnionLoginActivity extends Activity {

    private static final String EXTRA_BEAN = "union_login_bean";

    private UnionLoginBean bean;

    public static void enterActivity(Context context, UnionLoginBean bean) {
        Intent intent = new Intent(context, UnionLoginActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (UnionLoginBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        if (bean == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        int padding = DeviceUtils.dip2px(this, 24);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText(bean.isLocal ? "「" + bean.mAppName + "」记录您上次登录账号" : "您已在「" + bean.mAppName + "」登录以下账号");
        layout.addView(message);
        TextView account = new TextView(this);
        account.setText(StringUtils.isEmpty(bean.mAccountName) ? "已绑定" : bean.mAccountName);
        account.setTextSize(18);
        account.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(account);
        Button login = new Button(this);
        login.setText("一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionLoginController.getInstance().executeLoginTask(UnionLoginActivity.this, bean);
            }
        });
        layout.addView(login);
        Button other = new Button(this);
        other.setText("使用其他账号");
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(other);
        setContentView(layout);
    }

    public void onEventMainThread(UnionLoginEvent event) {
        if (event.isSuccess()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
