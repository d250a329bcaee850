/*
 * Provides and injects BScanUserDataManager for Dagger. The only link is to the PregnancyManager
 * members binding, which attach resolves and injectInstance uses. get and newInstance both
 * construct with the no-argument constructor and then inject. injectMembers fills in an instance
 * that already exists.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter
 * 方便Dagger做依赖注入自动生成类,勿动!!!!!!!!!!
 */
public final class BScanUserDataManager$$InjectAdapter extends Binding<BScanUserDataManager> implements MembersInjector<BScanUserDataManager>, Provider<BScanUserDataManager> {
  private Binding<PregnancyManager> supertype;

  public BScanUserDataManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.tools.BScanUserDataManager", "members/com.oblatia.pregnancy.manager.tools.BScanUserDataManager", false, BScanUserDataManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The last two arguments are false for mustHaveInjections and true for library. The requiredBy
    // class shows up in Dagger's error reports.
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", BScanUserDataManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // getBindings is left empty because construction needs nothing injected.
      injectMembersBindings.add(supertype);
  }

  @Override
  public BScanUserDataManager get() {
    BScanUserDataManager result = new BScanUserDataManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(BScanUserDataManager object) {
    injectInstance(object);
  }

  public void injectInstance(BScanUserDataManager object) {
    supertype.injectMembers(object);
  }

  public BScanUserDataManager newInstance() {
    BScanUserDataManager result = new BScanUserDataManager();
    injectInstance(result);
    return result;
  }

}
