/*
 * Dagger binding that creates and injects MooddiaryActivity. attach must run first: it resolves
 * the MoodController binding and the members-only binding of PregnancyActivity. getDependencies
 * reports both as members-injection dependencies. get builds a new activity and passes it to
 * injectMembers, which sets the controller field and then lets the superclass binding fill
 * inherited fields.
 */
package com.oblatia.pregnancy.ui.my.diary;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.MoodController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@linkplain dagger.internal.Binding binding} for injected members of {@link com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity}. This binding
 * can {@linkplain #injectMembers(MooddiaryActivity) inject the members} of a supplied
 * instance of {@link com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity} the type or any of its supertypes.
 */
public final class MooddiaryActivity$$InjectAdapter extends Binding<MooddiaryActivity> implements MembersInjector<MooddiaryActivity>, Provider<MooddiaryActivity> {
  private Binding<MoodController> moodControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  /** Creates a new instance of the binding. */
  public MooddiaryActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, false so each get returns a fresh instance,
    // and the class that requires the binding.
    super("com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity", "members/com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity", false, MooddiaryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    moodControllerBinding = (Binding<MoodController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.MoodController", MooddiaryActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection into the inherited part, so no
    // PregnancyActivity is ever constructed here.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", MooddiaryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go in the members set because they are used only by injectMembers, not by a
    // constructor.
    injectMembersBindings.add(moodControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public MooddiaryActivity get() {
    MooddiaryActivity result = new MooddiaryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MooddiaryActivity object) {
    // Direct field assignment requires moodController to be non-private; the superclass fields are
    // injected afterwards.
    object.moodController = moodControllerBinding.get();
    pregnancyActivityBinding.injectMembers(object);
  }

}
