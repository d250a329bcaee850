/*
 * Builds and injects ToolCategoryActivity through Dagger. attach resolves one binding for the
 * category controller and one members-only binding for the PregnancyActivity superclass.
 * getDependencies lists both under member injection. get creates the activity, and injectMembers
 * sets the controller and then lets the superclass binding fill the inherited fields. Both binding
 * fields are null until attach has run, so it must come first.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.ToolCategoryController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolCategoryActivity$$InjectAdapter extends Binding<ToolCategoryActivity>
    implements MembersInjector<ToolCategoryActivity>, Provider<ToolCategoryActivity> {
  private Binding<ToolCategoryController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public ToolCategoryActivity$$InjectAdapter() {
    // The first key provides instances, the members/ key injects existing ones, and false means
    // the binding is not cached as a singleton.
    super("com.oblatia.pregnancy.ui.tools.ToolCategoryActivity", "members/com.oblatia.pregnancy.ui.tools.ToolCategoryActivity", false, ToolCategoryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ToolCategoryController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.ToolCategoryController", ToolCategoryActivity.class, getClass().getClassLoader());
    // The members-only superclass request passes mustHaveInjections false and library true, so a
    // PregnancyActivity without injectable members still links.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ToolCategoryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time according to
   * their linked bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public ToolCategoryActivity get() {
    ToolCategoryActivity result = new ToolCategoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolCategoryActivity object) {
    object.controller = controllerBinding.get();
    // The subclass field is assigned before the superclass members are injected.
    activityBinding.injectMembers(object);
  }

}
