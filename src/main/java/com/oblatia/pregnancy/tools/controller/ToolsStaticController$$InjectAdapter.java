package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final  class ToolsStaticController$$InjectAdapter extends Binding<ToolsStaticController> implements MembersInjector<ToolsStaticController>, Provider<ToolsStaticController> {
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public ToolsStaticController$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.ToolsStaticController", "members/com.oblatia.pregnancy.tools.controller.ToolsStaticController", NOT_SINGLETON, ToolsStaticController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", ToolsStaticController.class, getClass().getClassLoader());
    // This binding is linked with the "members/" key of the base class so that its injected fields
    // are filled in too.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", ToolsStaticController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public ToolsStaticController get() {
    ToolsStaticController result = new ToolsStaticController();
    // Injection happens before the instance is returned, so statisticalManagerLazy is already set
    // when a method runs.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code object}
   */
  @Override
  public void injectMembers(ToolsStaticController object) {
    object.statisticalManagerLazy = statisticalManagerBinding.get();
    // Subclass fields are injected first, then the base class members.
    baseControllerBinding.injectMembers(object);
  }
}
