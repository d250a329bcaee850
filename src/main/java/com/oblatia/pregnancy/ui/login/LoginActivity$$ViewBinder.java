/*
 * Connects a LoginActivity's layout to its fields and click handlers. bind looks up each view by
 * id through the Finder and stores the container, email field and password field in the target. It
 * gives six other views a debouncing click listener that calls the matching target method. Every
 * lookup is required, so an absent id makes findRequiredView fail instead of leaving a null; the
 * string argument only names the field or method for that failure message. unbind clears only the
 * three view fields.
 */
package com.oblatia.pregnancy.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quavolix.eco.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; the listeners capture target, not view, so
        // reassigning it leaves earlier listeners unaffected.
        View view;
        view = finder.findRequiredView(source, R.id.linearContainer, "field 'linearContainer'");
        target.linearContainer = finder.castView(view, R.id.linearContainer, "field 'linearContainer'");
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_et_email, "field 'mEmailView'");
        target.mEmailView = finder.castView(view, com.velmefen.yunqi.R.id.login_et_email, "field 'mEmailView'");
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_et_password, "field 'mPasswordView'");
        target.mPasswordView = finder.castView(view, com.velmefen.yunqi.R.id.login_et_password, "field 'mPasswordView'");
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_iv_qq, "method 'loginByQQ'");
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap on a login icon triggers the target method once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.loginByQQ();
            }
        });
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_iv_sina, "method 'loginBySina'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.loginBySina();
            }
        });
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_iv_wechat, "method 'loginByWeChat'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.loginByWeChat();
            }
        });
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_btn_finish, "method 'loginWithQuavolixAcount'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.loginWithQuavolixAcount();
            }
        });
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.login_tv_register, "method 'overSeaPhoneRegister'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.overSeaPhoneRegister();
            }
        });
        view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.tvForgetPswd, "method 'forgetPwd'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.forgetPwd();
            }
        });
    }

    /**
     * Only the field references are released here; the click listeners set in bind remain on their
     * views and still reference target.
     */
    @Override public void unbind(T target) {
        target.linearContainer = null;
        target.mEmailView = null;
        target.mPasswordView = null;
    }
}
