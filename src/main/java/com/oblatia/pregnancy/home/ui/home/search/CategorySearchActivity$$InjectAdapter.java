/*
 * Builds CategorySearchActivity instances for the Dagger 1 graph and injects them. attach resolves
 * the controller binding and the members binding of the parent SearchBaseActivity. createInstance
 * and injectMembers both go through injectFields, which assigns categorySearchController and then
 * runs the parent's members injection on the same object, so base-class fields are filled as well.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import com.oblatia.pregnancy.home.controller.CategorySearchController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CategorySearchActivity$$InjectAdapter extends Binding {
  private Binding<CategorySearchController> controller;
  private Binding<SearchBaseActivity> parent;

  public Object get() {
    return createInstance();
  }

  public void injectMembers(Object obj) {
    injectFields((CategorySearchActivity) obj);
  }

  public CategorySearchActivity$$InjectAdapter() {
    // The provide key and the "members/" key come first; false leaves the binding unscoped, so get
    // creates a new activity on every call.
    super("com.oblatia.pregnancy.home.ui.home.search.CategorySearchActivity", "members/com.oblatia.pregnancy.home.ui.home.search.CategorySearchActivity", false,
        CategorySearchActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  public void attach(Linker linker) {
    controller = (Binding<CategorySearchController>) linker.requestBinding(
        "com.oblatia.pregnancy.home.controller.CategorySearchController", CategorySearchActivity.class, getClass().getClassLoader());
    parent = (Binding<SearchBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.ui.home.search.SearchBaseActivity",
        CategorySearchActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(parent);
  }

  public CategorySearchActivity createInstance() {
    CategorySearchActivity result = new CategorySearchActivity();
    injectFields(result);
    return result;
  }

  public void injectFields(CategorySearchActivity instance) {
    // Both bindings are null until attach runs, so attach must come first.
    instance.categorySearchController = controller.get();
    parent.injectMembers(instance);
  }
}
