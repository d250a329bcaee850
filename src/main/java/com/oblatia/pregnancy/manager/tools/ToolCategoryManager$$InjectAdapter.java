/*
 * Creates ToolCategoryManager objects for the injection graph, where the class itself has no
 * injected fields. The single binding, looked up in attach, injects the PregnancyManager
 * superclass members. getDependencies reports it so the graph can be validated, and get or
 * injectMembers can run only after attach has set it.
 */
package com.oblatia.pregnancy.manager.tools;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolCategoryManager$$InjectAdapter extends Binding<com.oblatia.pregnancy.manager.tools.ToolCategoryManager> implements MembersInjector<com.oblatia.pregnancy.manager.tools.ToolCategoryManager>, Provider<com.oblatia.pregnancy.manager.tools.ToolCategoryManager> {
  private Binding<com.oblatia.pregnancy.manager.PregnancyManager> supertype;

  public ToolCategoryManager$$InjectAdapter() {
    // false marks the binding as not a singleton, so get returns a new instance each time.
    super("com.oblatia.pregnancy.manager.tools.ToolCategoryManager", "members/com.oblatia.pregnancy.manager.tools.ToolCategoryManager", false, com.oblatia.pregnancy.manager.tools.ToolCategoryManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<com.oblatia.pregnancy.manager.PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", com.oblatia.pregnancy.manager.tools.ToolCategoryManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.manager.tools.ToolCategoryManager get() {
    com.oblatia.pregnancy.manager.tools.ToolCategoryManager result = new com.oblatia.pregnancy.manager.tools.ToolCategoryManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.manager.tools.ToolCategoryManager object) {
    // Superclass members are the only injection this class receives.
    supertype.injectMembers(object);
  }

}
