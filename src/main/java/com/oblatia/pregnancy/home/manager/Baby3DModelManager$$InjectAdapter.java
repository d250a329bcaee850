/*
 * Lets the injector supply Baby3DModelManager: get builds one through the no-argument constructor,
 * then injects the fields declared by PregnancyHomeBaseManager by delegating to that class's
 * members binding. attach must run before get or injectMembers, because attach is what fills
 * baseManagerBinding.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class Baby3DModelManager$$InjectAdapter extends Binding<Baby3DModelManager> {
  private Binding<PregnancyHomeBaseManager> baseManagerBinding;

  public Baby3DModelManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.home.manager.Baby3DModelManager", "members/com.oblatia.pregnancy.home.manager.Baby3DModelManager", false, Baby3DModelManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyHomeBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", Baby3DModelManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is reported, since construction needs no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public Baby3DModelManager get() {
    Baby3DModelManager result = new Baby3DModelManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Baby3DModelManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
