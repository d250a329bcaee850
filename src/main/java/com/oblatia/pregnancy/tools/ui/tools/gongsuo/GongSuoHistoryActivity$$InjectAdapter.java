/*
 * Dagger binding that creates GongSuoHistoryActivity and fills its injected controller field.
 * attach resolves two bindings through the Linker: the controller's own binding, and a
 * members-only binding for PregnancyToolBaseActivity. getDependencies reports both as
 * members-injection dependencies. get builds the activity with its no-argument constructor and
 * then runs injectMembers. attach has to run before get or injectMembers, because both binding
 * fields stay null until it does.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.GongSuoController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GongSuoHistoryActivity$$InjectAdapter extends Binding<GongSuoHistoryActivity> implements MembersInjector<GongSuoHistoryActivity>, Provider<GongSuoHistoryActivity> {
  private Binding<GongSuoController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public GongSuoHistoryActivity$$InjectAdapter() {
    // The arguments are the key for the type itself and its "members/" key; false means each get
    // call builds a new instance rather than reusing one.
    super("com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity", "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity", false, GongSuoHistoryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<GongSuoController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.GongSuoController", GongSuoHistoryActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of the base class's fields, not for a way to
    // construct that class.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", GongSuoHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GongSuoHistoryActivity get() {
    GongSuoHistoryActivity result = new GongSuoHistoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GongSuoHistoryActivity object) {
    object.controller = controller.get();
    // This field is set first, and then the base-class fields are injected into the same object.
    supertype.injectMembers(object);
  }

}
