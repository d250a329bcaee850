/*
 * Dagger binding that builds MediaChooseActivity and fills its injected fields. attach must run
 * first so both binding fields are set, getDependencies reports them as member-injection needs,
 * get constructs the activity and injects it, and injectMembers sets controller before handing the
 * object to the BabyActivity members binding.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MediaChooseActivity$$InjectAdapter extends Binding<MediaChooseActivity> implements MembersInjector<MediaChooseActivity>, Provider<MediaChooseActivity> {
  private Binding<TimeAxisReminderController> timeAxisReminderBinding;
  private Binding<BabyActivity> babyActivityBinding;

  public MediaChooseActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.MediaChooseActivity", "members/com.velmefen.baby.ui.main.timeaxis.MediaChooseActivity", false, MediaChooseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    timeAxisReminderBinding = (Binding<TimeAxisReminderController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController", MediaChooseActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's member injector, so fields declared in
    // BabyActivity are filled too.
    babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", MediaChooseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(timeAxisReminderBinding);
    injectMembersBindings.add(babyActivityBinding);
  }

  @Override
  public MediaChooseActivity get() {
    MediaChooseActivity result = new MediaChooseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MediaChooseActivity object) {
    object.controller = timeAxisReminderBinding.get();
    // Superclass members are injected after the subclass field, through the same object.
    babyActivityBinding.injectMembers(object);
  }

}
