/*
 * Adapter through which Dagger's Linker builds and fills a GongSuoActivity. attach looks up the
 * controller binding and the members binding of PregnancyActivity, and getDependencies reports
 * both so the graph can check them. get and injectMembers then use those bindings, so attach must
 * run first: both fields stay null until it does.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.GongSuoController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injected Binding for GongSuoActivity
 *
 */
public final class GongSuoActivity$$InjectAdapter extends Binding<GongSuoActivity> implements MembersInjector<GongSuoActivity>, Provider<GongSuoActivity> {
  private Binding<GongSuoController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public GongSuoActivity$$InjectAdapter() {
    // The first key is the provide key and the second the members key; false marks the binding as
    // not a singleton, so each get builds a new activity.
    super("com.oblatia.pregnancy.ui.tools.GongSuoActivity", "members/com.oblatia.pregnancy.ui.tools.GongSuoActivity", false, GongSuoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<GongSuoController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.GongSuoController", GongSuoActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", GongSuoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public GongSuoActivity get() {
    GongSuoActivity result = new GongSuoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GongSuoActivity object) {
    object.controller = controllerBinding.get();
    // Passes the same object to the members binding of PregnancyActivity, so the fields injected
    // into the superclass are filled too.
    activityBinding.injectMembers(object);
  }
}
