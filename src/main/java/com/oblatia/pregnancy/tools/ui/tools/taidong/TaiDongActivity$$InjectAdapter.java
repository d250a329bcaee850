/*
 * Dagger binding that both builds TaiDongActivity instances and injects members into ones the
 * framework already created. attach resolves two bindings from the Linker, getDependencies reports
 * them to the graph, and injectMembers fills the controller field and then hands the same object
 * to the base-class members binding. attach must run before get or injectMembers, because both
 * binding fields stay null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.taidong;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.TaiDongController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger 注入适配器，为 TaiDongActivity 注入 TaiDongController 及父类的依赖。
 */
public final class TaiDongActivity$$InjectAdapter extends Binding<TaiDongActivity> implements Provider<TaiDongActivity>, MembersInjector<TaiDongActivity> {
    private Binding<TaiDongController> controllerBinding;
    private Binding<PregnancyToolBaseActivity> supertypeBinding;

    public TaiDongActivity$$InjectAdapter() {
        // The first key is used when an instance is provided, the "members/" key when members are
        // injected into an existing instance; false marks the binding as not a singleton.
        super("com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity", false, TaiDongActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controllerBinding = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.TaiDongController", TaiDongActivity.class, getClass().getClassLoader());
        // Requests only the members binding of the superclass, so its injected fields are filled
        // on this same activity object.
        this.supertypeBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", TaiDongActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Both go into the second set, the members-injection dependencies; the first set stays
        // empty because get uses the no-argument constructor.
        set2.add(this.controllerBinding);
        set2.add(this.supertypeBinding);
    }

    @Override
    public TaiDongActivity get() {
        TaiDongActivity taiDongActivity = new TaiDongActivity();
        injectMembers(taiDongActivity);
        return taiDongActivity;
    }

    @Override
    public void injectMembers(TaiDongActivity taiDongActivity) {
        // The own field is set first, then the superclass fields.
        taiDongActivity.controller = this.controllerBinding.get();
        this.supertypeBinding.injectMembers(taiDongActivity);
    }
}
