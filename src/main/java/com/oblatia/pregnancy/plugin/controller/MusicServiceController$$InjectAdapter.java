/*
 * Dagger 1 binding that builds and injects MusicServiceController. attach resolves the dependency
 * bindings once, then get constructs a controller with its no-arg constructor and hands it to
 * injectController. That method sets the subclass field first and then lets the BaseController
 * members binding inject the inherited fields.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.MusicPlayerManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for MusicServiceController.
 */
public final class MusicServiceController$$InjectAdapter extends Binding<MusicServiceController> implements MembersInjector<MusicServiceController>, Provider<MusicServiceController> {
  private Binding<MusicPlayerManager> musicPlayerManagerBinding;
  private Binding<BaseController> baseControllerBinding;

  @Override
  public MusicServiceController get() {
    return createController();
  }

  @Override
  public void injectMembers(Object arg) {
    injectController((MusicServiceController)arg);
  }

  public MusicServiceController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.MusicServiceController", "members/com.oblatia.pregnancy.plugin.controller.MusicServiceController", false, MusicServiceController.class);
  }

  @Override
  public void attach(Linker linker) {
    musicPlayerManagerBinding = (Binding<MusicPlayerManager>)linker.requestBinding("com.oblatia.pregnancy.plugin.manager.MusicPlayerManager", MusicServiceController.class, getClass().getClassLoader());
    // The members/ key asks only for BaseController's field injection, not for a way to construct
    // one, because the instance already exists when it is used.
    baseControllerBinding = (Binding<BaseController>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", MusicServiceController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> javaType, Set<Binding<?>> markBindings) {
    // Both bindings go into markBindings and javaType is left untouched, so they are recorded as
    // dependencies of member injection.
    markBindings.add(musicPlayerManagerBinding);
    markBindings.add(baseControllerBinding);
  }

  public MusicServiceController createController() {
    MusicServiceController result = new MusicServiceController();
    injectController(result);
    return result;
  }

  /**
   * Works only after attach has run; before that the binding fields are still null.
   */
  public void injectController(MusicServiceController object) {
    object.musicPlayerManager = musicPlayerManagerBinding.get();

    baseControllerBinding.injectMembers(object);
  }
}
