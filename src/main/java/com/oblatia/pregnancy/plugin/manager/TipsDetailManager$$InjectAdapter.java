/*
 * Dagger binding that supplies TipsDetailManager. get constructs it with the no-argument
 * constructor and then runs injectMembers, which forwards to the BaseManager members binding that
 * attach fetches from the Linker, so attach has to run first.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TipsDetailManager$$InjectAdapter extends Binding<TipsDetailManager> implements MembersInjector<TipsDetailManager>, Provider<TipsDetailManager> {
  private Binding<BaseManager> baseManagerBinding;

  public TipsDetailManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.TipsDetailManager", "members/com.oblatia.pregnancy.plugin.manager.TipsDetailManager", false, TipsDetailManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key names BaseManager's members binding, so every TipsDetailManager also gets the fields
    // injected through BaseManager.
    baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", TipsDetailManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public TipsDetailManager get() {
    TipsDetailManager result = new TipsDetailManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TipsDetailManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
