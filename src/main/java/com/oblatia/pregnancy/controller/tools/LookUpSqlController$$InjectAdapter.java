/*
 * Dagger binding that builds and field-injects LookUpSqlController. attach resolves the
 * LookUpSqlManager binding and the PregnancyController member injector, and getDependencies lists
 * both. get constructs the controller, then injectMembers sets the manager field before handing
 * the same object to the superclass injector. attach must run first so the bindings are not null.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.LookUpSqlManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LookUpSqlController$$InjectAdapter extends Binding<LookUpSqlController> implements Provider<LookUpSqlController>, MembersInjector<LookUpSqlController> {
  private Binding<LookUpSqlManager> manager;
  private Binding<PregnancyController> supertype;

  public LookUpSqlController$$InjectAdapter() {
    // The false flag means no singleton scope: each get() returns a new controller.
    super("com.oblatia.pregnancy.controller.tools.LookUpSqlController", "members/com.oblatia.pregnancy.controller.tools.LookUpSqlController", false, LookUpSqlController.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<LookUpSqlManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.LookUpSqlManager", LookUpSqlController.class, getClass().getClassLoader());
    // The members/ key asks only for injection of the base class's fields into this instance.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", LookUpSqlController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LookUpSqlController get() {
    LookUpSqlController result = new LookUpSqlController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LookUpSqlController object) {
    // The manager is provided directly rather than wrapped in Lazy, so it is resolved at injection
    // time.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
