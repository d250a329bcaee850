/*
 * Builds and injects TaiDongHistoryActivity through Dagger. attach resolves two bindings: one for
 * the controller, and a members-only binding for the PregnancyActivity superclass. getDependencies
 * reports both as member-injection dependencies. get creates an instance, and injectMembers fills
 * the controller field before handing the object to the superclass binding for its inherited
 * fields. attach has to run before get or injectMembers, because both binding fields stay null
 * until then.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.TaiDongController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongHistoryActivity$$InjectAdapter extends Binding<TaiDongHistoryActivity>
    implements MembersInjector<TaiDongHistoryActivity>, Provider<TaiDongHistoryActivity> {
  private Binding<TaiDongController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public TaiDongHistoryActivity$$InjectAdapter() {
    // The provider key is the plain class name and the members key carries the members/ prefix;
    // the false argument marks this binding as not a singleton.
    super("com.oblatia.pregnancy.ui.tools.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.ui.tools.TaiDongHistoryActivity", false, TaiDongHistoryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.TaiDongController", TaiDongHistoryActivity.class, getClass().getClassLoader());
    // Only the superclass members key is requested, with mustHaveInjections false and library
    // true, so linking still succeeds if PregnancyActivity has no injectable members of its own.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", TaiDongHistoryActivity.class, getClass().getClassLoader(), false, true);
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
  public TaiDongHistoryActivity get() {
    TaiDongHistoryActivity result = new TaiDongHistoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongHistoryActivity object) {
    // The own field is set before the superclass members are injected.
    object.controller = controllerBinding.get();
    activityBinding.injectMembers(object);
  }

}
