/*
 * Lets the injection framework create HomeRemindDetailManager objects and fill in their
 * BaseManager fields. attach looks up the BaseManager members binding and getDependencies reports
 * it as a members-injection dependency. get builds a new instance each time, because the singleton
 * flag is false, and injects it. Any call to get or injectMembers must come after attach has set
 * the binding.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeRemindDetailManager$$InjectAdapter extends Binding<HomeRemindDetailManager>
implements MembersInjector<HomeRemindDetailManager>, Provider<HomeRemindDetailManager> {
  private Binding<BaseManager> baseManagerBinding;

  public HomeRemindDetailManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager", "members/com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager", false, HomeRemindDetailManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The trailing false and true arguments ask for a binding that need not have injectable fields
    // and may be a library binding.
    baseManagerBinding = (Binding<BaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", HomeRemindDetailManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public HomeRemindDetailManager get() {
    HomeRemindDetailManager result = new HomeRemindDetailManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeRemindDetailManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
