/*
 * Dagger 1 binding that builds TimeAxisCommonController and fills its fields. attach looks up, by
 * key, the bindings for the two managers and for BabyTimeController's members, and getDependencies
 * reports them. get constructs a controller and then calls injectMembers. injectMembers sets
 * manager and timeAxisPublishManager and then passes the same object to the parent's members
 * binding. attach must run before get or injectMembers, because the binding fields start null.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import com.velmefen.baby.ui.main.timeaxis.TimeAxisManager;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisCommonController$$InjectAdapter extends Binding<TimeAxisCommonController> implements Provider<TimeAxisCommonController>, MembersInjector<TimeAxisCommonController> {
  private Binding<TimeAxisManager> managerBinding;
  private Binding<TimeAxisPublishManager> timeAxisPublishManagerBinding;
  private Binding<BabyTimeController> baseControllerBinding;

  public TimeAxisCommonController$$InjectAdapter() {
    // The first key provides new instances, while the "members/" key injects an existing one;
    // false marks the binding as not a singleton.
    super("com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController", "members/com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController", false, TimeAxisCommonController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<TimeAxisManager>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.TimeAxisManager", TimeAxisCommonController.class, getClass().getClassLoader());
    timeAxisPublishManagerBinding = (Binding<TimeAxisPublishManager>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishManager", TimeAxisCommonController.class, getClass().getClassLoader());
    // Requests the parent's members binding with mustHaveInjections false and library true, so the
    // superclass may have no injected fields of its own.
    baseControllerBinding = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.BabyTimeController", TimeAxisCommonController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(timeAxisPublishManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public TimeAxisCommonController get() {
    TimeAxisCommonController result = new TimeAxisCommonController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisCommonController object) {
    // The subclass fields are set before the parent's members are injected.
    object.manager = managerBinding.get();
    object.timeAxisPublishManager = timeAxisPublishManagerBinding.get();
    baseControllerBinding.injectMembers(object);
  }

}
