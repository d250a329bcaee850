/*
 * Registers how the injection framework creates MusicAlbumManager: a new object on every get,
 * because the singleton flag is false, followed by injection of the fields declared in
 * BaseManager. attach resolves that BaseManager binding, and injectMembers simply forwards to it.
 * attach therefore has to run before get.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MusicAlbumManager$$InjectAdapter extends Binding<MusicAlbumManager>
implements MembersInjector<MusicAlbumManager>, Provider<MusicAlbumManager> {
  private Binding<BaseManager> baseManagerBinding;

  public MusicAlbumManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.MusicAlbumManager", "members/com.oblatia.pregnancy.plugin.manager.MusicAlbumManager", false, MusicAlbumManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<BaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", MusicAlbumManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public MusicAlbumManager get() {
    MusicAlbumManager result = new MusicAlbumManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MusicAlbumManager object) {
    // Only BaseManager's fields are injected; MusicAlbumManager adds none of its own to this
    // binding.
    baseManagerBinding.injectMembers(object);
  }

}
