/*
 * Dagger binding that creates MainActivity instances and injects their fields. attach resolves the
 * MainController binding and the PregnancyActivity members binding, and get and injectMembers read
 * them, so attach has to come first. Construction needs no dependencies, so getDependencies adds
 * nothing to getBindings.
 */
package com.oblatia.pregnancy.ui.main;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.MainController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements MembersInjector<MainActivity>, Provider<MainActivity> {
    private Binding<MainController> mainControllerBinding;
    private Binding<PregnancyActivity> pregnancyActivityBinding;

    public MainActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ui.main.MainActivity", "members/com.oblatia.pregnancy.ui.main.MainActivity", false, MainActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mainControllerBinding = (Binding<MainController>) linker.requestBinding("com.oblatia.pregnancy.controller.MainController", MainActivity.class, getClass().getClassLoader());
        pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", MainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mainControllerBinding);
        injectMembersBindings.add(pregnancyActivityBinding);
    }

    @Override
    public MainActivity get() {
        // Builds the activity with the no-argument constructor and injects it before returning, so
        // get never hands out an unfilled activity.
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        // Sets the controller field, then injects the PregnancyActivity fields on the same object.
        object.mainController = mainControllerBinding.get();
        pregnancyActivityBinding.injectMembers(object);
    }

}
