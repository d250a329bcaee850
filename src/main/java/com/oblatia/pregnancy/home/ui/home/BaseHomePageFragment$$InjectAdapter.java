/*
 * Dagger members-injection binding for BaseHomePageFragment. attach resolves two bindings through
 * the linker: one for the HomeFragmentController and one for the superclass's members.
 * getDependencies reports both, and injectMembers sets the controller field and then lets the
 * superclass binding fill the rest. Both binding fields stay null until attach runs, so attach
 * must come before injectMembers.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseHomePageFragment$$InjectAdapter extends Binding<BaseHomePageFragment> {

    private Binding<HomeFragmentController> controllerBinding;

    private Binding<PregnancyHomeBaseFragment> superBinding;

    public BaseHomePageFragment$$InjectAdapter() {
        // The null provide key makes this a members-only binding. It injects an existing fragment
        // and does not construct one, which is why there is no get() override.
        super(null, "members/com.oblatia.pregnancy.home.ui.home.BaseHomePageFragment", false, BaseHomePageFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentController", BaseHomePageFragment.class, getClass().getClassLoader());
        this.superBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", BaseHomePageFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set set, Set set2) {
        set2.add(this.controllerBinding);
        set2.add(this.superBinding);
    }

    @Override
    public void injectMembers(BaseHomePageFragment baseHomePageFragment) {
        baseHomePageFragment.mHomeFragmentController = this.controllerBinding.get();
        this.superBinding.injectMembers(baseHomePageFragment);
    }
}
