/*
 * Binds TimeLineManager for Dagger's linker. attach resolves the members binding for the
 * BabyManager superclass, and getDependencies reports it as a members-injection dependency. get
 * builds an instance with the no-argument constructor and then runs that injection. attach must
 * run before get or injectMembers, because babyManagerBinding stays null until then.
 */
package com.velmefen.baby.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeLineManager$$InjectAdapter extends Binding<TimeLineManager> implements Provider<TimeLineManager>, MembersInjector<TimeLineManager> {
  private Binding<BabyManager> babyManagerBinding;

  public TimeLineManager$$InjectAdapter() {
    super("com.velmefen.baby.manager.TimeLineManager", "members/com.velmefen.baby.manager.TimeLineManager", false, TimeLineManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The "members/" key asks for BabyManager's field-injection binding rather than a provider, so
    // the inherited fields are filled on the TimeLineManager instance itself.
    babyManagerBinding = (Binding<BabyManager>)linker.requestBinding("members/com.velmefen.baby.manager.BabyManager", TimeLineManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyManagerBinding);
  }

  @Override
  public TimeLineManager get() {
    TimeLineManager result = new TimeLineManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeLineManager object) {
    babyManagerBinding.injectMembers(object);
  }

}
