/*
 * Dagger binding that builds and fills a HomeFragmentContainer. attach asks the Linker for
 * bindings of three controllers and for the members binding of PregnancyHomeBaseFragment. It must
 * run before get or injectMembers, because the four binding fields stay null until then. get and
 * createInstance build a new fragment; injectMembers fills one that already exists. Both paths end
 * in injectFields, which sets the three controller fields and then injects the base class members
 * into the same object. getDependencies reports all four bindings so the graph can be checked for
 * cycles.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.controller.HomeFragmentContainerController;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeFragmentContainer$$InjectAdapter extends Binding {
  private Binding<HomeFragmentController> homeFragmentControllerBinding;
  private Binding<HomeFragmentContainerController> homeFragmentContainerControllerBinding;
  private Binding<GlobalSearchController> globalSearchControllerBinding;
  private Binding<PregnancyHomeBaseFragment> baseFragmentBinding;

  public HomeFragmentContainer$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so each get builds a new fragment.
    super("com.oblatia.pregnancy.home.ui.home.HomeFragmentContainer", "members/com.oblatia.pregnancy.home.ui.home.HomeFragmentContainer", false, HomeFragmentContainer.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    homeFragmentControllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentController", HomeFragmentContainer.class, getClass().getClassLoader());
    homeFragmentContainerControllerBinding = (Binding<HomeFragmentContainerController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentContainerController", HomeFragmentContainer.class, getClass().getClassLoader());
    globalSearchControllerBinding = (Binding<GlobalSearchController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.GlobalSearchController", HomeFragmentContainer.class, getClass().getClassLoader());
    // The two extra flags pass false for requiring injectable members and true for library mode,
    // so the request does not fail when the base class has no @Inject members of its own.
    baseFragmentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", HomeFragmentContainer.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(homeFragmentControllerBinding);
    injectMembersBindings.add(homeFragmentContainerControllerBinding);
    injectMembersBindings.add(globalSearchControllerBinding);
    injectMembersBindings.add(baseFragmentBinding);
  }

  /**
   * Returns the fully provisioned instance necessary to satisfy an injection.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(Object object) {
    injectFields((HomeFragmentContainer) object);
  }

  /**
   * Calls the no-argument constructor directly and so never goes through constructor injection;
   * every dependency arrives through fields.
   */
  public HomeFragmentContainer createInstance() {
    HomeFragmentContainer result = new HomeFragmentContainer();
    injectFields(result);
    return result;
  }

  public void injectFields(HomeFragmentContainer object) {
    object.mHomeFragmentController = homeFragmentControllerBinding.get();
    object.mHomeFragmentContinaerController = homeFragmentContainerControllerBinding.get();
    object.globalSearchController = globalSearchControllerBinding.get();
    // Runs after this class's own fields are set, so the base class injection fills the inherited
    // members of the same instance.
    baseFragmentBinding.injectMembers(object);
  }
}
