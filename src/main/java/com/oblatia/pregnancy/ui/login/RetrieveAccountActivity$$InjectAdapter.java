/*
 * Dagger binding that creates RetrieveAccountActivity, fills its injected controller field, then
 * passes the same object to the PregnancyActivity members binding so the superclass's fields are
 * injected too. The Linker must call attach before get or injectMembers, because both read the two
 * bindings that attach stores.
 */
package com.oblatia.pregnancy.ui.login;

import com.oblatia.pregnancy.controller.my.RetrieveAccountController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RetrieveAccountActivity$$InjectAdapter extends Binding<RetrieveAccountActivity> implements Provider<RetrieveAccountActivity>, MembersInjector<RetrieveAccountActivity> {
  private Binding<RetrieveAccountController> controller;
  private Binding<PregnancyActivity> supertype;

  public RetrieveAccountActivity$$InjectAdapter() {
    // Registers under both the provide key and the members key for this class; false marks the
    // binding as not a singleton, so each get builds a new activity.
    super("com.oblatia.pregnancy.ui.login.RetrieveAccountActivity", "members/com.oblatia.pregnancy.ui.login.RetrieveAccountActivity", false, RetrieveAccountActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<RetrieveAccountController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.RetrieveAccountController", RetrieveAccountActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", RetrieveAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldBindings) {
    injectFieldBindings.add(controller);
    injectFieldBindings.add(supertype);
  }

  @Override
  public RetrieveAccountActivity get() {
    RetrieveAccountActivity result = new RetrieveAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RetrieveAccountActivity object) {
    // The class's own field is set first, then the superclass's fields through the members-only
    // binding.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
