/*
 * Dagger binding that supplies MusicPlayerManager instances. get calls the no-argument constructor
 * and then injectMembers, which hands the object to the BaseManager members binding that attach
 * obtains from the Linker. attach must run before get or injectMembers, because both read the
 * field it sets.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MusicPlayerManager$$InjectAdapter extends Binding<MusicPlayerManager> implements MembersInjector<MusicPlayerManager>, Provider<MusicPlayerManager> {
  private Binding<BaseManager> baseManagerBinding;

  public MusicPlayerManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.MusicPlayerManager", "members/com.oblatia.pregnancy.plugin.manager.MusicPlayerManager", false, MusicPlayerManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", MusicPlayerManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, because the constructor takes no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public MusicPlayerManager get() {
    MusicPlayerManager result = new MusicPlayerManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MusicPlayerManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
