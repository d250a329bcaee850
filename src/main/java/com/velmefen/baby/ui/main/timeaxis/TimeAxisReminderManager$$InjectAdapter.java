/*
 * Dagger binding that creates TimeAxisReminderManager through its no-argument constructor and
 * injects it. Its only dependency is the members-only binding of BabyManager, requested in attach.
 * Because of that, injectMembers fills only the inherited BabyManager fields, and attach must run
 * before get or injectMembers.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.manager.BabyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisReminderManager$$InjectAdapter extends Binding<TimeAxisReminderManager> implements MembersInjector<TimeAxisReminderManager>, Provider<TimeAxisReminderManager> {
  private Binding<BabyManager> babyManagerBinding;

  public TimeAxisReminderManager$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderManager", "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderManager", false, TimeAxisReminderManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The members/ key asks only for field injection into this instance, and no separate
    // BabyManager is built.
    babyManagerBinding = (Binding<BabyManager>) linker.requestBinding("members/com.velmefen.baby.manager.BabyManager", TimeAxisReminderManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyManagerBinding);
  }

  @Override
  public TimeAxisReminderManager get() {
    TimeAxisReminderManager result = new TimeAxisReminderManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisReminderManager object) {
    babyManagerBinding.injectMembers(object);
  }

}
