/*
 * Supplies BlockSearchFragment instances to the Dagger 1 object graph and fills in their injected
 * state. attach must run before get, createInstance or injectMembers, because it resolves the two
 * bindings that injectFields reads. injectFields then sets the controller field and hands the same
 * instance to the parent class's members binding, so SearchBaseFragment's own injections are
 * applied too.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import com.oblatia.pregnancy.home.controller.CategorySearchController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BlockSearchFragment$$InjectAdapter extends Binding {
  private Binding<CategorySearchController> controller;
  private Binding<SearchBaseFragment> parent;

  public Object get() {
    return createInstance();
  }

  public void injectMembers(Object obj) {
    injectFields((BlockSearchFragment) obj);
  }

  public BlockSearchFragment$$InjectAdapter() {
    // The first key provides new instances and the "members/" key injects existing ones; false
    // means get builds a fresh fragment each time.
    super("com.oblatia.pregnancy.home.ui.home.search.BlockSearchFragment", "members/com.oblatia.pregnancy.home.ui.home.search.BlockSearchFragment", false,
        BlockSearchFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  public void attach(Linker linker) {
    controller = (Binding<CategorySearchController>) linker.requestBinding(
        "com.oblatia.pregnancy.home.controller.CategorySearchController", BlockSearchFragment.class, getClass().getClassLoader());
    parent = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.ui.home.search.SearchBaseFragment",
        BlockSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(parent);
  }

  public BlockSearchFragment createInstance() {
    BlockSearchFragment result = new BlockSearchFragment();
    injectFields(result);
    return result;
  }

  public void injectFields(BlockSearchFragment instance) {
    // controller and parent stay null until attach has run, so calling this earlier throws a
    // NullPointerException.
    instance.categorySearchController = controller.get();
    parent.injectMembers(instance);
  }
}
