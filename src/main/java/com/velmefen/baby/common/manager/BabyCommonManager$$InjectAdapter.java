/*
 * Dagger binding for BabyCommonManager. get constructs it with the no-argument constructor, then
 * hands member injection to the binding of the BabyManager type the class extends, which is
 * resolved in attach. The flag passed at construction is false, so the binding is not
 * singleton-scoped, and each get call builds a new instance.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.manager.BabyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyCommonManager$$InjectAdapter extends Binding<BabyCommonManager> implements Provider<BabyCommonManager>, MembersInjector<BabyCommonManager> {
  private Binding<BabyManager> babyManagerBinding;

  public BabyCommonManager$$InjectAdapter() {
    super("com.velmefen.baby.common.manager.BabyCommonManager", "members/com.velmefen.baby.common.manager.BabyCommonManager", false, BabyCommonManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key names com.velmefen.baby.manager.BabyManager, the parent that BabyCommonManager
    // imports, rather than the BabyManager in this package.
    babyManagerBinding = (Binding<BabyManager>) linker.requestBinding("members/com.velmefen.baby.manager.BabyManager", BabyCommonManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyManagerBinding);
  }

  @Override
  public BabyCommonManager get() {
    BabyCommonManager result = new BabyCommonManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyCommonManager object) {
    babyManagerBinding.injectMembers(object);
  }

}
