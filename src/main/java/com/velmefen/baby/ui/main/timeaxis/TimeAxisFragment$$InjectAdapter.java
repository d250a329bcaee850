/*
 * Dagger binding that builds a TimeAxisFragment and fills its injected fields. attach must run
 * first, because every binding field stays null until it does. It asks the linker for the reminder
 * controller, the moment controller and the members-only binding of BabyFragment. get makes a new
 * fragment with the no-argument constructor and passes it to injectMembers. injectMembers sets the
 * two controller fields and then lets the BabyFragment binding fill the inherited fields on the
 * same object.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.ui.main.BabyFragment;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisFragment$$InjectAdapter extends Binding<TimeAxisFragment> implements MembersInjector<TimeAxisFragment>, Provider<TimeAxisFragment> {
  private Binding<TimeAxisReminderController> reminderControllerBinding;
  private Binding<TimeMomentController> momentControllerBinding;
  private Binding<BabyFragment> babyFragmentBinding;

  public TimeAxisFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get() returns a new fragment.
    super("com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment", "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment", false, TimeAxisFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    reminderControllerBinding = (Binding<TimeAxisReminderController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController", TimeAxisFragment.class, getClass().getClassLoader());
    momentControllerBinding = (Binding<TimeMomentController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController", TimeAxisFragment.class, getClass().getClassLoader());
    babyFragmentBinding = (Binding<BabyFragment>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyFragment", TimeAxisFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members-injection set because the fragment is built without constructor
    // arguments.
    injectMembersBindings.add(reminderControllerBinding);
    injectMembersBindings.add(momentControllerBinding);
    injectMembersBindings.add(babyFragmentBinding);
  }

  @Override
  public TimeAxisFragment get() {
    TimeAxisFragment result = new TimeAxisFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisFragment object) {
    object.controller = reminderControllerBinding.get();
    object.momentController = momentControllerBinding.get();
    // The superclass fields are injected last, after this class's own two fields are set.
    babyFragmentBinding.injectMembers(object);
  }

}
