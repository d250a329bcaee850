/*
 * Dagger 1 binding for TimeAxisBabyInfoController, which declares no injected fields of its own.
 * get builds the controller through its no-argument @Inject constructor, and injectMembers only
 * forwards to the BabyTimeController members binding. attach must run before either method,
 * because supertype is null until it is resolved.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.controller.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisBabyInfoController$$InjectAdapter extends Binding<TimeAxisBabyInfoController> implements MembersInjector<TimeAxisBabyInfoController>, Provider<TimeAxisBabyInfoController> {
  private Binding<BabyTimeController> supertype;

  public TimeAxisBabyInfoController$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoController", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoController", false, TimeAxisBabyInfoController.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.controller.BabyTimeController", TimeAxisBabyInfoController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public TimeAxisBabyInfoController get() {
    TimeAxisBabyInfoController result = new TimeAxisBabyInfoController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisBabyInfoController object) {
    // All of the controller's injected fields are declared in BabyTimeController, so this one call
    // is its whole injection.
    supertype.injectMembers(object);
  }

}
