/*
 * Supplies and fills TipsDetailController instances for the Dagger object graph. The linker first
 * calls attach to resolve one binding per dependency. get then builds a new controller, and
 * injectMembers copies three Lazy manager wrappers into its package-visible fields before handing
 * the instance to the base-class member binding. getDependencies reports the same four bindings so
 * the graph can be checked for cycles.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.TipsDetailManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final  class TipsDetailController$$InjectAdapter extends Binding<TipsDetailController> implements MembersInjector<TipsDetailController>, Provider<TipsDetailController> {
  private Binding<Lazy<TipsDetailManager>> managerBinding;
  private Binding<Lazy<ToolsShareManager>> shareManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public TipsDetailController$$InjectAdapter() {
    // The first key is used when the controller is requested as a value, and the second when only
    // its fields are injected. NOT_SINGLETON means every get call builds a fresh controller.
    super("com.oblatia.pregnancy.tools.controller.TipsDetailController", "members/com.oblatia.pregnancy.tools.controller.TipsDetailController", NOT_SINGLETON, TipsDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each manager is requested as a Lazy wrapper, so resolving it here does not construct the
    // manager itself.
    managerBinding = (Binding<Lazy<TipsDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.TipsDetailManager>", TipsDetailController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ToolsShareManager>", TipsDetailController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", TipsDetailController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", TipsDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go to the member-injection set and none to the get set, because the constructor
    // takes no arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public TipsDetailController get() {
    TipsDetailController result = new TipsDetailController();
    // Depends on attach having already run; until then the binding fields are null.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code object}
   */
  @Override
  public void injectMembers(TipsDetailController object) {
    // Only the Lazy wrappers are stored, so each manager is created later, on the controller's
    // first get call.
    object.manager = managerBinding.get();
    object.mToolsShareManager = shareManagerBinding.get();
    object.statisticalManagerLazy = statisticalManagerBinding.get();
    // Runs after the subclass fields are set, so fields declared in PregnancyToolBaseController
    // are filled last.
    baseControllerBinding.injectMembers(object);
  }
}
