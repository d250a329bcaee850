/*
 * Dagger binding that creates MusicPlayerActivity instances and fills their injected members.
 * attach must run before get, injectMembers or injectFields, because it resolves the
 * AlbumController binding and the PregnancyActivity members binding that those methods use.
 * injectFields sets mMusicController first, then passes the object to the parent activity's
 * members binding.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.AlbumController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for injecting members into com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity
 */
public final class MusicPlayerActivity$$InjectAdapter extends Binding implements MembersInjector, Provider {
  private Binding<AlbumController> albumControllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  @Override public Object get() {
    return create();
  }

  @Override public void injectMembers(Object view) {
    injectFields((MusicPlayerActivity)view);
  }

  public MusicPlayerActivity$$InjectAdapter() {
    // Registers the class name as the provide key and the members/ key for member injection, and
    // marks the binding as not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity", false, MusicPlayerActivity.class);
  }

  @Override public void attach(Linker linker) {
    albumControllerBinding = (Binding<AlbumController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AlbumController", MusicPlayerActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", MusicPlayerActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports both bindings as member-injection dependencies, so the linker can check that they
   * resolve.
   */
  @Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(albumControllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  public MusicPlayerActivity create() {
    // Builds with the no-argument constructor and then runs the same field injection that
    // injectMembers uses.
    MusicPlayerActivity result = new MusicPlayerActivity();
    injectFields(result);
    return result;
  }

  public void injectFields(MusicPlayerActivity object) {
    object.mMusicController = albumControllerBinding.get();
    activityBinding.injectMembers(object);
  }
}
