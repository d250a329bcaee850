/*
 * Dagger binding that builds and fills a HomeMotherTipActivity. The linker calls attach first to
 * resolve the controller binding and the PregnancyActivity members binding. getDependencies
 * reports both, and get and injectMembers then use them, so attach must run before either.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeMotherTipController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeMotherTipActivity$$InjectAdapter extends Binding<HomeMotherTipActivity>
        implements Provider<HomeMotherTipActivity>, MembersInjector<HomeMotherTipActivity>
{
    private Binding<HomeMotherTipController> homeMotherTipControllerBinding;
    private Binding<PregnancyActivity> pregnancyActivityBinding;

    public HomeMotherTipActivity$$InjectAdapter()
    {
        // Registers both the provider key and the members key for the activity. The false argument
        // marks the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity", false, HomeMotherTipActivity.class);
    }

    @Override
    public void attach(Linker linker)
    {
        homeMotherTipControllerBinding = (Binding<HomeMotherTipController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeMotherTipController", HomeMotherTipActivity.class, getClass().getClassLoader());
        // The parent class is requested by its members key, so only its injected fields are filled
        // and no PregnancyActivity is constructed.
        pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", HomeMotherTipActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings)
    {
        // Both bindings are reported as members dependencies because the activity only receives
        // field injection.
        injectMembersBindings.add(homeMotherTipControllerBinding);
        injectMembersBindings.add(pregnancyActivityBinding);
    }

    @Override
    public HomeMotherTipActivity get()
    {
        HomeMotherTipActivity result = new HomeMotherTipActivity();
        // Construction is followed by field injection, so callers of get receive a fully injected
        // instance.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomeMotherTipActivity object)
    {
        object.homeMotherTipController = homeMotherTipControllerBinding.get();
        // The controller field is set first, then PregnancyActivity's own injected fields are
        // filled through the parent binding.
        pregnancyActivityBinding.injectMembers(object);
    }
}
