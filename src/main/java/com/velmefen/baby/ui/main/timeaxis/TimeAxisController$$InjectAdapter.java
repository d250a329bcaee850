/*
 * Dagger binding that supplies TimeAxisController as a singleton. get() builds the controller with
 * its no-argument constructor and then calls injectMembers, which hands the object to the members
 * binding of TimeAxisCommonController. That members binding is obtained in attach, so the linker
 * must call attach before get or injectMembers. getDependencies reports the binding as a
 * members-injection dependency so the linker resolves it first.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisController$$InjectAdapter extends Binding<TimeAxisController>
    implements Provider<TimeAxisController>, MembersInjector<TimeAxisController> {
  private Binding<TimeAxisCommonController> commonControllerBinding;

  public TimeAxisController$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.TimeAxisController", "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisController", true, TimeAxisController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The "members/" key requests field injection for the parent class rather than a way to
    // construct it, because the parent is where the injected fields live.
    commonControllerBinding = (Binding<TimeAxisCommonController>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController", TimeAxisController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(commonControllerBinding);
  }

  @Override
  public TimeAxisController get() {
    TimeAxisController result = new TimeAxisController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisController object) {
    // The object is only injected through the parent's binding; this class adds no injected fields
    // of its own.
    commonControllerBinding.injectMembers(object);
  }

}
