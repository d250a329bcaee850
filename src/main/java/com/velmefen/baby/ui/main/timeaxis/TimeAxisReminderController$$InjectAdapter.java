/*
 * Dagger binding that creates and injects TimeAxisReminderController. attach resolves a provider
 * for TimeAxisReminderManager and the members-only binding of TimeAxisController, and
 * getDependencies reports both as members-injection needs. get constructs a new controller and
 * hands it to injectMembers. injectMembers sets reminderManager before the superclass binding
 * injects the inherited TimeAxisController fields on that same object.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.controller.TimeAxisController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisReminderController$$InjectAdapter extends Binding<TimeAxisReminderController> implements MembersInjector<TimeAxisReminderController>, Provider<TimeAxisReminderController> {
  private Binding<TimeAxisReminderManager> reminderManagerBinding;
  private Binding<TimeAxisController> timeAxisControllerBinding;

  public TimeAxisReminderController$$InjectAdapter() {
    // The false flag means every get() builds a new controller instead of reusing one.
    super("com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController", "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController", false, TimeAxisReminderController.class);
  }

  @Override
  public void attach(Linker linker) {
    reminderManagerBinding = (Binding<TimeAxisReminderManager>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderManager", TimeAxisReminderController.class, getClass().getClassLoader());
    // The members/ key injects only TimeAxisController's fields into this subclass instance, and
    // no separate TimeAxisController is created.
    timeAxisControllerBinding = (Binding<TimeAxisController>) linker.requestBinding("members/com.velmefen.baby.controller.TimeAxisController", TimeAxisReminderController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(reminderManagerBinding);
    injectMembersBindings.add(timeAxisControllerBinding);
  }

  @Override
  public TimeAxisReminderController get() {
    TimeAxisReminderController result = new TimeAxisReminderController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisReminderController object) {
    object.reminderManager = reminderManagerBinding.get();
    timeAxisControllerBinding.injectMembers(object);
  }

}
