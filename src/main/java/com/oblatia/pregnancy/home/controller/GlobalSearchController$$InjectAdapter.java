/*
 * Dagger binding that creates GlobalSearchController instances and fills their injected fields.
 * The linker calls attach first to resolve three Lazy manager bindings and the superclass's
 * members binding. getDependencies reports all four as member-injection dependencies. get builds
 * the controller with its no-argument constructor and hands it to injectMembers, which copies each
 * Lazy into its field and then lets the superclass binding inject inherited members. Because the
 * binding fields stay null until attach runs, get and injectMembers depend on linking having
 * finished.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injector for {@link com.oblatia.pregnancy.home.controller.GlobalSearchController}.
 */
public final class GlobalSearchController$$InjectAdapter extends Binding<com.oblatia.pregnancy.home.controller.GlobalSearchController> {
  private Binding<Lazy<com.oblatia.pregnancy.home.manager.GlobalSearchManager>> globalSearchManager;
  private Binding<Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<Lazy<com.oblatia.pregnancy.tools.manager.ToolsShareManager>> toolsShareManager;
  /**
   * Binding for the superclass members only; it never constructs anything itself and is used only
   * to inject inherited fields.
   */
  private Binding<PregnancyHomeBaseController> supertype;

  public GlobalSearchController$$InjectAdapter() {
    // Registers the provide key and the "members/" key for the controller; the false flag leaves
    // the binding unscoped, so every get builds a new controller.
    super("com.oblatia.pregnancy.home.controller.GlobalSearchController", "members/com.oblatia.pregnancy.home.controller.GlobalSearchController", false, com.oblatia.pregnancy.home.controller.GlobalSearchController.class);
  }

  @Override
  public void attach(Linker linker) {
    globalSearchManager = (Binding<Lazy<com.oblatia.pregnancy.home.manager.GlobalSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.GlobalSearchManager>", com.oblatia.pregnancy.home.controller.GlobalSearchController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", com.oblatia.pregnancy.home.controller.GlobalSearchController.class, getClass().getClassLoader());
    toolsShareManager = (Binding<Lazy<com.oblatia.pregnancy.tools.manager.ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ToolsShareManager>", com.oblatia.pregnancy.home.controller.GlobalSearchController.class, getClass().getClassLoader());
    // Requested by the "members/" key, so only field injection of the superclass is linked, not a
    // way to construct it.
    supertype = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", com.oblatia.pregnancy.home.controller.GlobalSearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(globalSearchManager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(toolsShareManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.home.controller.GlobalSearchController get() {
    com.oblatia.pregnancy.home.controller.GlobalSearchController result = new com.oblatia.pregnancy.home.controller.GlobalSearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.home.controller.GlobalSearchController object) {
    object.globalSearchManager = globalSearchManager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    object.toolsShareManager = toolsShareManager.get();
    // Own fields are assigned before the superclass binding injects the inherited ones.
    supertype.injectMembers(object);
  }

}
