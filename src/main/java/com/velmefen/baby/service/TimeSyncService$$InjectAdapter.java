/*
 * Dagger binding for TimeSyncService. attach asks the linker for the TimeAxisPublishController
 * binding. get and injectMembers then both copy that binding's value into the service's public
 * controller field. get first builds a fresh service with the no-argument constructor, while
 * injectMembers fills an instance created elsewhere.
 */
package com.velmefen.baby.service;

import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing constructors with no {@literal @}Inject annotation.
 */
public final class TimeSyncService$$InjectAdapter extends Binding<TimeSyncService>
    implements MembersInjector<TimeSyncService>,Provider<TimeSyncService> {
  private Binding<TimeAxisPublishController> controllerBinding;

  public TimeSyncService$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call yields a new
    // TimeSyncService.
    super("com.velmefen.baby.service.TimeSyncService",
        "members/com.velmefen.baby.service.TimeSyncService", false,
        com.velmefen.baby.service.TimeSyncService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Must run before get or injectMembers, because until then controllerBinding is null and
    // injectService would fail.
    controllerBinding = (Binding<TimeAxisPublishController>) linker.requestBinding(
        "com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController",
        com.velmefen.baby.service.TimeSyncService.class,
        getClass().getClassLoader());
  }

  @Override
  public com.velmefen.baby.service.TimeSyncService get() {
    return newInstance();
  }

  @Override
  public void injectMembers(com.velmefen.baby.service.TimeSyncService object) {
    injectService(object);
  }

  public void injectService(TimeSyncService object) {
    object.controller = controllerBinding.get();
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // The controller is reported only as a members-injection dependency, since the constructor
    // takes no arguments.
    injectMembersBindings.add(controllerBinding);
  }

  public com.velmefen.baby.service.TimeSyncService newInstance() {
    TimeSyncService result = new com.velmefen.baby.service.TimeSyncService();
    injectService(result);
    return result;
  }
}
