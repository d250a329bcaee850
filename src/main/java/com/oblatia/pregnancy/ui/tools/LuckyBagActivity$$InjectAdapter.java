/*
 * Lets Dagger 1's linker create and field-inject LuckyBagActivity. attach resolves the
 * LuckyBagController binding and PregnancyActivity's members binding, and get or injectMembers
 * then fill the activity from them. attach has to run first, since both binding fields are null
 * until it does.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.tools.LuckyBagController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LuckyBagActivity$$InjectAdapter extends Binding<LuckyBagActivity> implements MembersInjector<LuckyBagActivity>, Provider<LuckyBagActivity> {
    private Binding<LuckyBagController> luckyBagController;
    private Binding<PregnancyActivity> super_mPregnancyActivity;

    public LuckyBagActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ui.tools.LuckyBagActivity", "members/com.oblatia.pregnancy.ui.tools.LuckyBagActivity", false, LuckyBagActivity.class);
    }

    public void attach(Linker linker) {
        this.luckyBagController = (Binding) linker.requestBinding("com.oblatia.pregnancy.controller.tools.LuckyBagController", LuckyBagActivity.class, getClass().getClassLoader());
        // The members/ key means the superclass is only field-injected here, never constructed.
        this.super_mPregnancyActivity = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", LuckyBagActivity.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.luckyBagController);
        injectMembersBindings.add(this.super_mPregnancyActivity);
    }

    /**
     * Builds through the no-argument constructor and then injects fields, so every call returns a
     * new activity.
     */
    public LuckyBagActivity get() {
        LuckyBagActivity result = new LuckyBagActivity();
        injectMembers(result);
        return result;
    }

    public void injectMembers(LuckyBagActivity object) {
        object.luckyBagController = this.luckyBagController.get();
        this.super_mPregnancyActivity.injectMembers(object);
    }
}
