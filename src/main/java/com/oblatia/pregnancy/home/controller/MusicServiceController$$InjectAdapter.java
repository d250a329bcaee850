/*
 * Dagger binding that builds MusicServiceController and fills in its injected fields. attach()
 * must run first, because it looks up the three bindings by key through the Linker and leaves the
 * fields null until then. getDependencies() reports those bindings as members-injection
 * dependencies. get() constructs a controller and passes it to injectMembers(). That method sets
 * the two Lazy manager fields and then has the base controller's binding inject the inherited
 * members.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.MediaCacheManager;
import com.oblatia.pregnancy.tools.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MusicServiceController$$InjectAdapter extends Binding<MusicServiceController> {
  private Binding<Lazy<MediaCacheManager>> mediaCacheManagerBinding;
  private Binding<Lazy<MediaManager>> mediaManagerBinding;
  private Binding<PregnancyHomeBaseController> baseControllerBinding;

  public MusicServiceController$$InjectAdapter() {
    // The first key is used to provide the class and the "members/" key to inject an existing
    // instance; NOT_SINGLETON makes every get() build a new controller.
    super("com.oblatia.pregnancy.home.controller.MusicServiceController", "members/com.oblatia.pregnancy.home.controller.MusicServiceController", NOT_SINGLETON, MusicServiceController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mediaCacheManagerBinding = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.MediaCacheManager>", MusicServiceController.class, getClass().getClassLoader());
    mediaManagerBinding = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MediaManager>", MusicServiceController.class, getClass().getClassLoader());
    // Requested by its "members/" key, so this binding only injects the superclass's fields into
    // an object that already exists and never constructs one.
    baseControllerBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", MusicServiceController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get a ordered set of transitive dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mediaCacheManagerBinding);
    injectMembersBindings.add(mediaManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public MusicServiceController get() {
    MusicServiceController result = new MusicServiceController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MusicServiceController object) {
    // Each field receives a Lazy, so the manager behind it is resolved only when the controller
    // calls .get() on it.
    object.mMediaCacheManager = mediaCacheManagerBinding.get();
    object.mMediaManager = mediaManagerBinding.get();
    // The subclass fields are set first, then the inherited members of
    // PregnancyHomeBaseController.
    baseControllerBinding.injectMembers(object);
  }

}
