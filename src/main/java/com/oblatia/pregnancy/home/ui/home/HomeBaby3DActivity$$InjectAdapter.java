/*
 * Dagger binding that both creates and members-injects HomeBaby3DActivity. get() builds the
 * activity with its no-arg constructor and runs injectMembers. injectMembers sets the
 * HomeBaby3DController field and then passes the object to the PregnancyHomeTabActivity members
 * binding. attach must resolve both bindings through the linker before get or injectMembers is
 * used.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.controller.HomeBaby3DController;
import com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeBaby3DActivity$$InjectAdapter extends Binding<HomeBaby3DActivity> {

    private Binding<HomeBaby3DController> controllerBinding;

    private Binding<PregnancyHomeTabActivity> superBinding;

    public HomeBaby3DActivity$$InjectAdapter() {
        // Unlike a members-only binding, this one also has a provide key (the class name), which
        // is why get() is overridden.
        super("com.oblatia.pregnancy.home.ui.home.HomeBaby3DActivity", "members/com.oblatia.pregnancy.home.ui.home.HomeBaby3DActivity", false, HomeBaby3DActivity.class);
    }

    @Override
    public HomeBaby3DActivity get() {
        HomeBaby3DActivity homeBaby3DActivity = new HomeBaby3DActivity();
        injectMembers(homeBaby3DActivity);
        return homeBaby3DActivity;
    }

    @Override
    public void attach(Linker linker) {
        this.controllerBinding = (Binding<HomeBaby3DController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeBaby3DController", HomeBaby3DActivity.class, getClass().getClassLoader());
        this.superBinding = (Binding<PregnancyHomeTabActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity", HomeBaby3DActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set set, Set set2) {
        // Both bindings go in the second set, the member-injection dependencies; get() itself
        // needs nothing beyond the constructor.
        set2.add(this.controllerBinding);
        set2.add(this.superBinding);
    }

    @Override
    public void injectMembers(HomeBaby3DActivity homeBaby3DActivity) {
        homeBaby3DActivity.mHomeBaby3DController = this.controllerBinding.get();
        this.superBinding.injectMembers(homeBaby3DActivity);
    }
}
