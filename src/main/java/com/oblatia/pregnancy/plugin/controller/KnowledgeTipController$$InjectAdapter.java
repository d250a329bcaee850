/*
 * Builds and fills KnowledgeTipController for Dagger. attach resolves bindings for
 * KnowledgeTipManager, OblatiaStatisticalManager and BaseController's members, and getDependencies
 * reports all three. get constructs the controller with no arguments, then injectController sets
 * both manager fields and after them the parent's members. attach must run first, because the
 * binding fields are null until then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@link KnowledgeTipController}'s members.
 */
public final class KnowledgeTipController$$InjectAdapter extends Binding<KnowledgeTipController>
    implements Provider<KnowledgeTipController>, MembersInjector<KnowledgeTipController> {
  private Binding<KnowledgeTipManager> manager;
  private Binding<OblatiaStatisticalManager> oblatiaStatisticalManager;
  // members injections
  private Binding<BaseController> baseController;

  /**
   * Creates a binding to {@code KnowledgeTipController}'s members.
   *
   * @see #get()
   * @see #injectController(KnowledgeTipController)
   */
  public KnowledgeTipController$$InjectAdapter() {
    // false marks the binding as not a singleton, so every get yields a new controller.
    super("com.oblatia.pregnancy.plugin.controller.KnowledgeTipController", "members/com.oblatia.pregnancy.plugin.controller.KnowledgeTipController", false, KnowledgeTipController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The two managers are requested by provide key; only the parent is requested by its members
    // key.
    manager = (Binding<KnowledgeTipManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager", KnowledgeTipController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<OblatiaStatisticalManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", KnowledgeTipController.class, getClass().getClassLoader());
    // members binding of the parent class
    baseController = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", KnowledgeTipController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; the constructor needs none.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(baseController);
  }

  @Override
  public KnowledgeTipController get() {
    return newKnowledgeTipController();
  }

  @Override
  public void injectMembers(KnowledgeTipController object) {
    injectController(object);
  }

  /**
   * Same injection as injectMembers, applied to a freshly built instance.
   */
  public KnowledgeTipController newKnowledgeTipController() {
    KnowledgeTipController result = new KnowledgeTipController();
    injectController(result);
    return result;
  }


  public void injectController(KnowledgeTipController object) {
    // Both managers are set before the parent's members, all on the same object.
    object.manager = manager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    // members injection of parent class
    baseController.injectMembers(object);
  }
}
