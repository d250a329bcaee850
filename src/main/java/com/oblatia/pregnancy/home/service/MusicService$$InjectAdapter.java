/*
 * Dagger binding for MusicService. In attach, it requests a Lazy<MusicServiceController> binding
 * from the linker. Both newInstance and injectMembers use that binding to set the service's
 * mMusicServiceController field. attach must run before get or injectMembers, because
 * controllerBinding is null until then.
 */
package com.oblatia.pregnancy.home.service;

import com.oblatia.pregnancy.home.controller.MusicServiceController;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final  class MusicService$$InjectAdapter extends Binding<MusicService>  {
  private Binding<Lazy<MusicServiceController>> controllerBinding;

  @Override
  public MusicService get() {
    return newInstance();
  }

  @Override
  public void injectMembers(MusicService object) {
    injectController(object);
  }


  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<Lazy<MusicServiceController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.controller.MusicServiceController>",
        MusicService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, because the constructor takes no arguments.
    injectMembersBindings.add(controllerBinding);
  }

  public  MusicService newInstance() {
    MusicService result = new MusicService();
    injectController(result);
    return result;
  }

  public void injectController(MusicService object) {
    object.mMusicServiceController = controllerBinding.get();
  }

  public MusicService$$InjectAdapter() {
    // Registers under both a provide key and a members key; false marks the binding as not a
    // singleton, so each get builds a new service.
    super("com.oblatia.pregnancy.home.service.MusicService",
        "members/com.oblatia.pregnancy.home.service.MusicService", false, MusicService.class);
  }
}
