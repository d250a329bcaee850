/*
 * Creates HomeMotherTipsByWeekFragment instances for Dagger 1 and fills their injected fields.
 * attach must run before get or injectMembers, because it resolves the controller binding and the
 * members binding of the base fragment. injectMembers sets the controller field and then passes
 * the inherited fields to the base binding.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeMotherTipController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that creates and injects HomeMotherTipsByWeekFragment.
 */
public final class HomeMotherTipsByWeekFragment$$InjectAdapter extends Binding<HomeMotherTipsByWeekFragment> {
    private Binding<HomeMotherTipController> homeMotherTipControllerBinding;
    private Binding<PregnancyHomeBaseFragment> baseFragmentBinding;

    public HomeMotherTipsByWeekFragment$$InjectAdapter() {
        super("com.oblatia.pregnancy.home.ui.home.HomeMotherTipsByWeekFragment", "members/com.oblatia.pregnancy.home.ui.home.HomeMotherTipsByWeekFragment", false, HomeMotherTipsByWeekFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        homeMotherTipControllerBinding = (Binding<HomeMotherTipController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeMotherTipController", HomeMotherTipsByWeekFragment.class, getClass().getClassLoader());
        // The base fragment's members binding is requested with mustHaveInjections false and
        // library true, so the base class may have no injected fields of its own.
        baseFragmentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", HomeMotherTipsByWeekFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(homeMotherTipControllerBinding);
        injectMembersBindings.add(baseFragmentBinding);
    }

    @Override
    public HomeMotherTipsByWeekFragment get() {
        // Each call builds a new fragment and injects it before returning it, so every result is a
        // distinct instance.
        HomeMotherTipsByWeekFragment result = new HomeMotherTipsByWeekFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomeMotherTipsByWeekFragment object) {
        object.homeMotherTipController = homeMotherTipControllerBinding.get();
        baseFragmentBinding.injectMembers(object);
    }

}
