/*
 * Dagger binding that builds a TimeAxisNetworkChangeReceiver and fills its controller field.
 * attach asks the linker for the TimeAxisController binding, and getDependencies reports that
 * binding as a members-injection dependency. get constructs the receiver and then runs
 * injectMembers. attach has to run before get or injectMembers, because the controller binding
 * stays null until then.
 */
package com.velmefen.baby.ui.main.timeaxis.receiver;

import com.velmefen.baby.ui.main.timeaxis.TimeAxisController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisNetworkChangeReceiver$$InjectAdapter extends Binding<TimeAxisNetworkChangeReceiver> implements MembersInjector<TimeAxisNetworkChangeReceiver>, Provider<TimeAxisNetworkChangeReceiver> {
  private Binding<TimeAxisController> controller;

  public TimeAxisNetworkChangeReceiver$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.receiver.TimeAxisNetworkChangeReceiver", "members/com.velmefen.baby.ui.main.timeaxis.receiver.TimeAxisNetworkChangeReceiver", false, TimeAxisNetworkChangeReceiver.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<TimeAxisController>)linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.TimeAxisController", TimeAxisNetworkChangeReceiver.class, getClass().getClassLoader());
  }

  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
  }

  @Override
  public TimeAxisNetworkChangeReceiver get() {
    TimeAxisNetworkChangeReceiver result = new TimeAxisNetworkChangeReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisNetworkChangeReceiver object) {
    // Assigns the package-private field directly, so the adapter has to stay in the receiver's
    // package.
    object.controller = controller.get();
  }

}
