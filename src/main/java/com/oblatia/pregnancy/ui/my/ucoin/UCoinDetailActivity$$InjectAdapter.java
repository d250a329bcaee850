/*
 * Wires UCoinDetailActivity into the dependency graph. attach looks up the controller binding and
 * the PregnancyActivity members binding, and getDependencies reports both as member-injection
 * needs. injectMembers uses them to fill the activity's controller field and then the superclass
 * fields. attach must run before get or injectMembers, because both binding fields start null.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UCoinDetailActivity$$InjectAdapter extends Binding<UCoinDetailActivity>
        implements MembersInjector<UCoinDetailActivity>, Provider<UCoinDetailActivity> {
    private Binding<UCoinController> uCoinControllerBinding;
    private Binding<PregnancyActivity> parentBinding;

    /**
     * Registers the activity under a provider key and a members-only key, so it can either be
     * constructed here or be injected in place.
     */
    public UCoinDetailActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity",
                "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity", false,
                UCoinDetailActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        uCoinControllerBinding = (Binding<UCoinController>) linker.requestBinding(
                "com.oblatia.pregnancy.controller.my.UCoinController", UCoinDetailActivity.class,
                getClass().getClassLoader());
        parentBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity",
                UCoinDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because get uses the no-argument constructor and needs no other
        // binding.
        injectMembersBindings.add(uCoinControllerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public UCoinDetailActivity get() {
        UCoinDetailActivity result = new UCoinDetailActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UCoinDetailActivity object) {
        object.uCoinController = uCoinControllerBinding.get();
        // Delegating to the parent binding fills the fields declared on PregnancyActivity, which
        // this adapter does not set itself.
        parentBinding.injectMembers(object);
    }
}
