/*
 * ButterKnife binding for AboutActivity. The constructor looks up required views in the source,
 * stores six of them in the activity's fields, attaches debounced click listeners to five views
 * and a long-click listener to one, and keeps those six views so unbind() can detach the listeners
 * again. unbind() clears the activity fields and listeners and may run only once, because it nulls
 * target and throws if called again.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    protected T target;
    /**
     * Each of these fields holds one view that received a listener, so unbind() can remove that
     * listener.
     */
    private View view2131755292;
    private View view2131755297;
    private View view2131755298;
    private View view2131755299;
    private View view2131755300;
    private View view2131755288;

    public AboutActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // The rating view is both a bound field and the click target for clickscroe_name(), so one
        // lookup serves both.
        View view = finder.findRequiredView(source, R.id.rating, "field 'tvScore' and method 'clickscroe_name'");
        target.tvScore = finder.castView(view, R.id.rating, "field 'tvScore'", TextView.class);
        this.view2131755297 = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call of the activity
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickscroe_name();
            }
        });
        View view2 = finder.findRequiredView(source, R.id.linarCheckVersion, "field 'linearCheckVersion' and method 'checkNewVersion'");
        target.linearCheckVersion = finder.castView(view2, R.id.linarCheckVersion, "field 'linearCheckVersion'", LinearLayout.class);
        this.view2131755292 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkNewVersion();
            }
        });
        // These four views are fields only and get no listener.
        target.tvVersion2 = finder.findRequiredViewAsType(source, R.id.tvVersion2, "field 'tvVersion2'", TextView.class);
        target.tvNewVersion = finder.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", TextView.class);
        target.tvVersion = finder.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.aboutRedDotView = finder.findRequiredViewAsType(source, R.id.id_red_dot, "field 'aboutRedDotView'", ImageView.class);
        // The certification, terms and privacy views only get click listeners and are not stored
        // in activity fields.
        View view3 = finder.findRequiredView(source, R.id.certification, "method 'clickCertification'");
        this.view2131755298 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCertification();
            }
        });
        View view4 = finder.findRequiredView(source, R.id.tvUseProtocol, "method 'clicktvUseProtocol'");
        this.view2131755299 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicktvUseProtocol();
            }
        });
        View view5 = finder.findRequiredView(source, R.id.tvUsePrivate, "method 'clickTvUserPrivate'");
        this.view2131755300 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTvUserPrivate();
            }
        });
        View view6 = finder.findRequiredView(source, R.id.tocredit, "method 'onAboutClick'");
        this.view2131755288 = view6;
        // The long press uses a plain listener without debouncing, and the handler's return value
        // is passed through to decide whether the event is consumed.
        view6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onAboutClick();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A cleared target means unbind() already ran, so a second call fails instead of
        // dereferencing the nulled views.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tvScore = null;
        t.linearCheckVersion = null;
        t.tvVersion2 = null;
        t.tvNewVersion = null;
        t.tvVersion = null;
        t.aboutRedDotView = null;
        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the activity.
        this.view2131755297.setOnClickListener(null);
        this.view2131755297 = null;
        this.view2131755292.setOnClickListener(null);
        this.view2131755292 = null;
        this.view2131755298.setOnClickListener(null);
        this.view2131755298 = null;
        this.view2131755299.setOnClickListener(null);
        this.view2131755299 = null;
        this.view2131755300.setOnClickListener(null);
        this.view2131755300 = null;
        this.view2131755288.setOnLongClickListener(null);
        this.view2131755288 = null;
        // target is cleared last; the null check at the start depends on it.
        this.target = null;
    }
}
