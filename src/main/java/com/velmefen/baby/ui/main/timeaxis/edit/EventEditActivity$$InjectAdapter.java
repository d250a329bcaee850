/*
 * Dagger 1 binding that builds EventEditActivity and fills its injected fields. attach must run
 * first, because it resolves the TimeAxisDetailController binding and the EventPublishActivity
 * members binding that get and injectMembers then use. get creates the activity with its
 * no-argument constructor and hands it to injectMembers. injectMembers sets the controller field
 * and then lets the parent binding inject the fields declared in EventPublishActivity.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventEditActivity$$InjectAdapter extends Binding<EventEditActivity> implements MembersInjector<EventEditActivity>, Provider<EventEditActivity> {
  private Binding<TimeAxisDetailController> controllerBinding;
  private Binding<EventPublishActivity> parentBinding;

  public EventEditActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.edit.EventEditActivity", "members/com.velmefen.baby.ui.main.timeaxis.edit.EventEditActivity", false, EventEditActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<TimeAxisDetailController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", EventEditActivity.class, getClass().getClassLoader());
    // Requests the members-only key of the superclass, so fields declared in EventPublishActivity
    // are injected through that class's own adapter.
    parentBinding = (Binding<EventPublishActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity", EventEditActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as member-injection dependencies, since this adapter only injects
    // fields and needs no constructor arguments.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public EventEditActivity get() {
    EventEditActivity result = new EventEditActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventEditActivity object) {
    object.controller = controllerBinding.get();
    // Runs after the own field is set, so inherited fields are filled on the same instance.
    parentBinding.injectMembers(object);
  }

}
