/*
 * Creates OvulatePagerManager objects for the injection graph. The class has no injected fields of
 * its own, so its single binding covers the PregnancyManager superclass members. attach must run
 * before get or injectMembers, since both use that binding, and getDependencies reports it so the
 * graph can be validated.
 */
package com.oblatia.pregnancy.manager.tools;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePagerManager$$InjectAdapter extends Binding<com.oblatia.pregnancy.manager.tools.OvulatePagerManager> implements MembersInjector<com.oblatia.pregnancy.manager.tools.OvulatePagerManager>, Provider<com.oblatia.pregnancy.manager.tools.OvulatePagerManager> {
  private Binding<com.oblatia.pregnancy.manager.PregnancyManager> supertype;

  public OvulatePagerManager$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get builds a new instance.
    super("com.oblatia.pregnancy.manager.tools.OvulatePagerManager", "members/com.oblatia.pregnancy.manager.tools.OvulatePagerManager", false, com.oblatia.pregnancy.manager.tools.OvulatePagerManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<com.oblatia.pregnancy.manager.PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", com.oblatia.pregnancy.manager.tools.OvulatePagerManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.manager.tools.OvulatePagerManager get() {
    com.oblatia.pregnancy.manager.tools.OvulatePagerManager result = new com.oblatia.pregnancy.manager.tools.OvulatePagerManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.manager.tools.OvulatePagerManager object) {
    // All injection is passed on to the superclass members binding.
    supertype.injectMembers(object);
  }

}
