/*
 * Supplies CanEatOrDoSearchController instances to Dagger's object graph. attach resolves bindings
 * for the three managers and for BaseController's members. get constructs a controller and then
 * runs injectMembers, which sets the three manager fields from their bindings before
 * BaseController's fields are filled. Because get and injectMembers read the stored bindings,
 * attach must run first.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanDoManager;
import com.oblatia.pregnancy.plugin.manager.CanEatManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoSearchController$$InjectAdapter extends Binding<CanEatOrDoSearchController>
    implements MembersInjector<CanEatOrDoSearchController>, Provider<CanEatOrDoSearchController> {
  private Binding<CanEatManager> canEatManager;
  private Binding<CanDoManager> canDoManager;
  private Binding<OblatiaStatisticalManager> oblatiaStatisticalManager;
  private Binding<BaseController> supertype;

  public CanEatOrDoSearchController$$InjectAdapter() {
    // The false flag makes the binding non-singleton, so each get returns a fresh controller.
    super("com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", "members/com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", false, CanEatOrDoSearchController.class);
  }

  @Override
  public void attach(Linker linker) {
    canEatManager = (Binding<CanEatManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.CanEatManager", CanEatOrDoSearchController.class, getClass().getClassLoader());
    canDoManager = (Binding<CanDoManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.CanDoManager", CanEatOrDoSearchController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<OblatiaStatisticalManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", CanEatOrDoSearchController.class, getClass().getClassLoader());
    // The members/ key requests BaseController's field injector rather than a provider, since only
    // fields are filled on an instance that already exists.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", CanEatOrDoSearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings count as member-injection dependencies; getBindings is left empty because
    // construction needs no arguments.
    injectMembersBindings.add(canEatManager);
    injectMembersBindings.add(canDoManager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatOrDoSearchController get() {
    CanEatOrDoSearchController result = new CanEatOrDoSearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoSearchController object) {
    object.canEatManager = canEatManager.get();
    object.canDoManager = canDoManager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    // BaseController's fields are injected after the subclass fields, on the same object.
    supertype.injectMembers(object);
  }

}
