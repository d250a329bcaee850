/*
 * Dagger binding that supplies ShareManager. get builds it with the no-argument constructor and
 * passes it to injectMembers, which delegates to the BaseManager members binding that attach
 * obtains from the Linker, so attach must run before either method.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShareManager$$InjectAdapter extends Binding<ShareManager> implements MembersInjector<ShareManager>, Provider<ShareManager> {
  private Binding<BaseManager> baseManagerBinding;

  public ShareManager$$InjectAdapter() {
    // The two keys register the type for provision and for members injection; false marks it as
    // not a singleton, so each get returns a new instance.
    super("com.oblatia.pregnancy.plugin.manager.ShareManager", "members/com.oblatia.pregnancy.plugin.manager.ShareManager", false, ShareManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", ShareManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public ShareManager get() {
    ShareManager result = new ShareManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShareManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
