/*
 * Dagger 1 binding that creates CloudAlbumActivity and fills its injected fields. The linker calls
 * attach first to look up the TimeAxisController binding and the members binding of BabyActivity.
 * getDependencies reports both as members-injection dependencies. injectMembers sets controller
 * and then passes the same object to the BabyActivity binding, so the superclass fields are filled
 * too.
 */
package com.velmefen.baby.ui.main.timeaxis.cloud;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding for {@link com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity}.
 */
public final class CloudAlbumActivity$$InjectAdapter extends Binding<CloudAlbumActivity> implements MembersInjector<CloudAlbumActivity>, Provider<CloudAlbumActivity> {
  private Binding<TimeAxisController> controller;
  private Binding<BabyActivity> supertype;

  public CloudAlbumActivity$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, false for not singleton (so
    // each get builds a new activity), and the class that needs the binding.
    super("com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity", "members/com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity", false, CloudAlbumActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controller = (Binding<TimeAxisController>) linker.requestBinding("com.velmefen.baby.controller.TimeAxisController", CloudAlbumActivity.class, getClass().getClassLoader());
    supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", CloudAlbumActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings needed to inject the members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CloudAlbumActivity get() {
    CloudAlbumActivity result = new CloudAlbumActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CloudAlbumActivity object) {
    // attach must have run before this, otherwise both bindings are still null.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
