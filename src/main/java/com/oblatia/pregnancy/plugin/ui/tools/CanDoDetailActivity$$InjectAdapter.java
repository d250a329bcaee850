/*
 * Connects CanDoDetailActivity to the Dagger object graph. attach looks up two bindings by key:
 * the controller, and the members binding of PregnancyActivity. getDependencies reports both of
 * them as member-injection dependencies. injectMembers sets the controller field and then hands
 * the object to the supertype binding, and get builds a new activity and runs that same injection.
 * Both binding fields start null, so attach must run before get or injectMembers.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.CanDoDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter for {@link CanDoDetailActivity}.
 */
public final class CanDoDetailActivity$$InjectAdapter extends Binding<CanDoDetailActivity> implements MembersInjector<CanDoDetailActivity>, Provider<CanDoDetailActivity> {
  private Binding<CanDoDetailController> controller;
  private Binding<PregnancyActivity> supertype;

  public CanDoDetailActivity$$InjectAdapter() {
    // The first key provides the activity itself and the "members/" key injects fields into an
    // existing instance; the false marks the binding as not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.tools.CanDoDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.CanDoDetailActivity", false, CanDoDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controller = (Binding<CanDoDetailController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanDoDetailController", CanDoDetailActivity.class, getClass().getClassLoader());
    // Asked for under the "members/" key, so this binding fills PregnancyActivity's own injected
    // fields on this object instead of constructing a PregnancyActivity.
    supertype = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", CanDoDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for methods annotated with @Inject
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanDoDetailActivity get() {
    CanDoDetailActivity result = new CanDoDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanDoDetailActivity object) {
    object.controller = controller.get();
    // The subclass field is set first, then the superclass fields are injected on the same object.
    supertype.injectMembers(object);
  }

}
