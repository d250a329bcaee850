/*
 * Supplies CategorySearchController instances to the Dagger object graph and fills their three
 * Lazy manager fields. attach looks up one binding per field, plus a members-only binding for
 * PregnancyHomeBaseController. getDependencies reports all four so the linker can check the graph.
 * get constructs a controller and runs injectMembers, which sets the fields and then hands the
 * object to the superclass binding. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.CategorySearchManager;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CategorySearchController$$InjectAdapter extends Binding<CategorySearchController> {
  private Binding<Lazy<CategorySearchManager>> categorySearchManager;
  private Binding<Lazy<GlobalSearchManager>> globalSearchManager;
  private Binding<Lazy<OblatiaStatisticalManager>> mOblatiaStatisticalManager;
  private Binding<PregnancyHomeBaseController> supertype;

  public CategorySearchController$$InjectAdapter() {
    // The first key is used for provision and the second for members injection; NOT_SINGLETON
    // means each get call builds a new controller.
    super("com.oblatia.pregnancy.home.controller.CategorySearchController", "members/com.oblatia.pregnancy.home.controller.CategorySearchController", NOT_SINGLETON, CategorySearchController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    categorySearchManager = (Binding<Lazy<CategorySearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.CategorySearchManager>", CategorySearchController.class, getClass().getClassLoader());
    globalSearchManager = (Binding<Lazy<GlobalSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.GlobalSearchManager>", CategorySearchController.class, getClass().getClassLoader());
    mOblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", CategorySearchController.class, getClass().getClassLoader());
    // Binds only the superclass's member injection, so its own injected fields are filled; the
    // last two flags are passed as false and true.
    supertype = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", CategorySearchController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into injectMembersBindings and none into getBindings, because every dependency
    // is a field rather than a constructor argument.
    injectMembersBindings.add(categorySearchManager);
    injectMembersBindings.add(globalSearchManager);
    injectMembersBindings.add(mOblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CategorySearchController get() {
    CategorySearchController result = new CategorySearchController();
    injectMembers(result);
    return result;
  }

  /**
   * Each field receives a Lazy wrapper, so a manager is not created until the controller calls get
   * on it; the superclass fields are filled last.
   */
  @Override
  public void injectMembers(CategorySearchController object) {
    object.categorySearchManager = categorySearchManager.get();
    object.globalSearchManager = globalSearchManager.get();
    object.mOblatiaStatisticalManager = mOblatiaStatisticalManager.get();
    supertype.injectMembers(object);
  }

}
