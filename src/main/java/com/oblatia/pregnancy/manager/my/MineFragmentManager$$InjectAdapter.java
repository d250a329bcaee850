/*
 * Lets the Dagger object graph create and fill MineFragmentManager instances. get() calls the
 * constructor and then injectMembers, which delegates to PregnancyManager's members binding to set
 * inherited fields. superBinding exists only after attach, so the linker runs attach before the
 * other methods. getDependencies declares that binding.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MineFragmentManager$$InjectAdapter extends Binding<MineFragmentManager> implements Provider<MineFragmentManager>, MembersInjector<MineFragmentManager> {
  private Binding<PregnancyManager> superBinding;

  @Override
  public void injectMembers(MineFragmentManager member) {
    superBinding.injectMembers(member);
  }

  @Override
  public MineFragmentManager get() {
    MineFragmentManager result = new MineFragmentManager();
    injectMembers(result);
    return result;
  }

  public MineFragmentManager$$InjectAdapter() {
    // The third argument is false, so the binding is not a singleton and each get() yields a new
    // MineFragmentManager.
    super("com.oblatia.pregnancy.manager.my.MineFragmentManager", "members/com.oblatia.pregnancy.manager.my.MineFragmentManager", false, MineFragmentManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    superBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", MineFragmentManager.class, getClass().getClassLoader(), false, true);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(superBinding);
  }

}
