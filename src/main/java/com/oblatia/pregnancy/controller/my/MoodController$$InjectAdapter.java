/*
 * Supplies MoodController instances to a Dagger 1 graph. attach resolves a binding for the Lazy
 * CalendarRecordManager field and for the PregnancyController members, and getDependencies reports
 * both. get constructs a controller and passes it to injectMembers, which sets the Lazy field
 * before the superclass binding fills the inherited fields.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MoodController$$InjectAdapter extends Binding<MoodController> implements MembersInjector<MoodController>, Provider<MoodController> {
  private Binding<Lazy<CalendarRecordManager>> calendarRecordManager;
  private Binding<PregnancyController> supertype;

  public MoodController$$InjectAdapter() {
    // Not a singleton, so every get call creates a fresh MoodController with its own records list
    // and selected index.
    super("com.oblatia.pregnancy.controller.my.MoodController", "members/com.oblatia.pregnancy.controller.my.MoodController", false, MoodController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    calendarRecordManager = (Binding<Lazy<CalendarRecordManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.CalendarRecordManager>", MoodController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MoodController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(calendarRecordManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MoodController get() {
    MoodController result = new MoodController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MoodController object) {
    // Stores the Lazy wrapper, so CalendarRecordManager is only obtained when the controller first
    // calls get on it.
    object.calendarRecordManager = calendarRecordManager.get();
    supertype.injectMembers(object);
  }

}
