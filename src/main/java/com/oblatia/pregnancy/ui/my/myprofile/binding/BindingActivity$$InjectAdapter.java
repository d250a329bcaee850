package com.oblatia.pregnancy.ui.my.myprofile.binding;

import com.oblatia.pregnancy.controller.my.BindController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} that injects the {@code @Inject} fields in
 * BindingActivity and its superclasses.
 */
public final class BindingActivity$$InjectAdapter extends Binding<BindingActivity> implements MembersInjector<BindingActivity>, Provider<BindingActivity> {
  private Binding<BindController> bindControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  public BindingActivity$$InjectAdapter() {
    // The second key uses the "members/" prefix that the linker uses for member-injection lookups
    // of this class.
    super("com.oblatia.pregnancy.ui.my.myprofile.binding.BindingActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.binding.BindingActivity", false, BindingActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bindControllerBinding = (Binding<BindController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.BindController", BindingActivity.class, getClass().getClassLoader());
    // The superclass binding is requested as members-only, so inherited fields are filled without
    // the superclass needing to be constructible on its own.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", BindingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bindControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public BindingActivity get() {
    BindingActivity result = new BindingActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any inherited {@code @Inject} annotated fields.
   */
  @Override
  public void injectMembers(BindingActivity object) {
    // The own field is set before the superclass members are injected.
    object.bindController = bindControllerBinding.get();
    pregnancyActivityBinding.injectMembers(object);
  }

}
