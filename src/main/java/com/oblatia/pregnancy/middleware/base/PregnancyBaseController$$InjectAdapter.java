package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.ui.base.VelmefenController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} that injects the members of PregnancyBaseController.
 *
 */
public final class PregnancyBaseController$$InjectAdapter extends Binding<PregnancyBaseController> implements MembersInjector<PregnancyBaseController> {
  private Binding<Lazy<Requester>> requesterBinding;
  private Binding<VelmefenController> superBinding;

  public PregnancyBaseController$$InjectAdapter() {
    // Null provide key: this abstract class can only have its members injected, never be created.
    super(null, "members/com.oblatia.pregnancy.middleware.base.PregnancyBaseController", false, PregnancyBaseController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    requesterBinding = (Binding<Lazy<Requester>>) linker.requestBinding("dagger.Lazy<com.oblatia.framework.requester.Requester>", PregnancyBaseController.class, getClass().getClassLoader());
    superBinding = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenController", PregnancyBaseController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(requesterBinding);
    injectMembersBindings.add(superBinding);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting any of its superclasses.
   */
  @Override
  public void injectMembers(PregnancyBaseController object) {
    // Own fields are set first, then the superclass binding fills VelmefenController's fields.
    object.requester = requesterBinding.get();
    superBinding.injectMembers(object);
  }

}
