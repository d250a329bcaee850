/*
 * Wires SetActivity's view fields and click handlers to views found in a source through a
 * ButterKnife Finder, and later tears them down. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target. Views that trigger a target method
 * get a DebouncingOnClickListener and are also kept in this object's own view fields. unbind may
 * run only once after construction: it nulls every target field, detaches every stored listener
 * and drops the target, so a second call throws.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

/**
 * Generic over T so the same binding fills the inherited fields and click methods of SetActivity
 * or any subclass of it.
 */
public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses the null to detect a second call.
     */
    protected T target;
    /**
     * These views are kept only so unbind can detach the click listeners set in the constructor;
     * each is non-null between construction and unbind.
     */
    private View viewIvLeft;
    private View viewCommon;
    private View viewPrivate;
    private View viewDeveloperOption;
    private View viewShare;
    private View viewAbout;
    private View viewNewMsg;
    private View viewBlacklist;

    /**
     * If any required id is missing from source, the Finder call fails, so construction stops
     * partway instead of leaving a field silently null; each string argument only names the field
     * or method for that failure message.
     */
    public SetActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.tvMiyouDotAbout = finder.findRequiredViewAsType(source, R.id.tvMiyouDotAbout, "field 'tvMiyouDotAbout'", TextView.class);
        target.setTaobaoAccount = finder.findRequiredViewAsType(source, R.id.setTaobaoAccount, "field 'setTaobaoAccount'", SwitchNewButton.class);
        target.mTaobaoLayout = finder.findRequiredViewAsType(source, R.id.taobao, "field 'mTaobaoLayout'", LinearLayout.class);
        target.mtvTaobaoTitle = finder.findRequiredViewAsType(source, R.id.tvTaobaoTitle, "field 'mtvTaobaoTitle'", TextView.class);
        target.mtvTaobaoAlert = finder.findRequiredViewAsType(source, R.id.tvTaobaoAlert, "field 'mtvTaobaoAlert'", TextView.class);
        target.setJingdongAccount = finder.findRequiredViewAsType(source, R.id.setJingdongAccount, "field 'setJingdongAccount'", SwitchNewButton.class);
        target.mJingdongLayout = finder.findRequiredViewAsType(source, R.id.jingdong, "field 'mJingdongLayout'", LinearLayout.class);
        target.mtvJingdongTitle = finder.findRequiredViewAsType(source, R.id.tvJingdongTitle, "field 'mtvJingdongTitle'", TextView.class);
        target.mtvJingdongAlert = finder.findRequiredViewAsType(source, R.id.tvJingdongAlert, "field 'mtvJingdongAlert'", TextView.class);
        target.titleBarCommon = finder.findRequiredViewAsType(source, R.id.head_layout, "field 'titleBarCommon'", TitleBarCommon.class);
        // One lookup serves two roles: the result is cast into the typed developer_option field
        // and also used as the click target for debugInfo.
        View view = finder.findRequiredView(source, R.id.developer_option, "field 'developer_option' and method 'debugInfo'");
        target.developer_option = finder.castView(view, R.id.developer_option, "field 'developer_option'", RelativeLayout.class);
        // Kept so unbind can clear this view's listener.
        this.viewDeveloperOption = view;
        // Each listener is anonymous and captures target, which is why unbind must remove it
        // before dropping references.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.debugInfo();
            }
        });
        // Bound as a plain View with no cast, since the field needs no subtype.
        target.kepler_divier = finder.findRequiredView(source, R.id.view_kepler_divier, "field 'kepler_divier'");
        target.aboutRedDotView = finder.findRequiredViewAsType(source, R.id.id_red_dot, "field 'aboutRedDotView'", ImageView.class);
        // From here on, views are bound only for clicks; the target gets no field for them, so
        // only this object holds them.
        View view2 = finder.findRequiredView(source, R.id.baselayout_iv_left, "method 'clickIvLeft'");
        this.viewIvLeft = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIvLeft();
            }
        });
        View view3 = finder.findRequiredView(source, R.id.tvCommon, "method 'clickCommonSetting'");
        this.viewCommon = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCommonSetting();
            }
        });
        View view4 = finder.findRequiredView(source, R.id.tvPrivate, "method 'clickPrivateSetting'");
        this.viewPrivate = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPrivateSetting();
            }
        });
        View view5 = finder.findRequiredView(source, R.id.tvShare, "method 'clickShareApp'");
        this.viewShare = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareApp();
            }
        });
        View view6 = finder.findRequiredView(source, R.id.my_rl_about, "method 'clickAbout'");
        this.viewAbout = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAbout();
            }
        });
        View view7 = finder.findRequiredView(source, R.id.tvNewMsg, "method 'clickNewMsg'");
        this.viewNewMsg = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNewMsg();
            }
        });
        View view8 = finder.findRequiredView(source, R.id.tvBlacklist, "method 'clickBlackList'");
        this.viewBlacklist = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBlackList();
            }
        });
    }

    /**
     * Reverses the constructor: target fields first, then listeners and stored views, and the
     * target reference last.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Reached on a second call, because the first call ends by nulling target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fields means the target no longer holds references to these views.
        target.tvMiyouDotAbout = null;
        target.setTaobaoAccount = null;
        target.mTaobaoLayout = null;
        target.mtvTaobaoTitle = null;
        target.mtvTaobaoAlert = null;
        target.setJingdongAccount = null;
        target.mJingdongLayout = null;
        target.mtvJingdongTitle = null;
        target.mtvJingdongAlert = null;
        target.titleBarCommon = null;
        target.developer_option = null;
        target.kepler_divier = null;
        target.aboutRedDotView = null;
        // The listener is removed before the reference is dropped, because a listener left on the
        // view would keep target reachable from that view.
        this.viewDeveloperOption.setOnClickListener(null);
        this.viewDeveloperOption = null;
        this.viewIvLeft.setOnClickListener(null);
        this.viewIvLeft = null;
        this.viewCommon.setOnClickListener(null);
        this.viewCommon = null;
        this.viewPrivate.setOnClickListener(null);
        this.viewPrivate = null;
        this.viewShare.setOnClickListener(null);
        this.viewShare = null;
        this.viewAbout.setOnClickListener(null);
        this.viewAbout = null;
        this.viewNewMsg.setOnClickListener(null);
        this.viewNewMsg = null;
        this.viewBlacklist.setOnClickListener(null);
        this.viewBlacklist = null;
        // Cleared last, so from here on any further unbind call throws.
        this.target = null;
    }
}
