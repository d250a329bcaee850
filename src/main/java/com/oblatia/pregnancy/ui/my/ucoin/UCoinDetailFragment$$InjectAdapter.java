/*
 * Wires UCoinDetailFragment into the dependency graph. attach resolves the controller binding and
 * the PregnancyFragment members binding, and getDependencies reports both for member injection.
 * injectMembers sets the fragment's uCoinController and then delegates the rest to the parent
 * binding. attach has to run before get or injectMembers, since both binding fields start null.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UCoinDetailFragment$$InjectAdapter extends Binding<UCoinDetailFragment>
        implements MembersInjector<UCoinDetailFragment>, Provider<UCoinDetailFragment> {
    private Binding<UCoinController> uCoinControllerBinding;
    private Binding<PregnancyFragment> parentBinding;

    /**
     * Registers the fragment under a provider key and a members-only key, so it can be built here
     * or injected in place.
     */
    public UCoinDetailFragment$$InjectAdapter() {
        super("com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailFragment",
                "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailFragment", false,
                UCoinDetailFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        uCoinControllerBinding = (Binding<UCoinController>) linker.requestBinding(
                "com.oblatia.pregnancy.controller.my.UCoinController", UCoinDetailFragment.class,
                getClass().getClassLoader());
        parentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyFragment",
                UCoinDetailFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings gets nothing because get calls the no-argument constructor.
        injectMembersBindings.add(uCoinControllerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public UCoinDetailFragment get() {
        UCoinDetailFragment result = new UCoinDetailFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UCoinDetailFragment object) {
        object.uCoinController = uCoinControllerBinding.get();
        // Fills the fields declared on PregnancyFragment.
        parentBinding.injectMembers(object);
    }
}
