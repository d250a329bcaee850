/*
 * Dagger binding that builds AlbumController and fills its injected field. attach must run first:
 * it resolves the MusicAlbumManager binding and the members-only BaseController binding, which
 * getDependencies then reports. get creates a fresh instance with the no-argument constructor and
 * hands it to injectMembers.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.MusicAlbumManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlbumController$$InjectAdapter extends Binding<AlbumController> implements MembersInjector<AlbumController>, Provider<AlbumController> {
  private Binding<MusicAlbumManager> manager;
  private Binding<BaseController> supertype;

  public AlbumController$$InjectAdapter() {
    // Keys are the class name for providing instances and the same name prefixed with members/ for
    // field injection; NOT_SINGLETON makes each get return a new controller.
    super("com.oblatia.pregnancy.plugin.controller.AlbumController", "members/com.oblatia.pregnancy.plugin.controller.AlbumController", NOT_SINGLETON, AlbumController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<MusicAlbumManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.MusicAlbumManager", AlbumController.class, getClass().getClassLoader());
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", AlbumController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumController get() {
    AlbumController result = new AlbumController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumController object) {
    // The class's own field is set before the superclass's injected fields.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
