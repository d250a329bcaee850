/*
 * Supplies CanEatDetailActivity instances and fills their injected fields for Dagger's object
 * graph. attach must run first: it asks the Linker for the controller binding and for the members
 * binding of PregnancyToolBaseActivity, and get and injectMembers then use both. getDependencies
 * reports both so the graph can link them. get builds the activity with its no-arg constructor and
 * then injects it the same way injectMembers does.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CanEatDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatDetailActivity$$InjectAdapter extends Binding<CanEatDetailActivity> implements Provider<CanEatDetailActivity>, MembersInjector<CanEatDetailActivity> {
  private Binding<CanEatDetailController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public CanEatDetailActivity$$InjectAdapter() {
    // The first key provides instances and the second injects members; false marks the binding as
    // not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity", false, CanEatDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<CanEatDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.CanEatDetailController", CanEatDetailActivity.class, getClass().getClassLoader());
    // The trailing flags request the superclass members binding without requiring it to have
    // injections, and as a library binding.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", CanEatDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatDetailActivity get() {
    CanEatDetailActivity result = new CanEatDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatDetailActivity object) {
    object.controller = controller.get();
    // Runs after controller is set, so fields declared in PregnancyToolBaseActivity are filled as
    // well.
    supertype.injectMembers(object);
  }

}
