/*
 * Lets Dagger create and inject BScanManager. attach links to the binding for PregnancyManager's
 * members. get, newInstance and injectMembers all pass the object to that binding through
 * injectInstance. attach must run first, because supertype stays null until it does.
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
public final class BScanManager$$InjectAdapter extends Binding<BScanManager> implements MembersInjector<BScanManager>, Provider<BScanManager> {
  private Binding<PregnancyManager> supertype;

  public BScanManager$$InjectAdapter() {
    // The class name is the provide key and the members/ name is the members key. The false flag
    // means the binding is not a singleton, so each get call builds a new BScanManager.
    super("com.oblatia.pregnancy.manager.tools.BScanManager", "members/com.oblatia.pregnancy.manager.tools.BScanManager", false, BScanManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", BScanManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the superclass binding is listed, since BScanManager's constructor takes no arguments
      // and the class declares no injected fields.
      injectMembersBindings.add(supertype);
  }

  @Override
  public BScanManager get() {
    BScanManager result = new BScanManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(BScanManager object) {
    injectInstance(object);
  }

  public void injectInstance(BScanManager object) {
    supertype.injectMembers(object);
  }

  public BScanManager newInstance() {
    BScanManager result = new BScanManager();
    injectInstance(result);
    return result;
  }

}
