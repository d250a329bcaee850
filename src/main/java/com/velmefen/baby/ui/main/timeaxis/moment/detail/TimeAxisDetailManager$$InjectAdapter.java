/*
 * Provides TimeAxisDetailManager to a Dagger object graph. get builds the manager with its
 * no-argument constructor and then injects the members it inherits from BabyTimeManager through a
 * linked binding. attach must run before get or injectMembers, because it is what sets that
 * binding.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisDetailManager$$InjectAdapter extends Binding<TimeAxisDetailManager> implements Provider<TimeAxisDetailManager>, MembersInjector<TimeAxisDetailManager> {
  private Binding<BabyTimeManager> parentBinding;

  public TimeAxisDetailManager$$InjectAdapter() {
    // Registers the provide key and the members key for the class and marks the binding as a
    // singleton.
    super("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailManager", "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailManager", true, TimeAxisDetailManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requests the members binding of the superclass, so injection fills the fields declared in
    // BabyTimeManager.
    parentBinding = (Binding<BabyTimeManager>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager", TimeAxisDetailManager.class, TimeAxisDetailManager$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member dependencies are reported, as the constructor takes no arguments.
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public TimeAxisDetailManager get() {
    TimeAxisDetailManager result = new TimeAxisDetailManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisDetailManager object) {
    parentBinding.injectMembers(object);
  }

}
