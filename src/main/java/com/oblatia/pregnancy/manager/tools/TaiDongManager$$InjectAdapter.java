/*
 * Creates TaiDongManager objects for the injection graph. With no injected fields of its own, its
 * one binding injects the PregnancyManager superclass members. attach must run first, because get
 * and injectMembers read that binding, and getDependencies reports it for validation.
 */
package com.oblatia.pregnancy.manager.tools;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongManager$$InjectAdapter extends Binding<com.oblatia.pregnancy.manager.tools.TaiDongManager> implements MembersInjector<com.oblatia.pregnancy.manager.tools.TaiDongManager>, Provider<com.oblatia.pregnancy.manager.tools.TaiDongManager> {
  private Binding<com.oblatia.pregnancy.manager.PregnancyManager> supertype;

  public TaiDongManager$$InjectAdapter() {
    // false means each get call builds a new instance rather than sharing one.
    super("com.oblatia.pregnancy.manager.tools.TaiDongManager", "members/com.oblatia.pregnancy.manager.tools.TaiDongManager", false, com.oblatia.pregnancy.manager.tools.TaiDongManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<com.oblatia.pregnancy.manager.PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", com.oblatia.pregnancy.manager.tools.TaiDongManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.manager.tools.TaiDongManager get() {
    com.oblatia.pregnancy.manager.tools.TaiDongManager result = new com.oblatia.pregnancy.manager.tools.TaiDongManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.manager.tools.TaiDongManager object) {
    // Injection is handled entirely by the superclass members binding.
    supertype.injectMembers(object);
  }

}
