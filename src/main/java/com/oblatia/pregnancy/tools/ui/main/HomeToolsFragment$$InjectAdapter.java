package com.oblatia.pregnancy.tools.ui.main;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * HomeToolsFragment 的注入适配器
 */
public final class HomeToolsFragment$$InjectAdapter extends Binding<HomeToolsFragment> implements Provider<HomeToolsFragment>, MembersInjector<HomeToolsFragment> {
    private Binding<HomeToolsFragmentController> controllerBinding;
    private Binding<PregnancyToolsBaseFragment> baseBinding;

    public HomeToolsFragment$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.ui.main.HomeToolsFragment", "members/com.oblatia.pregnancy.tools.ui.main.HomeToolsFragment", false, HomeToolsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Looks up the controller binding by its key; injectMembers fills
        // mHomeToolsFragmentController from it.
        controllerBinding = (Binding<HomeToolsFragmentController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController", HomeToolsFragment.class, getClass().getClassLoader());
        // Links the members binding of the base fragment, so fields injected there are filled in
        // as well.
        baseBinding = (Binding<PregnancyToolsBaseFragment>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", HomeToolsFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Returns a new instance with its members injected.
     */
    @Override
    public HomeToolsFragment get() {
        // Creates the fragment with its no-argument constructor and then injects its fields, so
        // get never returns an uninjected instance.
        HomeToolsFragment result = new HomeToolsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     *
     * @param object The object whose fields should be injected.
     */
    @Override
    public void injectMembers(HomeToolsFragment object) {
        // The controller is set first; base class members are injected after it.
        object.mHomeToolsFragmentController = controllerBinding.get();
        baseBinding.injectMembers(object);
    }

    /**
     * Adds this binding's dependencies to {@code injectMembersBindings}.
     *
     * @param getBindings
     * @param injectMembersBindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are recorded as member-injection dependencies, which lets the graph check
        // them before use.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(baseBinding);
    }

}
