/*
 * Dagger binding for GlobalSearchResultFragment. attach asks the linker for the
 * GlobalSearchController binding and for the members binding of PregnancyFragment. get constructs
 * a fragment and injects it, and injectMembers sets globalSearchController before delegating the
 * superclass's members. attach has to run before get or injectMembers, since both use the bindings
 * it stores.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} for {@code GlobalSearchResultFragment} members.
 */
public final class GlobalSearchResultFragment$$InjectAdapter extends Binding<GlobalSearchResultFragment> implements MembersInjector<GlobalSearchResultFragment>, Provider<GlobalSearchResultFragment> {

    private Binding<GlobalSearchController> controllerBinding;
    private Binding<PregnancyFragment> fragmentBinding;

    public GlobalSearchResultFragment$$InjectAdapter() {
        // Registers both the provide key and the members key for the fragment class. false is the
        // binding's singleton flag, so each get returns a new fragment.
        super("com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchResultFragment",
                "members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchResultFragment", false,
                GlobalSearchResultFragment.class);
    }

    @Override
    public GlobalSearchResultFragment get() {
        final GlobalSearchResultFragment fragment = new GlobalSearchResultFragment();
        injectMembers(fragment);
        return fragment;
    }

    @Override
    public void injectMembers(GlobalSearchResultFragment fragment) {

        fragment.globalSearchController = controllerBinding.get();
        // Superclass members are injected after the controller field, through the
        // PregnancyFragment members binding.
        fragmentBinding.injectMembers(fragment);

    }

    @Override
    public void attach(Linker linker) {
        this.controllerBinding = (Binding<GlobalSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.GlobalSearchController", GlobalSearchResultFragment.class, getClass().getClassLoader());
        fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyFragment", GlobalSearchResultFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing is added to injectBindings because get uses the no-argument constructor. Both
        // dependencies are for member injection only.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(fragmentBinding);

    }
}
