package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.controller.HomeFragmentAnimController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 1 binding that creates the fragment and injects its animation controller plus the base
 * fragment's members.
 */
public final class HomeHuaiYunHeadFragment$$InjectAdapter extends Binding {

    private Binding<HomeFragmentAnimController> controllerBinding;
    private Binding<PregnancyBaseFragment> baseBinding;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((HomeHuaiYunHeadFragment) object);
    }

    public HomeHuaiYunHeadFragment$$InjectAdapter() {
        // Second key is the members-injection key; false means the binding is not a singleton.
        super("com.oblatia.pregnancy.home.ui.home.HomeHuaiYunHeadFragment", "members/com.oblatia.pregnancy.home.ui.home.HomeHuaiYunHeadFragment", false, HomeHuaiYunHeadFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<HomeFragmentAnimController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentAnimController", HomeHuaiYunHeadFragment.class, getClass().getClassLoader());
        // Requests the supertype's members binding so base-class fields are injected too; the
        // trailing flags mark it as not required to be injectable at module load and as a library
        // binding.
        baseBinding = (Binding<PregnancyBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment", HomeHuaiYunHeadFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for entry points and static injections.
     */
    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Both are members-injection dependencies; the fragment has no constructor dependencies.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(baseBinding);
    }

    /**
     * Creates a new instance and injects its members.
     */
    public HomeHuaiYunHeadFragment createInstance() {
        HomeHuaiYunHeadFragment result = new HomeHuaiYunHeadFragment();
        injectFields(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance and
     * all of its supertypes.
     */
    public void injectFields(HomeHuaiYunHeadFragment object) {
        // Own field first, then the base class members; order does not matter because the two sets
        // of fields are disjoint.
        object.mHomeFragmentAnimController = controllerBinding.get();
        baseBinding.injectMembers(object);
    }
}
