/*
 * Builds and injects BScanActivity for the Dagger graph. attach asks the linker for the
 * BScanController binding and for the members binding of PregnancyActivity. getDependencies
 * reports both as members-injection dependencies. injectMembers sets the controller field and then
 * lets the supertype binding fill the inherited fields, and get creates a new activity and runs
 * injectMembers on it. attach has to run before get or injectMembers, because both binding fields
 * stay null until then.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.BScanController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifestation of {@code com.oblatia.pregnancy.ui.tools.BScanActivity}.
 */
public final class BScanActivity$$InjectAdapter extends Binding<BScanActivity>
    implements MembersInjector<BScanActivity>, Provider<BScanActivity> {
  private Binding<BScanController> controller;
  private Binding<PregnancyActivity> supertype;

  public BScanActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call returns a new
    // instance.
    super("com.oblatia.pregnancy.ui.tools.BScanActivity",
        "members/com.oblatia.pregnancy.ui.tools.BScanActivity", false, BScanActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<BScanController>) linker.requestBinding(
        "com.oblatia.pregnancy.controller.tools.BScanController", BScanActivity.class,
        getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding(
        "members/com.oblatia.pregnancy.ui.PregnancyActivity", BScanActivity.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BScanActivity get() {
    BScanActivity result = new BScanActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BScanActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
