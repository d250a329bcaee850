/*
 * Supplies FeedBackController instances to the dependency graph and fills their inherited fields.
 * attach resolves the PregnancyController members binding through the linker, and getDependencies
 * reports that binding for validation. get builds a new instance and injects it.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class FeedBackController$$InjectAdapter extends Binding<FeedBackController> implements Provider<FeedBackController>, MembersInjector<FeedBackController> {
  private Binding<PregnancyController> controller;

  public FeedBackController$$InjectAdapter() {
    // Registered under both the provider key and the members key, unscoped, so each get call
    // returns a fresh object.
    super("com.oblatia.pregnancy.controller.my.FeedBackController", "members/com.oblatia.pregnancy.controller.my.FeedBackController", NOT_SINGLETON, FeedBackController.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach must run before injectMembers, or controller is still null.
    controller = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", FeedBackController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
  }

  @Override
  public FeedBackController get() {
    FeedBackController result = new FeedBackController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeedBackController object) {
    controller.injectMembers(object);
  }
}
